/*
 * Holds app-wide settings built once from a Context: the distribution channel, a plugin category
 * chosen by package name, the package name and a private preferences file. init must run first,
 * since getInstance throws until an instance exists, and isOverseas combines the channel with the
 * default locale.
 */
package oms.mmc.fu.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import oms.mmc.util.MMCUtil;

public class Settings {
    private String channel;//分发渠道
    private SharedPreferences preferences;
    private String pluginCategory;
    private String packageName;
    static Settings instance;

    private Settings(Context c) {
        preferences = c.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
        this.channel = resolveChannel(c);
        this.pluginCategory = resolvePluginCategory(c);
        packageName = c.getPackageName();
    }

    private String resolvePluginCategory(Context c) {
        if ("oms.mmc.fortunetelling_gm2".equals(c.getPackageName())) {
            return "oms.mmc.intent.category.LINGJI_PLUGIN_GM";
        }
        return "oms.mmc.intent.category.LINGJI_PLUGIN_CN";
    }

    /**
     * Reads the channel from manifest meta-data first, then from app properties, and falls back to
     * the default channel when both give null.
     */
    private String resolveChannel(Context context) {
        String channel = MMCUtil.getMetaData(context, "LINGJI_CHANNEL");
        if (channel == null) {
            channel = MMCUtil.getAppProperty(context, "LINGJI_CHANNEL");
        }

        if (channel == null) { //如果渠道号仍为null， 则使用默认渠道号
            channel = "lingjimiaosuan_gm";
        }

        return channel;
    }

    public static Settings getInstance() {
        synchronized (Settings.class) {
            if (instance == null) {
                throw new NullPointerException("please init Settings in Application first");
            }

            return instance;
        }
    }

    public static void init(Context context) {
        instance = new Settings(context);
    }

    /**
     * 获得渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * True when the default locale's country is not CN (ignoring case) or the channel is the
     * default one; for example, a CN locale with any other channel returns false.
     */
    public boolean isOverseas() {
        return !Locale.getDefault().getCountry().equalsIgnoreCase("CN")
                || "lingjimiaosuan_gm".equals(getChannel());
    }
}
