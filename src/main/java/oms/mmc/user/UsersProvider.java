/*
 * Reads person and record rows from a local SQLite database through content-style URIs, and turns
 * each person row's serialized blob back into a PersonMap. A static UriMatcher maps each URI path
 * to a code. query uses that code to pick the table, a fixed WHERE clause and a default order,
 * then runs on the one shared UserDBOpenHelper. getAllPersons goes through queryPersons, which
 * walks the cursor and drops any row that parseCursor rejects.
 */
package oms.mmc.user;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.encryption.CRC32;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class UsersProvider
{
	/**
	 * Resolves URIs under the oms.mmc.database.user.provider authority to the integer codes that
	 * query switches on; unknown paths give UriMatcher.NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;
	private UserDBOpenHelper dbHelper;
	/**
	 * Lazily created shared instance; getInstance replaces it when it or its helper is null.
	 */
	private static UsersProvider instance = null;

	public static final Uri personUri = Uri.parse("content://oms.mmc.database.user.provider/person");
	public static final Uri recordUri = Uri.parse("content://oms.mmc.database.user.provider/record");

	/**
	 * Identity maps of column names that SQLiteQueryBuilder looks requested columns up in; the
	 * record map adds its three columns to every person column.
	 */
	private static final HashMap<String, String> personProjectionMap;
	private static final HashMap<String, String> recordProjectionMap;

	static
	{
		// 匹配器，路由全部的URI
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person", 0);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/male", 2);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/female", 3);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/*", 1);
		uriMatcher.addURI("oms.mmc.database.user.provider", "record", 4);
		uriMatcher.addURI("oms.mmc.database.user.provider", "record/*", 5);

		// 投射到表列的图（列名原样映射）
		personProjectionMap = new HashMap<String, String>();
		personProjectionMap.put("person_id", "person_id");
		personProjectionMap.put("data", "data");
		personProjectionMap.put("date", "date");
		personProjectionMap.put("data_fp", "data_fp");
		personProjectionMap.put("version", "version");
		personProjectionMap.put("name", "name");
		personProjectionMap.put("type", "type");
		personProjectionMap.put("gender", "gender");
		personProjectionMap.put("appid", "appid");
		personProjectionMap.put("person_ut", "person_ut");
		personProjectionMap.put("person_ct", "person_ct");

		recordProjectionMap = new HashMap<String, String>();
		recordProjectionMap.put("record_id", "record_id");
		recordProjectionMap.put("record_ut", "record_ut");
		recordProjectionMap.put("record_ct", "record_ct");
		recordProjectionMap.putAll(personProjectionMap);
	}

	private UsersProvider(Context context)
	{
		dbHelper = new UserDBOpenHelper(context);
	}

	public static PersonMap parseCursor(Cursor cursor)
	{
		// Both data and data_fp must be in the cursor's columns, since getColumnIndex gives -1 for
		// an absent one.
		byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));
		String fp = cursor.getString(cursor.getColumnIndex("data_fp"));
		// The fingerprint is recomputed from the blob. For example, a row whose data_fp no longer
		// equals this CRC32 string returns null instead of being deserialized.
		String crc32 = computeCrc(data);
		// 校验指纹后再反序列化
		if (Util.isEmpty(fp) || Util.isEmpty(crc32) || !fp.equals(crc32))
		{
			L.d("数据检验失败:db data:" + crc32 + "  data:" + fp);
			return null;
		}
		return deserialize(data);
	}

	/**
	 * Returns the single Java-serialized object only if it is a PersonMap. A null object, another
	 * type, or a failure while reading or finding the class all yield null, with failures logged.
	 */
	public static PersonMap deserialize(byte[] data)
	{
		ObjectInputStream input;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		try
		{
			input = new ObjectInputStream(bais);
			Object object = input.readObject();
			if (object == null) return null;
			if (!(object instanceof PersonMap)) return null;
			return (PersonMap) object;
		}
		catch (StreamCorruptedException e)
		{
			L.e(e.getMessage(), e);
		}
		catch (IOException e)
		{
			L.e(e.getMessage(), e);
		}
		catch (ClassNotFoundException e)
		{
			L.e(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns null when CRC32.getChecksum throws IOException, which parseCursor then treats as a
	 * failed check.
	 */
	public static String computeCrc(byte[] data)
	{
		String fp = null;
		try
		{
			fp = CRC32.getChecksum(data);
		}
		catch (IOException e)
		{
			L.e(e.getMessage(), e);
		}
		return fp;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		// Code 0 lists all persons, 1 takes the id from the second path segment, 2 and 3 filter
		// gender 1 or 0, 4 lists records, and 5 takes one record by id. Only case 1 sets no
		// default order, and a non-null sortOrder overrides any default.
		switch (uriMatcher.match(uri))
		{
		case 0:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables("person");
			orderBy = "person_ct";
			break;
		case 1:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables("person");
			qb.appendWhere("person_id=");
			// The segment is escaped as an SQL string literal, so person/abc becomes
			// person_id='abc'.
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		case 2:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables("person");
			qb.appendWhere("gender=1");
			orderBy = "person_ct";
			break;
		case 3:
			qb.setProjectionMap(personProjectionMap);
			qb.setTables("person");
			qb.appendWhere("gender=0");
			orderBy = "person_ct";
			break;
		case 4:
			qb.setTables("record");
			orderBy = "record_ct";
			break;
		case 5:
			qb.setTables("record");
			qb.appendWhere("record_id=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			orderBy = "record_ct";
			break;
		default:
		}
		if (sortOrder != null) orderBy = sortOrder;
		return qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * Synchronizing on the class stops concurrent callers from each building a helper. Later calls
	 * reuse the existing instance and ignore their own ctx.
	 */
	public static UsersProvider getInstance(Context ctx)
	{
		synchronized (UsersProvider.class)
		{
			if (instance == null || instance.dbHelper == null) instance = new UsersProvider(ctx);
			return instance;
		}
	}

	/**
	 * 获得全部的人员信息
	 */
	public static List<PersonMap> getAllPersons(Context ctx)
	{
		return queryPersons(ctx, personUri, null, null);
	}

	/**
	 * The cursor is closed both when it is empty and after the loop.
	 */
	private static List<PersonMap> queryPersons(Context ctx, Uri uri, String selection, String[] selectionArg)
	{
		List<PersonMap> items = new ArrayList<PersonMap>();
		Cursor cursor = getInstance(ctx).query(uri, null, selection, selectionArg, null);
		if (!cursor.moveToFirst())
		{
			cursor.close();
			return items;
		}
		while (!cursor.isAfterLast())
		{
			PersonMap item = parseCursor(cursor);
			if (item != null) items.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

}
