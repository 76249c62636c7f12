/*
 * Opens the version 2 database file that holds the new_online table and brings a fresh or version
 * 1 database up to it.
 */
package oms.mmc.web.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OnlineDatabase extends SQLiteOpenHelper {

  public OnlineDatabase(Context context) {
    super(context, "com_velviria_online.dat", null, 2);
  }

  //userType 0=>个人测算，1=>合婚测算
  public static String createTableSql(String tableName) {
    // Uses CREATE TABLE IF NOT EXISTS, so running it against an existing table changes nothing;
    // birthday columns are INTEGER and default to 0.
    return "CREATE TABLE IF NOT EXISTS "
        + tableName
        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "userType INTEGER DEFAULT 0,"
        + "name TEXT,"
        + "familyName TEXT,"
        + "birthday INTEGER DEFAULT 0,"
        + "gender INTEGER DEFAULT 0,"
        + "email TEXT,"
        + "orderId TEXT,"
        + "calravioName TEXT,"
        + "maleName TEXT,"
        + "maleBirthday INTEGER DEFAULT 0,"
        + "femaleName TEXT,"
        + "femaleBirthday INTEGER DEFAULT 0,"
        + "isUnHour INTEGER DEFAULT 0,"
        + "maleIsUnHour INTEGER DEFAULT 0,"
        + "femaleIsUnHour INTEGER DEFAULT 0,"
        + "calravioType TEXT);";
  }

  private void createNewOnlineTable(SQLiteDatabase db) {
    db.execSQL(createTableSql("new_online"));
  }

  private void migrateData(SQLiteDatabase db) {
    OnlineDataUpgrade.migrateOldData(db);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // A fresh install is handled as an upgrade from version 0, which only creates the empty table
    // and migrates nothing.
    onUpgrade(db, 0, 2);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // From version 1 the table is created first because migrateData inserts into it from the
    // person and record tables; any other oldVersion changes nothing.
    if(oldVersion==0){
      createNewOnlineTable(db);
    }else if(oldVersion==1){
      createNewOnlineTable(db);
      migrateData(db);
    }
  }

}
