/*
 * Shows short toasts through one shared Toast instance. The first call creates the instance from
 * the given context. Later calls only change its text and duration and show it again.
 */
package com.talvavan.pay;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {

    /**
     * Shared across both methods. Once it is set, the context passed to later calls is ignored and
     * the first caller's context stays referenced.
     */
    private static Toast toastInstance;

    public static void showResToast(Context context, @StringRes int resId) {
        if (toastInstance != null) {
            toastInstance.setText(resId);
            // Duration is reset on every reuse so each message shows as LENGTH_SHORT.
            toastInstance.setDuration(Toast.LENGTH_SHORT);
            toastInstance.show();
        } else {
            toastInstance = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toastInstance.show();
        }
    }

    public static void showTextToast(Context context, String text) {
        if (toastInstance != null) {
            toastInstance.setText(text);
            toastInstance.setDuration(Toast.LENGTH_SHORT);
            toastInstance.show();
        } else {
            toastInstance = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toastInstance.show();
        }
    }
}
