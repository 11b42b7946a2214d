/*
 * A centred loading dialog with an animated GIF and a line of text, built on BaseDialog. init must
 * run before show or update: it creates the Dialog from its layout and style, sizes its window,
 * keeps the text view and starts the GIF through Glide. update replaces that text while the dialog
 * is in use.
 */
package com.pellabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellabex.R;
import com.pellabex.util.UIHelper;

public class LoadingDialog extends BaseDialog<String> {

    private TextView mTvLoading = null;
    @Override
    public void init(Context mContext) {
        // A null context returns without building anything, so mDialog and mTvLoading stay unset.
        if (mContext == null) {
            return;
        }
        // Only an Activity context is accepted; any other context throws IllegalArgumentException.
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("the context must super of Activity");
        }
        this.mContext = mContext;

        mDialog = new Dialog(mContext, R.style.CustomDialog);
        mDialog.setContentView(R.layout.loading_dialog_layot);
        mDialog.setCanceledOnTouchOutside(false);
        initDialogParams(mContext);
        mTvLoading = findView(R.id.loading_tv);

        ImageView imageView = findView(R.id.loading_gif);
        if (imageView != null) {
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.loading_gif)
                    .into(imageView);
        }

    }

    private void initDialogParams(Context context) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width and height read the same dimension, so the window is square.
        attributes.width = (int)UIHelper.takeDimension(R.dimen.loading_dialog_width_height);
        attributes.height = (int)UIHelper.takeDimension(R.dimen.loading_dialog_width_height);
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void update(String str) {
        // A null string leaves the current text unchanged; a non-null one needs init to have set
        // mTvLoading.
        if(str != null)
            mTvLoading.setText(str);
    }
}
