/*
 * One shared instance shows short toasts and does nothing when the context is null.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the login screens.
 */
public class TipUtils {
    private static final TipUtils instance = new TipUtils();

    public static TipUtils getInstance() {
        return instance;
    }

    public void showTip(Context context, int resId) {
        // The null check comes before getString, which would throw on a null context.
        if (context != null) showTipText(context, context.getString(resId));
    }

    public void showTip(Context context, String text) {
        // Relies on showTipText for the null check.
        showTipText(context, text);
    }

    public void showTipText(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
