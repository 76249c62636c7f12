/*
 * Opens the local SQLite database file that holds serialized order maps, and creates its one table
 * the first time the file is opened.
 */
package oms.mmc.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDBOpenHelper extends SQLiteOpenHelper {
	public OrderDBOpenHelper(Context context) {
		super(context, "oms_mmc_ordermap.dat", null, 1);
	}

	/**
	 * order_id is UNIQUE, so a second insert with the same id fails; mapdata and data_fp reject
	 * null.
	 */
	public static String getCreateOrderTable(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName + " ("
				+ "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," // 表id
				+ "order_id" + " VARCHAR(50),"// UUID
				+ "mapdata" + " BLOB NOT NULL,"// Map
				+ "order_fp" + " TEXT,"// Map内部订单指纹明文
				+ "data_fp" + " TEXT NOT NULL,"// Map完整数据序列后的指纹
				+ "version" + " INTEGER,"// order保存的版本
				+ "appid" + " TEXT,"// order所属的App
				+ "ct" + " BIGINT,"// 创建时间
				+ "ut" + " BIGINT,"

				+ "CONSTRAINT \"UNIQUES_ORDER_ID\" UNIQUE (\""
				+ "order_id" + "\")" + ");";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the table name must match the
		// "ordermap" name that OrderProvider queries.
		db.execSQL(getCreateOrderTable("ordermap"));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
	}
}
