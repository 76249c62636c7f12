/*
 * Plugs into BaseUrlManager by returning a clickable span for each url and text pair. Tapping the
 * span opens the app whose package name is stored in a string resource. The span is drawn
 * underlined in the shared link colour, read through the context given to the constructor.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.tools.BaseUrlManager;
import oms.mmc.util.MMCUtil;

/**
 * Link spans that open a companion app.
 */
public class FuZhouUrlManager extends BaseUrlManager {

    private Context context;

    public FuZhouUrlManager(Context context) {
        this.context = context;
    }

    @Override
    public Object createSpan(String url, String text) {
        return new FuTextClickSpan(url, text, context);
    }

    private static class FuTextClickSpan extends ClickableSpan {

        String url, text;
        Context context;

        public FuTextClickSpan(String url, String text, Context context) {
            this.url = url;
            this.text = text;
            this.context = context;

            context.getApplicationContext();
        }

        @Override
        public void onClick(View v) {
            // The package name is read through the clicked view's context, while the app is opened
            // with the context stored at construction.
            String packagename = v.getContext().getString(R.string.eightcharacters_packagename_dade);
            MMCUtil.openApp(context, packagename);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs every time the text is drawn, so the colour is read from resources on each
            // draw.
            ds.setColor(context.getResources().getColor(oms.mmc.R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }
}
