/*
 * Helpers for view lookup with click wiring, toasts, registering the user-change broadcast
 * receiver, and building JieYiWebIntentParams from the call model held by JieYiConfigure.
 * createWebParams delegates to createWebParamsFull with exact hour false, and that builder copies
 * call-model flags onto the params, overriding some of their field defaults.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;
import com.velviria.lib.jieyizhuanqu.bean.JieYiWebIntentParams;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;

public class JieYiUiUtils {
    public static <T extends View> T findView(View rootView, @IdRes int id) {
        try {
            // Returns null when no view has this id.
            return (T) rootView.findViewById(id);
        } catch (ClassCastException cce) {
            throw new ClassCastException(cce.getMessage());
        }
    }

    public static <T extends View> T findViewAndSetClick(View rootView, @IdRes int id, View.OnClickListener onClickListener) {
        try {
            View targetView = rootView.findViewById(id);
            // A missing view is skipped and null is returned instead of throwing.
            if (targetView != null) {
                targetView.setOnClickListener(onClickListener);
            }
            return (T) targetView;
        } catch (ClassCastException cce) {
            throw new ClassCastException();
        }
    }

    /**
     * 快速构建跳转网页的参数
     * @param url 打开URL
     * @return 跳转网页的参数
     */
    public static JieYiWebIntentParams createWebParams(String url) {
        return createWebParamsFull(url, false);
    }

    /**
     * The call model must already be configured; the app key serves as the channel and, prefixed
     * with jyzq_, as the app spell, so key abc gives channel abc and app spell jyzq_abc.
     */
    public static JieYiWebIntentParams createWebParamsFull(String url, boolean isExactHour) {
        JieYiWebIntentParams params = new JieYiWebIntentParams();
        JieYiBaseCallModel configureModel = JieYiConfigure.getInstance().getCallModel();
        params.setAppSpell("jyzq_".concat(configureModel.getAppKey()));
        params.setChannel(configureModel.getAppKey());
        // Pay flags are copied from differently named call-model flags: enableWxPay from
        // isAutoPay, wxV3 from isLoginRequired and enableAliPay from isSyncEnabled.
        params.setEnableWxPay(configureModel.isAutoPay());
        params.setWxV3(configureModel.isLoginRequired());
        params.setEnableAliPay(configureModel.isSyncEnabled());
        params.setExactHour(isExactHour);
        // isShowAd turns on both union pay and useAndroidM; otherwise union pay is off and
        // useAndroidM keeps its default false.
        if (configureModel.isShowAd()) {
            //开启银联支付
            params.setEnableUnionPay(true);
            params.setUseAndroidM(true);
        }else {
            params.setEnableUnionPay(false);
        }
        // Outside debug mode, gm is set to false, productId comes from the channel id, and the pay
        // version is set to 200; in debug mode these keep their defaults of false, null and 200.
        if (!configureModel.isDebugMode()) {
            params.setGm(configureModel.isDebugMode());
            //设置产品编号
            params.setProductId(JieYiConfigure.getInstance().getCallModel().getChannelId());
            //设置支付版本为200
            params.setOnlinePayVersion("200");
        }
        // A null or empty url leaves the url field null rather than storing an empty string.
        if (!TextUtils.isEmpty(url)) {
            params.setUrl(url);
        }
        return params;
    }

    public static void showToast(Context context, int stringResId, int toastLength) {
        Toast.makeText(context, stringResId, toastLength).show();
    }

    public static void registerUserChangeReceiver(Context context, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            // Only broadcasts with this action reach the receiver; registration errors are logged
            // and swallowed.
            filter.addAction("com.velviria.jieyizhuanqu.action.userchange");
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterUserChangeReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch absorbs, so a caller may unregister without tracking whether
            // registration succeeded.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
