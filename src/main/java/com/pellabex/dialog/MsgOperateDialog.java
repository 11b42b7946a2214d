/*
 * Shows a new dimmed dialog at the bottom from dialog_msg_operate_layout with nothing bound to its
 * views; an outside touch does not close it.
 */
package com.pellabex.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.pellabex.R;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class MsgOperateDialog {
    /**
     * No reference to the dialog is kept, so this class cannot dismiss it after showing it.
     */
    public void showMsgOperateDialog(FragmentActivity activity) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_msg_operate_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                    }
                })
                .setDimAmount(0.5f)//置灰
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(false)
                .show(activity.getSupportFragmentManager());
    }
}
