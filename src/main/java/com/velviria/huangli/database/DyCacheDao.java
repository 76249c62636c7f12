/*
 * Maps CacheBean to the DY_CACHE table through the library's AbstractDao. createTable and
 * dropTable manage the schema, and bindValues writes an entity into an insert or update statement.
 * The two readEntity methods and readKey turn a cursor row back into an entity. The column order
 * KEY, TITLE, CONTENT, TIME is shared by Properties, the SQL, the bind indexes and the cursor
 * offsets, so all of them must change together.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velviria.huangli.bean.CacheBean;
import com.velviria.huangli.util.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DY_CACHE": the local key/value cache rows (CacheBean).
 */
public class DyCacheDao extends AbstractDao<CacheBean, Long> {

    public static final String TABLENAME = "DY_CACHE";

    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make key the entity's id.
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "KEY");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Uses long rather than Long: time is never null, which matches NOT NULL in the table.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public DyCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the call a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DY_CACHE' (" +
                "'KEY' INTEGER PRIMARY KEY ," +
                "'TITLE' TEXT," +
                "'CONTENT' TEXT," +
                "'TIME' INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DY_CACHE'");
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CacheBean entity) {
        // Clearing first means a null title or content stays unbound and is stored as NULL, not as
        // a previous row's value.
        stmt.clearBindings();
        Long key = entity.getKey();
        // A null key leaves the id unbound, so SQLite assigns one on insert.
        if (key != null) {
            stmt.bindLong(1, key);
        }
        if (entity.getTitle() != null) {
            stmt.bindString(2, entity.getTitle());
        }
        if (entity.getContent() != null) {
            stmt.bindString(3, entity.getContent());
        }
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long getKey(CacheBean entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public CacheBean readEntity(Cursor cursor, int offset) {
        // offset lets this read the entity's columns when they start later in the cursor row.
        return new CacheBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, CacheBean entity, int offset) {
        entity.setKey(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(CacheBean entity, long rowId) {
        // KEY is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the new rowId is
        // also the key.
        entity.setKey(rowId);
        return rowId;
    }
}
