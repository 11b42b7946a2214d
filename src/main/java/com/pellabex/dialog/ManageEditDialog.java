/*
 * Shows a dialog with a title and an edit field filled with content; it cannot be closed by an
 * outside touch. Cancel dismisses the dialog and then notifies the listener. OK does not dismiss:
 * it passes the dialog, the edited text and the original content to the listener, which decides
 * whether to close it, for example after checking the input. dialogListener is called without a
 * null check, so callers must pass one.
 */
package com.pellabex.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pellabex.R;
import com.pellabex.callback.ManageEditDialogListener;
import com.pellabex.util.ViewUtil;
import com.pellabex.widget.ClearEditText;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class ManageEditDialog {


    /**
     * The dialog from the latest call; the click handlers read it at click time to dismiss it or
     * pass it on.
     */
    private BaseNiceDialog baseDialog;

    public void showManageDialog(FragmentActivity activity, String title , String content , ManageEditDialogListener dialogListener){
        baseDialog = NiceDialog.init()
                .setLayoutId(R.layout.dialg_group_manage_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.dialog_group_manage_tv_title , title);
                        ClearEditText etContent = holder.getView(R.id.dialog_group_manage_et_input);
                        etContent.setText(content); //设置为传入文字
                        holder.setOnClickListener(R.id.dialog_group_manage_bt_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseDialog.dismiss();
                                dialogListener.manageEditDialogCancleListener();
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_group_manage_bt_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog stays open here; the listener gets it so it can
                                // dismiss it, along with the original content to compare against.
                                dialogListener.manageEditDialogOkListener(baseDialog, ViewUtil.getText(etContent), content);
                            }
                        });
                    }
                })
                .setDimAmount(0.5f)
                .setOutCancel(false)
                .setMargin(40)
                .show(activity.getSupportFragmentManager());
    }
}
