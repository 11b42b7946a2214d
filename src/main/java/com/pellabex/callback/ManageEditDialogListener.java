package com.pellabex.callback;

import weight.FragmentDialog.BaseNiceDialog;

public interface ManageEditDialogListener {
    /**
     * Hands over the dialog itself with the entered group text and type.
     */
    void manageEditDialogOkListener(BaseNiceDialog dialog, String tvGroup, String type);

    void manageEditDialogCancleListener();
}
