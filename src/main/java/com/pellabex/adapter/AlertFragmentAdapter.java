/*
 * Binds each alert row of a paged list into a swipe-to-delete item. The row's HTML body renders in
 * an embedded web view, and its level icon comes from the row's extendField JSON. An operate flag
 * fixed at construction puts every row into selection mode: the checkbox shows, the row shifts
 * 40dp right and swiping is turned off. Clicks, long clicks, the swipe delete button and checkbox
 * changes are reported with the row's position to one optional listener. The three row gestures
 * first smoothly close the row's swipe menu.
 */
package com.pellabex.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.pellabex.R;
import com.pellabex.bean.AlertBean;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.RecyclerWebView;

import java.util.List;

public class AlertFragmentAdapter extends BaseQuickAdapter<AlertBean.AlertRowsDto, BaseViewHolder> implements LoadMoreModule {

    private int dimension = (int) UIHelper.takeDimension(R.dimen.both_sides_distance);
    /**
     * Selection mode for the whole adapter; only the constructor sets it.
     */
    private boolean isOperate;

    public void setAlertFragmentAdapterListener(AlertFragmentAdapterListener alertFragmentAdapterListener) {
        this.alertFragmentAdapterListener = alertFragmentAdapterListener;
    }

    private AlertFragmentAdapterListener alertFragmentAdapterListener;

    /**
     * Every call site checks for a null listener, so events are ignored until
     * setAlertFragmentAdapterListener is called.
     */
    public interface AlertFragmentAdapterListener {
        //操作
        void AlertFragmentAdapterSwipeDeleteListener(int position);

        void msgAllUnreadMarkedAdapterCheckListener();

        void AlertFragmentAdapterItemClickListener(int position);

        void AlertFragmentAdapterItemLongClickListener(int position);

    }

    public AlertFragmentAdapter(int layoutResId, List<AlertBean.AlertRowsDto> data, boolean isOperate) {
        super(layoutResId, data);
        this.isOperate = isOperate;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlertBean.AlertRowsDto alertRowsDto) {
        // Taken once per bind, and every listener below reports this captured value, so a row that
        // moves without being rebound still reports its old position.
        int position = baseViewHolder.getAdapterPosition();
        //标题
        baseViewHolder.setText(R.id.item_alert_tv_title, alertRowsDto.msgTitle);

        View rootView = baseViewHolder.getView(R.id.item_fragment_alert_root);

        CheckBox checkBox = baseViewHolder.getView(R.id.item_msg_cb_check);
        checkBox.setVisibility(isOperate ? View.VISIBLE : View.GONE);

        ViewUtil.setMargins(rootView, isOperate ? ScreenUtil.dpToPxConvert(40) : 0, 0, 0, 0);

        // The listener is cleared before setChecked. Otherwise restoring a recycled row's state
        // would fire the previous row's listener and overwrite that row's isCheck.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(alertRowsDto.isCheck);

        RecyclerWebView web = baseViewHolder.getView(R.id.item_alert_web);
        web.getSettings().setSupportZoom(true);
        //调整web字体显示效果
        web.getSettings().setDefaultFontSize(14);
        // Each bind reloads this row's HTML into the reused web view.
        UIHelper.loadHtmlCode(web, alertRowsDto.getHtmlCode());

        //已读未读
        baseViewHolder.setGone(R.id.item_alert_iv_unread, StatusUtil.isTrue(Integer.valueOf(alertRowsDto.msgStatus)));
        // Backslashes are stripped from extendField so that the escaped JSON string parses. A null
        // result leaves the level icon as it was.
        AlertBean.ExtendFieldDto extendFieldDto = JsonUtil.parseJsonToBean(alertRowsDto.extendField.replaceAll("\\\\", ""), AlertBean.ExtendFieldDto.class);

        ImageView ivLevel = baseViewHolder.getView(R.id.item_alert_iv_level);

        Log.e("okgo", "convert: " + alertRowsDto.extendField.replaceAll("\\\\", ""));

        if (extendFieldDto != null) {
            // ruletype takes precedence; icon is used only when ruletype is null.
            if (extendFieldDto.ruletype == null) {
                ivLevel.setBackground(UIHelper.getAlertIconDrawable(extendFieldDto.icon));
            } else {
                ivLevel.setBackground(UIHelper.getAlertIconDrawable(extendFieldDto.ruletype));
            }
        }

        if (isOperate) {
            // In selection mode swiping is disabled, so the delete menu cannot be opened while
            // rows are being picked.
            SwipeMenuLayout itemView = (SwipeMenuLayout) baseViewHolder.itemView;
            itemView.setSwipeEnable(false);
        }

        //整行适配器自定义监听
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SwipeMenuLayout itemView = (SwipeMenuLayout) baseViewHolder.itemView;
                itemView.smoothClose();

                if (alertFragmentAdapterListener != null) {
                    alertFragmentAdapterListener.AlertFragmentAdapterItemClickListener(position);
                }
            }
        });

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SwipeMenuLayout itemView = (SwipeMenuLayout) baseViewHolder.itemView;
                itemView.smoothClose();

                if (alertFragmentAdapterListener != null) {
                    alertFragmentAdapterListener.AlertFragmentAdapterItemLongClickListener(position);
                }
                // Consumed, so that releasing the press does not click the row as well.
                return true;
            }
        });


        baseViewHolder.getView(R.id.item_alert_tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理左滑显示时，没点删除按钮，手动恢复左滑显示，  平滑关闭显示的列
                SwipeMenuLayout itemView = (SwipeMenuLayout) baseViewHolder.itemView;
                itemView.smoothClose();

                if (alertFragmentAdapterListener != null) {
                    alertFragmentAdapterListener.AlertFragmentAdapterSwipeDeleteListener(position);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The selection lives on the row object, so it survives rebinding and stays with
                // the data list.
                alertRowsDto.isCheck = isChecked;

                if (alertFragmentAdapterListener != null) {
                    alertFragmentAdapterListener.msgAllUnreadMarkedAdapterCheckListener();
                }
            }
        });


    }
}
