/*
 * Adds to the library controller's settings: text zoom is fixed at 100 percent, and the WebView
 * draws on a hardware layer.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import oms.mmc.web.WebViewController;

public class WebViewSelfController extends WebViewController {

    public WebViewSelfController(WebView webView) {
        super(webView);
    }

    @Override
    public void applySettings() {
        super.applySettings();
        settings.setTextZoom(100);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
