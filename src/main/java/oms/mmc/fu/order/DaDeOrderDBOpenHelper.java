/*
 * Creates and versions the local SQLite file that holds the orders table, with at most one row per
 * order id. Android's SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the
 * stored version is lower than DATABASE_VERSION.
 */
package oms.mmc.fu.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import oms.mmc.util.L;

public class DaDeOrderDBOpenHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "dadeordermap.dat";
	private final static int DATABASE_VERSION = 2;
	private final static String TABLE_ORDERS = "orders";

	/**
	 * The UNIQUE constraint on orderid makes a plain insert of an existing order id fail, and
	 * makes replace delete the old row before inserting the new one.
	 */
	private final static String CREATE_TABLE_ORDERS = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDERS + " "
			+"("
			+	"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+   "orderid VARCHAR(50),"	//订单号
			+	"uid TEXT,"				//购买者
			+	"dn TEXT,"				//购买者设备
			+	"productid VARCHAR(10),"		//产品ID
			+	"serviceid TEXT,"	//服务id
			+	"content TEXT,"				//Golden模式内容
			+	"cv INTEGER,"				//Golden模式内容版本
			+	"importtype VARCHAR(20),"		//导入识别
			+	"status INTEGER,"				//状态
			+	"sign TEXT,"					//指纹特征
			+	"fp TEXT,"						//转移特征
			+	"ct BIGINT,"		//创建时间。
			+	"ut BIGINT,"		//最后一次更新时间。
			+ "CONSTRAINT " + "\"UNIQUES_ORDER_ID\" UNIQUE (\"orderid\")" 
			+");";
	
	public DaDeOrderDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		db.execSQL(CREATE_TABLE_ORDERS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库升级
		if (newVersion==2) {
			boolean debug = L.isDebug;
			// Rows that already exist get cv 1 from the default. Only newVersion is checked, so
			// this runs on any upgrade whose target is version 2.
			db.execSQL("ALTER TABLE orders ADD cv INTEGER DEFAULT 1");
		}
		
	}
	
}
