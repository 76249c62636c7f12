package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvavan.pay.PayActivity;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiJsCallJavaImpl;
import com.velviria.lib.jieyizhuanqu.Util.JieYiUiUtils;
import com.velviria.lib.jieyizhuanqu.bean.JieYiWebIntentParams;

import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;

/** A Jieyi web page (an order form or a result) in a WebView, with the page's bridge (person, pay). */
public class JieYiDetailActivity extends Activity {
    static final String EXTRA_PARAMS = "jieyi_web_params";

    public static void launch(Context context, JieYiWebIntentParams params) {
        Intent intent = new Intent(context, JieYiDetailActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens url as a plain page; packageName and gm come from the callers' pay settings and do not change the page. */
    public static void launch(Context context, String url, String packageName, boolean gm) {
        launch(context, JieYiUiUtils.createWebParams(url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        JieYiWebIntentParams params = getIntent().getParcelableExtra(EXTRA_PARAMS);
        if (params != null && params.getUrl() != null) {
            // the page's bridge, as on the home page: the form's person and the pay call
            JieYiJsCallJavaImpl bridge = new JieYiJsCallJavaImpl(this, PayActivity.class, webView, params);
            webView.addJavascriptInterface(new MMCJsCallJava(bridge), "lingjiWebApp");
            webView.addJavascriptInterface(new MMCJsCallJavaV2(bridge), "MMCWKEventClient");
            webView.loadUrl(com.lzy.okgo.utils.MMCHostManage.getInstance().replaceHost(params.getUrl()));
        }
    }
}
