/*
 * Shows unread messages in a list on a bottom sheet. The NiceDialog is configured in a field
 * initializer, and its view is only built when showDialog shows it. setData can come before or
 * after that: it puts the rows into the adapter, stores total, and switches the "look more" row
 * once that view exists. Tapping a row opens the message detail; a long press opens the operate
 * screen with a copy of all rows and closes the sheet. "Look more" posts a LookMoreEvent on the
 * default EventBus. Row clicks use the context that showDialog stores, so showDialog must come
 * first.
 */
package com.pellabex.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.activity.MsgDetailActivity;
import com.pellabex.activity.MsgOperateActivity;
import com.pellabex.bean.MsgAllUnreadMarkedBean;
import com.pellabex.bean.MsgOperateIntentBean;
import com.pellabex.common.Constants;
import com.pellabex.event.LookMoreEvent;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class MsgBottomDialog {


    /**
     * The count passed to setData; a value above 10 shows the "look more" row, e.g. 12 shows it
     * and 10 hides it.
     */
    private int total = 0;
    /**
     * Set by showDialog and used when starting activities from row clicks.
     */
    private Context context;

    public MsgBottomDialog() {

    }

    private MsgBottomDialogListener onMsgBottomDialogListener;
    private List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> list;
    /**
     * convertView runs only when the dialog is shown, after every field initializer, so
     * baseQuickAdapter is already set when it is attached below.
     */
    private BaseNiceDialog dialog = NiceDialog.init()
            .setLayoutId(R.layout.dialog_msg_layout)
            .setConvertListener(new ViewConvertListener() {
                @Override
                public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                    LogUtil.e("okgoding1");
                    RecyclerView recyclerView = holder.getView(R.id.rv_msg);
                    // Kept so setData can switch visibility after the view exists. Until then it
                    // is null, and setData only stores total.
                    lookMore = holder.getView(R.id.ll_look_more);
                    // Uses the total stored by any earlier setData call, so data given before
                    // showing still switches this row.
                    if (total > 10) {
                        lookMore.setVisibility(View.VISIBLE);
                    } else {
                        lookMore.setVisibility(View.GONE);
                    }
                    lookMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Other parts of the app learn about the tap through the event; the
                            // sheet then closes.
                            EventBus.getDefault().post(new LookMoreEvent());

                            dialog.dismiss();
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
                    recyclerView.setAdapter(baseQuickAdapter);
                    holder.getView(R.id.dialog_msg_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            })
            .setDimAmount(0.5f)//置灰
            .setGravity(Gravity.BOTTOM)
            .setOutCancel(false);


    private LinearLayout lookMore;


    /**
     * Stores the activity for the row click handlers before showing the dialog.
     */
    public void showDialog(FragmentActivity context) {
        this.context = context;
        dialog.show(context.getSupportFragmentManager());
    }

    public void hideDialog() {
        // Only a dialog that is currently visible is dismissed.
        if (null != dialog && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    public boolean getDialogIsShow() {
        return dialog.isVisible();
    }

    /**
     * list is still null when this initializer runs. Rows arrive through setData.
     */
    BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows, BaseViewHolder>(R.layout.item_msg_bottom_view, list) {
        @Override
        protected void convert(BaseViewHolder holder, MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows item) {
            holder.setText(R.id.tv_msg_name, item.sendUserName);
            holder.setText(R.id.tv_msg_time, item.sendDate);
            holder.setText(R.id.tv_msg_title, item.msgTitle);
            holder.setText(R.id.tv_msg_content, item.msgContent);
            // Rows are recycled, so both branches are needed to reset the marked icon; only
            // msgLevel 1 shows it.
            if (item.msgLevel == 1) {
                holder.setVisible(R.id.iv_msg_marked, true);
            } else {
                holder.setVisible(R.id.iv_msg_marked, false);
            }
            holder.getView(R.id.ll_msg_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkipUtil.skipActivity(context, MsgDetailActivity.class, "msg_detail_intent", item.id);
                }
            });
            // A long press operates on these messages, as one on an alert does on the alerts.
            holder.getView(R.id.ll_msg_box).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Gives the operate screen a new list with every current row plus the pressed
                    // row's adapter position.
                    MsgOperateIntentBean intentBean = new MsgOperateIntentBean(1, new ArrayList<>(getData()), holder.getAdapterPosition());
                    intentBean.fragmentFlag = Constants.MsgFragmentFlag.Unread.name();
                    SkipUtil.skipActivity(context, MsgOperateActivity.class, "msg_operate_intent", intentBean);
                    // The sheet closes after the operate screen starts.
                    hideDialog();
                    // Returning true consumes the long press, so the normal click does not fire as
                    // well.
                    return true;
                }
            });
        }
    };

    /**
     * Replaces the adapter rows and stores total; the "look more" row is only switched here once
     * convertView has set lookMore.
     */
    public void setData(List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> list, int total) {
        this.list = list;

        if (baseQuickAdapter != null) {
            baseQuickAdapter.setNewData(list);
        }


        this.total = total;
        if (lookMore != null) {
            if (total > 10) {
                lookMore.setVisibility(View.VISIBLE);
            } else {
                lookMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only logs num; it changes no state.
     */
    public void setData2(int num) {
        LogUtil.e("okgoding", num + "");
    }

    /**
     * A listener interface with a single callback for item clicks.
     */
    public interface MsgBottomDialogListener {
        void msgBottomDialogOnclickItem();
    }
}
