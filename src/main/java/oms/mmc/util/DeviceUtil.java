/*
 * Reads the language and region of the first locale in the app's resource configuration, and
 * passes device-id requests on to DeviceIDUtil.
 */
package oms.mmc.util;

import android.content.Context;

import java.util.Locale;

/** Device language and region. */
public class DeviceUtil {

    private static Locale locale(Context context) {
        // Configuration.getLocales needs API 24 or later; index 0 is the top-priority locale.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getArea(Context context) {
        // Gives "" for a locale with no region.
        return locale(context).getCountry();
    }

    public static String getDeviceId(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }
}
