/*
 * Returns the app's versionName, or an empty string when it is null, empty or the package lookup
 * throws.
 */
package com.lzy.okgo.utils;

import android.content.Context;

public class PackageUtil {
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
			return versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
