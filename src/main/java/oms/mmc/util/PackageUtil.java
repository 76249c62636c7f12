/*
 * Queries the package manager for version and label facts. Lookups by package name give null for a
 * package that is not installed, and the version helpers turn that into an empty string or 0.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Facts about this app, or another installed one, from the package manager. */
public class PackageUtil {

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        return getPackageInfo(context, context.getPackageName());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An absent info or version name becomes an empty string, so callers can concatenate it
        // directly.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Uses the legacy int versionCode; 0 stands for no package info.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns a null label into the text null instead of throwing.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
