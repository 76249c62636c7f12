/*
 * Maps RecordBean objects to rows of the SQLite table "record" through greenDAO's AbstractDao. The
 * static methods create and drop the table. bindValues writes an entity's fields into an insert or
 * update statement by column position, and the two readEntity methods rebuild or refill an entity
 * from a cursor in the same column order. The key is the nullable first column, _ID, and
 * updateKeyAfterInsert copies the new row id back into the entity after an insert. The column
 * order in Properties, createTable, bindValues and readEntity must stay aligned, because every one
 * of them addresses columns by index.
 */
package com.velviria.huangli.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velviria.huangli.bean.RecordBean;
import com.velviria.huangli.util.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "record".
 */
public class RecordDao extends AbstractDao<RecordBean, Long> {

    public static final String TABLENAME = "record";

    /**
     * Properties of entity RecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 equal the cursor offsets used by readEntity, and each plus one gives the
         * bind index used by bindValues; only _id is flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Rid = new Property(1, int.class, "rid", false, "RID");
        public final static Property Rtype = new Property(2, String.class, "rtype", false, "RTYPE");
        public final static Property Rstart = new Property(3, long.class, "rstart", false, "RSTART");
        public final static Property Rend = new Property(4, long.class, "rend", false, "REND");
        public final static Property Rparto = new Property(5, Long.class, "rparto", false, "RPARTO");
        public final static Property Rpartt = new Property(6, Long.class, "rpartt", false, "RPARTT");
        public final static Property Usebazi = new Property(7, boolean.class, "usebazi", false, "USEBAZI");
        public final static Property Isyi = new Property(8, boolean.class, "isyi", false, "ISYI");
        public final static Property Iscollect = new Property(9, Boolean.class, "iscollect", false, "ISCOLLECT");
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The nullable columns RPARTO, RPARTT and ISCOLLECT pair with the boxed Long and Boolean
        // fields; every NOT NULL column pairs with a primitive.
        db.execSQL("CREATE TABLE " + constraint + "'record' (" +
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'RID' INTEGER NOT NULL ," +
                "'RTYPE' TEXT NOT NULL ," +
                "'RSTART' INTEGER NOT NULL ," +
                "'REND' INTEGER NOT NULL ," +
                "'RPARTO' INTEGER," +
                "'RPARTT' INTEGER," +
                "'USEBAZI' INTEGER NOT NULL ," +
                "'ISYI' INTEGER NOT NULL ," +
                "'ISCOLLECT' INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports an error and execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'record'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on entities that already have a key.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecordBean entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first makes a skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long recordId = entity.getRecordId();
        // A null record id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value
        // on insert.
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
        // Bind index 2 is the RID column, filled from getType(); index 3 is RTYPE, filled from
        // getContent().
        stmt.bindLong(2, entity.getType());
        // getContent() must not be null, because SQLiteStatement.bindString rejects null and the
        // column is NOT NULL.
        stmt.bindString(3, entity.getContent());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());

        Long alarmId = entity.getAlarmId();
        if (alarmId != null) {
            stmt.bindLong(6, alarmId);
        }

        Long alarmOffset = entity.getAlarmOffset();
        if (alarmOffset != null) {
            stmt.bindLong(7, alarmOffset);
        }
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.isRemind() ? 1L : 0L);
        stmt.bindLong(9, entity.isSynced() ? 1L : 0L);

        // A null isTop leaves column 10 NULL, and readEntity maps that back to null rather than
        // false.
        Boolean isTop = entity.isTop();
        if (isTop != null) {
            stmt.bindLong(10, isTop ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RecordBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public RecordBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of _ID; with offset 0 the ten columns are read from 0 to 9,
        // and only the nullable ones are checked with isNull.
        RecordBean entity = new RecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.getShort(offset + 7) != 0,
                cursor.getShort(offset + 8) != 0,
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // path above.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setContent(cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setAlarmId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAlarmOffset(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRemind(cursor.getShort(offset + 7) != 0);
        entity.setSynced(cursor.getShort(offset + 8) != 0);
        entity.setTop(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which makes the key available without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(RecordBean entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so rowId is the new _ID;
        // writing it back lets later updates and deletes find the row.
        entity.setRecordId(rowId);
        return rowId;
    }

}
