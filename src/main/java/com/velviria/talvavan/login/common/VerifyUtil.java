/*
 * Static checks for login and registration form input: each method takes a Context only so it can
 * show a tip through the TipUtils singleton, and it shows at most one tip, for the first rule that
 * fails. A false return always comes with that tip, and a true return comes with none.
 * TextUtils.isEmpty treats both null and "" as empty, so null input gets the empty-field tip
 * instead of failing later.
 */
package com.velviria.talvavan.login.common;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtils;

/**
 * 输入验证
 */
public class VerifyUtil {

    /**
     * 不能为空
     */
    public static boolean validateNotEmpty(Context mContext, String password) {
        TipUtils tips = TipUtils.getInstance();
        if (TextUtils.isEmpty(password)) {
            tips.showTip(mContext, R.string.talvavan_login_hint_phone2);
            return false;
        }
        return true;
    }

    /**
     * 邮箱验证
     */
    public static boolean validateEmail(Context mContext, String password) {
        TipUtils tips = TipUtils.getInstance();
        if (TextUtils.isEmpty(password)) {
            tips.showTip(mContext, R.string.talvavan_login_hint_phone1);
            return false;
        } else {
            // The only format rule is that an '@' is present, so "a@" passes and "abc" fails with
            // the phone_13 tip.
            if (!password.contains("@")) {
                tips.showTip(mContext, R.string.talvavan_login_hint_phone_13);
                return false;
            }
        }
        return true;
    }

    /**
     * 验证密码或验证码是否为空
     */
    public static boolean validatePasswordOrCode(Context mContext, boolean isQuick, String password) {
        TipUtils tips = TipUtils.getInstance();

        if (TextUtils.isEmpty(password)) {
            // isQuick only picks which tip to show (quick-number or password hint); no format is
            // checked here.
            if (!isQuick) {
                tips.showTip(mContext, R.string.talvavan_login_hint_password_1);
            } else {
                tips.showTip(mContext, R.string.talvavan_login_hint_quick_number);
            }
            return false;
        }

        return true;
    }

    /**
     * 验证手机号
     */
    public static boolean validatePhoneNumber(Context mContext, boolean isChina, String phoneNumber) {
        TipUtils tips = TipUtils.getInstance();
        boolean empty = TextUtils.isEmpty(phoneNumber);
        if (!isChina) {
            // For the non-China case the literal "00" counts as empty and gets the same tip as a
            // blank field.
            empty = empty || "00".equals(phoneNumber);
        }
        if (empty) {
            tips.showTip(mContext, R.string.talvavan_login_hint_phone);
            return false;
        }

        if (!isChina) {
            // 海外
            if (phoneNumber.matches("^[0-9]{8,17}$")) {
                return true;
            } else {
                tips.showTip(mContext, R.string.talvavan_login_hint_phone_3);
                return false;
            }
        }

        // 国内
        if (phoneNumber.matches("^1[0-9]{10}$")) {
            return true;
        } else {
            tips.showTip(mContext, R.string.talvavan_login_hint_phone_3);
            return false;
        }
    }

    /**
     * 密码不能为空
     */
    public static boolean validateNotEmptyPassword(Context mContext, String password) {
        TipUtils tips = TipUtils.getInstance();
        // Unlike validatePassword, this checks emptiness only and uses the password_8 tip.
        boolean empty = TextUtils.isEmpty(password);
        if (empty) {
            tips.showTip(mContext, R.string.talvavan_login_hint_password_8);
        }
        return !empty;
    }

    /**
     * 密码验证:6到18位字母、数字组合
     */
    public static boolean validatePassword(Context mContext, String password) {
        TipUtils tips = TipUtils.getInstance();
        if (TextUtils.isEmpty(password)) {
            tips.showTip(mContext, R.string.talvavan_login_hint_password_1);
            return false;
        } else {
            // Any 6 to 18 ASCII letters or digits pass, including all letters such as "abcdef";
            // "abc12" (5 chars) fails, and so does "abc 123" (space).
            if (password.matches("^[a-zA-Z0-9]{6,18}$")) {
                return true;
            } else {
                tips.showTip(mContext, R.string.talvavan_login_hint_password_9);
                return false;
            }
        }
    }

    /**
     * 验证再次输入的密码
     */
    public static boolean validatePasswordConfirm(Context mContext, String password, String password2) {
        TipUtils tips = TipUtils.getInstance();
        if (TextUtils.isEmpty(password2)) {
            tips.showTip(mContext, R.string.talvavan_login_hint_password_4);
            return false;
        } else if (!password2.equals(password)) {
            tips.showTip(mContext, R.string.talvavan_login_hint_password_10);
            return false;
        }
        return true;
    }
}
