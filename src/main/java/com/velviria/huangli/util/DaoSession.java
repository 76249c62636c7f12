/*
 * Holds the per-session DyCacheDao built from the configuration DaoMaster registers.
 */
package com.velviria.huangli.util;

import android.database.sqlite.SQLiteDatabase;

import com.velviria.huangli.bean.CacheBean;
import com.velviria.huangli.database.DyCacheDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;
    private final DyCacheDao dyCacheDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the master's shared
        // configuration; if the map lacks DyCacheDao, get returns null and the clone call throws
        // NullPointerException.
        daoConfig = daoConfigMap.get(DyCacheDao.class).clone();
        daoConfig.initIdentityScope(type);
        dyCacheDao = new DyCacheDao(daoConfig, this);

        // Registering under CacheBean lets generic session calls for that entity route to this
        // DAO.
        registerDao(CacheBean.class, dyCacheDao);
    }

    public DyCacheDao getDyCacheDao() {
        return dyCacheDao;
    }
}
