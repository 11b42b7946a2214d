package com.pellabex.callback;

import weight.FragmentDialog.BaseNiceDialog;

public interface ManageEditDialogListener {
    /**
     * Hands over the dialog itself with the entered text and the text it started with.
     */
    void manageEditDialogOkListener(BaseNiceDialog dialog, String editText, String originalText);

    void manageEditDialogCancleListener();
}
