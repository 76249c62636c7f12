/*
 * Maps HehunEntity objects to rows of MMC_HEHUN_TABLE for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity's fields into a statement's parameters, and the
 * readEntity methods fill an entity from a cursor. The column order in Properties, in the CREATE
 * statement, in the bind indexes 1 to 8 and in the cursor offsets offset+0 to offset+7 must stay
 * the same. If one of them changes without the others, values land in the wrong columns.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.HehunEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MMC_HEHUN_TABLE".
 */
public class HehunEntityDao extends AbstractDao<HehunEntity, Long> {

    public static final String TABLENAME = "MMC_HEHUN_TABLE";

    public static class Properties {
        /**
         * Ordinal 0, marked as the primary key and mapped to the _id column, so it is always read
         * from the first column of the entity's block.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The contact id column is NOT NULL UNIQUE in the table. An insert with a null contact id,
         * or with one already stored, breaks the constraint.
         */
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property MaleName = new Property(2, String.class, "maleName", false, "MMC_MALE_NAME");
        public final static Property MaleBirthday = new Property(3, String.class, "maleBirthday", false, "MMC_MALE_BIRTHDAY");
        public final static Property FemaleName = new Property(4, String.class, "femaleName", false, "MMC_FEMALE_NAME");
        public final static Property FemaleBirthday = new Property(5, String.class, "femaleBirthday", false, "MMC_FEMALE_BIRTHDAY");
        public final static Property AppId = new Property(6, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(7, String.class, "extra", false, "MMC_EXTRA");
    }

    public HehunEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call can be repeated on a database that already has the table
        // without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_HEHUN_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"MMC_CONTACTID\" TEXT NOT NULL UNIQUE, \"MMC_MALE_NAME\" TEXT, \"MMC_MALE_BIRTHDAY\" TEXT, \"MMC_FEMALE_NAME\" TEXT, \"MMC_FEMALE_BIRTHDAY\" TEXT, \"MMC_APPID\" TEXT, \"MMC_EXTRA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_HEHUN_TABLE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HehunEntity entity) {
        // The SQLite statement is wrapped, so both overloads share the one body below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HehunEntity entity) {
        // The statement is reused across entities, so it is cleared first. An unbound parameter is
        // NULL, which stores a null field as NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, which leaves _id NULL, and SQLite then gives the row the next
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
        String maleName = entity.getMaleName();
        if (maleName != null) {
            stmt.bindString(3, maleName);
        }
        String maleBirthday = entity.getMaleBirthday();
        if (maleBirthday != null) {
            stmt.bindString(4, maleBirthday);
        }
        String femaleName = entity.getFemaleName();
        if (femaleName != null) {
            stmt.bindString(5, femaleName);
        }
        String femaleBirthday = entity.getFemaleBirthday();
        if (femaleBirthday != null) {
            stmt.bindString(6, femaleBirthday);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(7, appId);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(HehunEntity entity, long rowId) {
        // The row id from the insert is written back, so the caller's object carries its key once
        // the insert is done.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO that an existing entity's fields may be overwritten, which the
        // three-argument readEntity does.
        return true;
    }

    @Override
    public HehunEntity readEntity(Cursor cursor, int offset) {
        HehunEntity entity = new HehunEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HehunEntity entity, int offset) {
        // The offset lets the same code read this entity's columns from a wider cursor, such as a
        // join. Each NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaleBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFemaleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFemaleBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public Long getKey(HehunEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building the entity.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public boolean hasKey(HehunEntity entity) {
        // An entity that has not been inserted yet has a null id, so this tells greenDAO whether
        // the object already has a row.
        return entity.getId() != null;
    }
}
