/*
 * Hosts a web page in a WebView built in code and wires up the library's controller, clients and
 * two JavaScript bridges that route payments to a pay screen. initViews places the WebView in the
 * layout's container and sets up the controller before addJsInterfaces, which needs
 * webViewController. The page loads in initViews unless shouldDeferWebLoad returns true.
 * setUserVisibleHint also loads it the first time the fragment becomes visible. Subclasses can
 * turn on the title bar, back button and back-page link through the protected should* methods,
 * each of which returns false here.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.FslpSimJsCallJavaImpl;
import com.velviria.fengshui.pass.ui.GmWebPayActivity;

import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;

public class WebBrowserFragment extends oms.mmc.app.fragment.WebBrowserFragment {

    /**
     * This field is static, so every instance shares it. It is set when any instance first becomes
     * visible and cleared when any instance detaches.
     */
    public static boolean isUserVisibleShown = false;


    /**
     * Lets the load in setUserVisibleHint run only once per instance.
     */
    public boolean isFirstLoad = true;

    public static WebBrowserFragment newInstance(WebIntentParams params) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        Bundle bundle = new Bundle();
        // With null params the fragment gets no arguments bundle at all.
        if (params != null) {
            bundle.putParcelable("com_velviria_web_intent_params", params);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void addJsInterfaces() {
        Class<?> cls;
        // The host activity can supply its own pay class; otherwise payments go to
        // GmWebPayActivity.
        if (getActivity() instanceof IGetPayActivity) {
            IGetPayActivity payActivity = (IGetPayActivity) getActivity();
            cls = payActivity.getPayActClass();
        } else {
            cls = GmWebPayActivity.class;
        }

        // One impl backs both bridges, which page scripts see under the names "lingjiWebApp" and
        // "MMCWKEventClient".
        FslpSimJsCallJavaImpl impl = new FslpSimJsCallJavaImpl(getActivity(), cls, webView, intentParams);
        MMCJsCallJava jsCall = new MMCJsCallJava(impl);
        webViewController.addJavascriptInterface(jsCall, "lingjiWebApp");
        MMCJsCallJavaV2 jsCallJAVAV2 = new MMCJsCallJavaV2(impl);
        webViewController.addJavascriptInterface(jsCallJAVAV2, "MMCWKEventClient");
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(oms.mmc.R.id.web_progressbar);
        reloadLayout = findViewById(oms.mmc.R.id.web_reload_layout);
        FrameLayout webContainer = (FrameLayout) findViewById(oms.mmc.R.id.web_container);
        // The WebView is built with the activity context and inserted at index 0, so the
        // container's other children draw above it.
        webView = new WebView(getActivity());
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, 0, matchParent);
        // The reload overlay starts hidden, and tapping it reloads the current page.
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // initWebViewController must come before addJsInterfaces, which calls
        // webViewController.addJavascriptInterface.
        initWebViewController();
        initWebViewClient();
        initChromeClient();
        addJsInterfaces();

        // With the default of false, the page loads here, and setUserVisibleHint can load it once
        // more on first visibility.
        if (!shouldDeferWebLoad()) {
            loadUrlWithChannel();
        }

        setupTitleBar();
    }

    private void setupTitleBar() {
        // All three should* defaults are false, so by default the title bar is hidden and nothing
        // below runs.
        if (!shouldShowTitleBar()) {
            findViewById(R.id.record_title_bar).setVisibility(View.GONE);
        } else {
            Button btnBack = (Button) findViewById(R.id.fslp_record_top_back);
            TextView editTip = (TextView) findViewById(R.id.fslp_record_edit_title);
            TextView topTitle = (TextView) findViewById(R.id.fslp_top_title_tv);
            if (!shouldShowEditTitle()) {
                editTip.setVisibility(View.GONE);
            } else {
                editTip.setText(getBackPageTitle());
                editTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back in page history; on the first page it shows a toast instead.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            BaseViewUtils.showShortToastRes(getMMCApplication(), R.string.fslp_web_back_page_top);
                        }
                    }
                });
            }
            // A missing callback URL is replaced with an empty string, which the top title then
            // shows.
            if (TextUtils.isEmpty(intentParams.getCallbackUrl())) {
                intentParams.setCallbackUrl("");
            }
            topTitle.setText(intentParams.getCallbackUrl());
            if (!shouldShowBackButton()) {
                btnBack.setVisibility(View.GONE);
            } else {
                BaseViewUtils.styleLoginEntry(getActivity(), btnBack);
            }
        }
    }


    protected boolean shouldShowTitleBar() {
        return false;
    }

    protected boolean shouldShowBackButton() {
        return false;
    }

    protected boolean shouldShowEditTitle() {
        return false;
    }

    protected String getBackPageTitle() {
        return FslpBaseApplication.appContext.getString(R.string.fslp_web_back_page);
    }

    @Override
    protected void initWebViewController() {
        webViewController = new WebViewSelfController(webView);
        webViewController.applySettings();
        String statusCode = intentParams.getStatusCode();
        // statusCode is left out of the user agent whenever the image URL is empty.
        if (TextUtils.isEmpty(intentParams.getImageUrl())) {
            statusCode = null;
        }
        String versionName = PackageUtil.getVersionName(getActivity());
        // The user agent is built from the intent params and the app's version name, then appended
        // to the WebView's own user agent.
        String userAgent = MMCUtil.buildUserAgent(getActivity(), intentParams.getSdkName(), intentParams.getCloseOnFinish(), statusCode, versionName, intentParams.getSessionId());
        webViewController.appendUserAgent(userAgent);
    }

    @Override
    public void reload() {
        super.reload();
    }

    protected boolean shouldDeferWebLoad() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call loads; isFirstLoad then blocks any repeat.
        if (isVisibleToUser && isFirstLoad) {
            isUserVisibleShown = true;
            loadUrlWithChannel();
            isFirstLoad = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared flag whichever instance detaches.
        isUserVisibleShown = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout params on the XML root are not applied. The
        // layout has no WebView; initViews adds one.
        return inflater.inflate(R.layout.fslp_webbrowser_no_webview,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean canGoBack() {
        // Throws if called before initViews has created the WebView, unlike goBackInWebView.
        return webView.canGoBack();
    }

    public void goBackInWebView() {
        // The null check lets this run safely before initViews has created the WebView.
        if (null != webView) {
            webView.goBack();
        }
    }
}
