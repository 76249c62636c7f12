/*
 * Reads and writes the new_online table. A lazily created singleton opens the writable database on
 * first use and serves lookups by orderId, JSON listings and inserts. Static helpers take the
 * database as a parameter, and the upgrade code calls them with the handle it was given. insertAll
 * and importFromJson skip an orderId that is already stored.
 */
package oms.mmc.web.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDbManager
{

	private static volatile OnlineDbManager instance = null;
	private SQLiteDatabase database;
	private OnlineDatabase databaseHelper;
	private Context context;

	private static final byte[] dataLock = new byte[0];
	private static final byte[] instanceLock = new byte[0];

	/**
	 * Keeps the application context rather than the caller's; getWritableDatabase here runs
	 * OnlineDatabase's onCreate or onUpgrade when the file is new or older.
	 */
	private OnlineDbManager(Context context)
	{
		this.context = context.getApplicationContext();
		databaseHelper = new OnlineDatabase(this.context);
		database = databaseHelper.getWritableDatabase();
	}

	/**
	 * 删除表
	 * 
	 */
	public static void dropTables(SQLiteDatabase db, String... tables)
	{
		// Tables that do not exist are ignored because of IF EXISTS.
		for (String table : tables)
		{
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	public static OnlineDbManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (instanceLock)
			{
				instance = new OnlineDbManager(context);
			}
		}
		return instance;
	}

	/**
	 * Static form of hasOrder for a given database; true when at least one new_online row has this
	 * orderId.
	 */
	public static boolean existsOrder(SQLiteDatabase db, String orderId)
	{
		Cursor cursor = db.query("new_online", null, "orderId=?", new String[] { orderId },
				null, null, null);
		boolean b = cursor.moveToNext();
		cursor.close();
		return b;
	}

    public static synchronized void insertAll(SQLiteDatabase db, List<UserModel> models) {
        // All inserts share one transaction, so existsOrder also sees rows added earlier in this
        // loop: two models with orderId A yield one row, from the first.
        db.beginTransaction();
        for (UserModel model : models) {
            ContentValues values = UserModelOtherTrans.modelToValues(model);
            // Models whose values come back null or empty are skipped as well.
            if (!existsOrder(db, model.getOrderId()) && values != null && values.size() > 0) {
                db.insert("new_online", null, values);
            }
        }
        try {
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


	public UserModel getByOrderId(String orderId)
	{
		Cursor c = database.query(
				"new_online",
				null,
				"orderId=?",
				new String[] { orderId },
				null, null, null);
		if (c.moveToFirst())
		{
			UserModel model = UserModelOtherTrans.cursorToModel(c);
			c.close();
			return model;
		} else
		{
			c.close();
			return null;
		}
	}

	public boolean hasOrder(String orderId)
	{
		Cursor cursor = database.query("new_online", null, "orderId=?", new String[] { orderId },
				null, null, null);
		boolean b = cursor.moveToNext();
		cursor.close();
		return b;
	}

	/**
	 * Only non-empty filters are added; e.g. userType 1, calravioName hehun_default and an empty
	 * calravioType give userType=? and calravioName=? with args 1 and hehun_default.
	 */
	public JSONObject queryOrdersAsJson(int userType, String calravioName, String calravioType)
	{
		String sql = "userType=?";
		String[] args;
		JSONObject json = new JSONObject();
		if (!TextUtils.isEmpty(calravioName) && !TextUtils.isEmpty(calravioType))
		{
			sql += " and calravioName=? and calravioType=?";
			args = new String[] { String.valueOf(userType), calravioName, calravioType };
		} else if (!TextUtils.isEmpty(calravioName))
		{
			sql += " and calravioName=?";
			args = new String[] { String.valueOf(userType), calravioName };
		} else if (!TextUtils.isEmpty(calravioType))
		{
			sql += " and calravioType=?";
			args = new String[] { String.valueOf(userType), calravioType };
		} else
		{
			args = new String[] { String.valueOf(userType) };
		}

		Cursor c = database.query("new_online", null, sql, args, null, null, null);
		JSONArray array = new JSONArray();
		while (c.moveToNext())
		{
			JSONObject o = UserModelOtherTrans.cursorToJson(c);
			// Rows that cursorToJson cannot turn into an object are left out.
			if (o == null)
				continue;
			array.put(o);
		}
		try
		{
			// The rows are wrapped as a list array, which is empty when nothing matches.
			json.put("list", array);
		} catch (JSONException e)
		{} finally
		{
			c.close();
		}
		return json;
	}

	/**
	 * Unlike insertAll, no orderId check is made here; fetchAndSaveOrders calls hasOrder before
	 * calling this.
	 */
	public synchronized void insertValues(ContentValues values)
	{
		if (values != null && values.size() > 0)
		{
			database.insert("new_online", null, values);
		}
	}

	public synchronized void importFromJson(String json)
	{
		if (TextUtils.isEmpty(json))
			return;
		try
		{
			// A missing orderId key makes getString throw; that, malformed JSON and any other
			// exception are swallowed, so the call inserts nothing.
			JSONObject o = new JSONObject(json);
			String orderId = o.getString("orderId");
			if (TextUtils.isEmpty(orderId))
				return;
			if (hasOrder(orderId))
				return;
			ContentValues values = UserModelOtherTrans.jsonToValues(o);
			if (values != null && values.size() > 0)
				database.insert("new_online", null, values);
		} catch (Exception se)
		{
		}
	}
}
