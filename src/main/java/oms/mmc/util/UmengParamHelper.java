package oms.mmc.util;

import android.content.Context;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;

/** Online parameters by key, read from OnlineData's cache. */
public class UmengParamHelper {

    /** Starts loading the parameters of this app (its Umeng app key). */
    public static void init(Context context) {
        String appKey = Umeng.getUmengAppKey(context);
        if (!Util.isEmpty(appKey)) {
            OnlineData.getInstance().fetch(appKey);
        }
    }

    /** The cached value, or "" before anything was loaded. */
    public static String getParam(Context context, String key) {
        try {
            return OnlineData.getInstance().getString(key, "");
        } catch (IllegalArgumentException notLoaded) {
            return "";
        }
    }
}
