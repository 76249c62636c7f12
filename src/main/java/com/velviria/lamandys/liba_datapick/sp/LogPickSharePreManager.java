/*
 * Stores identity values for tracking as strings in the private "dataPick" preferences file:
 * device ids, app and product ids, user ids, channel and MAC. Every getter returns "" for a key
 * that was never written. Every setter writes with apply, so the new value is readable at once
 * while the disk write happens later. The singleton is built on the first getInstance call, which
 * needs LogPickGlobalConfig.init to have run, since the constructor reads its Context.
 */
package com.velviria.lamandys.liba_datapick.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;

public class LogPickSharePreManager {
    private SharedPreferences preferences;

    private LogPickSharePreManager() {
        preferences = LogPickGlobalConfig.getInstance().getContext()
                .getSharedPreferences("dataPick", Context.MODE_PRIVATE);
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile LogPickSharePreManager instance;

    public static LogPickSharePreManager getInstance() {
        if (instance == null) {
            synchronized (LogPickSharePreManager.class) {
                if (instance == null) {
                    instance = new LogPickSharePreManager();
                }
            }
        }
        return instance;
    }

    public String getAndroidId() {
        return preferences.getString("android_id", "");
    }

    public String getAppId() {
        return preferences.getString("app_id", "");
    }

    public String getUserCenterId() {
        return preferences.getString("user_center_id", "");
    }


    public String getAppUserId() {
        return preferences.getString("app_user_id", "");
    }

    public String getDefaultChannel() {
        return preferences.getString("def_channel", "");
    }

    public String getImei() {
        return preferences.getString("imei", "");
    }

    public String getAppLtvId() {
        return preferences.getString("app_ltv_id", "");
    }

    public String getMac() {
        return preferences.getString("mac", "");
    }

    public String getProductId() {
        return preferences.getString("product_id", "");
    }

    /**
     * LogPickUtils.getDeviceId fills this once and reuses it after that, so the stored value takes
     * priority over a fresh system read.
     */
    public void setAndroidId(String androidId) {
        preferences.edit().putString("android_id", androidId).apply();
    }

    public void setAppId(String appId) {
        preferences.edit().putString("app_id", appId).apply();
    }

    public void setAppUserId(String appUserId) {
        preferences.edit().putString("app_user_id", appUserId).apply();
    }

    /**
     * LogPickUtils.getImei stores a value here only when it is non-empty, while getMacAddress
     * stores whatever it read, even an empty string.
     */
    public void setImei(String imei) {
        preferences.edit().putString("imei", imei).apply();
    }

    public void setAppLtvId(String appLtvId) {
        preferences.edit().putString("app_ltv_id", appLtvId).apply();
    }

    public void setMac(String mac) {
        preferences.edit().putString("mac", mac).apply();
    }

    public void setProductId(String productId) {
        preferences.edit().putString("product_id", productId).apply();
    }

    public void setUserCenterId(String userCenterId) {
        preferences.edit().putString("user_center_id", userCenterId).apply();
    }
}
