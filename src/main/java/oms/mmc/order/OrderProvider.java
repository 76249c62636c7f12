/*
 * Stores and loads OrderMap objects in the ordermap table through one shared OrderDBOpenHelper.
 * Saving serializes each map with Java object serialization and stores the bytes, the CRC32.a
 * result over them, and the map's id, fingerprint and app id as columns. Loading reads rows
 * ordered by ct. readOrderMap then recomputes CRC32.a over each blob, compares it with data_fp,
 * deserializes it and compares the map's fingerprint with order_fp. Rows that fail any step are
 * left out of the result list.
 */
package oms.mmc.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.CRC32;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class OrderProvider {
	public static final Uri ORDER_CONTENT_URI = Uri
			.parse("content://oms.mmc.database.order.provider/order");

	private OrderDBOpenHelper dbHelper;
	private static OrderProvider instance = null;

	private OrderProvider(Context context) {
		this.dbHelper = new OrderDBOpenHelper(context);
	}

	public SQLiteDatabase getWritableDb() {
		return this.dbHelper.getWritableDatabase();
	}

	/**
	 * Inserts every map in one transaction, and ct and ut both get the save time rather than the
	 * map's own times. A map whose row cannot be built is skipped, and an order_id already in the
	 * table makes insert return -1 without replacing the row.
	 */
	public static void saveOrders(Context context, List<OrderMap> orders) {
		if (orders == null || orders.isEmpty()) {
			return;
		}
		OrderProvider p = getInstance(context);
		SQLiteDatabase db = p.getWritableDb();
		db.beginTransaction();
		for (OrderMap om : orders) {
			ContentValues cv = buildContentValues(om.getOrderId(), om,
					om.getFingerPrint(), om.getAppId(),
					System.currentTimeMillis(), System.currentTimeMillis());
			if (cv == null) {
				continue;
			}
			db.insert("ordermap", null, cv);
		}
		try {
			db.setTransactionSuccessful();
		} catch (Exception localException) {
		}
		db.endTransaction();
	}

	/**
	 * data_fp is CRC32.a over the serialized bytes; if that call throws IOException the method
	 * returns null and saveOrders skips the order. version is always 1.
	 */
	public static ContentValues buildContentValues(String orderId, OrderMap om,
			String orderFingerPrint, String appId, long ctime, long utime) {
		ContentValues cv = new ContentValues();
		byte[] omb = serializeOrderMap(om);
		String fp = null;
		try {
			fp = CRC32.a(omb);
		} catch (IOException e) {
			L.e(e.getMessage(), e);
			return null;
		}
		cv.put("order_id", orderId);
		cv.put("mapdata", omb);
		cv.put("version", Integer.valueOf(1));
		cv.put("data_fp", fp);
		cv.put("order_fp", orderFingerPrint);
		cv.put("appid", appId);
		cv.put("ct", Long.valueOf(ctime));
		cv.put("ut", Long.valueOf(utime));
		return cv;
	}

	public static List<OrderMap> loadAllOrders(Context context) {
		List<OrderMap> l = new ArrayList<OrderMap>();
		OrderProvider p = getInstance(context);
		Cursor localCursor = p.queryOrders(ORDER_CONTENT_URI, null, null, null,
				null);
		// An empty result returns an empty list, never null; rows arrive ascending by ct because
		// of the default sort in queryOrders.
		if (!localCursor.moveToFirst()) {
			localCursor.close();
			return l;
		}
		while (!localCursor.isAfterLast()) {
			OrderMap om = readOrderMap(localCursor);
			if (om != null) {
				l.add(om);
			}
			localCursor.moveToNext();
		}
		localCursor.close();
		return l;
	}

	public static List<OrderMap> loadOrdersByAppId(Context context, String appId) {
		List<OrderMap> l = new ArrayList<OrderMap>();
		OrderProvider p = getInstance(context);
		// Same as loadAllOrders, but limited to rows whose appid column equals appId.
		Cursor localCursor = p.queryOrders(ORDER_CONTENT_URI, null,
				"appid=?", new String[] { appId }, null);
		if (!localCursor.moveToFirst()) {
			localCursor.close();
			return l;
		}
		while (!localCursor.isAfterLast()) {
			OrderMap om = readOrderMap(localCursor);
			if (om != null) {
				l.add(om);
			}
			localCursor.moveToNext();
		}
		localCursor.close();
		return l;
	}

	public static OrderMap readOrderMap(Cursor cursor) {
		byte[] data = cursor
				.getBlob(cursor.getColumnIndex("mapdata"));
		String dataFp = cursor.getString(cursor
				.getColumnIndex("data_fp"));
		String orderFp = cursor.getString(cursor
				.getColumnIndex("order_fp"));

		// the stored checksum must match the serialized data before it is trusted
		String dbDataFp = null;
		try {
			dbDataFp = CRC32.a(data);
		} catch (IOException e1) {
			L.e(e1.getMessage(), e1);
		}
		if ((Util.isEmpty(dataFp))
				|| (Util.isEmpty(dbDataFp))
				|| (!dataFp.equals(dbDataFp))) {
			L.d("数据检验失败:" + "db data:" + dbDataFp + "  data:" + dataFp);
			return null;
		}
		// A blob that passes the check but does not deserialize to an OrderMap yields null.
		OrderMap om = deserializeOrderMap(data);
		if (om == null) {
			return null;
		}
		String orderMapFp = om.getFingerPrint();
		// A map with no fingerprint skips this check; map fp "x" with column "x" passes, while map
		// fp "x" with column null fails.
		if ((orderMapFp != null) && (!orderMapFp.equals(orderFp))) {
			L.d("订单指纹校验失败! map fp:" + orderMapFp + "  order fp:" + orderFp);
			return null;
		}
		return om;
	}

	public static byte[] serializeOrderMap(OrderMap orderMap) {
		ByteArrayOutputStream bo = null;
		ObjectOutputStream oos = null;
		bo = new ByteArrayOutputStream();
		try {
			// close flushes the object stream into bo before the bytes are taken; on IOException
			// null is returned.
			oos = new ObjectOutputStream(bo);
			oos.writeObject(orderMap);
			oos.flush();
			oos.close();
			return bo.toByteArray();
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		}
		return null;
	}

	public static OrderMap deserializeOrderMap(byte[] data) {
		ByteArrayInputStream bi = new ByteArrayInputStream(data);
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(bi);
			Object localObject = in.readObject();
			// A stream holding another type falls through to null, as do the three caught
			// exceptions.
			if (localObject == null) {
				return null;
			} else if ((localObject instanceof OrderMap)) {
				OrderMap om = (OrderMap) localObject;
				return om;
			}
		} catch (StreamCorruptedException e) {
			L.e(e.getMessage(), e);
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			L.e(e.getMessage(), e);
		}
		return null;
	}

	public static OrderProvider getInstance(Context context) {
		// Synchronized on the class so that concurrent first calls build one provider; the
		// creating call's context is kept and later contexts are ignored.
		synchronized (OrderProvider.class) {
			if ((instance == null) || (instance.dbHelper == null)) {
				instance = new OrderProvider(context);
			}
			return instance;
		}
	}

	public Cursor queryOrders(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// A null sortOrder means ascending create time. The uri argument is not used, and both
		// this method and updateOrders always target the ordermap table.
		if (sortOrder == null) {
			sortOrder = "ct";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor localCursor = db.query("ordermap",
				projection, selection, selectionArgs, null, null,
				sortOrder);
		return localCursor;
	}

	public int updateOrders(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		// Returns the number of rows changed, as SQLiteDatabase.update reports it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int i = db.update("ordermap", values, selection,
				selectionArgs);
		return i;
	}
}
