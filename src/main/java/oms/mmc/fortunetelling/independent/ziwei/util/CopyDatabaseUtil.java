/*
 * Supplies a SQLite database that is decrypted from a bundled asset and copied into app storage.
 * openFuxingDatabase copies the file when it is missing. It copies again while the V2017
 * default-preference flag is unset, then opens the file. Callers get null whenever a copy fails.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.encryption.DecryptUtil;
import oms.mmc.util.Util;

/**
 * 复制数据库的工具类，在这可以复制流年飞星的数据库并打开为SQLiteDatabase
 */
public class CopyDatabaseUtil {
	/**
	 * 解密并复制数据库
	 * 
	 * @param flieDatabase 目标文件
	 * @param context
	 * @return 是否复制成功
	 */
	private static boolean copyDatabaseFile(File flieDatabase, Context context) {
		// Creates the parent directories first so that FileOutputStream can create the file.
		flieDatabase.getParentFile().mkdirs();
		try {
			InputStream in = DecryptUtil.decryptAsset(context, "ziwei_liunianfuxing");
			FileOutputStream out = new FileOutputStream(flieDatabase);
			Util.copyStream(in, out);
			// Both streams are closed only on the success path; an IOException is printed and
			// reported as false.
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 打开流年查询数据库，必要时先复制数据，如果没成功，直接返回null
	 * 
	 * @param context
	 * @return 数据库，失败时为null
	 */
	public static SQLiteDatabase openFuxingDatabase(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		File dir = null;
		// Both branches use internal app storage; whether external storage is available only
		// decides which directory is used.
		if (Util.isExternalStorageAvailable()) {
			dir = new File(context.getFilesDir(), "db");
		} else {
			dir = context.getDir("data", Context.MODE_PRIVATE);
		}
		if (!dir.exists())
			dir.mkdirs();

		File file = new File(dir, "fuxingdata");
		if (!file.exists()) {
			if (copyDatabaseFile(file, context)) {
				// The retry finds the file present and takes the else branch. On a fresh install
				// the flag is still unset, so that pass deletes the file and copies it again
				// before setting the flag.
				return openFuxingDatabase(context);
			} else {
				return null;
			}
		} else {
			// Once the flag is true, later calls open the existing file without copying.
			if (!prefs.getBoolean("V2017", false)) {
				file.delete();
				if (copyDatabaseFile(file, context)) {
					prefs.edit().putBoolean("V2017", true).commit();
				} else {
					return null;
				}
			}

			// Opens the file read-write, since no read-only flag is passed, and skips localized
			// collator setup. The caller receives the open handle.
			SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			return database;
		}
	}
}
