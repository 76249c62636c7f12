/*
 * Turns entries of a JSON list into clickable link spans and handles their clicks. createSpan
 * takes a 1-based order, picks that element of the "datas" array, adds the MMC_MARKET_CHANNEL
 * meta-data as a channel query parameter and wraps the URL in UrlTextClickSpan. On click, the span
 * tries to open the URL in the in-app shop web activity, falls back to MMCUtil.openUrl, and then
 * records an analytics event.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.R;
import oms.mmc.http.AjaxCallBack;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

import org.json.JSONObject;

/**
 * 根据数据生成可点击跳转链接的Span
 */
public class MarketUrlManager extends oms.mmc.tools.BaseUrlManager {

    private WeakReference<Context> contextRef;
    private JSONObject dataJson;

    @Override
    public Object createSpan(String order, String channel) {
        JSONObject shopJson;
        try {
            // Returns null without building a span once the weakly held context has been
            // collected.
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // order is 1-based, so "1" selects datas[0]. A non-numeric or out-of-range order, a
            // missing key or an absent dataJson ends in the catch block and returns null.
            int orderInt = Integer.parseInt(order) - 1;
            shopJson = dataJson.getJSONArray("datas").getJSONObject(orderInt);

            String postUrl = shopJson.getString("url");
            String title = shopJson.getString("market");

            //读取 meta-data 来获取统计渠道
            String market_channel = MMCUtil.getMetaData(context, "MMC_MARKET_CHANNEL");
            // Without the meta-data the URL stays unchanged and only a debug log is written.
            if (market_channel != null) {
                postUrl = postUrl + "?channel=" + market_channel;
            } else {
                L.d("请在Manifest添加MMC_MARKET_CHANNEL");
            }

            return new UrlTextClickSpan(postUrl, title, channel, context);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        }

        return null;
    }

    private static class UrlTextClickSpan extends ClickableSpan {

        private String url;
        private String marketName;
        private String channel;
        private Context context;

        public UrlTextClickSpan(String url, String name, String channel, Context context) {
            this.url = url;
            this.marketName = name;
            this.channel = channel;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Launches with the clicked view's context; the stored context is used only for the
            // link colour.
            Context c = widget.getContext();
            if (c != null) {
                boolean open = false;
                // Only entries with a non-empty market name try the shop activity; all others go
                // straight to openUrl.
                if (!Util.isEmpty(marketName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The data URI is built from url.
                    intent.setData(Uri.parse(url));
                    try {
                        // Class.forName succeeds only when the shop activity class is on this
                        // app's class path; the activity is then started explicitly.
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
                        Class.forName("oms.mmc.mall.shop.WebViewShopActivity");
                        intent.setClassName(c, "oms.mmc.mall.shop.WebViewShopActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(intent);
                        open = true;
                    } catch (ClassNotFoundException e) {
                        // When the class is absent, asks the package manager which activities can
                        // handle the VIEW intent. It launches the first one whose class name
                        // matches, addressing it by package and class.
                        List<ResolveInfo> apps = c.getPackageManager().queryIntentActivities(intent, 0);
                        if (apps != null && !apps.isEmpty()) {
                            for (ResolveInfo r : apps) {
                                String clsName = r.activityInfo.name;
                                if ("oms.mmc.mall.shop.WebViewShopActivity".equals(clsName)) {
                                    ActivityInfo activityInfo = r.activityInfo;
                                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    c.startActivity(intent);
                                    open = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Reached whenever no shop activity was started, including when no resolved
                // activity matched.
                if (!open) {
                    MMCUtil.openUrl(c, url);
                }

                if (Util.isEmpty(channel)) {
                    channel = "SDK";
                }
                // The analytics event is sent on every click, whichever way the URL was opened.
                MobclickAgent.onEvent(c, "灵机妙算", "感情婚姻文字点击");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour comes from the context passed to the constructor, not from the widget's
            // context.
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }

    static class NoOpAjaxCallBack extends AjaxCallBack {
    }
}
