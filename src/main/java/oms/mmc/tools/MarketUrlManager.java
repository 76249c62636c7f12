/*
 * Builds underlined link spans that open a web page in the in-app browser. The constructor reads
 * assets/datas/market_url.json once into config. createSpan uses the numeric id as a 1-based index
 * into the datas array and appends the manifest channel when one is set. The resulting URL is
 * wrapped in a span that logs an analytics event when clicked.
 */
package oms.mmc.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import oms.mmc.R;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketUrlManager extends BaseUrlManager {

    /**
     * Held weakly so the manager does not keep the context alive; createSpan returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef;
    private JSONObject config;


    public MarketUrlManager(Context context) {
        contextRef = new WeakReference<Context>(context);
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            inputStream = assets.open("datas" + File.separator + "market_url.json");
            isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String oneLine = null;
            while ((oneLine = br.readLine()) != null) {
                sb.append(oneLine);
            }

            // If the asset is missing or is not valid JSON, config stays null and every later
            // createSpan fails inside its try and returns null.
            config = new JSONObject(sb.toString());
        } catch (Exception e) {
            L.logException(e.getMessage(), e);
        } finally {
            MMCUtil.closeQuietly(br, isr, inputStream);
        }
    }

    @Override
    public Object createSpan(String id, String label) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        try {
            // Id "3" reads datas[2]; a non-numeric id, 0, or an index past the end throws and
            // yields null.
            int index = Integer.parseInt(id);
            JSONArray datas = config.getJSONArray("datas");
            JSONObject data = datas.getJSONObject(index - 1);
            String url = data.getString("url").trim();

            String metaData = MMCUtil.getMetaData(context, "MMC_MARKET_CHANNEL");
            if (metaData != null) {
                // With channel meta-data "abc" the URL becomes url?channel=abc; without it the URL
                // stays unchanged and a warning is logged.
                url = url + "?channel=" + metaData;
            } else {
                L.warn("请在Manifest添加MMC_MARKET_CHANNEL");
            }

            return new UrlTextClickSpan(url, label, context);
        } catch (Exception e) {
            L.e(e.getMessage(), e);
        }
        return null;
    }

    public String getCode() {
        return "T";
    }

    private static class UrlTextClickSpan extends ClickableSpan {
        Context context;
        String url;
        String label;

        public UrlTextClickSpan(String url, String label, Context context) {
            this.url = url;
            this.label = label;
            this.context = context;
        }

        public void onClick(View view) {
            WebBrowserActivity.goBrowser(context, url);

            // An empty label is logged as unknown, and the replacement persists for later clicks
            // on the same span.
            if (TextUtils.isEmpty(label)) {
                label = "unknown";
            }
            MobclickAgent.onEvent(context, "kaiyun_shop", label);
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }
}
