/*
 * Abstract holder for an Android Dialog that subclasses create in init and refresh with data in
 * update. show, hide, destroy and isShowing all do nothing or return false when mDialog is null,
 * while findView throws instead. hide uses cancel and destroy uses dismiss.
 */
package com.pellabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框父类
 */
public abstract class BaseDialog<T> {
    protected Dialog mDialog = null;

    protected Context mContext = null;

    public abstract void init(Context context);

    public abstract void update(T data);

    /**
     * The method's own T shadows the class's T and is inferred from the assignment target, so the
     * caller picks the view type.
     */
    public <T extends View> T findView(int id) {
        if (null != this.mDialog)
            return this.mDialog.findViewById(id);
        else
            throw new NullPointerException(" "
                    + " can not be findViewById On a null loadingDialog! ");
    }

    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Dialog.cancel also fires any cancel listener before dismissing, and mDialog stays set so
     * show can reuse it.
     */
    public void hide() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * mDialog is dismissed and cleared only while it is showing; a hidden dialog keeps its
     * reference, while mContext is cleared in every case.
     */
    public void destroy() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mContext = null;
    }

    public boolean isShowing() {
        if (null != mDialog) {
            return mDialog.isShowing();
        }
        return false;
    }
}
