/*
 * Maps HehunOrderEntity objects to rows of MMC_HEHUN_ORDER_TABLE for greenDAO. createTable and
 * dropTable manage the table, bindValues fills statement parameters from an entity, and readEntity
 * fills an entity from a cursor. The Properties ordinals, the CREATE column order, the bind
 * indexes 1 to 6 and the cursor offsets offset+0 to offset+5 must stay in step, or values land in
 * the wrong columns.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunOrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MMC_HEHUN_ORDER_TABLE".
 */
public class HehunOrderEntityDao extends AbstractDao<HehunOrderEntity, Long> {

    public static final String TABLENAME = "MMC_HEHUN_ORDER_TABLE";

    public static class Properties {
        /**
         * The primary key is mapped to _id at ordinal 0, so it is the first column of the entity's
         * block.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "MMC_ORDERID");
        /**
         * Unlike the hehun table, no column here besides _id has a constraint, so several rows may
         * share an order or contact id.
         */
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property Service = new Property(3, String.class, "service", false, "MMC_SERVICE");
        public final static Property AppId = new Property(4, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(5, String.class, "extra", false, "MMC_EXTRA");
    }

    public HehunOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a database that already has the table takes the call without an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_HEHUN_ORDER_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"MMC_ORDERID\" TEXT, \"MMC_CONTACTID\" TEXT, \"MMC_SERVICE\" TEXT, \"MMC_APPID\" TEXT, \"MMC_EXTRA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_HEHUN_ORDER_TABLE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HehunOrderEntity entity) {
        // The SQLite statement is wrapped, so both overloads share the one body below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HehunOrderEntity entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values. A
        // null field stays unbound and is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id bound, _id is NULL and SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(4, service);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(HehunOrderEntity entity, long rowId) {
        // The new row id is written back, so the object carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO overwrite an existing entity's fields through the three-argument
        // readEntity.
        return true;
    }

    @Override
    public HehunOrderEntity readEntity(Cursor cursor, int offset) {
        HehunOrderEntity entity = new HehunOrderEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HehunOrderEntity entity, int offset) {
        // The offset lets these columns be read from any position in a wider cursor. Each NULL
        // column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setService(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public Long getKey(HehunOrderEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, without building the entity.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public boolean hasKey(HehunOrderEntity entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }
}
