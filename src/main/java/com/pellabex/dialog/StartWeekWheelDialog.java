/*
 * Lets the user choose a start-of-week setting from a bottom wheel with three entries: a
 * please-select entry with value "", Sunday with "0" and Monday with "1". The constructor marks as
 * checked the entry that matches the incoming value. showWheelDialog builds the wheel and scrolls
 * it to that entry. Confirming stores the chosen bean in selectBean, moves the check flag to it,
 * notifies the listener and closes the dialog. Because selectBean survives the dialog, a listener
 * registered after a confirm is immediately given that last choice.
 */
package com.pellabex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class StartWeekWheelDialog {

    /**
     * Fixed three-entry list whose index is also the wheel position, so
     * wheelList.get(getCurrentItem()) maps a scroll position back to its bean.
     */
    private List<WheelViewBean> wheelList = new ArrayList<>();
    private StartWeekWheelDialog.WheelBottomDialogListener onWheelBottomDialogListener;
    /**
     * Null until a confirm happens while a listener is set. After that it holds the last confirmed
     * bean.
     */
    private WheelViewBean selectBean;

    /**
     * Only the entry matching check is flagged. For example, "1" flags Monday, "0" flags Sunday,
     * and null or "" flags please-select. Any other string flags none of them.
     */
    public StartWeekWheelDialog(Context context, String check) {
        WheelViewBean pleaseSelect = new WheelViewBean(UIHelper.takeString(context, R.string.please_select), "", TextUtils.isEmpty(check));
        WheelViewBean sunday = new WheelViewBean(UIHelper.takeString(context, R.string.sunday), "0", !TextUtils.isEmpty(check) && check.equals("0"));
        WheelViewBean monday = new WheelViewBean(UIHelper.takeString(context, R.string.monday), "1", !TextUtils.isEmpty(check) && check.equals("1"));
        wheelList.add(pleaseSelect);
        wheelList.add(sunday);
        wheelList.add(monday);
    }

    /**
     * Replays the stored selection to the new listener right away, so a caller that attaches after
     * the user has confirmed still gets the result.
     */
    public void setOnWheelBottomDialogListener(WheelBottomDialogListener onWheelBottomDialogListener) {
        this.onWheelBottomDialogListener = onWheelBottomDialogListener;
        if (onWheelBottomDialogListener != null && selectBean != null) {
            onWheelBottomDialogListener.wheelDialogOnclickConfirm(selectBean);
        }
    }

    public StartWeekWheelDialog showWheelDialog(FragmentActivity fragmentActivity) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_week_wheel_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        final WheelView wheelView = holder.getView(R.id.dialog_wheel_view);
                        // Non-cyclic, so scrolling stops at please-select at the top and at Monday
                        // at the bottom.
                        wheelView.setCyclic(false);
                        wheelView.setTextSize(14f);
                        wheelView.setLineSpacingMultiplier(2);
                        wheelView.setDividerType(WheelView.DividerType.FILL);
                        // Colours are resolved through the skin helper with the activity, so the
                        // wheel follows the current skin colours.
                        wheelView.setTextColorCenter(UIHelper.getSkinColor(fragmentActivity, R.color.color_start_week_text));
                        wheelView.setTextColorOut(UIHelper.getSkinColor(fragmentActivity, R.color.color_text_gray_9));
                        wheelView.setBackgroundColor(UIHelper.getSkinColor(fragmentActivity, R.color.color_start_week));
                        wheelView.setDividerColor(UIHelper.getSkinColor(fragmentActivity, R.color.color_text_gray_9));
                        wheelView.setAdapter(new WheelAdapter<String>() {
                            @Override
                            public int getItemsCount() {
                                return wheelList.size();
                            }

                            @Override
                            public String getItem(int index) {
                                return wheelList.get(index).name;
                            }

                            @Override
                            public int indexOf(String o) {
                                // Looking up an entry by its text is not supported. The starting
                                // position is set by index in the loop below.
                                return -1;
                            }
                        });
                        // Scrolls to the checked entry. If several were flagged, the last one
                        // would win. If none is flagged, the wheel keeps its default position.
                        for (int i = 0; i < wheelList.size(); i++) {
                            if (wheelList.get(i).check) {
                                wheelView.setCurrentItem(i);
                            }
                        }
                        holder.getView(R.id.dialog_wheel_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a listener, the selection is neither stored nor applied
                                // to the check flags, and the click only closes the dialog.
                                if (onWheelBottomDialogListener != null) {
                                    try {
                                        int currentItem = wheelView.getCurrentItem();
                                        selectBean = wheelList.get(currentItem);
                                        // Moves the single check flag to the confirmed entry, so
                                        // showing the dialog again from this instance opens on it.
                                        for (int i=0;i<wheelList.size();i++){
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
                })
                .setDimAmount(0.5f)
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .show(fragmentActivity.getSupportFragmentManager());
        // Returns this instance so the listener can be chained after showing. The replay in the
        // setter covers a confirm that happens before that.
        return this;
    }

    public interface WheelBottomDialogListener {
        void wheelDialogOnclickConfirm(WheelViewBean bean);
    }

}
