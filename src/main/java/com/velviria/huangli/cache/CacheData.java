/*
 * Keeps process-wide, in-memory LRU caches of almanac data behind a lazily created singleton, with
 * one key per calendar day built by buildDateKey.
 */
package com.velviria.huangli.cache;

import android.util.LruCache;

import com.velviria.huangli.bean.AlmanacData;

import java.util.Calendar;
import java.util.List;

public class CacheData {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile CacheData cache;
    private LruCache<String, List<AlmanacData>> alCache;
    private LruCache<String, AlmanacData> data;

    private CacheData() {
        // LruCache's default sizeOf counts each entry as 1, so these caps are 4096 and 2048
        // entries, not bytes.
        alCache = new LruCache<>(1024 * 4);
        data = new LruCache<>(1024 * 2);
    }

    public static CacheData getInstance() {
        if (cache == null) {
            synchronized (CacheData.class) {
                if (cache == null) {
                    cache = new CacheData();
                }
            }
        }
        return cache;
    }

    /**
     * Calendar.MONTH is zero-based, so with k set to d, a day in March yields d_k_<year>_2_<day>.
     */
    public static String buildDateKey(String k, Calendar calendar) {
        // Separators keep dates such as 2/11 and 12/1 from sharing a key
        return String.format(k + "_k_%d_%d_%d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public AlmanacData getAlmanacByKey(String key) {
        return data.get(key);
    }

    public AlmanacData getAlmanacByDate(Calendar calendar) {
        return getAlmanacByKey(buildDateKey("d", calendar));
    }

    public void putAlmanacByKey(String key, AlmanacData almanacData) {
        data.put(key, almanacData);
    }

    public void putAlmanacByDate(Calendar calendar, AlmanacData almanacData) {
        putAlmanacByKey(buildDateKey("d", calendar), almanacData);
    }
}
