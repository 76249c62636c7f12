/*
 * Stores and reads orders through a single shared instance that wraps the SQLite helper. The Uri
 * arguments only shape the value insertRow returns and never pick a table. Writes go through
 * toContentValues, which signs each row with DaDeOrderData.getSign. Reads go through readOrder,
 * which recomputes the signature and drops any row whose stored sign differs. Callers must close
 * every Cursor that queryOrders returns.
 */
package oms.mmc.fu.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

public class DaDeOrderProvider {
	/**
	 * Created lazily by getInstance and then reused, together with the Context of the call that
	 * created it.
	 */
	static DaDeOrderProvider instance = null;
	Context context;
	DaDeOrderDBOpenHelper dbHelper;

	DaDeOrderProvider(Context context) {
		this.context = context;
		dbHelper = null;
		dbHelper = new DaDeOrderDBOpenHelper(context);
	}

	/**
	 * Used only to build contentUri; no database access depends on it.
	 */
	public static String authority = "oms.mmc.fortunetelling.database.order.provider";

	public final static Uri contentUri = Uri.parse("content://" + authority + "/order");

	
	/**
	 * 获取订单列表
	 */
	public static List<DaDeOrderData> getOrdersByImportType(Context context, String importType) {
		List<DaDeOrderData> result = new ArrayList<DaDeOrderData>();
		
		Uri uri = contentUri;
		DaDeOrderProvider provider = getInstance(context);
		// A null sort makes queryOrders order by ct, so the list runs from oldest to newest
		// creation time.
		Cursor cursor = provider.queryOrders(uri, null, "importtype=? AND status=?", new String[] {importType,String.valueOf(DaDeOrderData.STATUS_PAY)},null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return result;
		}
		
		// loop through the rows
		while ((!cursor.isAfterLast())) {
			// A row that fails its signature check is skipped, and the rest of the list is still
			// returned.
			DaDeOrderData data = readOrder(cursor);
			if (data!=null) {
				result.add(data);
			}
			cursor.moveToNext();
		}
		
		cursor.close();
		return result;
	}
	
	/**
	 * 读取当前行的订单，指纹校验失败时返回null
	 */
	public static DaDeOrderData readOrder(Cursor cursor) {
		// getColumnIndex gives -1 for a column that is absent from the cursor, so the query must
		// return every column; the callers here pass a null projection to get them all.
		String orderId = cursor.getString(cursor.getColumnIndex("orderid"));
		String uid = cursor.getString(cursor.getColumnIndex("uid"));
		String dn = cursor.getString(cursor.getColumnIndex("dn"));
		String productId = cursor.getString(cursor.getColumnIndex("productid"));
		String serviceId = cursor.getString(cursor.getColumnIndex("serviceid"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		int cv = cursor.getInt(cursor.getColumnIndex("cv"));
		String importType = cursor.getString(cursor.getColumnIndex("importtype"));
		int status = cursor.getInt(cursor.getColumnIndex("status"));
		String sign = cursor.getString(cursor.getColumnIndex("sign"));
		String fp = cursor.getString(cursor.getColumnIndex("fp"));
		long ct = cursor.getLong(cursor.getColumnIndex("ct"));
		long ut = cursor.getLong(cursor.getColumnIndex("ut"));
		
		// The stored sign is not kept on the object. It is only compared below, and the value from
		// column fp goes into the fingerprint field.
		DaDeOrderData order = new DaDeOrderData(orderId, uid, dn, productId, serviceId, content,cv, importType, status, fp, ct, ut);
		String sign2 = DaDeOrderData.getSign(order);
		if (!sign2.equals(sign)) {
			L.log("订单指纹校验失败!");
			return null;
		} 

		return order;
	}
	
	/**
	 * 添加订单
	 */
	public static Uri addOrder(Context context, DaDeOrderData data) {
		ContentValues cv = toContentValues(data);
		DaDeOrderProvider provider = getInstance(context);
		// insert returns -1 on a duplicate orderid instead of throwing, so the returned URI then
		// ends in -1 rather than being null.
		return provider.insertRow(contentUri, cv);
	}
	
	/**
	 * 批量保存订单Data
	 * @param context
	 * @param orders
	 */
	public static void saveOrders(Context context, List<DaDeOrderData> orders) {
		if (orders==null) {
			return ;
		}
		
		if (orders.isEmpty()) {
			return ;
		}
		
		DaDeOrderProvider provider = getInstance(context);
		
		SQLiteDatabase db = provider.getWritableDb();
		// All rows are written in one transaction and are committed together at endTransaction.
		db.beginTransaction();
		for (DaDeOrderData data : orders) {
			ContentValues cv = toContentValues(data);
			// replace deletes any row with the same orderid and inserts the new one. The update
			// below is used only when replace returns -1.
			long result =  db.replace(TABLE_ORDERS, null, cv);
			if (result==-1) {
				//如果上面的方法失败，就尝试使用下面的udpate。
				//上面方法在数据库有唯一索引时，是先删除，然后插入
				String whereClause = "orderid=?";
				String[] whereArgs = {data.orderId};
				db.update(TABLE_ORDERS, cv, whereClause, whereArgs);
			}
		}
		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}
		db.endTransaction();
		provider.onDataChanged();
	}

	public static ContentValues toContentValues(DaDeOrderData order) {
		String sign = DaDeOrderData.getSign(order);
		ContentValues cv = new ContentValues();
		cv.put("orderid", order.getOrderId());
		cv.put("uid", order.getUserId());
		cv.put("dn", order.getDeviceId());
		cv.put("productid", order.getProductId());
		cv.put("serviceid", order.getServiceId());
		cv.put("content", order.getContent());
		cv.put("cv", order.getContentVersion());
		cv.put("importtype", order.getImportType());
		cv.put("status", order.getStatus());
		cv.put("sign", sign);
		cv.put("fp", order.getFingerprint());
		// Both times are set to now on every conversion, ignoring the object's createTime and
		// updateTime, so saving an existing order resets its creation time.
		cv.put("ct", System.currentTimeMillis());
		cv.put("ut", System.currentTimeMillis());
		return cv;
	}
	

	/**
	 * 更新并保存订单状态。
	 * @param context
	 * @param orderId
	 * @param status
	 * @return 更新的行数
	 */
	public static int updateStatus(Context context, String orderId, int status) {
		// Returns 0 when no row has this id and also when the stored row fails its signature
		// check, because getOrder gives null in both cases.
		DaDeOrderData order = getOrder(context, orderId);
		if (order!=null) {
			order.status = status;
			ContentValues cv = new ContentValues();
			cv.put("status", status);
			// The signature covers status, so it is recomputed with the new status; otherwise the
			// row would fail the check on the next read.
			cv.put("sign", DaDeOrderData.getSign(order));
			DaDeOrderProvider provider = getInstance(context);
			return provider.updateOrders(contentUri, cv, "orderid=?", new String[]{orderId});
		}
		return 0;
	}

	/**
	 * 通过ID获取订单数据。
	 * @param context
	 * @param orderId
	 */
	public static DaDeOrderData getOrder(Context context, String orderId) {
		Uri uri = contentUri;
		DaDeOrderProvider provider = getInstance(context);
		Cursor cursor = provider.queryOrders(uri, null, "orderid=?", new String[]{orderId},null);
		// The unique orderid means at most one row matches; no match gives null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		DaDeOrderData data = readOrder(cursor);
		cursor.close();
		return data;
		
	}
	
	public static synchronized DaDeOrderProvider getInstance(Context context) {
		// The Context is used only when the instance is created; later contexts are ignored while
		// it exists.
		if ((instance==null) || (instance.dbHelper==null)) {
			instance = new DaDeOrderProvider(context);
		}
		return instance;
	}

	/**
	 * Invoked when the relevant data changes.
	 */
	private void onDataChanged() {
	}

	/**
	 * Must match the table name created in DaDeOrderDBOpenHelper.
	 */
	private static final String TABLE_ORDERS = "orders";

	public int deleteOrders(Uri url, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		count = db.delete(TABLE_ORDERS, where, whereArgs);

		if (count > 0) {
			onDataChanged();
		}
		return count;
	}

	public SQLiteDatabase getWritableDb() {
		return dbHelper.getWritableDatabase();
	}
	
	public Uri insertRow(Uri url, ContentValues values) {
		long row;
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
			row = db.insert(TABLE_ORDERS, null, values);
			if (row != -1) {
				onDataChanged();
			}
			return Uri.withAppendedPath(url, String.valueOf(row));
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
		}
		return null;
	}
	
	public Cursor queryOrders(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sort) {
		if (sort == null) {
			sort = "ct";
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query(TABLE_ORDERS, projectionIn, selection, selectionArgs, null, null, sort);
		return c;
	}

	public int updateOrders(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		count = db.update(TABLE_ORDERS, values, where, whereArgs);

		if (count > 0) {
			onDataChanged();
		}
		return count;
	}
}
