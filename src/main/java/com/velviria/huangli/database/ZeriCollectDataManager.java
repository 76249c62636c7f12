/*
 * Gives a process-wide accessor for collect_table, which saves, lists, looks up and deletes
 * almanac day items stored as ResultData.Item rows. getInstance builds the singleton once and
 * opens a writable database. On every call it checks whether the table was just created; if so, it
 * loads the records from CollectDBHelper and converts them on an AsyncTask into items, inserts
 * them through saveItem and then clears that old store. toContentValues writes the rows and
 * cursorToItem reads them back by column index, matching ZeriCollectDataBase.buildCreateTableSql.
 * Lookup and deletion match an item on year, month, day and yi together.
 */
package com.velviria.huangli.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ChooseDayScore;
import com.velviria.huangli.bean.CollectBean;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.util.AlmanacHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZeriCollectDataManager {
    private SQLiteDatabase database;
    private Context context;
    public ZeriCollectDataBase dataBase;
    /**
     * Zero-length arrays used only as monitor objects; instanceLock guards creation of the
     * singleton.
     */
    private static final byte[] instanceLock = new byte[0];
    private static final byte[] writeLock = new byte[0];
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static ZeriCollectDataManager instance = null;

    private ZeriCollectDataManager(Context context) {
        // The application context is kept so that the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        dataBase = new ZeriCollectDataBase(this.context);
        // On first open, getWritableDatabase runs onCreate, which sets tableCreated before
        // syncPendingUpdates reads it.
        database = dataBase.getWritableDatabase();
    }

    public static ZeriCollectDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ZeriCollectDataManager(context);
                }
            }
        }
        // Runs on every call, not only the first; the flag limits migration to once after the
        // table is created.
        instance.syncPendingUpdates();
        return instance;
    }

    // Moves records from the old collect database into the newly created table
    private void syncPendingUpdates() {
        if (dataBase != null && dataBase.tableCreated) {
            // The flag is cleared before the work starts, so a later getInstance call does not
            // start a second migration.
            dataBase.tableCreated = false;
            CollectDBHelper dbHelper = CollectDBHelper.getInstance(context);
            List<CollectBean> collectBeans = dbHelper.loadAll();
            // With no old records, no task starts and the old store is left untouched.
            if (collectBeans != null && collectBeans.size() > 0)
                new UpdataTask().execute(collectBeans);
        }
    }

    private class UpdataTask extends AsyncTask<List<CollectBean>, Object, Object> {

        @Override
        protected Object doInBackground(List<CollectBean>... beans) {
            try {
                // Only the first list argument is processed.
                List<CollectBean> list = beans[0];
                if (list != null && list.size() > 0) {
                    for (CollectBean collectBean : list) {
                        // The date is taken from the old record as follows: getLunarDate is parsed
                        // as the year, getWeekDay as a 1-based month, and getSuitable as the day.
                        // For example, "2020", "3" and "15" give Calendar month 2, which is 15
                        // March 2020, and the time of day stays at the current time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, Integer.parseInt(collectBean.getLunarDate()));
                        calendar.set(Calendar.MONTH, Integer.parseInt(collectBean.getWeekDay()) - 1);
                        calendar.set(Calendar.DATE, Integer.parseInt(collectBean.getSuitable()));
                        AlmanacData almanacData = AlmanacHelper.loadAlmanacData(context, calendar, false);
                        ResultData.Item item = ResultData.Item.toResultData(collectBean);
                        ZeriType zeriType = GsonUtils.fromJson(collectBean.getNote(), ZeriType.class);
                        // Strings longer than three characters lose their first two characters for
                        // the marriage type (either script form) and their first three otherwise;
                        // a five-character string keeps its last three or last two.
                        if (item.lunar.length() > 3) {
                            if (zeriType != null && (zeriType.name.equals("结婚") || zeriType.name.equals("結婚")))
                                item.lunar = item.lunar.substring(2);
                            else
                                item.lunar = item.lunar.substring(3);
                        }
                        // When jia_zi contains 年, a space goes after 年 and 月. Otherwise the first
                        // six characters are split into three pairs and labelled, so "ABCDEFG"
                        // becomes "AB年 CD月 EF日".
                        if (item.jia_zi.length() > 6) {
                            if (item.jia_zi.contains("年")) {
                                item.jia_zi = item.jia_zi.replace("年", "年 ");
                                item.jia_zi = item.jia_zi.replace("月", "月 ");
                            } else
                                item.jia_zi =
                                        item.jia_zi.substring(0,2) + "年 " + item.jia_zi.substring(2, 4) + "月 " + item.jia_zi.substring(4, 6) + "日";
                        }
                        // For example, "2020年3月15" becomes "2020.315".
                        if (item.solar != null) {
                            item.solar = item.solar.replace("年", ".");
                            item.solar = item.solar.replace("月", "");
                        }
                        // Keeps the animal text after its first three characters.
                        item.noAnaimal = almanacData.animalzcStr.substring(3);
                        item.timeStamp = calendar.getTimeInMillis();
                        item.zeriType = zeriType;
                        // Score falls back to 0 when the note does not parse into a ZeriType.
                        item.score = zeriType != null ? ChooseDayScore.totalScore(almanacData, zeriType.name) : 0;
                        saveItem(item, zeriType);
                    }
                }
                // Reached only after every record is saved. An exception from any record, such as
                // a non-numeric date field, jumps to the catch and skips deleteAll; the items
                // saved before it stay in collect_table and the old store is not cleared.
                CollectDBHelper dbHelper = CollectDBHelper.getInstance(context);
                dbHelper.deleteAll();
            } catch (Exception e) {
                return null;
            }
            return null;
        }
    }

    /**
     * Index 0 is _id and is not read, and indices 1 to 16 follow buildCreateTableSql. The cursor
     * must therefore return all columns in table order, as a null projection does.
     */
    public ResultData.Item cursorToItem(Cursor cursor) {
        if (cursor != null) {
            ResultData.Item item = new ResultData.Item();
            item.jia_zi = cursor.getString(1);
            item.yi = cursor.getString(2);
            item.year = cursor.getString(3);
            item.month = cursor.getString(4);
            item.day = cursor.getString(5);
            item.week = cursor.getString(6);
            item.lunar = cursor.getString(7);
            item.solar = cursor.getString(8);
            item.xing_chen = cursor.getString(9);
            item.jian_chu = cursor.getString(10);
            item.xing_xiu = cursor.getString(11);
            // TypeToken captures the generic List<ResultData.Ext> type so that Gson rebuilds the
            // elements as Ext objects.
            Type type = new TypeToken<List<ResultData.Ext>>() {
            }.getType();
            item.detail = (List<ResultData.Ext>) GsonUtils.parseJson(cursor.getString(12), type);
            item.zeriType = GsonUtils.fromJson(cursor.getString(13), ZeriType.class);
            item.noAnaimal = cursor.getString(14);
            item.timeStamp = cursor.getLong(15);
            item.score = cursor.getInt(16);
            return item;
        }
        return null;
    }

    /**
     * Removes every row matching all four fields, so duplicates go together, and returns the
     * number of rows deleted.
     */
    public int deleteItem(ResultData.Item item) {
        return database.delete(
                "collect_table",
                "year=? and month=? and day=? and yi=?",
                new String[]{
                        item.year,
                        item.month,
                        item.day,
                        item.yi});
    }

    /**
     * A null item gives null, which makes saveItem skip the insert. detail and the type argument,
     * not item.zeriType, are stored as JSON text.
     */
    public ContentValues toContentValues(ResultData.Item item, ZeriType type) {
        if (item == null)
            return null;
        ContentValues cv = new ContentValues();
        cv.put("jiazi", item.jia_zi);
        cv.put("yi", item.yi);
        cv.put("year", item.year);
        cv.put("month", item.month);
        cv.put("day", item.day);
        cv.put("week", item.week);
        cv.put("lunar", item.lunar);
        cv.put("solar", item.solar);
        cv.put("xingshen", item.xing_chen);
        cv.put("jianchu", item.jian_chu);
        cv.put("xingxiu", item.xing_xiu);
        cv.put("ext", GsonUtils.toJson(item.detail));
        cv.put("ziritype", GsonUtils.toJson(type));
        cv.put("noAnaimal", item.noAnaimal);
        cv.put("timeStamp", item.timeStamp);
        cv.put("score", item.score);
        return cv;
    }

    /**
     * A null projection returns every column in table order, as cursorToItem expects; with no
     * orderBy, the row order is whatever SQLite returns.
     */
    public List<ResultData.Item> getAllItems() {
        List<ResultData.Item> arrayList = new ArrayList<>();
        Cursor cursor =
                database.query("collect_table", null,
                        null, null,
                        null, null, null);
        while (cursor.moveToNext()) {
            ResultData.Item item = cursorToItem(cursor);
            if (item != null)
                arrayList.add(item);
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Synchronized on the manager, so inserts from the migration task and other callers run one at
     * a time. No duplicate check is made, so saving the same item twice stores two rows.
     */
    public synchronized void saveItem(ResultData.Item item, ZeriType type) {
        ContentValues values = toContentValues(item, type);
        if (values != null && values.size() > 0)
            database.insert("collect_table", null, values);
    }

    /**
     * Uses the same four-field match as deleteItem and returns an empty list when nothing matches.
     */
    public List<ResultData.Item> findItems(ResultData.Item item) {
        List<ResultData.Item> arrayList = new ArrayList<>();
        Cursor cursor =
                database.query("collect_table", null,
                        "year=? and month=? and day=? and yi=?", new String[]{
                                item.year, item.month, item.day, item.yi}
                        , null, null, null);
        while (cursor.moveToNext()) {
            ResultData.Item savedItem = cursorToItem(cursor);
            if (savedItem != null)
                arrayList.add(savedItem);
        }
        cursor.close();
        return arrayList;
    }

}
