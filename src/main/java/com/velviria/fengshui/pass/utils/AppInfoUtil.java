package com.velviria.fengshui.pass.utils;

import android.content.Context;

import java.util.Locale;

/** App-wide facts the screens branch on: the user's language and region, and dp to pixels. */
public class AppInfoUtil {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Simplified Chinese: zh in mainland China or Singapore, or written in Hans. */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage())
                && ("Hans".equals(locale.getScript()) || "CN".equals(locale.getCountry()) || "SG".equals(locale.getCountry()));
    }

    /** The user is in mainland China (region CN). */
    public static boolean isMainland() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /** The mainland edition: simplified Chinese in mainland China. */
    public static boolean isChinaVersion() {
        return isMainland() && isSimplifiedChinese();
    }
}
