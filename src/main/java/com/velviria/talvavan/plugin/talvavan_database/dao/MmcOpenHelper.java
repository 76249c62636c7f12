package com.velviria.talvavan.plugin.talvavan_database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of MMCUSER.db: an upgrade keeps the stored rows and adds the tables the old schema
 * lacked.
 */
public class MmcOpenHelper extends DaoMaster.OpenHelper {

    public MmcOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
