package oms.mmc.app.baziyunshi.pay;

import android.content.Context;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.app.baziyunshi.R;

/**
 * Opens the web pages the bazi pages link to (the marriage-match forecast, articles) in the app's browser.
 */
public class OrderMigration {

    public static void startModule(Context context, String url) {
        WebBrowserActivity.goBrowser(context, url);
    }

    /** The forecast page's address is a setting of the app. */
    public static String getForecastPageUrl() {
        return FslpBaseApplication.appContext.getString(R.string.eightcharacters_forecast_page_url);
    }
}
