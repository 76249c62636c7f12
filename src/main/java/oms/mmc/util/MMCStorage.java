/*
 * Reads and writes string values in the MMKV store with id "mmcsdk_info". The store is opened
 * again on each call, and every read and write goes through MMCKVUtil helpers.
 */
package oms.mmc.util;

import com.tencent.mmkv.MMKV;

public class MMCStorage {

    /**
     * 通过Key读取存储的值
     */
    public static String getStoredValue(String key, String def) {

        return MMCKVUtil.getString(getStorage(), key, def);
    }

    private static MMKV getStorage() {

        return MMKV.mmkvWithID("mmcsdk_info", 2);
    }

    /**
     * 写入Key值对应的Value
     */
    public static void putStoredValue(String key, String value) {

        MMCKVUtil.putString(getStorage(), key, value);
    }
}
