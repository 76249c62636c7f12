/*
 * greenDAO DAO that maps ContactEntity to MMC_CONTACT_TABLE. Properties gives each field a column
 * index, a Java type and a column name. createTable and dropTable issue the DDL. bindValues writes
 * entity fields into a statement at 1-based positions, and readEntity reads them back from a
 * cursor at 0-based offsets. The key is the autoincrement _id, written back into the entity after
 * each insert. The column order in Properties, createTable, bindValues and readEntity must stay in
 * step: moving one column in only one place shifts every later value into the wrong field.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MMC_CONTACT_TABLE".
*/
public class ContactEntityDao extends AbstractDao<ContactEntity, Long> {

    /**
     * Table name used in the DDL built by createTable and dropTable.
     */
    public static final String TABLENAME = "MMC_CONTACT_TABLE";

    /**
     * Properties of entity ContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked as primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared NOT NULL UNIQUE in createTable, which makes it the natural lookup key for the
         * controllers.
         */
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property Contact_digest = new Property(2, String.class, "contact_digest", false, "MMC_CONTACT_DIGEST");
        public final static Property Name = new Property(3, String.class, "name", false, "MMC_NAME");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "MMC_GENDER");
        public final static Property CalendarType = new Property(5, String.class, "calendarType", false, "MMC_CALENDAR_TYPE");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "MMC_BIRTHDAY");
        /**
         * Property name and column name differ; queries built with this Property use the column
         * name MMC_UNIX_TIME.
         */
        public final static Property UmixTime = new Property(7, Long.class, "umixTime", false, "MMC_UNIX_TIME");
        public final static Property DefaultHour = new Property(8, String.class, "defaultHour", false, "MMC_DEFAULT_HOUR");
        public final static Property TimeZone = new Property(9, Integer.class, "timeZone", false, "MMC_TIME_ZONE");
        /**
         * Stored as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property IsExample = new Property(10, Boolean.class, "isExample", false, "MMC_EXAMPLE");
        public final static Property AppId = new Property(11, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(12, String.class, "extra", false, "MMC_EXTRA");
    };


    public ContactEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS
        // "MMC_CONTACT_TABLE".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps _id values from being reused after deletes. UNIQUE on MMC_CONTACTID
        // lets insertOrReplace replace an existing contact by its contact id.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_CONTACT_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MMC_CONTACTID\" TEXT NOT NULL UNIQUE ," + // 1: contactId
                "\"MMC_CONTACT_DIGEST\" TEXT," + // 2: contact_digest
                "\"MMC_NAME\" TEXT," + // 3: name
                "\"MMC_GENDER\" INTEGER," + // 4: gender
                "\"MMC_CALENDAR_TYPE\" TEXT," + // 5: calendarType
                "\"MMC_BIRTHDAY\" TEXT," + // 6: birthday
                "\"MMC_UNIX_TIME\" INTEGER," + // 7: umixTime
                "\"MMC_DEFAULT_HOUR\" TEXT," + // 8: defaultHour
                "\"MMC_TIME_ZONE\" INTEGER," + // 9: timeZone
                "\"MMC_EXAMPLE\" INTEGER," + // 10: isExample
                "\"MMC_APPID\" TEXT," + // 11: appId
                "\"MMC_EXTRA\" TEXT);"); // 12: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_CONTACT_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // Statements can be reused, so old bindings are cleared first; any field skipped below is
        // then bound as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
        // Bound without a null check; Android's bindString throws on null, so every entity must
        // carry a contactId.
        stmt.bindString(2, entity.getContactId());
 
        String contact_digest = entity.getContact_digest();
        if (contact_digest != null) {
            stmt.bindString(3, contact_digest);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(6, calendarType);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        Long umixTime = entity.getUmixTime();
        if (umixTime != null) {
            stmt.bindLong(8, umixTime);
        }
 
        String defaultHour = entity.getDefaultHour();
        if (defaultHour != null) {
            stmt.bindString(9, defaultHour);
        }
 
        Integer timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindLong(10, timeZone);
        }
 
        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            // Booleans are written as 1 or 0 to match the INTEGER column.
            stmt.bindLong(11, isExample ? 1L: 0L);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(12, appId);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
    }

    /**
     * Same bindings through greenDAO's DatabaseStatement abstraction, which is the path for the
     * SQLCipher-backed Database opened in MmcDbManager; both overloads must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getContactId());
 
        String contact_digest = entity.getContact_digest();
        if (contact_digest != null) {
            stmt.bindString(3, contact_digest);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String calendarType = entity.getCalendarType();
        if (calendarType != null) {
            stmt.bindString(6, calendarType);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        Long umixTime = entity.getUmixTime();
        if (umixTime != null) {
            stmt.bindLong(8, umixTime);
        }
 
        String defaultHour = entity.getDefaultHour();
        if (defaultHour != null) {
            stmt.bindString(9, defaultHour);
        }
 
        Integer timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindLong(10, timeZone);
        }
 
        Boolean isExample = entity.getIsExample();
        if (isExample != null) {
            stmt.bindLong(11, isExample ? 1L: 0L);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(12, appId);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // Copies the new row id into the entity: an insert that yields row 7 leaves entity.getId()
        // equal to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh entities of this type in place.
        return true;
    }

    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i so that the entity can sit inside a wider joined row. For
        // example, offset 0 reads isExample from index 10, and any nonzero value becomes true.
        ContactEntity entity = new ContactEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contact_digest
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // calendarType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // umixTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // defaultHour
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // timeZone
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isExample
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // In-place version of the read above; it overwrites every field of the given entity, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.getString(offset + 1));
        entity.setContact_digest(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCalendarType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUmixTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDefaultHour(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimeZone(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsExample(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAppId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    public Long getKey(ContactEntity entity) {
        // Null-safe: returns null both for a null entity and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, with NULL mapped to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactEntity entity) {
        // An entity with no id counts as not yet inserted; unlike getKey, it does not accept a
        // null entity.
        return entity.getId() != null;
    }

}
