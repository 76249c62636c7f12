/*
 * Opens JieYiHomeActivity from the given activity with a plain explicit intent that carries no
 * extras or flags.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.app.Activity;
import android.content.Intent;

import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiHomeActivity;

public class JieYiIntentHelper {
    public static void startHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, JieYiHomeActivity.class);
        activity.startActivity(intent);
    }
}
