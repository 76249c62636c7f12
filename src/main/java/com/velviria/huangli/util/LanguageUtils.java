/*
 * Maps the device locale, or a stored choice in cachedLanguage, to a 0-2 language index, and
 * builds a locale tag string.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.huangli.impl.CommonData;

import java.util.Locale;

public class LanguageUtils implements CommonData {

    /**
     * Values 1, 2 and 3 override the locale as indices 0, 1 and 2; any other value, including the
     * default 0, defers to getLanguageIndex.
     */
    public static int cachedLanguage;

    public static int getLanguageSetting(Context context) {
        if (1 == cachedLanguage) {
            return 0;

        } else if (2 == cachedLanguage) {
            return 1;

        } else if (3 == cachedLanguage) {
            return 2;

        } else {
            return getLanguageIndex(context);

        }
    }

    public static int getLanguageIndex(Context context) {
        if (context == null) {
            context = FslpBaseApplication.appContext;
        }
        Resources resources = context.getResources();
        Locale locale = resources.getConfiguration().locale;

        String country = locale.getCountry();
        String lauguage = locale.getLanguage();

        // Only zh-CN gives 0; every other Chinese locale gives 1, English gives 2, and any other
        // language also gives 1. The zh check ignores case, the en check does not.
        if (lauguage.equalsIgnoreCase("zh")) {
            if ("CN".equals(country)) {
                // 中国大陆
                return 0;
            } else if ("HK".equals(country)) {
                // 香港
                return 1;
            } else if ("TW".equals(country)) {
                // 台湾
                return 1;
            }
            return 1;
        } else if (lauguage.equals("en")) {
            return 2;
        }
        return 1;
    }

    /**
     * 语言地标签标识
     */
    public static String getLanguageTag(Context context) {
        if (context == null) {
            return "zh";
        } else {
            Locale sysLocale = context.getResources().getConfiguration().locale;
            String language = sysLocale.getLanguage();
            String country = sysLocale.getCountry();
            // The country is appended after an underscore only when present, giving "zh_TW" or
            // plain "en"; a null context yields "zh".
            country =TextUtils.isEmpty(country) ? "" : "_"+country;
            return language + country;
        }
    }
}
