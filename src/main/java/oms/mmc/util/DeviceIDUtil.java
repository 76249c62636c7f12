package oms.mmc.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device ids: the Android id, else a random id made once and kept in the settings. No IMEI can be
 * read by an app on current Android, so getImei gives "".
 */
public class DeviceIDUtil {

    private static final String KEY = "mmc_device_uuid";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static synchronized String getDeviceId(Context context) {
        String id = getAndroidId(context);
        if (!Util.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        id = (String) SPUtils.get(context, KEY, "");
        if (Util.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY, id);
        }
        return id;
    }
}
