/*
 * Gives the whole process one cache DAO, created on the first request.
 */
package com.velviria.huangli.database;

import android.content.Context;

import com.velviria.huangli.util.DaoMaster;

/**
 * Opens the almanac's local cache database once and hands out its DyCacheDao.
 */
public class CacheDBHelper {

    /**
     * volatile lets threads that skip the lock still see the fully built DAO.
     */
    private static volatile DyCacheDao dao;

    public static DyCacheDao getInstance(Context context) {
        if (dao == null) {
            synchronized (CacheDBHelper.class) {
                if (dao == null) {
                    // Uses the application context, so the shared helper holds no activity. The
                    // database is opened on the calling thread at first use.
                    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "almanac_cache.db", null);
                    dao = new DaoMaster(helper.getWritableDatabase()).newSession().getDyCacheDao();
                }
            }
        }
        return dao;
    }
}
