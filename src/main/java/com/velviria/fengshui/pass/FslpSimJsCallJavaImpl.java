package com.velviria.fengshui.pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginInfoSimJsCallJavaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.MMCUtil;
import oms.mmc.web.WebIntentParams;

/**
 * The feng-shui pages' JavaScript bridge: the login module's bridge (app, device and signed-in user info, pay
 * results, shares, module links), with the page's module links opening the app's modules, its shares going to the
 * share sheet and its login request opening the app's login, whose result the page gets back.
 */
public class FslpSimJsCallJavaImpl extends LoginInfoSimJsCallJavaImpl {
    private BroadcastReceiver loginReceiver;

    public FslpSimJsCallJavaImpl(FragmentActivity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        setup(activity, payActClass, webView, intentParams);
    }

    @Override
    public void openModule(Context context, String moduleName, String data) {
        PluginAppController.getInstance().openModule(context, moduleName, data);
    }

    @Override
    public void onShare(Context context, String url, String title, String description, Bitmap bitmap) {
        String content = description == null ? "" : description;
        if (url != null && !url.isEmpty()) content = content + " " + url;
        if (bitmap != null) {
            MMCUtil.shareBitmap(context, bitmap, Bitmap.CompressFormat.PNG, 100, title, title, content);
        } else {
            MMCUtil.shareText(context, title, title, content);
        }
    }

    /** Opens the login unless signed in; the page is told 1 once the login module reports a login (and the browser reloads it). */
    @Override
    public void requestLogin(FragmentActivity activity, Function1<? super Integer, Unit> callback) {
        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        if (handler.isLogin()) {
            callback.invoke(1);
            return;
        }
        if (loginReceiver != null) {
            activity.getApplicationContext().unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context.getPackageName().equals(intent.getStringExtra("talvavan_login_pkg"))
                        && intent.getIntExtra("talvavan_login_type", 0) == 1) {
                    context.getApplicationContext().unregisterReceiver(this);
                    loginReceiver = null;
                    callback.invoke(1);
                }
            }
        };
        Android14Helper.registerReceiver(activity.getApplicationContext(), loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
        handler.getMsgClick().openLogin(activity);// 调通用登录
        if (activity instanceof WebBrowserActivity) {
            ((WebBrowserActivity) activity).registerLoginReceiver();
        }
    }
}
