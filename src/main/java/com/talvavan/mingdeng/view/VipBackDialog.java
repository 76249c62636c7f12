package com.talvavan.mingdeng.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.talvavan.mingdeng.MDManager;
import com.velviria.talvavan.login.core.LoginMsgHandler;

/**
 * Offered once when a non-VIP user leaves a lamp page: join VIP, or leave.
 */
public class VipBackDialog {

    /** Shows the offer and answers true, or answers false when VIP is off or the user is a VIP. */
    public static boolean tryShow(Activity activity, String title, String message, String price, String action) {
        boolean vip = LoginMsgHandler.getInstance().isLogin() && LoginMsgHandler.getInstance().getUserInfo() != null
                && LoginMsgHandler.getInstance().getUserInfo().isVip();
        if (!MDManager.getInstance().isVipEnabled() || vip || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message + "\n" + price)
                .setPositiveButton("VIP", (dialog, which) -> {
                    if (MDManager.getInstance().getClickHandler() != null) {
                        MDManager.getInstance().getClickHandler().openShare(activity, "ljvip", action);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.finish())
                .show();
        return true;
    }
}
