/*
 * Wraps one WebView to apply a standard set of settings, install custom view and chrome clients,
 * extend the user agent and register JavaScript bridges. The chrome client stored by
 * setChromeClient is the one that forwardActivityResult hands activity results to, so results are
 * dropped until a client has been set.
 */
package oms.mmc.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import oms.mmc.util.L;
import oms.mmc.util.NetUtil;

public class WebViewController {

    protected WebView webView;
    protected Context context;
    protected WebSettings settings;
    protected MMCWebViewClient viewClient;
    protected MMCWebChromeClient chromeClient;

    public WebViewController(WebView webView) {
        this.webView = webView;
        this.context = this.webView.getContext();
        this.settings = this.webView.getSettings();
    }

    /**
     * @see WebView#addJavascriptInterface(Object, String)
     */
    public void addJavascriptInterface(Object object, String name) {
        this.webView.addJavascriptInterface(object, name);
    }


    /**
     * 给 MMCWebChromeClient 转发ActivityResult
     *
     * @see #setChromeClient(MMCWebChromeClient)
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 追加UA
     */
    public void appendUserAgent(String useragent) {
        // Joins the new part to the current string with a space, so each call adds again. Calling
        // twice with " X" gives a base agent followed by " X X".
        String oldUseragent = settings.getUserAgentString();
        settings.setUserAgentString(oldUseragent + " " + useragent);
        if (L.debug) {
            String newUserAgent = settings.getUserAgentString();
        }
    }

    /**
     * 设置自定义的 WebChromeClient
     */
    public void setChromeClient(MMCWebChromeClient client) {
        // A null client is ignored, and the earlier client stays in both the field and the
        // WebView.
        if (client != null) {
            this.chromeClient = client;
            this.webView.setWebChromeClient(client);
        }
    }

    /**
     * 设置自定义的 WebViewClient
     */
    public void setViewClient(MMCWebViewClient client) {
        if (client != null) {
            this.viewClient = client;
            this.webView.setWebViewClient(client);
        }
    }

    /**
     * 一般必需的设置
     */
    public void applySettings() {
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true); // 开启 DOM Storage
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);

        // The cache mode is chosen once, from the network state at the time of the call; later
        // changes in connectivity do not update it.
        if (NetUtil.isNetworkConnected(context, false)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 本地优先模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Compatibility mode lets some insecure subresources load on HTTPS pages instead of
        // blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
