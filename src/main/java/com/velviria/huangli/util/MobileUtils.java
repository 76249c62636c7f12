/*
 * Hides the soft keyboard for the window of the view that currently has focus, casting the context
 * to Activity. Any failure, such as a non-Activity context or no focused view, is caught and
 * ignored.
 */
package com.velviria.huangli.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class MobileUtils {

    public static void hideKeyboard(Context mContext) {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(((Activity) mContext)
                        .getCurrentFocus().getWindowToken(), 2);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
