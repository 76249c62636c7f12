/*
 * Hosts a web page in a WebBrowserFragment, with a JavaScript bridge that can start a payment
 * activity. newInstance stores the given WebIntentParams in the arguments. initViews builds the
 * WebView in code, sets up the reload layout, then runs the controller, client, bridge and URL
 * setup in that order. addJsInterfaces takes the payment activity class from the host when it
 * implements IGetPayActivity and uses MMCPayActivity otherwise. It then registers a MMCJsCallJava
 * wrapping ZiweiSimJsCallJavaImpl under the name "lingjiWebApp".
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import oms.mmc.R;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiweiSimJsCallJavaImpl;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.WebIntentParams;

/**
 * 描述:跳转web界面用
 */
public class WebBrowerFragment extends WebBrowserFragment {

    public static WebBrowerFragment newInstance(WebIntentParams intentParams) {
        WebBrowerFragment fragment = new WebBrowerFragment();
        Bundle bundle = new Bundle();
        // With null params no Bundle is attached, so getArguments() returns null rather than an
        // empty Bundle.
        if (intentParams != null) {
            bundle.putParcelable("com_velviria_web_intent_params", intentParams);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void addJsInterfaces() {
        // The host activity decides which payment screen the bridge opens; any other host gets
        // MMCPayActivity.
        Class payActClass = (getActivity() instanceof IGetPayActivity)
                ? ((IGetPayActivity) getActivity()).getPayActClass() : MMCPayActivity.class;

        ZiweiSimJsCallJavaImpl jsCall = new ZiweiSimJsCallJavaImpl(getActivity(), payActClass, webView, intentParams);
        MMCJsCallJava jsCallJava = new MMCJsCallJava(jsCall);
        webViewController.addJavascriptInterface(jsCallJava, "lingjiWebApp");
    }

    /**
     * The WebView is built in code and added at index 0, so it sits beneath the progress bar and
     * reload layout. webView must exist before the setup calls below, and addJsInterfaces in particular passes it to
     * the JS bridge.
     */
    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        reloadLayout = findViewById(R.id.web_reload_layout);
        FrameLayout webContailer = (FrameLayout) findViewById(R.id.web_container);
        webView = new WebView(getActivity());
        webContailer.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The reload layout starts hidden. Tapping it reloads the current page in the same
        // WebView.
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        initWebViewController();
        initWebViewClient();
        initChromeClient();
        addJsInterfaces();
        loadUrlWithChannel();
    }
}
