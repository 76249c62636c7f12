/*
 * Opens the app's SQLCipher-encrypted greenDAO database once per process and hands out the single
 * DaoSession that the contact and order controllers build their DAOs from. On first use the
 * constructor loads the native SQLCipher libraries, then picks one of two open paths depending on
 * whether the database file already exists on disk. Both paths open with the same key string and
 * wrap the result in a DaoMaster before starting a session.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.base;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.dao.DaoMaster;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoSession;
import com.velviria.talvavan.plugin.talvavan_database.dao.MmcOpenHelper;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.EncryptedDatabase;

public class MmcDbManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile MmcDbManager instance;

    /**
     * File name looked up under the app's database directory by getDatabasePath.
     */
    private static String dbName = "MMCUSER.db";
    private DaoSession daoSession;
    private DaoMaster daoMaster;

    public static MmcDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MmcDbManager.class) {
                if (instance == null) {
                    instance = new MmcDbManager(context);
                }
            }
        }
        return instance;
    }

    private MmcDbManager(Context context) {
        // An Activity context is swapped for the application context before anything below uses
        // it.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplicationContext();
        }
        EncryptedDatabase encDb;
        // Must run before any SQLCipher database is opened in this process.
        SQLiteDatabase.loadLibs(context);
        final File encrypedFile = context.getDatabasePath(dbName);
        // An existing file is opened directly with a hook; a missing file goes through the open
        // helper instead.
        if (encrypedFile.exists()) {
            try {
                SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                    @Override
                    public void preKey(SQLiteDatabase database) {

                    }

                    @Override
                    public void postKey(SQLiteDatabase database) {
                        // 将旧格式的加密数据库迁移为当前格式
                        android.database.Cursor cursor = database.rawQuery("PRAGMA cipher_migrate", null);
                        cursor.moveToFirst();
                        cursor.close();
                    }
                };
                SQLiteDatabase db = SQLiteDatabase.openDatabase(encrypedFile.getPath(), "MMC_TALVAVAN_PLUGIN_DATEBASE", null, SQLiteDatabase.CREATE_IF_NECESSARY, hook);
                encDb = new EncryptedDatabase(db);
                daoMaster = new DaoMaster(encDb);
                daoSession = daoMaster.newSession();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DatabaseOpenHelper helper = new MmcOpenHelper(context, dbName, null);
            Database db = helper.getEncryptedWritableDb("MMC_TALVAVAN_PLUGIN_DATEBASE");
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
