/*
 * Single callback, invoked to report a confirm click.
 */
package com.pellabex.callback;

public interface TipDialogListener {
    void tipDialogListenerOnclickConfirm();
}
