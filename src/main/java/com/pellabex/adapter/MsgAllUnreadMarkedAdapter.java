/*
 * Binds unread and marked message rows into list items, with an optional selection mode fixed at
 * construction. convert fills each recycled row from its MsgAllUnreadMarkedRows, toggles the
 * important mark both locally and on the server through Api.sendMsgMark, and writes checkbox state
 * back into the row's isCheck field. Checkbox changes are reported to one registered listener,
 * which reads the updated isCheck values from the adapter data. In selection mode, a mark change
 * is announced through an EventBus MsgOperateEvent once the server call succeeds.
 */
package com.pellabex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.bean.MsgAllUnreadMarkedBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 我的消息首页-未读列表Adapter
 */
public class MsgAllUnreadMarkedAdapter extends BaseQuickAdapter<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * Set only by the constructor. When true, every row shows its checkbox and shifts its content
     * 40dp right, and mark changes post a MsgOperateEvent.
     */
    private boolean isOperate;
    private MsgAllUnreadMarkedAdapterListener onMsgAllUnreadMarkedAdapterListener;

    /**
     * Called with no arguments after any row's check state changes, so the receiver must scan the
     * data for isCheck itself.
     */
    public interface MsgAllUnreadMarkedAdapterListener {
        void msgAllUnreadMarkedAdapterCheckListener();
    }

    public void setOnMsgAllUnreadMarkedAdapterListener(MsgAllUnreadMarkedAdapterListener onMsgAllUnreadMarkedAdapterListener) {
        this.onMsgAllUnreadMarkedAdapterListener = onMsgAllUnreadMarkedAdapterListener;
    }

    public MsgAllUnreadMarkedAdapter(int layoutResId, List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> data, boolean isOperate) {
        super(layoutResId, data);
        this.isOperate = isOperate;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows item) {
        CheckBox checkBox = helper.getView(R.id.item_msg_cb_check);
        checkBox.setVisibility(this.isOperate ? View.VISIBLE : View.GONE);
        int marginSize = this.isOperate ? ScreenUtil.dpToPxConvert(40) : 0;

        ViewUtil.setMargins(helper.getView(R.id.right_content_root), marginSize, 0, 0, 0);
        // The listener is cleared before setChecked because a recycled holder still carries the
        // previous row's listener, which would otherwise write this row's value into the old item
        // and fire the callback.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isCheck);
        helper.setText(R.id.item_msg_tv_title, item.sendUserName);//名字
        helper.setText(R.id.item_msg_tv_middle_content, item.msgTitle);//标题

        // Falls back to msgText when msgContent is null or empty.
        helper.setText(R.id.item_msg_tv_bottom_content, TextUtils.isEmpty(item.msgContent) ? item.msgText : item.msgContent);//内容
        // Keeps only the text before the first '(' of sendDate, so "10:05(x)" shows as "10:05"; a
        // null dateMap or sendDate throws here and leaves the date view with whatever text it held
        // before.
        try {
            helper.setText(R.id.item_msg_tv_date, item.dateMap.sendDate.split("\\(")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否已读
        helper.setGone(R.id.item_msg_iv_unread, StatusUtil.isTrue(item.msgStatus));

        //是否有重要标志
        ImageView ivMark = helper.getView(R.id.item_msg_iv_mark);
        ivMark.setImageResource(StatusUtil.isTrue(item.msgLevel) ? R.drawable.marked : R.drawable.unmarked);
        ivMark.setOnClickListener(new View.OnClickListener() {//切换重要标志并发送后台
            @Override
            public void onClick(View v) {
                // The new level is captured before the request so the success callback logs the
                // direction chosen at click time.
                final boolean mark;
                if (StatusUtil.isTrue(item.msgLevel)) {
                    item.msgLevel = Constants.BoolStatus.bool_false.code;
                    mark = false;
                } else {
                    item.msgLevel = Constants.BoolStatus.bool_true.code;
                    mark = true;
                }
                // The row redraws from the flipped msgLevel right away, before the server answers.
                notifyItemChanged(helper.getAdapterPosition());//刷新界面

                //发请求
                final List<String> ids = new ArrayList<String>();
                ids.add(item.id);
                Api.sendMsgMark(ids, mark, new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        Api.sendServerOperateLog(Constants.recordPageName.msg.name(), "22", item.id, item.msgTitle,
                                item.msgTitle + " is " + (mark ? "important" : "unimportant"));
                        if (isOperate) {
                            EventBus.getDefault().post(new MsgOperateEvent(true, false));
                        }
                    }
                });
            }
        });

        //复选按钮监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isCheck = isChecked;
                if (onMsgAllUnreadMarkedAdapterListener != null) {
                    onMsgAllUnreadMarkedAdapterListener.msgAllUnreadMarkedAdapterCheckListener();
                }
            }
        });
    }
}
