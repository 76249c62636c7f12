package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information for the user centre (the version line).
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
