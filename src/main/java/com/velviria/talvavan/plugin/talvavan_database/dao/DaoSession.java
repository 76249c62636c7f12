/*
 * Builds the four table DAOs of one database session from a shared map of prepared configs. Each
 * config is cloned, so every DAO gets its own identity scope of the given type. Each DAO is then
 * registered under its entity class, which lets the base session's generic calls find the right
 * DAO for an entity object.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of the schema, each with its own copy of the config.
 */
public class DaoSession extends AbstractDaoSession {

    private final ContactEntityDao contactEntityDao;
    private final HehunEntityDao hehunEntityDao;
    private final HehunOrderEntityDao hehunOrderEntityDao;
    private final OrderEntityDao orderEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO receives this session, so it can reach the other DAOs registered here.
        contactEntityDao = new ContactEntityDao(config(daoConfigMap, ContactEntityDao.class, type), this);
        hehunEntityDao = new HehunEntityDao(config(daoConfigMap, HehunEntityDao.class, type), this);
        hehunOrderEntityDao = new HehunOrderEntityDao(config(daoConfigMap, HehunOrderEntityDao.class, type), this);
        orderEntityDao = new OrderEntityDao(config(daoConfigMap, OrderEntityDao.class, type), this);
        // Registration has to happen before any generic session call names one of these entity
        // classes.
        registerDao(ContactEntity.class, contactEntityDao);
        registerDao(HehunEntity.class, hehunEntityDao);
        registerDao(HehunOrderEntity.class, hehunOrderEntityDao);
        registerDao(OrderEntity.class, orderEntityDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<?> dao, IdentityScopeType type) {
        // map.get returns null for a DAO class missing from the map, and calling clone on null
        // throws a NullPointerException. The map must therefore hold an entry for each of the four
        // DAO classes.
        DaoConfig config = map.get(dao).clone();
        // The clone comes first so that the config in the shared map is left unchanged. Otherwise
        // two sessions built from one map would share a single identity cache.
        config.initIdentityScope(type);
        return config;
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public OrderEntityDao getOrderEntityDao() {
        return orderEntityDao;
    }
}
