/*
 * Keeps ad bookkeeping in the default shared preferences: a timestamp written when an ad is shown,
 * a cancel-pay flag, and boolean flags under caller-chosen keys. shouldShowAd reads that timestamp
 * back and compares it with today, so saveAdShowTime has to be called after each display for the
 * waiting period to restart. Every write uses commit, which saves synchronously.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.numerology.LunarCalendarConvert;

/**
 * 广告显示相关的工具类，
 * 用默认的SharedPreferences记录上次显示广告的时间和若干开关
 */
public class AdShowUtil {

	/**
	 * 记录观看的时间
	 * @param context
	 */
	public static void saveAdShowTime(Context context) {
		getPrefs(context).edit().putLong("admob_show_lasttime", System.currentTimeMillis()).commit();
	}

	public static void setCancelPay(Context context, boolean is) {
		getPrefs(context).edit().putBoolean("is_cancle_pay", is).commit();
	}

	public static boolean isCancelPay(Context context) {
		return  getPrefs(context).getBoolean("is_cancle_pay", false);
	}

	/**
	 * 判断广告是否显示
	 * @param context
	 * @return  true 需要显示， false 不需要显示
	 */
	public static boolean shouldShowAd(Context context) {
		// With no saved time the default is the current moment, so a first run is treated as if an
		// ad had just been shown.
		long lasttime = getPrefs(context).getLong("admob_show_lasttime", System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(lasttime);
		int cc = (int) LunarCalendarConvert.daysBetween(c, Calendar.getInstance());
		// True once the day gap reaches 2: a gap of 2 gives 3 >= 3, while a gap of 1 gives 2 and
		// returns false.
		return cc + 1 >= 3;
	}

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean readBooleanPref(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void saveBooleanPref(Context context, String key, boolean is) {
		getPrefs(context).edit().putBoolean(key, is).commit();
	}
}
