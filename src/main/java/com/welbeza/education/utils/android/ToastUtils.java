/*
 * Shows short toasts through the Application instance, so callers need no Context of their own.
 */
package com.welbeza.education.utils.android;

import android.widget.Toast;

import com.welbeza.education.base.BaseApplication;

public class ToastUtils {

    public static void showShort(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
