/*
 * Thin static wrappers over an MMKV store that the caller passes in. Each getter decodes a key and
 * falls back to the supplied value, and each putter encodes the value under the key. The parameter
 * named fileName is the store object itself, not a file name.
 */
package com.velviria.fengshui.lib_base.utils;

import com.tencent.mmkv.MMKV;

/**
 * 特定功能的SharedPreference，避免获取SharedP对象、写入、和提交具体的commit的操作
 */


public class KVUtil {

    //------- 获取数据 -------

    /**
     * 获取int 数据
     */
    public static int getInt(MMKV fileName, String key, int werte) {
        // The third argument is returned when the key has no stored int.
        return fileName.decodeInt(key, werte);
    }

    /**
     * 获取string 数据
     */
    public static String getString(MMKV fileName, String key, String werte) {
        return fileName.decodeString(key,werte);
    }

    /**
     * 获取boolean 数据
     */
    public static boolean getBoolean(MMKV fileName, String key, boolean werte) {
        return fileName.decodeBool(key, werte);
    }


    //------- 存入数据
    /**
     * 存入int 类型数据
     */
    public static void putInt(MMKV fileName, String key, int werte) {
        fileName.encode(key,werte);
    }

    /**
     * 存入String 类型数据
     */
    public static void putString(MMKV fileName, String key, String werte) {
        fileName.encode(key,werte);
    }

    /**
     * 存入boolean 类型数据
     */
    public static void putBoolean(MMKV fileName, String key, boolean werte) {
        fileName.encode(key,werte);
    }






}
