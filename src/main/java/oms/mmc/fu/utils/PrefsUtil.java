/*
 * Reads and writes user-related flags and a saved user profile in the "fuyun_app_data" preferences
 * file, through one static SharedPreferences opened lazily on first use. A null Context makes
 * every method return its fallback (null, false or the given default) or do nothing, without
 * touching storage. Writes use apply, so they are asynchronous.
 */
package oms.mmc.fu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("applyPrefEdits")
public class PrefsUtil {

    private static SharedPreferences preferences;
    /**
     * Zero-length array used only as the monitor for initPreferences.
     */
    private final static byte[] lock = new byte[0];// 小锁

    /**
     * Returns null both for a null context and when no profile has been saved, and otherwise
     * returns the stored string.
     */
    public static String getUserMessage(Context ctx) {
        if (ctx == null) {
            return null;
        }
        initPreferences(ctx);

        boolean isContainUserMessage = preferences.contains("UserMessage");
        if (!isContainUserMessage) {

            return null;
        }

        return preferences.getString("UserMessage", "");
    }

    /**
     * Fields are joined with commas in fixed order, for example "Name,1,1990,5,12,8,City". A null
     * argument is concatenated as the text "null", and a comma inside a field would shift the
     * fields when split.
     */
    public static void saveUserMessage(Context ctx, String name, String female, String year, String month, String day, String hour, String address) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        String userMessage = "";
        userMessage += name;
        userMessage += "," + female;
        userMessage += "," + year;
        userMessage += "," + month;
        userMessage += "," + day;
        userMessage += "," + hour;
        userMessage += "," + address;
        SharedPreferences.Editor editor = preferences.edit().putString("UserMessage", userMessage);
        editor.apply();
    }

    /**
     * Double-checked initialization. Only the first non-null context opens the file, and later
     * calls reuse that instance.
     */
    private static void initPreferences(Context ctx) {
        if (preferences == null) {
            synchronized (lock) {
                if (preferences == null) {
                    preferences = ctx.getSharedPreferences("fuyun_app_data", Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * Defaults to true until setFirstClickMyLingFu stores a value.
     */
    public static boolean isFirstClickMyLingFu(Context ctx) {
        if (ctx == null) {
            return false;
        }
        initPreferences(ctx);
        boolean isFirst = preferences.getBoolean("isFirstClickMyLingFuFromDade", true);
        return isFirst;
    }

    public static boolean isUploadAllUserLabel(Context ctx) {
        if (ctx == null) {
            return false;
        }
        initPreferences(ctx);
        boolean isFirst = preferences.getBoolean("uploadAllUserLabel", true);
        return isFirst;
    }

    public static String getUserLabelVersion(Context ctx, String defaultLable) {
        if (ctx == null) {
            return defaultLable;
        }
        initPreferences(ctx);
        String userLabelVersion = preferences.getString("userLabelVersionService", defaultLable);
        return userLabelVersion;
    }

    /**
     * A missing key gives true, the same as the getBoolean default below.
     */
    public static boolean isFirstLoadDingDan(Context ctx) {
        if (ctx == null) {
            return false;
        }
        initPreferences(ctx);
        boolean contain = preferences.contains("isFirstLoadDingDan");
        if (!contain) {
            return true;
        }
        boolean isFirst = preferences.getBoolean("isFirstLoadDingDan", true);
        return isFirst;
    }

    /**
     * The flag is kept per code, for example code "abc" uses key "isFirstUseAppabc". An unseen
     * code counts as first use.
     */
    public static boolean isFirstUseApp(Context ctx, String code) {
        if (ctx == null) {
            return false;
        }
        initPreferences(ctx);
        boolean contain = preferences.contains("isFirstUseApp" + code);
        if (!contain) {//第一次使用
            return true;
        }
        boolean isFirst = preferences.getBoolean("isFirstUseApp" + code, true);
        return isFirst;
    }


    public static void setFirstLoadDingDan(Context ctx, boolean result) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit().putBoolean("isFirstLoadDingDan", result);
        editor.apply();
    }

    public static void setFirstUseApp(Context ctx, String code, boolean result) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit().putBoolean("isFirstUseApp" + code, result);
        editor.apply();
    }

    public static void setFirstClickMyLingFu(Context ctx, boolean result) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit().putBoolean("isFirstClickMyLingFuFromDade", result);
        editor.apply();
    }

    public static void setUploadAllUserLabel(Context ctx, boolean result) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit().putBoolean("uploadAllUserLabel", result);
        editor.apply();
    }

    public static void setUserLabelVersion(Context ctx, String userLabelVersion) {
        if (ctx == null) {
            return;
        }
        initPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit().putString("userLabelVersionService", userLabelVersion);
        editor.apply();
    }
}
