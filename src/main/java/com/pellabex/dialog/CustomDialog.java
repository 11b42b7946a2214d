/*
 * Shows a confirm dialog with a title, a message, an optional confirm label and an optional cancel
 * button. Every overload passes its defaults to the six-argument showCustomDialog, which builds
 * the dialog, keeps it in the dialog field and sends clicks on confirm and cancel to this object's
 * onClick. onClick dismisses that stored dialog first and then calls the listener from
 * setCustomDialogListener, if one is set. isShowing also reads the stored dialog, so it only
 * reflects the most recent show call.
 */
package com.pellabex.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pellabex.R;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class CustomDialog implements View.OnClickListener{

    /**
     * The dialog from the latest show call; each call replaces it, and onClick and isShowing act
     * on that one.
     */
    private BaseNiceDialog dialog;
    private CustomDialogListener customDialogListener;

    public CustomDialog() {

    }
    public void setCustomDialogListener(CustomDialogListener customDialogListener) {
        this.customDialogListener = customDialogListener;
    }

    /**
     * Uses the layout's confirm label, keeps the dialog open on an outside touch and shows the
     * cancel button.
     */
    public CustomDialog showCustomDialog(FragmentActivity activity, String title, String content) {
        showCustomDialog(activity, title, content, "", false,true);
        return this;
    }
    /**
     * outCancel decides whether a touch outside the dialog closes it. The
     * confirm text keeps its layout default.
     */
    public CustomDialog showCustomDialog(FragmentActivity activity, String title, String content , boolean outCancel,boolean hasCancel) {
        showCustomDialog(activity, title, content, "", outCancel, hasCancel);
        return this;
    }

    public CustomDialog showCustomDialog(FragmentActivity activity, String title, String content , String okInfo) {
            showCustomDialog(activity, title, content, okInfo, false, true);
            return this;
    }
    public CustomDialog showCustomDialog(FragmentActivity activity, String title, String content , String okInfo, boolean outCancel) {
        showCustomDialog(activity, title, content, okInfo, outCancel, true);
        return this;
    }

    /**
     * Before any show call the field is null, so the NullPointerException is caught and false is
     * returned; any other failure reading the dialog also gives false.
     */
    public boolean isShowing(){
        try {
            return dialog.getDialog().isShowing();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public CustomDialog showCustomDialog(FragmentActivity activity, String title, String content , String okInfo, boolean outCancel , boolean hasCancel) {
        dialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_custom_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.dialog_custom_tv_title , title);
                        holder.setText(R.id.dialog_custom_tv_content , content);
                        // A null or empty okInfo leaves the confirm label from the layout.
                        if (!TextUtils.isEmpty(okInfo)){
                            holder.setText(R.id.dialog_custom_tv_confirm , okInfo);
                        }

                        View view = holder.getView(R.id.dialog_custom_tv_cancel);
                        // INVISIBLE rather than GONE keeps the cancel button's space, so the
                        // confirm button stays where the layout puts it.
                        view.setVisibility(hasCancel ? View.VISIBLE : View.INVISIBLE);
                        view.setOnClickListener(CustomDialog.this);
                        holder.setOnClickListener(R.id.dialog_custom_tv_confirm , CustomDialog.this);
                    }
                })
                .setDimAmount(0.5f)
                .setOutCancel(outCancel)
                .setMargin(40)
                .show(activity.getSupportFragmentManager());
        return this;
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss before calling the listener, so the dialog is already closing when
        // the callback runs.
        switch (view.getId()){
            case R.id.dialog_custom_tv_confirm:
                dialog.dismiss();
                if (null !=  customDialogListener){
                    customDialogListener.CustomDialogOnclickConfirm();
                }
                break;
            case R.id.dialog_custom_tv_cancel:
                dialog.dismiss();
                if (null !=  customDialogListener){
                    customDialogListener.CustomDialogOnclickCancel();
                }
                break;
        }
    }

    /**
     * Callbacks for the two buttons; without a listener, a click only closes the dialog.
     */
    public interface CustomDialogListener {
        void CustomDialogOnclickConfirm();

        void CustomDialogOnclickCancel();
    }
}
