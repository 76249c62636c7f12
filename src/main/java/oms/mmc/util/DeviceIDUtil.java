package oms.mmc.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device ids: the Android id, else a random id, made once and kept in the SDK's store (MMCStorage,
 * under the key the Flutter SDK plug-in reads it by). No IMEI can be read by an app on current
 * Android, so getImei gives "".
 */
public class DeviceIDUtil {

    private static final String KEY = "F69iqpNgzid8/VqAJdx3Zw==";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static synchronized String getDeviceId(Context context) {
        String id = MMCStorage.getStoredValue(KEY, "");
        if (!Util.isEmpty(id)) {
            return id;
        }
        id = getAndroidId(context);
        if (Util.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        MMCStorage.putStoredValue(KEY, id);
        return id;
    }
}
