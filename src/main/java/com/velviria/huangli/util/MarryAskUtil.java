/*
 * Keeps the settings of a marriage-query entry in one private SharedPreferences file: a URL, a
 * button title, an open flag and a query string of bind data. Every setter writes asynchronously
 * with apply(). isEnabled() reads three of these values back and reports true only when all of
 * them are set.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MarryAskUtil {
    /**
     * Public name of the preferences file that every accessor here opens.
     */
    public static final String SP_NAME = "alc_marry_ask";

    private static final String KEY_MARRY_ASK_URL = "key_marry_ask_url";
    private static final String KEY_MARRY_ASK_bIND_DATA = "key_marry_ask_bind_data";
    private static final String KEY_MARRY_ASK_ISOPEN = "key_marry_ask_isopen";
    private static final String KEY_BUTTON_TITLE = "key_button_title";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getButtonTitle(Context context) {
        return getPrefs(context).getString(KEY_BUTTON_TITLE, "");
    }

    public static void setButtonTitle(Context context, String buttonTitle) {
        getPrefs(context).edit().putString(KEY_BUTTON_TITLE, buttonTitle).apply();
    }

    private static String getUrl(Context context) {
        return getPrefs(context).getString(KEY_MARRY_ASK_URL, "");
    }

    public static void setUrl(Context context, String url) {
        getPrefs(context).edit().putString(KEY_MARRY_ASK_URL, url).apply();
    }

    private static String getLanguage(Context context) {
        return LanguageUtils.getLanguageTag(context);
    }

    /**
     * Joins the arguments and the current language tag into one key=value&... string and stores it
     * under a single key. The times are stored exactly as passed, without the division by 1000
     * that LuopanRequest applies.
     */
    public static void saveBindData(Context context, String choice, int choice_id, long start, long end, long male, long female, int is_week, int isyi) {
        String lang = getLanguage(context);
        String bind_data = "choice=" + choice +
                "&choice_id=" + choice_id +
                "&start=" + start +
                "&end=" + end +
                "&male=" + male +
                "&female=" + female +
                "&lang=" + lang +
                "&is_week=" + is_week +
                "&isyi=" + isyi;
        getPrefs(context).edit().putString(KEY_MARRY_ASK_bIND_DATA, bind_data).apply();
    }

    /**
     * Needs the flag on and both the URL and the button title non-empty. An unset URL or title
     * reads back as "", so the entry stays disabled even when the flag is true.
     */
    public static boolean isEnabled(Context context) {
        boolean isopen = getPrefs(context).getBoolean(KEY_MARRY_ASK_ISOPEN, false);
        String url = getUrl(context);
        String button_title = getButtonTitle(context);
        if (isopen && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(button_title)) {
            return true;
        }
        return false;
    }

    /**
     * Writes only the flag; isEnabled() can still return false if the URL or title is missing.
     */
    public static void setEnabled(Context context, boolean ask) {
        getPrefs(context).edit().putBoolean(KEY_MARRY_ASK_ISOPEN, ask).apply();
    }
}
