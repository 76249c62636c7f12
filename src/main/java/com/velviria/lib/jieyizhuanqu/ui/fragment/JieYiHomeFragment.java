/*
 * Shows the home screen: a profile card for the current user above a WebView page, with a loading
 * spinner and a retry panel. onCreate picks the page address, and the lazy-load base class
 * inflates the layout once and calls onBindView, then calls initData once the view exists and the
 * fragment is visible. initData wires the WebView controller, the page client, the chrome client
 * and the JavaScript bridge, loads the page and fills the profile card. MWebViewClient switches
 * between content, spinner and retry panel as the page loads, and sends link taps to the detail
 * screen. User-change broadcasts from the base class refresh the profile card through
 * onUserChanged.
 */
package com.velviria.lib.jieyizhuanqu.ui.fragment;

import android.app.Activity;
import android.widget.Toast;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseClickListener;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiJsCallJavaImpl;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.JieYiDateUtils;
import com.velviria.lib.jieyizhuanqu.Util.JieYiUiUtils;
import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity;

import oms.mmc.pay.MMCPayActivity;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.MMCUtil;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.MMCWebChromeClient;
import oms.mmc.web.MMCWebViewClient;
import oms.mmc.web.WebViewController;

/**
 * 首页
 */

public class JieYiHomeFragment extends JieYiLazyFragment implements View.OnClickListener {
    /**
     * Set in onCreate from JieYiConstants and then possibly replaced by loadHomeUrl; initData
     * reads it only when it loads the page.
     */
    String url;

    TextView nameView;
    TextView sexView;
    TextView birthdayView;
    ImageView headerView;
    ImageView exampleView;

    /**
     * The three page states: page content, loading spinner and retry panel. MWebViewClient sets
     * all three, and MWebChromeClient changes only the spinner.
     */
    View showView, loadingView, refreshView;
    WebView webView;

    /**
     * Both are fetched from JieYiConfigure in initData, so they stay null until the first lazy
     * load.
     */
    JieYiBaseCallModel callModel;
    JieYiBaseClickListener clickListener;

    /**
     * Created in initWebViewController; the client, chrome client and bridge setters all go
     * through it, so it must exist before they run.
     */
    protected WebViewController webViewController;

    /**
     * Fills the profile card from callModel's client data. It returns early until initData has set
     * callModel. A gender of 1 shows the male text and head, and any other value shows the female
     * ones. An empty name or birthday clears the text, and a birthday is shown in compact form,
     * with the hour included according to isExactHour.
     */
    private void updateUserInfo() {

        if (callModel == null) {
            return;
        }
        final JieYiClientData user = callModel.getClientData();
        // The example badge is shown only while the client data is the built-in example user.
        if (user.isExample()) {
            exampleView.setVisibility(View.VISIBLE);
        } else {
            exampleView.setVisibility(View.GONE);
        }
        if (user.getGender() == 1) {
            sexView.setText("男");
            headerView.setImageResource(R.drawable.jieyi_person_user_head_man);
        } else {
            headerView.setImageResource(R.drawable.jieyi_person_user_head);
            sexView.setText("女");
        }

        String name = user.getName();
        if (TextUtils.isEmpty(name)) {
            nameView.setText("");
        } else {
            nameView.setText(name);
        }
        String birthday = user.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthdayView.setText("");
        } else {
            String showDay = JieYiDateUtils.formatCompactDate(birthday, user.isExactHour());
            birthdayView.setText(showDay);
        }
    }

    /**
     * Same as newInstanceWithTop with the top flag off.
     */
    public static JieYiHomeFragment newInstance(boolean markHomeFragment) {
        return newInstanceWithTop(markHomeFragment, false);
    }

    /**
     * The two argument keys are read back in onCreate; "markHomeLazy" makes the fragment count as
     * visible from the start.
     */
    public static JieYiHomeFragment newInstanceWithTop(boolean markHomeFragment, boolean isTop) {
        Bundle args = new Bundle();
        args.putBoolean("markHomeLazy", markHomeFragment);
        args.putBoolean("markNeedTop", isTop);
        JieYiHomeFragment fragment = new JieYiHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 确定首页地址:先读取在线配置,没有时保留网页地址,都没有才使用默认地址
     */
    private void loadHomeUrl() {
        // The online setting "obtain_home_url" wins whenever it is non-empty. For example, if it
        // is empty and onCreate already set url from JieYiConstants, that value is kept; only when
        // both are empty is the fixed default address used.
        Context context = JieYiConfigure.getInstance().getContext();
        String str = OnlineData.getInstance().getStringCompat(context, "obtain_home_url", "");
        if (!TextUtils.isEmpty(str)) {
            url = str;
        } else if (TextUtils.isEmpty(url)) {
            url = "https://web.example/sap/jieyi.html?channel=kjyx_app_az_1007_jieyi";
        }
    }

    /**
     * Called by the base class's receiver on each user-change broadcast, so the card follows the
     * new user without reloading the page.
     */
    @Override
    protected void onUserChanged() {
        updateUserInfo();
    }

    /**
     * 下面全是关于WebView的设置
     */
    protected void initJsBridge() {
        // The pay screen class comes from the host activity when it implements IGetPayActivity;
        // otherwise MMCPayActivity is used.
        Class payClass;
        if (getActivity() instanceof IGetPayActivity) {
            payClass = ((IGetPayActivity) getActivity()).getPayActClass();
        } else {
            payClass = MMCPayActivity.class;
        }
        // One handler object backs both bridge objects, so page scripts calling either
        // "lingjiWebApp" or "MMCWKEventClient" reach the same Java code.
        JieYiJsCallJavaImpl javaCallJs = new JieYiJsCallJavaImpl(getActivity(), payClass, webView,
                JieYiUiUtils.createWebParams(""));
        MMCJsCallJava mmcJsCallJava = new MMCJsCallJava(javaCallJs);
        webViewController.addJavascriptInterface(mmcJsCallJava, "lingjiWebApp");
        MMCJsCallJavaV2 mmcJsCallJavaV2 = new MMCJsCallJavaV2(javaCallJs);
        webViewController.addJavascriptInterface(mmcJsCallJavaV2, "MMCWKEventClient");
    }

    /**
     * 设置WebViewChromeClient
     */
    protected void initChromeClient() {
        MWebViewEventCallBack webViewEventCallBack = new MWebViewEventCallBack();
        MWebChromeClient webChromeClient = new MWebChromeClient(getActivity(), webViewEventCallBack);
        webViewController.setChromeClient(webChromeClient);
    }

    /**
     * 初始化WebView的设置
     */
    protected void initWebViewController() {
        webViewController = new WebViewController(webView);
        webViewController.applySettings();
        //设置UA的拼接值
        String ua = MMCUtil.buildUserAgent(getActivity(), "jieyi", false, "200") + "{zxcs_method/100}";
        webViewController.appendUserAgent(ua);
    }

    /**
     * 设置WebViewClient
     */
    protected void initWebViewClient() {
        MWebViewClient webViewClient = new MWebViewClient(getActivity());
        webViewController.setViewClient(webViewClient);
    }

    /**
     * Holds the most recently built SSL dialog, so a second SSL error while it is on screen does
     * not open another one.
     */
    private AlertDialog mSSLDialog;

    /**
     * Builds the SSL dialog unless one is on screen, so its buttons act on the handler of the error
     * that showed it; a dialog already on screen is not shown again.
     */
    protected void showSslWarning(final SslErrorHandler handler) {
        if (mSSLDialog == null || !mSSLDialog.isShowing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
            builder.setNegativeButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            // The back key cannot close the dialog; the user has to pick a button, which calls
            // proceed or cancel on the handler.
            builder.setCancelable(false);
            mSSLDialog = builder.create();
        }
        if (mSSLDialog != null && !mSSLDialog.isShowing()) {
            mSSLDialog.show();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jieyi_fragment_home, container, false);
    }

    /**
     * The WebView is looked up only when the field is empty, so an instance that already exists is
     * kept.
     */
    @Override
    public void onBindView(View rootView) {
        headerView = findView(rootView, R.id.baZiUserInfoHeader);
        exampleView = findView(rootView, R.id.baZiUserExample);
        nameView = findView(rootView, R.id.baZiUserInfoName);
        sexView = findView(rootView, R.id.baZiUserInfoSex);
        birthdayView = findView(rootView, R.id.baZiUserInfoBirthday);
        if (webView == null) {
            webView = findView(rootView, R.id.jieyi_webview);
        }

        // All three tappable areas report to this fragment's onClick.
        findViewWithClick(rootView, R.id.baZiUserInfoLayout, this);
        findViewWithClick(rootView, R.id.jieyi_look_order_lt, this);
        findViewWithClick(rootView, R.id.bazi_jieyi_refresh_click, this);

        showView=findView(rootView,R.id.jieyi_show_cdl);
        loadingView=findView(rootView,R.id.jieyi_loading_rt);
        refreshView=findView(rootView,R.id.jieyi_refresh_lt);
    }

    /**
     * The profile area calls onPrepare, and only while an activity is attached. The refresh button
     * reloads the page. Any other id, which can only be the order entry registered in onBindView,
     * calls onReady.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.baZiUserInfoLayout) {
            if (getActivity() != null) {
                clickListener.onPrepare(getActivity());
            }
        } else if (id==R.id.bazi_jieyi_refresh_click){
            webView.reload();
        }else {
            clickListener.onReady(getActivity());
        }
    }

    /**
     * When "markHomeLazy" is set, the fragment marks itself visible before its view exists, so the
     * base class loads data as soon as the view is created. The constant address is assigned
     * before loadHomeUrl so that it can act as the fallback there.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("markHomeLazy", false)) {
                setUserVisibleHint(true);
            }
            setTopVisible(args.getBoolean("markNeedTop", false));
        }
        url = JieYiConstants.JieYiApiUrl.getWebUrl();
        loadHomeUrl();
    }

    /**
     * The WebView is hidden and emptied before super.onDestroy and destroyed after it. Any
     * Throwable from destroy is swallowed, and the field is then cleared so later code sees no
     * WebView.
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
            } catch (Throwable e) {
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    /**
     * Runs from the base class's tryLazyLoad once per view creation. The controller must be built
     * before the client, chrome client and bridge are set, and all of them are in place before
     * loadUrl, so the first page already has its callbacks and bridge. The host of the address is
     * rewritten by MMCHostManage before loading.
     */
    @Override
    public void initData() {
        callModel = JieYiConfigure.getInstance().getCallModel();
        clickListener = JieYiConfigure.getInstance().getClickListener();

        initWebViewController();
        initWebViewClient();
        initChromeClient();
        initJsBridge();
        webView.loadUrl(com.lzy.okgo.utils.MMCHostManage.getInstance().replaceHost(url));
        updateUserInfo();
    }

    /**
     * 设置WebViewClient,处理页面加载状态和链接跳转
     */
    public class MWebViewClient extends MMCWebViewClient {

        /**
         * Cleared when each page starts, set by onReceivedError and read in onPageFinished. For
         * example, a failed load calls onReceivedError first, so the finish callback keeps the
         * retry panel up instead of showing content.
         */
        private boolean hasError=false;

        public MWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
            if (hasError){
                showView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }else {
                showView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                // Calls the page's MMCReady function, but only after a load that finished without
                // an error.
                webView.loadUrl("javascript:MMCReady()");
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError=false;
            loadingView.setVisibility(View.VISIBLE);
            showView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError=true;
            showView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Each SSL error waits on the user's choice in the dialog.
            showSslWarning(handler);
        }

        /**
         * Intercepts every navigation and returns true, so the WebView itself never leaves the
         * home page. The example user gets a toast instead. Any other user opens the detail
         * screen, with hasForm true unless the link contains "apphideform"; for example,
         * "...?apphideform=1" gives false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (callModel.getClientData().isExample()) {
                JieYiUiUtils.showToast(getActivity(), R.string.bazi_jieyi_toast_change_user_text, Toast.LENGTH_SHORT);
            } else {
                boolean hasForm = false;
                if (!url.contains("apphideform")) {
                    hasForm = true;
                }
                JieYiDetailActivity.launch(getActivity(), JieYiUiUtils.createWebParamsFull(url, hasForm));
            }
            return true;
        }
    }

    /**
     * 设置WebChromeClient,根据加载进度显示加载视图
     */
    public class MWebChromeClient extends MMCWebChromeClient {
        public MWebChromeClient(Activity activity, MMCWebChromeClient.WebViewEventCallBack callBack) {
            super(activity, callBack);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner is hidden at 100 and shown for any lower progress value, so it reappears
            // on each new load.
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
            }else {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通过宿主Activity调用startActivityForResult
     */
    public class MWebViewEventCallBack implements MMCWebChromeClient.WebViewEventCallBack {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
