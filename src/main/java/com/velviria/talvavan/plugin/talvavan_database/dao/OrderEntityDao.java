/*
 * Maps OrderEntity objects to rows of MMC_ORDER_TABLE for greenDAO. createTable and dropTable
 * manage the table, bindValues copies an entity's eleven fields into statement parameters, and
 * readEntity copies them back from a cursor. The Properties ordinals 0 to 10, the column order in
 * the CREATE statement, the bind indexes 1 to 11 and the cursor offsets offset+0 to offset+10 must
 * all line up. Moving one column without the others would, for example, read a title as content.
 * The two date fields are Long values stored in INTEGER columns; the rest are Strings in TEXT
 * columns.
 */
package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MMC_ORDER_TABLE".
 */
public class OrderEntityDao extends AbstractDao<OrderEntity, Long> {

    public static final String TABLENAME = "MMC_ORDER_TABLE";

    public static class Properties {
        /**
         * The primary key is mapped to _id at ordinal 0, so it is always first in the entity's
         * column block.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "MMC_ORDERID");
        /**
         * No column except _id has a constraint, so rows may repeat any order id or contact id.
         */
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "MMC_CONTACTID");
        public final static Property Title = new Property(3, String.class, "title", false, "MMC_TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "MMC_CONTENT");
        public final static Property Service = new Property(5, String.class, "service", false, "MMC_SERVICE");
        public final static Property ExtendInfo = new Property(6, String.class, "extendInfo", false, "MMC_EXTEND_INFO");
        /**
         * Long, not long, so a missing date can be kept as null and stored as NULL.
         */
        public final static Property CreateDate = new Property(7, Long.class, "createDate", false, "MMC_CREATE_DATE");
        public final static Property PurchaseDate = new Property(8, Long.class, "purchaseDate", false, "MMC_PURCHASE_DATE");
        public final static Property AppId = new Property(9, String.class, "appId", false, "MMC_APPID");
        public final static Property Extra = new Property(10, String.class, "extra", false, "MMC_EXTRA");
    }

    public OrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call can be repeated on an existing table without an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT key means SQLite never reuses a deleted row's id for a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"MMC_ORDER_TABLE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"MMC_ORDERID\" TEXT, \"MMC_CONTACTID\" TEXT, \"MMC_TITLE\" TEXT, \"MMC_CONTENT\" TEXT, \"MMC_SERVICE\" TEXT, \"MMC_EXTEND_INFO\" TEXT, \"MMC_CREATE_DATE\" INTEGER, \"MMC_PURCHASE_DATE\" INTEGER, \"MMC_APPID\" TEXT, \"MMC_EXTRA\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MMC_ORDER_TABLE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderEntity entity) {
        // The SQLite statement is wrapped, so both overloads share the one body below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderEntity entity) {
        // The statement is reused, so the old bindings are cleared first. Any field left null
        // below is then stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, which leaves _id NULL, so SQLite assigns the next row id on
        // insert.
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
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String service = entity.getService();
        if (service != null) {
            stmt.bindString(6, service);
        }
        String extendInfo = entity.getExtendInfo();
        if (extendInfo != null) {
            stmt.bindString(7, extendInfo);
        }
        Long createDate = entity.getCreateDate();
        // The dates are bound with bindLong to match their INTEGER columns, and a null date is
        // skipped.
        if (createDate != null) {
            stmt.bindLong(8, createDate);
        }
        Long purchaseDate = entity.getPurchaseDate();
        if (purchaseDate != null) {
            stmt.bindLong(9, purchaseDate);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(10, appId);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderEntity entity, long rowId) {
        // The new row id is written back into the entity, so the caller's object has its key after
        // the insert.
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
    public OrderEntity readEntity(Cursor cursor, int offset) {
        OrderEntity entity = new OrderEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderEntity entity, int offset) {
        // The offset lets this entity's eleven columns start anywhere in a wider cursor. Each NULL
        // column is turned into a null field before its getter is called.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setService(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtendInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The INTEGER date columns are read with getLong and boxed. A NULL date stays null instead
        // of becoming 0.
        entity.setCreateDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPurchaseDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAppId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    public Long getKey(OrderEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at the offset, without building an entity.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public boolean hasKey(OrderEntity entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }
}
