/*
 * Opens the SQLite file "almanac_zeri_collect_sqldata.dat" at schema version 1 and creates its
 * single table, collect_table, when the file is first created. It sets a public flag so the caller
 * can tell that the table is new.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZeriCollectDataBase extends SQLiteOpenHelper {
    // Set once the collect table has been created, so old records can be migrated into it
    public boolean tableCreated = false;

    public ZeriCollectDataBase(Context context) {
        // Version 1 with a null cursor factory; a higher version would route the stored version
        // into onUpgrade, which acts only when oldVersion is 0.
        super(context, "almanac_zeri_collect_sqldata.dat", null, 1);
    }

    private void createCollectTable(SQLiteDatabase sqLiteDatabase) {

        String create = buildCreateTableSql("collect_table");
        sqLiteDatabase.execSQL(create);

    }

    /**
     * The column order fixed here gives cursor indices 0 to 16, which
     * ZeriCollectDataManager.cursorToItem reads by position.
     */
    public static String buildCreateTableSql(String tableName) {
        String create = "CREATE TABLE IF NOT EXISTS ";
        create += tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT";
        create += ",jiazi TEXT";
        create += ",yi TEXT";
        create += ",year TEXT";
        create += ",month TEXT";
        create += ",day TEXT";
        create += ",week TEXT";
        create += ",lunar TEXT";
        create += ",solar TEXT";
        create += ",xingshen TEXT";
        create += ",jianchu TEXT";
        create += ",xingxiu TEXT";
        create += ",ext TEXT";
        create += ",ziritype TEXT";
        create += ",noAnaimal TEXT";
        create += ",timeStamp INTEGER";
        create += ",score INTEGER";
        create += ");";
        return create;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Creation is routed through onUpgrade from version 0, so first creation and upgrading
        // share one path.
        onUpgrade(sqLiteDatabase, 0, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                          int newVersion) {
        if (oldVersion == 0) {
            createCollectTable(sqLiteDatabase);
            // ZeriCollectDataManager reads this flag right after opening the database and resets
            // it when it starts migrating.
            tableCreated = true;
        }

    }

}
