/*
 * Creates and upgrades a SQLite table named person, holding an id, a name, key text, and creation
 * and update times in milliseconds. It seeds the table with one default record. onCreate builds
 * the table and then inserts that record. onUpgrade either re-inserts only the record or drops and
 * rebuilds the whole table.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing _id values of deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR(50)," +
                "key TEXT," +
                "ct INTEGER," +
                "ut INTEGER);");
        //插入一条默认的记录
        insertDefaultPerson(db);
    }

    /**
     * Stores the fixed key string unchanged in the key column and stamps ct and ut with the
     * current milliseconds. Each call adds another row, since nothing here checks for an existing
     * default.
     */
    private void insertDefaultPerson(SQLiteDatabase db) {
        // 默认张三的PayKeys
        String defaultKey = "rO0ABXNyADhvbXMubW1jLmZvcnR1bmV0ZWxsaW5nLmluZGVwZW5kZW50Lnppd2VpLnBy" +
                "b3ZpZGVyLlBheUtleXPYiLyHbihDAgAISQADZGF5SQAGZ2VuZGVySQAFbW9udGhaAAZzYW1wbGVJ" +
                "AAR0aW1lSQAEdHlwZUkABHllYXJMAAhtUGF5SXRlbXQAE0xqYXZhL3V0aWwvSGFzaE1hcDt4cAAA" +
                "ABkAAAABAAAABwEAAAAAAAAAAAAAB8VzcgARamF2YS51dGlsLkhhc2hNYXAFB9rBwxZg0QMAAkYA" +
                "CmxvYWRGYWN0b3JJAAl0aHJlc2hvbGR4cD9AAAAAAAAMdwgAAAAQAAAABnQADmxpdW5pYW5fZGV0" +
                "YWlsc3IAOW9tcy5tbWMuZm9ydHVuZXRlbGxpbmcuaW5kZXBlbmRlbnQueml3ZWkucHJvdmlkZXIu" +
                "UGF5RGF0YRUKBbr7TtGVAgABWgAEcGFpZHhwAXQADmh1bnlpbl9nYW5xaW5nc3EAfgAGAXQADHNo" +
                "aXllX2ZhemhhbnNxAH4ABgF0ABJjYWl5dW5femh1YW5na3VhbmdzcQB+AAYBdAAOamlhbmthbmdf" +
                "emh1eWlzcQB+AAYBdAANZGFzaGlfemVuZ3lhbnNxAH4ABgF4";


        ContentValues values = new ContentValues();
        values.put("name", "张三");
        values.put("key", defaultKey);
        values.put("ct", System.currentTimeMillis());
        values.put("ut", System.currentTimeMillis());

        db.insert("person", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 4 keeps existing rows and adds one more default row. From any
        // other version, every stored person is lost when the table is dropped and recreated.
        if (oldVersion == 4) {
            insertDefaultPerson(db);
        } else {
            db.execSQL("DROP TABLE IF EXISTS person");
            onCreate(db);
        }
    }

    protected DBOpenHelper() {
        super(null, null, 0, null);
    }

}
