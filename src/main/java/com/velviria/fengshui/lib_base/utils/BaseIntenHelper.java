/*
 * Sends web-page and person-selector requests through the application object, and builds the
 * WebIntentParams for the web screen. Both routing methods act only when the Activity's
 * application is an FslpBaseApplication. Otherwise openWebPage logs and returns, and
 * showPersonSelector does nothing. buildWebIntentParams fills in fixed values that change only
 * with the isGm flag and with whether a user id is present.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.core.BaseMarkData;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.util.L;
import oms.mmc.web.WebIntentParams;

public class BaseIntenHelper {
    /**
     * 打开网页
     *
     * @param activity
     * @param url
     */
    public static void openWebPage(Activity activity, String url) {
        Application application = activity.getApplication();

        // The application class decides how the page opens; the url reaches it as the tag of the
        // event.
        if (application == null || !(application instanceof FslpBaseApplication)) {
            L.d("base方法打开网页出错！");
            return;
        }
        ((FslpBaseApplication) application).onActivityEventWithTag(activity, url);
    }

    /**
     * 选择测算人
     *
     * @param activity
     */
    public static void showPersonSelector(Activity activity) {
        Application application = activity.getApplication();
        // With any other application type nothing happens, and no toast is shown either.
        if (application instanceof FslpBaseApplication) {
            ((FslpBaseApplication) application).onActivityEvent(activity);

            // The prompt toast is shown after the event is handed over, using the application
            // context.
            BaseViewUtils.showShortToastText(application, "请选择测算人！");
        }
    }

    /**
     * 构建一个网页的Intent参数
     *
     * @return
     */
    public static WebIntentParams buildWebIntentParams(boolean isGm) {
        WebIntentParams params = new WebIntentParams();
        // Only the overseas branch hides the navigation bar and attaches BaseMarkData.onlineKeys.
        // The two branches differ in nothing but the token and these two settings.
        if (isGm) { // 海外版本
            // 设置隐藏顶部Bar
            params.setHideNavigation(true);
            // 设置广告Token
            params.setToken("gm_fengshuiluopan");
            // 设置支付所需参数，目前只是针对海外版本
            params.setParameters(BaseMarkData.onlineKeys);
        } else {    // 国内
            // 设置广告token
            params.setToken("app_az_1003");
        }

        // The logged-in user id is stored in the order id field. With no login the field is left
        // at the WebIntentParams default.
        String userId = LoginMsgHandler.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // 设置用户ID
            params.setOrderId(userId);
        }

        // Close-on-finish follows isGm directly: true overseas, false in the domestic build.
        params.setCloseOnFinish(isGm);
        // 挂件广告代码
        params.setStatusCode("200");
        // 广告sdk来源
        params.setSdkName("fslp");
        // 挂件广告id
        params.setImageUrl("10202");
        // 接口失败后(网络错误、服务器数据错误)的重试次数
        params.setRetryCount(3);
        // 页面不可关闭
        params.setCloseable(false);
        // 强制刷新配置
        params.setForceRefresh(false);
        // 设置回调url
        params.setCallbackUrl("風水羅盤");

        return params;
    }
}
