/*
 * Static typed get and put helpers over one MMKV store opened in multi-process mode, so every
 * process of the app shares the same entries. Each call opens the store by ID through getStorage
 * and hands the typed read or write to KVUtil.
 */
package com.velviria.fengshui.lib_base.utils;

import com.tencent.mmkv.MMKV;

public class BaseStorage {
    public static int getInt(String key, int defaultValue) {
        return KVUtil.getInt(getStorage(), key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return KVUtil.getString(getStorage(), key, defaultValue);
    }
    public static boolean getBoolean(String key, boolean defaultValue) {
        return KVUtil.getBoolean(getStorage(), key, defaultValue);
    }

    private static MMKV getStorage() {
        // Every accessor calls this on each use rather than keeping a field, so there is no
        // initialisation order to respect.
        return MMKV.mmkvWithID("gm_luopan_base", MMKV.MULTI_PROCESS_MODE);
    }

    public static void putInt(String key, int value) {
        KVUtil.putInt(getStorage(), key, value);
    }

    public static void putString(String key, String value) {
        KVUtil.putString(getStorage(), key, value);
    }

    public static void putBoolean(String key, boolean value) {
        KVUtil.putBoolean(getStorage(), key, value);
    }
}
