package com.pellabex.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class InputUtil {

    private InputUtil() {
    }

    /** Hides the password as dots, or shows it; the cursor stays at the end. */
    public static void setPwdHide(EditText editText, boolean hide) {
        editText.setTransformationMethod(hide ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
