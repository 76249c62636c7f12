/*
 * Stores login state in one private SharedPreferences file: the login key, a JSON user record, and
 * the user's region with the time it was saved. Each write uses commit, which blocks until the
 * data is on disk. Each getter returns a default when its key is absent: an empty string, or "CN"
 * for the region. clearAll wipes every key in the file at once.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Desc 登录数据储存
 */
public class LoginDatabase {

    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit()
            .clear()
            .commit();
    }

    /**
     * get login key
     */
    public static String getLoginKey(Context context) {
        // An empty string means no key has been saved yet or clearAll has run.
        return context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getString("talvavan_login_login_key", "");

    }

    /**
     * get user location
     */
    public static String getUserLocation(Context context) {
        // Falls back to "CN" when no region has been saved.
        return context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getString("talvavan_login_user_location_key", "CN");

    }


    /**
     * get user login info
     */
    public static String getLoginUserKey(Context context) {
        // Holds the user JSON that updatePhone in JsonResolveUtil edits and saves back.
        return context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).getString("talvavan_login_login_user_key", "");
    }

    /**
     * The region and its timestamp go into one commit, so both are written together.
     */
    public static void saveUserLocation(Context context, String region, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE).edit();
        editor.putString("talvavan_login_user_location_key", region);
        editor.putLong("talvavan_login_user_location_time_key", time);
        editor.commit();
    }

    /**
     * save login key
     */
    public static void saveLoginKey(Context context, String loginKey) {
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
            .edit()
            .putString("talvavan_login_login_key", loginKey)
            .commit();
    }

    /**
     * save login user info
     */
    public static void saveLoginUserKey(Context context, String loginUserKey) {
        context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE)
            .edit()
            .putString("talvavan_login_login_user_key", loginUserKey)
            .commit();
    }

}
