/*
 * Static wrappers that store and read string values in a given MMKV instance, returning the given
 * default when the key is absent.
 */
package oms.mmc.util;

import com.tencent.mmkv.MMKV;

public class MMCKVUtil {


    public static void putString(MMKV mmkv, String key,String value){
        mmkv.encode(key,value);

    }

    public static String getString(MMKV mmkv, String key, String defaultValue){
        return  mmkv.decodeString(key,defaultValue);
    }


}
