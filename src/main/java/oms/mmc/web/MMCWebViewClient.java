/*
 * Intercepts WebView navigation and sends special URLs to other apps. handleUrl returns true when
 * it consumed the URL and false when the WebView should load it itself, including when an external
 * open fails.
 */
package oms.mmc.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;

public class MMCWebViewClient extends WebViewClient {
    private Context context;

    public MMCWebViewClient(Context context) {
        this.context = context;
    }

    public boolean handleUrl(WebView view, String url) {
        // Only this exact http prefix is caught here; other http and https URLs fall through to
        // the Play Store check or are loaded by the WebView.
        if (url.startsWith("http://weixin.qq.com/r/")) {
            boolean b = MMCUtil.openWeixinUrl(context, url, false);
            if (!b) {
                return false;
            }
        } else if (url.endsWith(".apk")) {
            boolean b = MMCUtil.openUrl(context, url);
            if (!b) {
                return false;
            }
        } else if (url.startsWith("wtai:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("wtai://wp/mc;", "tel:")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else if (!url.startsWith("http")) { // 设定规则外的，使用系统的去打开，如果打开不了，就交给web
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        } else {
            // Takes everything after the first "id=", so "...details?id=a.b&hl=en" yields
            // "a.b&hl=en". When that package is already installed nothing opens, yet true is still
            // returned and the page is not loaded.
            if (url.contains("https://play.google.com") && url.contains("id=")) {
                String packageName = url.split("id=")[1];
                if (PackageUtil.getPackageInfo(context, packageName) == null) {
                    MMCUtil.openGooglePlayForPackage(context, packageName);
                }
            } else
                return false;
        }

        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }
}
