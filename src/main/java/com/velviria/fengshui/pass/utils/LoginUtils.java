/*
 * Holds two login helpers: a name check and the steps to run after a login. The name check drops
 * common ASCII and full-width punctuation, then requires at least two characters, each in a
 * CJK-related Unicode block. isChineseName does the stripping with one regex and tests each
 * remaining character with isCjkChar. handleLoginSuccess does nothing unless the handler reports a
 * logged-in user.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.http.PayRequest;
import com.velviria.fengshui.pass.order.core.Dataupgrade;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtils {


    /**
     * name must not be null. For example, "张三!" loses the '!' and passes, and "李" is one character
     * after stripping and fails. "张 三" also fails, because the inner space is neither stripped nor
     * in an accepted block.
     */
    public static boolean isChineseName(String name) {
        // Inside the brackets ",-." is a range from comma to period, so it also removes '-'.
        final String reg = "[?,-.。；，;'\\[\\]{}~!@#$%^&*()_+|\\-\\\\~！@#￥%……&*（）——+|、]";
        String str = name;
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        str = m.replaceAll("").trim();
        char[] ch = str.toCharArray();
        if (str.length() < 2) {
            return false;
        } else {
            for (int i = 0; i < ch.length; i++) {
                char c = ch[i];
                if (!isCjkChar(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否中文
     */
    private static boolean isCjkChar(char c) {
        // Also accepts CJK punctuation, general punctuation and half/full-width forms, so a string
        // such as "“”" counts as two accepted characters.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS //基本汉字
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION //汉字标点符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }

        return false;
    }


    /**
     * Runs these steps in order. First the data upgrade, then user info and orders are synced with
     * no callback. Next the pay account is bound under the user id with a callback that ignores
     * the result, and finally MD data is loaded.
     */
    public static void handleLoginSuccess(Context context, LoginMsgHandler handler) {
        if (handler.isLogin()) {
            // 旧数据升级
            Dataupgrade.runDataUpgrade(context);
            JieYiNetClientProxy.getInstance().syncUserInfo(null);
            JieYiNetClientProxy.getInstance().syncOrders(null);
            PayRequest.autoBindAccount(context, "BindAccount", handler.getUserId(), new OnDataCallBack<Boolean>() {
                @Override
                public void onData(Boolean objects) {
                }
            });
            MDManager.getInstance().loadData(context);
        }
    }
}
