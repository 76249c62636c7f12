/*
 * Looks up stored CacheBean rows in the database by key. Unless the caller passes a ready-made
 * key, it builds a language-specific key from a date key.
 */
package com.velviria.huangli.cache;

import android.content.Context;

import com.velviria.huangli.bean.CacheBean;
import com.velviria.huangli.database.CacheDBHelper;
import com.velviria.huangli.database.DyCacheDao;
import com.velviria.huangli.util.LanguageUtils;

import java.util.List;

/**
 * key缓存
 */
public class KeyValueCache {
    // 构建缓存key
    private static String buildCacheKey(Context context, String dateKey) {
        // The language tag keeps a separate cached entry for each UI language on the same date.
        return "cache_key_" + dateKey + "_" + LanguageUtils.getLanguageTag(context);
    }

    public static CacheBean getCacheBean(Context context, String dateKey) {
        return queryCacheBean(context, dateKey, false);
    }

    public static CacheBean queryCacheBean(Context context, String key, boolean isCustomKey) {
        String cacheKey = isCustomKey ? key : buildCacheKey(context, key);
        try {
            List<CacheBean> cacheList = CacheDBHelper.getInstance(context).queryBuilder().where(DyCacheDao.Properties.Key.eq(cacheKey)).build().list();
            if (cacheList != null && !cacheList.isEmpty()) {
                // When several rows share the key, the last one in the query result is returned.
                return cacheList.get(cacheList.size() - 1);
            }
        } catch (Exception e) {
            // Any query failure is caught, and the method falls through to return null, the same
            // as when nothing matches.
            e.getLocalizedMessage();
        }
        return null;
    }
}
