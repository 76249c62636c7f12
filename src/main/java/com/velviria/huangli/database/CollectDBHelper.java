/*
 * Wraps one SQLite file through a lazily created singleton. onCreate builds the table from the
 * COLUMNS array, and loadAll maps each row back onto a CollectBean by column position. deleteAll
 * clears the table. Reads and writes all go through the same helper instance.
 */
package com.velviria.huangli.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velviria.huangli.bean.CollectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites store of older versions (table COLLECT_BEAN, one column per CollectBean field).
 * ZeriCollectDataManager moves its rows into the collect table once and then empties it.
 */
public class CollectDBHelper extends SQLiteOpenHelper {
    static final String TABLE = "COLLECT_BEAN";
    /**
     * The order matters because loadAll reads cursor columns by index: index 0 is the id, 1 to 13
     * are the texts and 14 is the creation time.
     */
    static final String[] COLUMNS = {"_id", "TITLE", "SOLAR_DATE", "LUNAR_DATE", "WEEK_DAY", "SUITABLE", "AVOID", "GAN_ZHI",
            "XING_XIU", "JIAN_CHU", "XING_SHEN", "CHONG_SHA", "SHENG_XIAO", "NOTE", "CREATE_TIME"};

    private static CollectDBHelper instance;

    private CollectDBHelper(Context context) {
        super(context.getApplicationContext(), "almanac_collect.db", null, 1);
    }

    /**
     * synchronized, so concurrent first calls still create only one helper. The application
     * context keeps it from holding on to an activity.
     */
    public static synchronized CollectDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CollectDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With 15 columns the loop runs i = 1..13, adding TITLE through NOTE as TEXT. _id and
        // CREATE_TIME get their own types outside the loop.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY");
        for (int i = 1; i < COLUMNS.length - 1; i++) {
            sql.append(", ").append(COLUMNS[i]).append(" TEXT");
        }
        sql.append(", CREATE_TIME INTEGER NOT NULL DEFAULT 0)");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<CollectBean> loadAll() {
        List<CollectBean> beans = new ArrayList<>();
        // Rows come back in ascending _id order.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id");
        // finally closes the cursor even when a bean setter throws.
        try {
            while (cursor.moveToNext()) {
                CollectBean bean = new CollectBean();
                bean.setCollectId(cursor.getLong(0));
                bean.setTitle(cursor.getString(1));
                bean.setSolarDate(cursor.getString(2));
                bean.setLunarDate(cursor.getString(3));
                bean.setWeekDay(cursor.getString(4));
                bean.setSuitable(cursor.getString(5));
                bean.setAvoid(cursor.getString(6));
                bean.setGanZhi(cursor.getString(7));
                bean.setXingXiu(cursor.getString(8));
                bean.setJianChu(cursor.getString(9));
                bean.setXingShen(cursor.getString(10));
                bean.setChongSha(cursor.getString(11));
                bean.setShengXiao(cursor.getString(12));
                bean.setNote(cursor.getString(13));
                bean.setCreateTime(cursor.getLong(14));
                beans.add(bean);
            }
        } finally {
            cursor.close();
        }
        return beans;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
