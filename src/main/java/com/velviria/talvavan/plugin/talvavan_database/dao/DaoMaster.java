/*
 * Root of the greenDAO schema at version 3. It registers the DAO classes for contacts, Hehun
 * entities, Hehun orders and orders so that sessions can build them. Its static helpers create or
 * drop all four tables together. OpenHelper creates the tables on a first open, and DevOpenHelper
 * rebuilds them from scratch on any version change. MmcDbManager wraps an opened database in a
 * DaoMaster and calls newSession, which gives the controllers their DAOs.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactEntityDao.createTable(db, ifNotExists);
        HehunEntityDao.createTable(db, ifNotExists);
        HehunOrderEntityDao.createTable(db, ifNotExists);
        OrderEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactEntityDao.dropTable(db, ifExists);
        HehunEntityDao.dropTable(db, ifExists);
        HehunOrderEntityDao.dropTable(db, ifExists);
        OrderEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE without IF NOT EXISTS, which is valid here because onCreate only
            // runs on a new database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped and rebuilt empty, so all stored contacts and orders are lost
            // on upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class must be registered here before DaoSession can hand out that DAO.
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(HehunEntityDao.class);
        registerDaoClass(HehunOrderEntityDao.class);
        registerDaoClass(OrderEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same row twice gives back the
        // same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Same as newSession, but with the caller choosing the identity scope, for example no
        // caching at all.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
