/*
 * Fragment that shows the page described by a parcelable WebIntentParams passed in its arguments.
 * onCreate finishes the host activity when the params or their URL are missing, and creates a pay
 * manager only when an image URL is set. onViewCreated then runs initViews, which builds the
 * WebView in code and configures it through a WebViewController in a fixed order: settings and
 * user agent, view client, chrome client, JS interfaces, and finally the URL load. The inner
 * clients switch between the progress bar, the reload layout and the WebView. Activity results and
 * permission results are passed on to the pay manager, the controller and the photo saver.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.web.WebJsControl;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.versionhelper.VersionPayListener;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.MMCWebChromeClient;
import oms.mmc.web.MMCWebViewClient;
import oms.mmc.web.SimJsCallJavaImpl;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebPayVersionManager;
import oms.mmc.web.WebSavePhotoUtils;
import oms.mmc.web.WebViewController;
import oms.mmc.widget.BaseLingJiWebView;

public class WebBrowserFragment extends BaseFragment implements VersionPayListener, ActivityLifeCallback {

    /* 上一个页面传递过来的参数 */
    public WebIntentParams intentParams;

    /* 支付 */
    protected WebPayVersionManager payVersionManager;

    /* 加载进度 */
    protected ProgressBar progressBar;

    /* WebView加载失败的时候出现，可以刷新 */
    protected View reloadLayout;

    /* WebView 如果出现有问题的证书的时候 */
    private AlertDialog sslWarningDialog;

    /* 加载的WebView */
    protected WebView webView;

    /* 实际webview控制器 */
    protected WebViewController webViewController;

    private WebSavePhotoUtils savePhotoUtils;

    /**
     * Lets the inner chrome client show a dialog on behalf of a given fragment instance.
     */
    static void showAlert(WebBrowserFragment webBrowserFragment, String title, String msg) {
        webBrowserFragment.showAlertDialog(title, msg);
    }

    /**
     * When params is null no arguments are set at all, so onCreate finds no bundle and finishes
     * the host activity.
     */
    public static WebBrowserFragment newInstance(WebIntentParams params) {
        WebBrowserFragment f = new WebBrowserFragment();
        Bundle bd = new Bundle();
        if (params != null) {
            // The key must match the one read back in onCreate.
            bd.putParcelable("com_velviria_web_intent_params", params);
            f.setArguments(bd);
        }
        return f;
    }

    /**
     * Simple dialog whose only button dismisses it; it has no other effect.
     */
    private void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Called from initViews, so a host activity that does not implement IGetPayActivity fails as
     * soon as the view is created.
     */
    protected void addJsInterfaces() {
        if (!(getActivity() instanceof IGetPayActivity)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }

        Class clazz = ((IGetPayActivity) getActivity()).getPayActClass();
        SimJsCallJavaImpl simpl = null;
        // Reuses the shared implementation from the WebJsControl singleton when one is registered,
        // re-running setup so it binds to this activity, WebView and params; otherwise a new one
        // is built for this page.
        if (WebJsControl.getInstance().getJsCallJavaImpl() == null) {
            simpl = new SimJsCallJavaImpl(getActivity(), clazz, webView, intentParams);
        } else {
            simpl = WebJsControl.getInstance().getJsCallJavaImpl();
            simpl.setup(getActivity(), clazz, webView, intentParams);
        }

        // Both bridge objects wrap the same implementation and are exposed under two JS names, so
        // pages using either name reach the same handlers.
        webViewController.addJavascriptInterface(new MMCJsCallJava(simpl), "lingjiWebApp");
        webViewController.addJavascriptInterface(new MMCJsCallJavaV2(simpl), "MMCWKEventClient");
    }


    protected void loadUrlWithChannel() {
        String url = intentParams.getUrl();
        String token = intentParams.getToken();
        if (!TextUtils.isEmpty(token) && !url.contains("channel")) {
            if (url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }
            url = url + "channel=" + token;
        }

        boolean debug = L.isDebug;
        // Placeholder hosts go to the replacement server through the forwarding table.
        webView.loadUrl(com.lzy.okgo.utils.MMCHostManage.getInstance().replaceHost(url));
    }

    /**
     * Either target may be absent: the pay manager exists only when an image URL was given, and
     * the controller exists only once initViews has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payVersionManager != null) {
            payVersionManager.handleActivityResult(requestCode, resultCode, data);
        }
        if (webViewController != null) {
            webViewController.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This callback, onFailed and onSuccess are empty, so pay outcomes do not change the page.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the three checks finishes the host activity and returns early, leaving
        // intentParams possibly null; onViewCreated repeats the check so that initViews is skipped
        // in that case.
        Bundle bd = getArguments();
        // 获取上一个页面传递过来的参数
        if (bd == null) {
            getActivity().finish();
            return;
        }

        intentParams = bd.getParcelable("com_velviria_web_intent_params");

        if (intentParams == null) {
            getActivity().finish();
            return;
        }

        if (TextUtils.isEmpty(intentParams.getUrl())) {
            getActivity().finish();
            return;
        }

        initPayVersionManager(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has no WebView of its own; initViews creates one and inserts it into the web
        // container.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    /**
     * Hides the WebView and removes its children before the parent's onDestroy, then destroys it
     * afterwards, swallowing any error. Clearing the field turns later goBack and reload calls
     * into no-ops.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable e) { }
            if (webView != null) {
                webView = null;
            }
        }

    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * The same non-empty image URL condition also decides whether an ad session id is placed in
     * the user agent in initWebViewController.
     */
    protected void initPayVersionManager(Bundle savedInstanceState) {
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getImageUrl())) {
            payVersionManager = new WebPayVersionManager();
            payVersionManager.onCreate(savedInstanceState);
            payVersionManager.setListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // savePhotoUtils is created in initViews, so permission results that arrive before the
        // view exists are dropped.
        if (savePhotoUtils != null){
            savePhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Mirrors the onCreate checks: when onCreate bailed out, no views or WebView are set up.
        if (intentParams == null || TextUtils.isEmpty(intentParams.getUrl())) {
            return;
        }
        initViews();
    }

    protected void initViews() {
        progressBar = findViewById(R.id.web_progressbar);
        reloadLayout = findViewById(R.id.web_reload_layout);
        FrameLayout maincontainer = findViewById(R.id.web_container);
        // The WebView goes in at index 0 of the FrameLayout so that it is drawn beneath the
        // progress bar and the reload layout.
        webView = new BaseLingJiWebView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maincontainer.addView(webView, 0, lp);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the reload layout reloads the page; onPageStarted then clears the error flag and
        // hides the layout again.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // The controller must exist first because the clients and JS interfaces are attached
        // through it, and the URL is loaded last so the clients and bridges are in place before
        // the page starts.
        initWebViewController();

        initWebViewClient();
        initChromeClient();
        addJsInterfaces();
        loadUrlWithChannel();

        // Created once per fragment instance and reused if initViews runs again; touch listeners
        // are attached after the load has been started.
        if (savePhotoUtils == null){
            savePhotoUtils = new WebSavePhotoUtils(getActivity(),webView);
        }
        savePhotoUtils.setupTouchListeners();
    }

    protected void initChromeClient() {
        MWebViewEventCallBack callBack = new MWebViewEventCallBack();
        MWebChromeClient chromeClient = new MWebChromeClient(getActivity(), callBack);
        webViewController.setChromeClient(chromeClient);
    }

    protected void initWebViewController() {

        webViewController = new WebViewController(webView);

        webViewController.applySettings();

        // The status code is used as the ad session id only when an image URL is present. For
        // example, imageUrl "" with statusCode "s9" gives a null session id.
        String adSessionId = intentParams.getStatusCode();
        if (TextUtils.isEmpty(intentParams.getImageUrl())) {
            adSessionId = null;
        }

        String appName = PackageUtil.getAppName(getActivity());
        // The string built from the SDK name, SSL flag, session ids and app name is appended to
        // the WebView's existing user agent.
        String version_name = MMCUtil.buildUserAgent(getActivity(),intentParams.getSdkName(),intentParams.isCheckSsl(), adSessionId, appName,intentParams.getSessionId());
        webViewController.appendUserAgent(version_name);

    }

    protected void initWebViewClient() {
        MWebViewClient webViewClient = new MWebViewClient(getActivity());
        webViewController.setViewClient(webViewClient);
    }

    /**
     * Returns true when the WebView consumed the back press through its history, and false when
     * the caller should handle it, including after the WebView has been destroyed.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * A new dialog is built whenever none is showing, so its buttons act on the latest handler.
     * While a dialog is already showing, a later error's handler is neither proceeded nor
     * cancelled here. The dialog cannot be cancelled, so the user must choose one of the two
     * buttons.
     */
    protected void showSslWarningDialog(final SslErrorHandler handler) {
        if (sslWarningDialog == null || !sslWarningDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setCancelable(false);
            sslWarningDialog = builder.create();
        }
        if (sslWarningDialog != null && !sslWarningDialog.isShowing()) {
            sslWarningDialog.show();
        }
    }


    /**
     * Starts activities through the host activity, so results go to that activity's
     * onActivityResult rather than directly to this fragment.
     */
    public class MWebViewEventCallBack implements MMCWebChromeClient.WebViewEventCallBack {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    public class MWebChromeClient extends MMCWebChromeClient {
        public MWebChromeClient(Activity activity, WebViewEventCallBack eventCallBack) {
            super(activity, eventCallBack);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // In debug builds a native dialog also shows the URL and message; the parent class
            // still handles the JS alert itself.
            if (L.isDebug) {
                showAlert(WebBrowserFragment.this, "WebView Alert消息", "地址 : " + url + "\n消息 : " + message);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar; any other value shows it with that progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

    }

    public class MWebViewClient extends MMCWebViewClient {
        /* 是否加载出错 */
        private boolean loadError = false;

        public MWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (loadError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // After each successful finish, calls the page's global MMCReady function.
                webView.loadUrl( "javascript:MMCReady()");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // With SSL checking enabled the user decides whether to proceed; otherwise the load is
            // cancelled without prompting.
            if (intentParams.isCheckSsl()) {
                showSslWarningDialog(handler);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
