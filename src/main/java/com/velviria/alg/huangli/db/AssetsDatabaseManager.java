/*
 * Copies a bundled SQLite asset into a file under files/hldb whose name carries the app's
 * versionCode, then opens it read-only. Festival rows and almanac rows are loaded into bucket
 * lists that the caller supplies. init must run before any loader, because until then getInstance
 * returns null and the loaders return without doing anything. After a copy, a background thread
 * deletes every other file in the folder, which removes the copies from older versions.
 */
package com.velviria.alg.huangli.db;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.huangli.core.HuangliDbBean;
import com.velviria.feast.core.FeastDbBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class AssetsDatabaseManager {
    private SQLiteDatabase database;
    private Context context = null;
    private static AssetsDatabaseManager instance;
    /**
     * When set, this callback supplies the asset stream in place of the context's AssetManager.
     */
    private HuangLiFactory.IOCallBack callBack;

    private AssetsDatabaseManager(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * Streams the asset to destFile in 2048-byte chunks. It returns false on any exception, which
     * can leave a partial file behind for the caller to delete.
     */
    private boolean copyAssetFile(String assetFile, String destFile) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (callBack != null) {
                in = callBack.openAsset(assetFile);
            } else {
                in = context.getAssets().open(assetFile);
            }
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[2048];
            int readBytes = 0;
            while ((readBytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, readBytes);
            }
            // The streams are closed here and again in finally; the second close has no further
            // effect on a closed stream.
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills each bucket from one festival table, which is chosen by the subfolder code; unknown
     * codes fall back to the "cn" table. Every list in the arrays must already exist, because rows
     * are appended, not assigned.
     */
    public static void loadFestivals(int subfolder, int language, List<FeastDbBean>[] indexMonth, List<FeastDbBean>[] indexChineseMonth, List<FeastDbBean>[] indexDay, List<FeastDbBean> indexOther) {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getInstance();
        if (mg == null) return;
        SQLiteDatabase db = mg.getDatabase();
        if (db == null) return;
        // After closeDatabase, getDatabase keeps returning the same closed field. This check
        // therefore opens a separate read-only handle to the same path, and that handle is not
        // closed here.
        if (!db.isOpen()) {
            db = SQLiteDatabase.openDatabase(db.getPath(),null,SQLiteDatabase.OPEN_READONLY);
        }
        String tableName;
        switch (subfolder) {
            case 5:
                tableName = "festival_" + "ydnxy";
                break;
            case 4:
                tableName = "festival_" + "xjp";
                break;
            case 3:
                tableName = "festival_" + "mlxy";
                break;
            case 2:
                tableName = "festival_" + "tw";
                break;
            case 1:
                tableName = "festival_" + "hk";
                break;
            case 0:
            default:
                tableName = "festival_" + "cn";
                break;
        }
        // The name comes from column 8 when language is 0 and from column 9 otherwise. Rows whose
        // name is empty in that column are skipped.
        int lang = 8;
        if (language != 0) {
            lang = 9;
        }
        String sql = "select * from " + tableName;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            FeastDbBean item;
            while (cursor != null && cursor.moveToNext()) {
                if (TextUtils.isEmpty(cursor.getString(lang))) continue;
                item = new FeastDbBean();
                item.id = cursor.getInt(0);
                item.month = cursor.getInt(1);
                item.day = cursor.getInt(2);
                item.category = cursor.getInt(3);
                item.weekday = cursor.getInt(4);
                item.kind = cursor.getInt(5);
                item.term = cursor.getInt(6);
                item.column7 = cursor.getInt(7);
                item.name = cursor.getString(lang);
                // Column 5 selects the bucket and column 1 is a 1-based index into it, e.g. month=3
                // goes to slot 2. Arrays must be sized for the largest month and pre-filled with
                // lists. Other values of kind are dropped.
                if (item.kind == 0) {
                    indexMonth[item.month - 1].add(item);
                } else if (item.kind == 1) {
                    indexChineseMonth[item.month - 1].add(item);
                } else if (item.kind == 2) {
                    indexDay[item.month - 1].add(item);
                } else if (item.kind == 3) {
                    indexOther.add(item);
                }
            }
        } catch (Throwable e) {
            cursor.close();
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        // This closes the shared database field after every festival load.
        mg.closeDatabase();
    }

    /**
     * Loads the "huangli_cn" table when language is 0 and "huangli_tr" otherwise. Each row goes
     * into the bucket chosen by its key, and the database is left open afterwards.
     */
    public static void loadHuangliData(int language, List<HuangliDbBean>[] indexDay) {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getInstance();
        if (mg == null) return;
        SQLiteDatabase db = mg.getDatabase();
        if (db == null) return;
        if (!db.isOpen()) {
            db = SQLiteDatabase.openDatabase(db.getPath(),null,SQLiteDatabase.OPEN_READONLY);
        }
        String lang = language == 0 ? "cn" : "tr";
        String sql = "select * from " + "huangli_" + lang;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            HuangliDbBean item;
            int index;
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(0);
                // The first two characters of the key are read as decimal digits; for example, key
                // "07..." gives index 7 and "12..." gives 12. Keys need at least two digit
                // characters, and indexDay must have a slot for the largest prefix.
                index = (key.charAt(0) - '0') * 10 + (key.charAt(1) - '0');
                item = new HuangliDbBean();
                item.key = key;
                item.yi = cursor.getString(1);
                item.ji = cursor.getString(2);
                item.yiLite = cursor.getString(3);
                item.jiLite = cursor.getString(4);
                item.text5 = cursor.getString(5);
                item.text6 = cursor.getString(6);
                indexDay[index].add(item);
            }
        } catch (Throwable e) {
            cursor.close();
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 存在在 data/data/包名/files下
     */
    private String getDbDirPath() {
        return context.getFilesDir().getPath() + File.separator + "hldb";
    }

    /**
     * 在files下创建一个文件夹
     */
    private boolean ensureDirectory(String directoryPath) {
        // The result is true only when the folder was newly created, and false both when it
        // already existed and when mkdirs failed.
        File dirFile = new File(directoryPath);
        if (!dirFile.exists()) {
            return dirFile.mkdirs();
        }
        return false;
    }

    /**
     * Deletes every entry except reservedFile, which is matched by File.equals, that is, by path.
     * Delete failures are ignored, and the method is synchronized so that overlapping cleanups run
     * one after another.
     */
    private synchronized void deleteOtherFiles(String directoryPath, File reservedFile) {
        File dir = new File(directoryPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File files[] = dir.listFiles();
        if (files == null) {
            return;
        }
        if (files.length > 0) {
            for (final File file : files) {
                if (!file.equals(reservedFile)) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Runs the cleanup on a new thread, so getDatabase does not wait for the deletions.
     */
    private void cleanupOldFilesAsync(final String directoryPath, final File reservedFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOtherFiles(directoryPath, reservedFile);
            }
        }).start();
    }

    public static AssetsDatabaseManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls are ignored even with another context.
     * The application context is kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AssetsDatabaseManager(context);
        }
    }


    public boolean closeDatabase() {
        if (database != null) {
            database.close();
            return true;
        }
        return false;
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        if (context == null) {
            return null;
        }
        String directory = getDbDirPath();
        ensureDirectory(directory);
        String pName = context.getPackageName();
        // When the package lookup fails, the file name uses 100 as its version. For example,
        // versionCode 57 gives "57db_hlwfestival_data.db".
        int version = 100;
        try {
            version = context.getPackageManager().getPackageInfo(pName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A new versionCode gives a new file name, so the asset is copied again after each app
        // update.
        File file = new File(getDbDirPath(), String.valueOf(version) + "db_hlwfestival_data.db");
        // The copy runs only when the versioned file is missing. A failed copy leaves no file and
        // still triggers cleanup, and openDatabase then fails, returning null.
        if (!file.exists()) {
            if (!copyAssetFile("db_hlwfestival_data.db", file.getPath())) file.delete();
            cleanupOldFilesAsync(getDbDirPath(), file);
        }

        try {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    public void setCallBack(HuangLiFactory.IOCallBack callBack) {
        this.callBack = callBack;
    }
}
