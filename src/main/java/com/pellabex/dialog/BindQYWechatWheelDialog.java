/*
 * Bottom wheel picker for BindClassifyBean.Data items, shown by name. setList copies the items
 * into this object's list and marks only the first as checked; showWheelDialog opens the wheel on
 * the checked item. Confirm reads the wheel position, moves the check flag to that item, passes it
 * to the listener and closes the dialog. The adapter reads wheelList through this object, so the
 * list set before showing is what the wheel displays.
 */
package com.pellabex.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.bean.BindClassifyBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class BindQYWechatWheelDialog {
    //选择的bean
    private BindClassifyBean.Data selectBean;
    /**
     * Empty by default, so the wheel shows nothing if setList is never called.
     */
    private List<BindClassifyBean.Data> wheelList = new ArrayList<>();
    private WheelBottomDialogListener onWheelBottomDialogListener;

    public void setOnWheelBottomDialogListener(WheelBottomDialogListener onWheelBottomDialogListener) {
        this.onWheelBottomDialogListener = onWheelBottomDialogListener;
    }

    /**
     * Builds a new list, so later changes to the caller's list don't affect it, but the items
     * themselves are shared and get their check flags overwritten.
     */
    public void setList(List<BindClassifyBean.Data> wheelList) {

        this.wheelList = new ArrayList<>();
        for (int i = 0; i < wheelList.size(); i++) {
            BindClassifyBean.Data item = wheelList.get(i);
            if (i == 0) {
                item.check = true;
            } else {
                item.check = false;
            }
            this.wheelList.add(item);
        }
    }

    public interface WheelBottomDialogListener {
        void wheelDialogOnclickConfirm(BindClassifyBean.Data bean);
    }

    public BindQYWechatWheelDialog showWheelDialog(FragmentActivity activity) {
        NiceDialog.init().setLayoutId(R.layout.dialog_bind_wheel_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        WheelView wheelView = holder.getView(R.id.dialog_bind_wheel_view2);
                        wheelView.setCyclic(false);
                        wheelView.setTextSize(14f);
                        wheelView.setLineSpacingMultiplier(2.0f);
                        wheelView.setDividerType(WheelView.DividerType.FILL);
                        // Logged-in users get colours through UIHelper.getSkinColor; others get
                        // the plain resource colours.
                        if (AppUtil.isLogin()) {
                            wheelView.setTextColorCenter(UIHelper.getSkinColor(activity, R.color.color_start_week_text));
                            wheelView.setTextColorOut(UIHelper.getSkinColor(activity, R.color.color_text_gray_9));
                            wheelView.setBackgroundColor(UIHelper.getSkinColor(activity, R.color.color_start_week));
                            wheelView.setDividerColor(UIHelper.getSkinColor(activity, R.color.color_text_gray_9));
                        } else {
                            wheelView.setTextColorCenter(activity.getResources().getColor(R.color.color_start_week_text));
                            wheelView.setTextColorOut(activity.getResources().getColor(R.color.color_text_gray_9));
                            wheelView.setDividerColor(activity.getResources().getColor(R.color.color_text_gray_9));
                            wheelView.setBackgroundColor(activity.getResources().getColor(R.color.color_start_week));
                        }
                        // indexOf always returns -1, so the wheel cannot look an item up by its
                        // text.
                        wheelView.setAdapter(new WheelAdapter<String>() {
                            @Override
                            public int getItemsCount() {
                                return wheelList.size();
                            }

                            @Override
                            public String getItem(int position) {
                                return wheelList.get(position).cropName;
                            }

                            @Override
                            public int indexOf(String o) {
                                return -1;
                            }
                        });
                        // If several items were checked, the last one wins; after setList only
                        // index 0 is checked.
                        for (int i = 0; i < wheelList.size(); i++) {
                            if (wheelList.get(i).check) {
                                wheelView.setCurrentItem(i);
                            }
                        }
                        holder.getView(R.id.dialog_bind_wheel_confirm2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a listener the selection is not recorded, but the dialog
                                // is still dismissed below.
                                if (onWheelBottomDialogListener != null) {
                                    // Any exception here, such as reading from an empty list, is
                                    // caught and printed, so the dismiss below still runs.
                                    try {
                                        int currentItem = wheelView.getCurrentItem();
                                        selectBean = wheelList.get(currentItem);
                                        for (int i = 0; i < wheelList.size(); i++) {
                                            // Keeps exactly one checked item, so reopening the
                                            // wheel starts at the confirmed choice.
                                            wheelList.get(i).check = currentItem == i;
                                        }
                                        onWheelBottomDialogListener.wheelDialogOnclickConfirm(selectBean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }).setDimAmount(0.5f).setGravity(Gravity.BOTTOM).setOutCancel(true).show(activity.getSupportFragmentManager());
        return this;
    }

}
