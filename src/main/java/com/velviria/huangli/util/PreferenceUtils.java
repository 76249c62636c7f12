/*
 * Reads app settings from a private preferences file, falling back to defaults parsed from an XML
 * resource. It also reads and writes switches and longs in the app's default SharedPreferences.
 * Boolean and int lookups ask readDefaultValue for the XML default before consulting the stored
 * value, so the XML is reparsed on every lookup. The two stores are separate: values written by
 * setBooleanPref or setLongPref go to the default file and are never seen by getBooleanSetting or
 * getIntSetting.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.velviria.huangli.R;
import com.velviria.huangli.contants.CommonData;

import org.xmlpull.v1.XmlPullParser;

import java.util.Calendar;

/**
 * 参数存储共用
 */
public class PreferenceUtils implements CommonData {

    /**
     * Settings file read by the get*Setting methods; no method in this class writes to it.
     */
    private static SharedPreferences getSettingsPrefs(Context mContext) {
        return mContext.getSharedPreferences("alc_preference", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanSetting(Context mContext, String key) {
        // The XML default is computed first, even when the key already holds a stored value.
        return getSettingsPrefs(mContext).getBoolean(key, getDefaultBoolean(mContext, key));
    }

    public static boolean getDefaultBoolean(Context mContext, String key) {
        // A key missing from the XML, or a parse failure, yields null, which becomes false.
        Boolean result = readDefaultValue(mContext, key, Boolean.class);
        if (null != result)
            return result.booleanValue();
        else
            return false;
    }

    public static int getDefaultInt(Context mContext, String key, int defv) {
        // An absent key, or a parse failure, returns the caller's defv.
        Integer result = readDefaultValue(mContext, key, Integer.class);
        if (null != result)
            return result.intValue();
        else
            return defv;
    }

    @SuppressWarnings("unchecked")
    public static <T> T readDefaultValue(Context mContext, String key, Class<T> type) {
        XmlResourceParser xrp = mContext.getResources().getXml(R.xml.alc_default_preference);
        try {
            int event = xrp.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String n = xrp.getName();
                        if (n.equals("item")) {
                            String nkey = xrp.getAttributeValue(null, "key");
                            // An item without a key attribute gives a null nkey. The exception
                            // from equals is then caught below, and the method returns null.
                            if (nkey.equals(key)) {
                                if (type == Boolean.class) {
                                    return (T) Boolean.valueOf(xrp.getAttributeBooleanValue(1, false));
                                } else if (type == Integer.class) {
                                    return (T) Integer.valueOf(xrp.getAttributeIntValue(1, 0));
                                } else if (type == String.class) {
                                    return (T) String.valueOf(xrp.getAttributeValue(null, "value"));
                                }
                            }
                        }
                        break;
                }
                event = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xrp.close();
        }
        return null;
    }

    /**
     * 获取是否新月日
     *
     * @return true代表新月日，false代表不要新月日
     */
    public static boolean isInternationSetting(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_internation");
    }

    /**
     * 获取是否显示传统节日
     *
     * @return true代表显示，false代表不显示
     */
    public static boolean isTraditionalSetting(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_traditional");
    }

    /**
     * 获取是否显示本地节日
     *
     * @return true代表显示，false代表不显示
     */
    public static boolean isNativeSetting(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_native");
    }

    /**
     * 获取是否显示佛教节日
     *
     * @return true代表显示，false代表不显示
     */
    public static boolean isFoSetting(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_fo");
    }

    /**
     * 获取是否显示道教节日
     *
     * @return true代表显示，false代表不显示
     */
    public static boolean isDaoSetting(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_dao");
    }

    /**
     * 获取是否显示节气
     */
    public static boolean isJieQiShown(Context mContext) {
        return getBooleanSetting(mContext, "huangli_setting_jieqi");
    }

    /**
     * 获取一周的第一天
     */
    public static int getWeekStartDay(Context mContext) {
        // Falls back to Calendar.SUNDAY (1) only when neither the stored settings nor the XML
        // defaults hold week_head.
        return getIntSetting(mContext, "week_head", Calendar.SUNDAY);
    }

    /**
     * 获取指定int值的配置项
     */
    public static int getIntSetting(Context mContext, String key, int defaultv) {
        // A stored int wins; otherwise the XML default is used, and otherwise defaultv.
        return getSettingsPrefs(mContext).getInt(key, getDefaultInt(mContext, key, defaultv));
    }


    public static SharedPreferences getDefaultPrefs(Context mContext) {
        // A null context falls back to the application context held by AlcContext.
        return PreferenceManager.getDefaultSharedPreferences(mContext!=null?mContext:AlcContext.getInstance().getContext());
    }


    /**
     * 获取是否打开某个开关
     */
    public static boolean getPrefBoolean(Context mContext, String key) {
        // Defaults to false when unset; no XML default is consulted here.
        return getDefaultPrefs(mContext).getBoolean(key, false);
    }

    /**
     * 获取指定key的配置项
     */
    public static long getLongSetting(Context mContext, String key) {
        // Returns -1 for an unset key, so a stored -1 looks the same as no value.
        return getDefaultPrefs(mContext).getLong(key, -1);
    }

    /**
     * 动态保存开关状态
     */
    public static void setBooleanPref(Context mContext, String key, boolean value) {
        // commit() writes synchronously and returns only after the save, unlike the apply() used
        // elsewhere.
        getDefaultPrefs(mContext).edit().putBoolean(key, value).commit();
    }

    /**
     * 保存long
     */
    public static void setLongPref(Context context, String key, long value) {
        getDefaultPrefs(context).edit().putLong(key, value).commit();
    }

}
