/*
 * Keeps one shared manager with an open SQLite database from CopyDatabaseUtil and answers queries
 * on the liunianfuxingdata table. queryFuXing reads every row for a normalized type and keeps only
 * rows whose star name matches one of the caller's normalized names. Before matching, it drops one
 * star from each of several pairs. close() releases the database and clears the singleton. Both
 * getInstance and queryFuXing reopen the database when it is missing, so calls made after close
 * still work.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviria.core.log.LG;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.bean.FuXingBean;
import oms.mmc.util.FontConversion;

public class FuXingDataBaseManager {

    private static FuXingDataBaseManager sInstance = null;
    private SQLiteDatabase database = null;
    private Context context;

    private FuXingDataBaseManager(Context context) {
        database = CopyDatabaseUtil.openFuxingDatabase(context);
        this.context = context;
    }

    public static FuXingDataBaseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FuXingDataBaseManager.class) {
                if (sInstance == null) {
                    // The application context is stored, so the singleton does not keep an
                    // Activity alive for the life of the process.
                    sInstance = new FuXingDataBaseManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
            // Clearing the instance makes the next getInstance build a new manager; callers that
            // still hold the old one can query because queryFuXing reopens the database.
            sInstance = null;
        }
    }

    /**
     * @param type        查询type（流年）
     * @param fuxingnames 流年在宫位的星名
     * @param isFanti     是否是繁体字
     */
    public FuXingBean queryFuXing(String type, List<String> fuxingnames, boolean isFanti) {
        // A null type or name list returns null rather than an empty bean, so callers must check
        // for null.
        if (fuxingnames == null || type == null) {
            return null;
        }
        fuxingnames.toString();
        List<String> environmentFuxingName = new ArrayList<>();
        for (String name : fuxingnames) {
            environmentFuxingName.add(FontConversion.normalize(name));
        }

        // When both stars of a pair are present, only one is kept, so rows for the other never
        // match; for example, with both 天钺 and 天魁 only 天钺's rows are returned. remove() drops just
        // the first occurrence of a name.
        if (environmentFuxingName.contains("天钺") && environmentFuxingName.contains("天魁")) {
            environmentFuxingName.remove("天魁");
        }
        if (environmentFuxingName.contains("文昌") && environmentFuxingName.contains("文曲")) {
            environmentFuxingName.remove("文曲");
        }
        if (environmentFuxingName.contains("地空") && environmentFuxingName.contains("地劫")) {
            environmentFuxingName.remove("地劫");
        }
        if (environmentFuxingName.contains("左辅") && environmentFuxingName.contains("右弼")) {
            environmentFuxingName.remove("右弼");
        }
        if (environmentFuxingName.contains("擎羊") && environmentFuxingName.contains("陀罗")) {
            environmentFuxingName.remove("擎羊");
        }

        String traditional = FontConversion.normalize(type);
        FuXingBean tempFuXingBean = new FuXingBean();
        tempFuXingBean.setKey(traditional);
        List<FuXingBean.FuXingData> mContents = new ArrayList<>();
        if (database == null || !database.isOpen()) {
            database = CopyDatabaseUtil.openFuxingDatabase(context);
        }
        // All columns are selected and read by position: column 0 is the star name, 1 the title
        // and 3 the content; column 2 is not read, so the table's column order must stay fixed.
        Cursor cursor = database.query("liunianfuxingdata", null, "type=?",
                new String[]{traditional}, null, null, null);

        while (cursor.moveToNext()) {
            FuXingBean.FuXingData fuxingcontent = new FuXingBean.FuXingData();
            fuxingcontent.setFuxing(cursor.getString(0));
            fuxingcontent.setTitle(cursor.getString(1));
            fuxingcontent.setContent(cursor.getString(3));
            mContents.add(fuxingcontent);
        }
        cursor.close();
        List<FuXingBean.FuXingData> fuxingPre = new ArrayList<>();
        // The outer loop runs over rows, so results follow the database order. A name that appears
        // twice in the list adds the same row object twice.
        for (int l = 0; l < mContents.size(); l++) {
            for (int i = 0; i < environmentFuxingName.size(); i++) {
                if (environmentFuxingName.get(i).equals(mContents.get(l).getFuxing())) {
                    FuXingBean.FuXingData fuxingcontent = mContents.get(l);
                    // Title and content pass through FontConversion.convert only when isFanti is
                    // false; otherwise they are kept as stored.
                    if (!isFanti){
                        fuxingcontent.setTitle(FontConversion.convert(fuxingcontent.getTitle()));
                        fuxingcontent.setContent(FontConversion.convert(fuxingcontent.getContent()));
                    }
                    fuxingPre.add(fuxingcontent);
                }
            }
        }
        LG.debug("ZiweiDataBase",fuxingPre.toString());
        tempFuXingBean.setmContents(fuxingPre);
        return tempFuXingBean;
    }

}
