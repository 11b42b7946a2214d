/*
 * A reusable bottom wheel picker that shows the name of each bean in a list supplied by the
 * caller. showWheelDialog keeps a reference to that list. The adapter reads names from it by
 * position, and the wheel starts on the checked entry. Confirming passes the bean at the current
 * wheel position to the listener and closes the dialog, which can also be dismissed by tapping
 * outside. The check flags in the list are never changed here, so the caller decides which entry
 * is preselected next time.
 */
package com.pellabex.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.pellabex.R;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.util.UIHelper;

import java.util.List;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class WheelBottomDialog {

    /**
     * The caller's own list object, not a copy, read by the adapter whenever the wheel asks for a
     * count or a name.
     */
    private List<WheelViewBean> list;
    private WheelBottomDialogListener onWheelBottomDialogListener;

    public WheelBottomDialog() {
    }

    /**
     * The click handler reads this field only when the button is pressed, so the listener may be
     * set either before or after showWheelDialog.
     */
    public void setOnWheelBottomDialogListener(WheelBottomDialogListener onWheelBottomDialogListener) {
        this.onWheelBottomDialogListener = onWheelBottomDialogListener;
    }

    public WheelBottomDialog showWheelDialog(FragmentActivity fragmentActivity, List<WheelViewBean> mlist) {
        // This assignment must come before the dialog is built, because the adapter and the
        // preselect loop both read this field.
        list = mlist;
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_wheel_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog baseNiceDialog) {
                        final WheelView wheelView = holder.getView(R.id.dialog_wheel_view);
                        wheelView.setCyclic(false);
                        wheelView.setTextSize(14f);
                        wheelView.setLineSpacingMultiplier(2);
                        // Unlike the start-week wheel, these colours are fixed resources looked up
                        // without a context, so they do not follow the skin.
                        wheelView.setTextColorCenter(UIHelper.takeColor(R.color.color_text_back));
                        wheelView.setTextColorOut(UIHelper.takeColor(R.color.color_text_gray_4));
                        wheelView.setBackgroundColor(UIHelper.takeColor( R.color.color_white));
                        wheelView.setAdapter(new WheelAdapter<String>() {
                            @Override
                            public int getItemsCount() {
                                return list.size();
                            }

                            @Override
                            public String getItem(int index) {
                                return list.get(index).name;
                            }

                            @Override
                            public int indexOf(String o) {
                                // Looking up an entry by its text is not supported. The starting
                                // position is set by index in the loop below.
                                return -1;
                            }
                        });
                        // The wheel opens on the last entry whose check flag is true. If no entry
                        // is flagged, it stays at its default position.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).check) {
                                wheelView.setCurrentItem(i);
                            }
                        }
                        holder.getView(R.id.dialog_wheel_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a listener, confirm only dismisses. With one, it
                                // receives the bean at the wheel's current index, for example the
                                // third bean after scrolling to position 2.
                                if (onWheelBottomDialogListener != null) {
                                    try {
                                        onWheelBottomDialogListener.wheelDialogOnclickConfirm(list.get(wheelView.getCurrentItem()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                baseNiceDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .show(fragmentActivity.getSupportFragmentManager());
        // Returns this instance so calls can be chained after showing.
        return this;
    }

    public interface WheelBottomDialogListener {
        void wheelDialogOnclickConfirm(WheelViewBean bean);
    }

}
