/*
 * Stores two event log strings as a lazily created singleton, in the private "dataPickCache"
 * preferences file under the keys "logStr" and "logStrCache". The first getInstance call reads the
 * shared Context, so LogPickGlobalConfig.init has to come first.
 */
package com.velviria.lamandys.liba_datapick.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;

/**
 * 用于缓存事件
 */
public class LogCachePreManager {
    private SharedPreferences preferences;

    private LogCachePreManager() {
        preferences = LogPickGlobalConfig.getInstance().getContext()
                .getSharedPreferences("dataPickCache", Context.MODE_PRIVATE);
    }

    private static volatile LogCachePreManager instance;

    /**
     * Double-checked locking on the volatile field means the instance is created only once, even
     * across threads.
     */
    public static LogCachePreManager getInstance() {
        if (instance == null) {
            synchronized (LogCachePreManager.class) {
                if (instance == null) {
                    instance = new LogCachePreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing writes an empty string instead of removing the key, so the getter returns "" both
     * before any write and after a clear.
     */
    public void clearLogCache() {
        preferences.edit().putString("logStrCache", "").apply();
    }

    public void clearLog() {
        preferences.edit().putString("logStr", "").apply();
    }

    public String getLogCache() {
        return preferences.getString("logStrCache", "");
    }


    public String getLog() {
        return preferences.getString("logStr", "");
    }

    public void setLogCache(String logArray) {
        preferences.edit().putString("logStrCache", logArray).apply();
    }

    public void setLog(String logArray) {
        preferences.edit().putString("logStr", logArray).apply();
    }

}
