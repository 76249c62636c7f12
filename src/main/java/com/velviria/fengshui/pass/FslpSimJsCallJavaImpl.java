package com.velviria.fengshui.pass;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.web.SimJsCallJavaImpl;
import oms.mmc.web.WebIntentParams;

/** The feng-shui pages' JavaScript bridge: the common one, with the page's login request opening the app's login. */
public class FslpSimJsCallJavaImpl extends SimJsCallJavaImpl {

    public FslpSimJsCallJavaImpl(FragmentActivity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        super(activity, payActClass, webView, intentParams);
    }

    @Override
    public void MMCLogin(String sessionId) {
        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        if (!handler.isLogin()) {
            handler.getMsgClick().openLogin(activity);
        }
    }
}
