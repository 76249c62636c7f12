/*
 * Opens mmc_users.db at schema version 1 and creates the person and record tables. person_id and
 * record_id are UNIQUE, so each id has at most one row, and each row keeps its serialized data in
 * a BLOB.
 */
package oms.mmc.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The shared user database: people (person) and the records that group them (record). */
public class UserDBOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "mmc_users.db";

    public UserDBOpenHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY AUTOINCREMENT, person_id TEXT UNIQUE,"
                + " data BLOB, date INTEGER, data_fp TEXT, version INTEGER, name TEXT, type INTEGER, gender INTEGER,"
                + " appid TEXT, person_ut INTEGER, person_ct INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS record (_id INTEGER PRIMARY KEY AUTOINCREMENT, record_id TEXT UNIQUE,"
                + " record_ut INTEGER, record_ct INTEGER, data BLOB, data_fp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate's IF NOT EXISTS statements adds only missing tables; existing tables
        // keep their columns and rows.
        onCreate(db);
    }
}
