/*
 * Renders a list of board links as text rows whose look and clickability depend on each item's
 * boardStatus, and whose visibility depends on its app field. Rows with status "0" or "1" are
 * underlined, coloured as links and forward taps to the one registered listener; any other status
 * gets the plain colour and no click handler.
 */
package com.pellabex.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.BoardLinkBean;
import com.pellabex.util.UIHelper;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<BoardLinkBean.BoardLinkList, BaseViewHolder> {

    private MsgDetailAdapterListener onmsgDetailAdapterListener;

    public interface MsgDetailAdapterListener {
        void msgDetailAdapterClickListener(BoardLinkBean.BoardLinkList item);
    }

    public void setOnmsgDetailAdapterListener(MsgDetailAdapterListener onmsgDetailAdapterListener) {
        this.onmsgDetailAdapterListener = onmsgDetailAdapterListener;
    }

    public MsgDetailAdapter(int layoutResId, List<BoardLinkBean.BoardLinkList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoardLinkBean.BoardLinkList item) {


        TextView tv_msg = helper.getView(R.id.tv_msg);

        helper.setText(R.id.tv_msg, item.boardRemark);

        if (item.boardStatus.equals("0") || item.boardStatus.equals("1")) {
            // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing
            // has to be set again on the next line.
            tv_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_msg.getPaint().setAntiAlias(true);//抗锯齿
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onmsgDetailAdapterListener != null) {

                        onmsgDetailAdapterListener.msgDetailAdapterClickListener(item);

                    }
                }
            });
            tv_msg.setTextColor(UIHelper.getSkinColor(getContext(), R.color.color_msg_detail_item));
        } else {
            // A recycled row may still carry the underline and click of a status 0/1 item.
            tv_msg.getPaint().setUnderlineText(false);
            helper.itemView.setOnClickListener(null);
            tv_msg.setTextColor(UIHelper.getSkinColor(getContext(), R.color.color_msg_detail_un));
        }


        // setGone with false shows the row, so only items whose app equals "1" are visible; all
        // others are hidden but still take a position in the list.
        if (item.app.equals("1")) {

            helper.setGone(R.id.ll_msg_item, false);
        } else {

            helper.setGone(R.id.ll_msg_item, true);
        }

    }
}
