/*
 * Turns the share of zhi in zhi plus xiaoZhi into a percentage level or a five-way bucket. It also
 * opens the private ZIWEIFILE preferences, which hold a one-time shown flag.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.util.L;

public final class Contants {
	/**
	 * 根据两个数来获得其百分比的等级
	 * @param zhi 顺
	 * @param xiaoZhi 次
	 * @return 等级 0、1 或 2
	 */
	public static int getPercentLevel(float zhi, float xiaoZhi) {
		boolean f = L.debug;
		// Example: zhi 3, xiaoZhi 1 gives 75, so level 1. If both are zero, the division yields
		// NaN, every comparison fails, and the level stays 0.
		float percent = (zhi/(zhi+xiaoZhi)) *100f;

		int index = 0;
		if(percent>60 && percent<=80) {
			index = 1;
		} else if(percent>80 && percent<=100) {
			index = 2;
		}

		return index;
	}
	
	public static SharedPreferences getZiweiPrefs(Context context) {
		return context.getSharedPreferences("ZIWEIFILE", Context.MODE_PRIVATE);
	}
	
	/**
	 * 根据桶，计算该比例在哪个桶里
	 * @param zhi
	 * @param xiaoZhi
	 * @return float[0]=percent, float[1] = bucket index;
	 */
	public static float[] getPercentBucket(float zhi, float xiaoZhi) {
		float[] result = new float[2];
		boolean f = L.debug;
		float percent = (zhi/(zhi+xiaoZhi)) *100f;
		result[0] = percent;
		
		// Percentages of 0 or below, above 100 or NaN also keep bucket 0. For example, zhi 1 and
		// xiaoZhi 1 give 50, which is bucket 2.
		int index = 0;
		if(percent>0 && percent<=20) {
			index = 0;
		} else if(percent>20 && percent<=40) {
			index = 1;
		} else if(percent>40 && percent<=60) {
			index = 2;
		} else if(percent>60 && percent<=80) {
			index = 3;
		} else if(percent>80 && percent<=100) {
			index = 4;
		}
		// The bucket index is stored as a float so it fits in the same array as the percentage.
		result[1] = index;
		return result;
	}
	
	/**
	 * 标记推荐已显示
	 * @param context
	 */
	public static void setHeideAdShown(Context context) {
		// The flag only ever goes from false to true here, and this class never clears it.
		getZiweiPrefs(context).edit().putBoolean("HEIDE_AD", true).commit();
	}
	
	public static boolean isHeideAdShown(Context context) {
		return getZiweiPrefs(context).getBoolean("HEIDE_AD", false);
	}
	
}
