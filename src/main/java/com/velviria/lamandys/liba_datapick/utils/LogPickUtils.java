/*
 * Collects device, app and environment attributes for tracking events, each returned as a String.
 * All methods read the shared application Context from LogPickGlobalConfig, so init must have run
 * first. The device id, IMEI and MAC address are cached in LogPickSharePreManager. A stored
 * non-empty value is returned without asking the system again, while an empty one triggers a fresh
 * read. Most failures give "" or a default label instead of an exception.
 */
package com.velviria.lamandys.liba_datapick.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.velviria.lamandys.liba_datapick.LogPickController;
import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager;

import java.net.NetworkInterface;
import java.util.Collections;

import oms.mmc.util.DeviceIDUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.NetUtil;

public class LogPickUtils {

    /**
     * Asks the package manager whether this app holds the named permission.
     */
    private static boolean hasPermission(Context ctx, String permission) {
        return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the stored Android id when there is one. Otherwise it reads the id through
     * DeviceIDUtil, stores it and returns it. Any exception, including one from the preference
     * store, gives "".
     */
    public static String getDeviceId() {
        String deviceID;
        Context ctx = LogPickGlobalConfig.getInstance().getContext();
        try {
            deviceID = LogPickSharePreManager.getInstance().getAndroidId();
            if (TextUtils.isEmpty(deviceID)) {
                String newDeviceId = DeviceIDUtil.getAndroidId(ctx);
                LogPickSharePreManager.getInstance().setAndroidId(newDeviceId);
                deviceID = newDeviceId;
            }
        } catch (Exception e) {
            deviceID = "";
        }
        return deviceID;
    }

    /**
     * Tries the sources in a fixed order and keeps the first non-empty one: the BIGDATA_CHANNEL
     * app property, the UMENG_CHANNEL app property, UMENG_CHANNEL meta-data, the LINGJI_CHANNEL
     * app property, APP_CHANNEL meta-data, then the stored default channel. If all of them are
     * empty, it returns "" rather than null.
     */
    public static String getChannel() {
        Context pcontext = LogPickGlobalConfig.getInstance().getContext();
        String channel = MMCUtil.getAppProperty(pcontext, "BIGDATA_CHANNEL");
        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.getAppProperty(pcontext, "UMENG_CHANNEL");
        }
        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.getMetaData(pcontext, "UMENG_CHANNEL");
        }

        if (TextUtils.isEmpty(channel)) {
            channel = MMCUtil.getAppProperty(pcontext, "LINGJI_CHANNEL");
        }


        if (channel == null || channel.isEmpty()) {
            channel = MMCUtil.getMetaData(pcontext, "APP_CHANNEL");
        }
        if (channel == null || channel.isEmpty()) {
            channel = LogPickSharePreManager.getInstance().getDefaultChannel();
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        return channel;
    }

    public static String getAppVersion() {
        String appVersionName;
        try {
            Context ctx = LogPickGlobalConfig.getInstance().getContext();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (Exception e) {
            appVersionName = "";
        }

        return appVersionName;
    }

    public static String getSystemDeviceId() {
        return DeviceIDUtil.getDeviceId(LogPickGlobalConfig.getInstance().getContext());
    }

    /**
     * When the controller's IMEI switch is set, the method returns "" before any stored or system
     * value is touched. Only a non-empty IMEI is stored, so an empty result is read again on every
     * call.
     */
    public static String getImei() {
        if (LogPickController.getInstance().getImeiDisabled()) {
            return "";
        }

        String imei;
        Context ctx = LogPickGlobalConfig.getInstance().getContext();
        imei = LogPickSharePreManager.getInstance().getImei();
        if (TextUtils.isEmpty(imei)) {
            String newImei = DeviceIDUtil.getImei(ctx);
            if (TextUtils.isEmpty(newImei)) {
                imei = "";
            } else {
                imei = newImei;
                LogPickSharePreManager.getInstance().setImei(newImei);
            }
        }

        return imei;
    }

    public static String getMacAddress() {
        Context ctx = LogPickGlobalConfig.getInstance().getContext();
        String macAddress = LogPickSharePreManager.getInstance().getMac();
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = LogPickUtils.readMacAddress();
            // The fresh read is stored even when it is empty. An empty stored value fails the
            // check above, so the next call reads the hardware again.
            LogPickSharePreManager.getInstance().setMac(macAddress);
        }

        return macAddress;
    }

    /**
     * 读取wlan0网卡的MAC地址
     */
    private static String readMacAddress() {
        // Only the interface named wlan0 (compared case-insensitively) is used, and the loop stops
        // there. If it is missing, has no hardware address, or anything throws, the result is "".
        String macSerial = "";

        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, and the trailing
                    // colon is removed below; for example, bytes 0x0A, 0x1B, 0xFF give "0A:1B:FF".
                    macBuilder.append(String.format("%02X:", Byte.valueOf(b)));
                }

                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                macSerial = macBuilder.toString();
                break;
            }
        } catch (Exception e) {
        }

        return macSerial;
    }

    /**
     * Builds the key that AutoTrackUtil uses for custom page names: the simple class name followed
     * by toString. A null argument throws NullPointerException.
     */
    public static String describeObject(Object obj) {
        return obj.getClass().getSimpleName() + obj.toString();
    }

    public static String getNetworkType() {
        return NetUtil.getNetworkType(LogPickGlobalConfig.getInstance().getContext());
    }

    public static String getScreenHeight() {
        WindowManager wm = (WindowManager) LogPickGlobalConfig.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // A missing window service gives "" rather than a number.
        if (wm == null) {
            return "";
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
            return String.valueOf(dm.heightPixels);
        }
    }

    public static String getScreenInches() {
        WindowManager wm = (WindowManager) LogPickGlobalConfig.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) {
            return "";
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
            // The pixel diagonal is divided by 160 times the density factor. For example, 1080 by
            // 1920 at density 3.0 gives sqrt(1166400 + 3686400) ≈ 2202.9 over 480, about 4.59,
            // returned with full double precision.
            double x = Math.pow(dm.widthPixels, 2.0D);
            double y = Math.pow(dm.heightPixels, 2.0D);
            return String.valueOf(Math.sqrt(x + y) / (160.0F * dm.density));
        }
    }

    public static String getScreenWidth() {
        WindowManager wm = (WindowManager) LogPickGlobalConfig.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null) {
            return "";
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
            return String.valueOf(dm.widthPixels);
        }
    }

    public static String getOperator() {
        // Starts from the "其他" label and replaces it with one of three operator names when the
        // subscriber id starts with one of the listed prefixes. Without READ_PHONE_STATE or a
        // telephony service, the id is "" and matches no prefix. Any exception, such as one from a
        // null subscriber id, also keeps the default.
        String operator = "其他";
        try {
            Context ctx = LogPickGlobalConfig.getInstance().getContext();
            TelephonyManager e = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = hasPermission(ctx, "android.permission.READ_PHONE_STATE") && e != null ? e.getSubscriberId() : "";
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                operator = "中国移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                operator = "中国联通";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                operator = "中国电信";
            }
        } catch (Exception ex) {
        }

        return operator;
    }

    /**
     * Builds the same string as describeObject.
     */
    public static String getObjectSignature(Object o) {
        return o.getClass().getSimpleName() + o.toString();
    }

    public static String getUserAgent() {
        Context ctx = LogPickGlobalConfig.getInstance().getContext();
        try {
            return WebSettings.getDefaultUserAgent(ctx);
        } catch (Exception e) {
            // Falls back to the http.agent system property when the WebView user agent cannot be
            // read.
            return System.getProperty("http.agent");
        }
    }


}
