/*
 * Hosts a WebView in a support fragment. onCreate reads WebIntentParams from the arguments and
 * finishes the host activity if they or their URL are missing. onViewCreated then builds the
 * views, controller, clients and JavaScript bridges in a fixed order and loads the start URL. The
 * bridge object jsCallJava may be shared with a singleton holder, and its BaseSimJsCallJavaImpl
 * form also drives back handling, the share callback on resume and the sensor reset on destroy.
 * Two inner clients switch between the page, a progress bar and a reload layout, and activity and
 * permission results are passed on to the pay manager, controller and photo saver.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.regex.Pattern;

import kotlin.Unit;

import oms.mmc.R;
import oms.mmc.app.WebBrowserSupportActivity;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.web.WebSupportJsControl;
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
import oms.mmc.web.jscall.BaseSimJsCallJavaImpl;
import oms.mmc.widget.BaseLingJiWebView;

/**
 * 灵机内置WebView
 */
public class WebBrowserSupportFragment extends BaseSupportFragment implements VersionPayListener, ActivityLifeCallback {

    protected ProgressBar progressBar;
    protected View reloadLayout;
    /**
     * Stays null unless the params carry a non-empty image URL, so every use of it checks for null
     * first.
     */
    protected WebPayVersionManager payVersionManager;
    protected WebIntentParams intentParams;
    /**
     * Public bridge behind both JavaScript interface names; it is either a new instance or the one
     * held by WebSupportJsControl.
     */
    public SimJsCallJavaImpl jsCallJava;
    protected WebViewController webViewController;
    protected WebView webView;
    /**
     * Kept so that repeated SSL errors reuse the visible dialog instead of stacking new ones.
     */
    private AlertDialog sslWarningDialog;
    /**
     * Created once per fragment instance and reused when initViews runs again.
     */
    private WebSavePhotoUtils savePhotoUtils;

    /**
     * Arguments are only set when intentParams is non-null; with null, onCreate finds no arguments
     * and finishes the host activity.
     */
    public static WebBrowserSupportFragment newInstance(WebIntentParams intentParams) {
        WebBrowserSupportFragment f = new WebBrowserSupportFragment();
        Bundle b = new Bundle();
        if (intentParams != null) {
            // Must match the key onCreate uses with getParcelable.
            b.putParcelable("com_velviria_web_intent_params", intentParams);
            f.setArguments(b);
        }
        return f;
    }

    /**
     * Plain one-button dialog, used only by onJsAlert in debug builds.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * False once onDestroy has nulled webView, so back presses after destruction fall through to
     * super.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Must run after webView and intentParams are set, since both are handed to the bridge.
     */
    protected SimJsCallJavaImpl initJsCallJava(Class<?> payActivityClass) {
        // When the singleton already holds a bridge, it is re-bound through setup to this activity
        // and WebView instead of being rebuilt.
        if (WebSupportJsControl.getInstance().getJsCallJava() == null) {
            jsCallJava = new SimJsCallJavaImpl(getActivity(), payActivityClass, webView, intentParams);
        } else {
            jsCallJava = WebSupportJsControl.getInstance().getJsCallJava();
            jsCallJava.setup(getActivity(), payActivityClass, webView, intentParams);
        }
        return jsCallJava;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Throws IllegalArgumentException unless the host activity implements IGetPayActivity, because
     * the pay activity class comes from it.
     */
    protected void registerJsInterfaces() {
        // 设置Js回调类
        if (!(getActivity() instanceof IGetPayActivity)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        // 初始化JsCallJava类
        jsCallJava = initJsCallJava(((IGetPayActivity) getActivity()).getPayActClass());
        // Both names wrap the same jsCallJava, so pages using either name reach one shared state.
        webViewController.addJavascriptInterface(new MMCJsCallJava(jsCallJava), "lingjiWebApp");
        webViewController.addJavascriptInterface(new MMCJsCallJavaV2(jsCallJava), "MMCWKEventClient");
    }

    protected void loadStartUrl() {
        String url = intentParams.getUrl();
        String channel = intentParams.getToken();
        // The contains check matches "channel" anywhere in the URL, path included, and skips
        // appending in that case; an empty token also skips it.
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }

            url += "channel=" + channel;
        }
        // Placeholder hosts go to the replacement server through the forwarding table.
        webView.loadUrl(com.lzy.okgo.utils.MMCHostManage.getInstance().replaceHost(url));
    }

    /**
     * The manager exists only for image-URL requests, which matches initWebViewController dropping
     * statusCode when there is no image URL.
     */
    protected void initPayVersionManager(Bundle savedInstanceState) {
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getImageUrl())) {
            payVersionManager = new WebPayVersionManager();
            payVersionManager.onCreate(savedInstanceState);
            payVersionManager.setListener(this);
        }

    }

    /**
     * Requires intentParams to be non-null with a URL, which onViewCreated checks before calling
     * this.
     */
    protected void initViews() {
        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);

        FrameLayout webContainer = (FrameLayout) findView(R.id.web_container);
        // The WebView is built in code and inserted at index 0 of the container, so the
        // container's other children draw above it.
        webView = new BaseLingJiWebView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, 0, layoutParams);
        reloadLayout.setVisibility(View.GONE);

        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Order matters: the controller must exist before the clients and interfaces are set on
        // it, and the interfaces are registered before the first load because WebView exposes
        // added interfaces only from the next page load.
        initWebViewController();
        initWebViewClient();
        initChromeClient();
        registerJsInterfaces();
        loadStartUrl();
        // Lazily created once, but its touch listeners are attached on every initViews call.
        if (savePhotoUtils == null) {
            savePhotoUtils = new WebSavePhotoUtils(getActivity(), webView);
        }
        savePhotoUtils.setupTouchListeners();
    }

    protected void initChromeClient() {
        MWebViewEventCallBack callBack = new MWebViewEventCallBack();
        MWebChromeClient chromeClient = new MWebChromeClient(getActivity(), callBack);
        webViewController.setChromeClient(chromeClient);
    }

    /**
     * Appends to the user agent after applySettings; the statusCode passed is null unless an image
     * URL is present.
     */
    protected void initWebViewController() {
        webViewController = new WebViewController(webView);
        webViewController.applySettings();
        String statusCode = intentParams.getStatusCode();
        if (TextUtils.isEmpty(intentParams.getImageUrl())) {
            statusCode = null;
        }
        String packageName = PackageUtil.getPackageName(getActivity());
        // 设置UserAgent
        String ua = MMCUtil.buildUserAgent(getActivity(),
                intentParams.getSdkName(),
                intentParams.isCheckSsl(),
                statusCode, packageName, intentParams.getSessionId());
        webViewController.appendUserAgent(ua);
    }

    /**
     * MWebViewClient drives the progress, error and reload views for every page load.
     */
    protected void initWebViewClient() {
        MWebViewClient client = new MWebViewClient(getActivity());
        webViewController.setViewClient(client);
    }

    /**
     * Returns whether a history step was taken, so callers can fall back to their own back
     * handling.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Empty hook for subclasses, called by MWebChromeClient each time progress reaches 100.
     */
    protected void onPageLoaded() {

    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * The positive button calls proceed and the negative one calls cancel. The dialog cannot be
     * dismissed by back or an outside touch, so one of the two buttons must settle the handler.
     */
    protected void showSslWarning(final SslErrorHandler handler) {
        // A new dialog is built only when none exists or the old one is hidden; while one is
        // showing, the call shows nothing new.
        if (sslWarningDialog == null || !sslWarningDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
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
     * The three VersionPayListener callbacks are empty here; the fragment registers itself with
     * payVersionManager, so subclasses override them to react to payment results.
     */
    @Override
    public void onFailed(String errorMessage) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Priority order: an active service id first, then WebView history, then the base class.
     */
    @Override
    public boolean onBackPressedSupport() {
        // 查看当前是否开启了服务中
        if (jsCallJava != null && jsCallJava instanceof BaseSimJsCallJavaImpl) {
            BaseSimJsCallJavaImpl baseSimJsCallJava = (BaseSimJsCallJavaImpl) jsCallJava;
            boolean hasServiceId = baseSimJsCallJava.hasServiceId();
            if (hasServiceId) {
                // The query is asynchronous; the activity is finished only when the reported state
                // is false and the fragment is still attached.
                baseSimJsCallJava.queryServiceStatus(state -> {
                    if (!state && getActivity() != null) {
                        getActivity().finish();
                    }
                    return Unit.INSTANCE;
                });
                // The back press is consumed at once, whatever the later query result is.
                return true;
            }
        }
        if (canGoBack()) {
            goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Each result goes to both the pay manager and the controller, each guarded because either may
     * not have been created.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each missing input finishes the activity and returns early, leaving intentParams
        // possibly null; onViewCreated checks again for that reason.
        if (args == null) {
            getActivity().finish();
            return;
        }
        intentParams = args.getParcelable("com_velviria_web_intent_params");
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
        // The layout holds the progress bar, reload layout and an empty container; the WebView is
        // added later by initViews.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and emptied before super.onDestroy, and destroyed only after the
        // bridge's sensor state is reset.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (jsCallJava != null && jsCallJava instanceof BaseSimJsCallJavaImpl) {
            BaseSimJsCallJavaImpl baseSimJsCallJava = (BaseSimJsCallJavaImpl) jsCallJava;
            baseSimJsCallJava.resetSensorStatus();
        }
        if (webView != null) {
            // Any Throwable from destroy is swallowed so teardown continues, and webView is then
            // nulled so later calls such as reload become no-ops.
            try {
                webView.destroy();
            } catch (Throwable ignored) {

            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (savePhotoUtils != null) {
            savePhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty shareData is the JavaScript function name to call back after returning from
        // a share.
        if (jsCallJava != null && jsCallJava instanceof BaseSimJsCallJavaImpl
                && !TextUtils.isEmpty(((BaseSimJsCallJavaImpl) jsCallJava).getShareData()) && webView != null) {
            // 分享返回后回调页面的Js函数
            String js = "javascript:" + ((BaseSimJsCallJavaImpl) jsCallJava).getShareData() + "('{\"status\":1}')";
            // Example: shareData "onShare" runs "javascript:onShare('{\"status\":1}')". shareData
            // is then set to empty so the callback runs only once per share.
            webView.loadUrl(js);
            ((BaseSimJsCallJavaImpl) jsCallJava).setShareData("");
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate only requests finish, so the view lifecycle may still run; this guard keeps
        // initViews from using missing params.
        if (intentParams == null || TextUtils.isEmpty(intentParams.getUrl())) {
            return;
        }
        initViews();
    }

    /**
     * Sends chooser-style requests through the host activity, so results come back via the
     * activity's onActivityResult.
     */
    public class MWebViewEventCallBack implements MMCWebChromeClient.WebViewEventCallBack {

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    public class MWebViewClient extends MMCWebViewClient {
        /**
         * Set by onReceivedError and cleared at each onPageStarted, so it describes only the
         * current load.
         */
        private boolean pageError = false;
        /**
         * Once set it stays true, and every later onPageFinished finishes the activity.
         */
        private boolean closeOnFinish = false;

        public MWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            progressBar.setVisibility(View.GONE);
            // On error the reload layout replaces the page; on success the page's MMCReady
            // JavaScript function is called.
            if (pageError) {
                WebBrowserSupportFragment.this.webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                WebBrowserSupportFragment.this.webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                WebBrowserSupportFragment.this.webView.loadUrl("javascript:MMCReady()");
            }

            // 跳转企业微信后结束当前页面
            if (closeOnFinish) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets the view state at the start of each load, including reloads from the reload
            // layout.
            pageError = false;
            progressBar.setVisibility(View.VISIBLE);
            WebBrowserSupportFragment.this.webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            WebBrowserSupportFragment.this.webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError e) {
            // With isCheckSsl the user chooses through the dialog; without it the load is
            // cancelled at once.
            if (intentParams.isCheckSsl()) {
                showSslWarning(handler);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only marks the flag for a fixed URL prefix; the URL is still passed to the base
            // client unchanged.
            if (url.startsWith("weixin://biz/ww/profile/https%3A%2F%2Fwork.weixin.qq.com")) {
                closeOnFinish = true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class MWebChromeClient extends MMCWebChromeClient {
        public MWebChromeClient(Activity activity, WebViewEventCallBack callBack) {
            super(activity, callBack);
        }

        private Boolean isUrlLike(String content) {
            Pattern pattern = Pattern.compile("https?://\\S+\\.\\S+\\.?\\S*");
            return pattern.matcher(content.trim()).matches() || content.contains("/");
        }

        /**
         * 当WebView调用Javascript的Alert函数的时候，会调用此函数
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows an extra native dialog in debug builds only, then lets the base client handle
            // the alert as usual.
            if (L.debug) {
                showAlert("WebView Alert消息", "地址 : " + url + "\n消息 : " + message);
            }
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * 当WebView调用Javascript的Confirm函数的时候，会调用此函数
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // result.cancel();代表取消
            // result.confirm();代表继续
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and onPageLoaded runs; any other value shows the bar with
            // that progress.
            if (newProgress == 100) {
                WebBrowserSupportFragment.this.onPageLoaded();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty name from the params overrides the page title.
            String actTitle = intentParams.getName();
            if (!TextUtils.isEmpty(actTitle)) {
                title = actTitle;
            }
            // URL-like titles are skipped so the top bar never shows an address, and the title is
            // set only when the host is WebBrowserSupportActivity.
            if (!isUrlLike(title)) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof WebBrowserSupportActivity) {
                    ((WebBrowserSupportActivity) activity).setTopTitle(title);
                }
            }
        }
    }
}
