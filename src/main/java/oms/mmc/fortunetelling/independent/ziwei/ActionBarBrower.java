/*
 * An in-app browser activity. goBrowser starts it with the URL as the intent data, copying extras
 * from an optional intent. onCreate sets the title and layout, then initWebView builds a WebView,
 * loads that URL and decides where each clicked link goes. WeChat links, .apk links, wtai: links
 * and other non-http schemes are handed to other apps, while http(s) pages stay in this WebView.
 * Back steps through the page history before closing the activity.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

@TargetApi(7)
public class ActionBarBrower extends ZiWeiBaseActionBarActivity {

    public static void goBrowser(Context context, String url, Intent params) {
        Intent intent;
        if (params != null) {
            // new Intent(params) copies the caller's extras, such as "title", which onCreate
            // reads; setClass then points the copy at this activity.
            intent = new Intent(params);
            intent.setClass(context, ActionBarBrower.class);
        } else {
            intent = new Intent(context, ActionBarBrower.class);
        }
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            // startActivity throws if this activity is not declared in the manifest; the catch
            // logs a hint and falls back to MMCUtil.openUrl with the same URL.
            context.startActivity(intent);
        } catch (Exception exception) {
            L.e("是否忘记在manifest里声明 <activity name=\"oms.mmc.fortunetelling.independent.ziwei.ActionBarBrower\" />", exception);
            MMCUtil.openUrl(context, url);
        }
    }

    private ProgressBar progressBar;
    private WebView webView;
    private LinearLayout reloadLayout;

    private void initWebView() {
        progressBar = this.findViewById(R.id.web_progressbar);
        reloadLayout = findViewById(oms.mmc.R.id.web_reload_layout);
        reloadLayout.setVisibility(View.GONE);


        FrameLayout psFrameLayout = findViewById(R.id.web_container);
        // The WebView is created here rather than in the layout, with the application context, and
        // is added at index 0 so it sits beneath any views already in the container.
        webView = new WebView(getApplication());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        psFrameLayout.addView(webView, 0, params);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 适应屏幕
        settings.setUseWideViewPort(true);
        // The anonymous object only wraps a single call to setLoadWithOverviewMode(true); together
        // with the wide viewport it makes pages open zoomed out to the screen width.
        new Object() {
            public void setOverviewMode(boolean overviewMode) {
                settings.setLoadWithOverviewMode(overviewMode);
            }
        }.setOverviewMode(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The window progress scale runs 0–10000 while the WebView reports 0–100, so the
                // value is multiplied by 100 (50 becomes 5000).
                ActionBarBrower.this.setProgress(newProgress * 100);
                // The bar is hidden once loading reaches 100 and is shown and updated for every
                // lower value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WeChat short links are first offered to WeChat through MMCUtil.openWeixinUrl;
                // when that returns false the link loads in this WebView instead.
                if (url.startsWith("http://weixin.qq.com/r/")) {
                    boolean result = MMCUtil.openWeixinUrl(ActionBarBrower.this, url, false);
                    if (!result) {
                        view.loadUrl(url);
                    }
                } else {
                    // Links ending in .apk are handed to MMCUtil.openUrl, and stay in the WebView
                    // only if that call returns false.
                    if (url.endsWith(".apk")) {
                        boolean result = MMCUtil.openUrl(ActionBarBrower.this, url);
                        if (!result) {
                            view.loadUrl(url);
                        }
                    } else {
                        if (url.startsWith("wtai:")) {
                            url = url.replace("wtai://wp/mc;", "tel:");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                L.e(e.getMessage(), e);
                                view.loadUrl(url);
                            }
                        } else {
                            // The prefix test also matches https. Any other scheme goes to the
                            // system as ACTION_VIEW; if nothing handles it, the failure is only
                            // logged and the current page stays.
                            if (!url.startsWith("http")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    L.e(e.getMessage(), e);
                                }
                            } else {
                                view.loadUrl(url);
                            }
                        }
                    }
                }

                // Returning true means the WebView never loads a clicked URL by itself, so each
                // branch that should stay in the page calls loadUrl explicitly.
                return true;
            }

        });
        // The URL comes from the intent data set by goBrowser; an empty string loads nothing.
        final String url = getIntent().getData().toString();
        if (!Util.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initViews() {
    }

    /*
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and closes the activity only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra("isshowad", false);
        String title = getIntent().getStringExtra("title");
        // The title extra is optional; without it the action bar keeps its default title.
        if (title != null) {
            setTitleText(title);
        }
        setContentView(oms.mmc.R.layout.oms_mmc_webbrowser_no_webview);


        initViews();
        // initWebView must run after setContentView because it looks up the progress bar, reload
        // layout and container in that layout.
        initWebView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the browser outright rather than going back a page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
