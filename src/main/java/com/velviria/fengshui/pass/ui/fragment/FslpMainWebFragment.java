/*
 * Shows the main web page, deferring its load until the fragment first becomes visible. It opens
 * every link the page follows in a separate WebBrowserActivity, and exposes one JavaScript bridge
 * under two names. A login broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reloads the page after a login event, but only once the first load has run. The
 * static sVisibleToUser flag is set on first visibility and cleared on detach, and the bridge's
 * login call is honored only while it is set.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.fengshui.pass.FslpSimJsCallJavaImpl;
import com.velviria.fengshui.pass.ui.GmWebPayActivity;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.util.Android14Helper;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

/**
 * 主Web界面
 */
public class FslpMainWebFragment extends WebBrowserFragment {
    private BroadcastReceiver loginReceiver;
    /**
     * Static, so it is shared by all instances and read by the bridge's MMCLogin.
     */
    public static boolean sVisibleToUser;
    /**
     * True until the first visible load has run; setUserVisibleHint clears it, and the login
     * receiver reloads only once it is false.
     */
    public boolean hasLoadedOnce = true;

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected boolean shouldShowEditTitle() {
        return true;
    }

    @Override
    protected boolean shouldDeferWebLoad() {
        return true;
    }

    @Override
    protected void initWebViewClient() {
        super.initWebViewClient();
        // Replaces the client set up by the superclass; returning true stops the WebView from
        // loading the URL itself.
        oms.mmc.app.fragment.WebBrowserFragment.MWebViewClient webViewClient = new oms.mmc.app.fragment.WebBrowserFragment.MWebViewClient(getActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Writes the followed URL into the fragment's own intentParams object before
                // handing it on, so that object keeps the last link followed.
                intentParams.setUrl(url);
                WebBrowserActivity.goBrowser(getContext(), intentParams);
                return true;
            }
        };
        webViewController.setViewClient(webViewClient);//通过这种方式改变原有的规则
    }

    @Override
    protected void addJsInterfaces() {
        Class<?> payActClass;
        // A host activity implementing IGetPayActivity picks the pay screen; any other host gets
        // GmWebPayActivity.
        if (getActivity() instanceof IGetPayActivity) {
            payActClass = ((IGetPayActivity) getActivity()).getPayActClass();
        } else {
            payActClass = GmWebPayActivity.class;
        }
        FslDaShiSimJsCallJavaIml callJavaIml = new FslDaShiSimJsCallJavaIml(getActivity(), payActClass, webView, intentParams);
        // One handler backs both wrappers, so pages calling either lingjiWebApp or
        // MMCWKEventClient reach the same code.
        webViewController.addJavascriptInterface(new MMCJsCallJava(callJavaIml), "lingjiWebApp");
        webViewController.addJavascriptInterface(new MMCJsCallJavaV2(callJavaIml), "MMCWKEventClient");
    }


    private class FslDaShiSimJsCallJavaIml extends FslpSimJsCallJavaImpl {

        public FslDaShiSimJsCallJavaIml(FragmentActivity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
            super(activity, payActClass, webView, intentParams);
        }

        @Override
        public void MMCLogin(String json) {
            // Login requests are dropped unless the fragment has been shown and not detached, and
            // also when a user is already logged in.
            if (sVisibleToUser) {
                LoginMsgHandler loginMsgHandler = LoginMsgHandler.getMsgHandler();
                boolean isLogin = loginMsgHandler.isLogin();
                if (!isLogin) {
                    // 调通用登录: the bridge's login request, which tells the page of the login
                    super.MMCLogin(json);
                }
            }
        }
    }

    /**
     * 登录模块广播接收器
     */
    public void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String pkg = intent.getStringExtra("talvavan_login_pkg");
                    // Acts only when the package extra equals this app's package; a missing or
                    // empty extra is ignored.
                    if (!TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName())) {
                        int type = intent.getIntExtra("talvavan_login_type", 0);
                        LoginMsgHandler loginMsgHandler = LoginMsgHandler.getMsgHandler();
                        // Login types 1 and 3 reload the page, but only after the first load;
                        // before that, the deferred first load will fetch it.
                        if (type == 1 || type == 3) {
                            if (!hasLoadedOnce)
                                reload();
                        }
                    }
                }
            }
        };

        // 注册一个广播接收：登录模块-登录成功后会出现该广播
        Android14Helper.registerReceiver(getMMCApplication().getApplicationContext(), loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册一个登录模块的广播接收器
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed instead of propagating out of onDestroy.
        try {
            if (loginReceiver != null) {
                getMMCApplication().unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次对用户可见时加载页面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint loads the page and clears hasLoadedOnce, so later true hints skip
        // this block and do not reload.
        if (isVisibleToUser && hasLoadedOnce) {
            sVisibleToUser = true;//标识为激活的
            loadUrlWithChannel();
            hasLoadedOnce = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the shared flag makes the bridge ignore login requests after detach.
        sVisibleToUser = false;
    }
}
