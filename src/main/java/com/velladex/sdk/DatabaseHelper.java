/*
 * Wraps SQLite with two tables: filedownlog and variable. The public constructor opens "down.db",
 * while the static helpers open "vellaDex.db" through the private constructor. Both use schema
 * version 1, so onCreate builds both tables in whichever file is opened first. The variable
 * helpers form a name→value store in which one name can hold several rows. Each helper opens and
 * closes its own connection.
 */
package com.velladex.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** SQLite数据库帮助类 */
public final class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * 数据库辅助类构造函数。
   * 
   * @param context
   *          上下文
   */
  public DatabaseHelper(Context context) {
    // Schema version 1; onUpgrade runs only when this number is raised.
    super(context, "down.db", null, 1);
  }

  /**
   * 创建一个普通数据库连接。
   * 
   * @param context
   *          上下文
   * @param name
   *          数据库名字
   */
  private DatabaseHelper(Context context, String name) {
    super(context, name, null, 1);
  }

  /**
   * Returns every value stored under name in the order SQLite yields them, or an empty list when
   * there is none.
   */
  public static ArrayList queryVariable(Context context, String name) {
    DatabaseHelper dbHelper = new DatabaseHelper(context, "vellaDex.db");
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = db
        .rawQuery("select value from variable where name=?",
            new String[] { name });
    // 结果集添加到ArrayList
    ArrayList list = new ArrayList();
    // On an empty result the first moveToNext returns false and the list stays empty.
    while (cursor.moveToNext()) {
      list.add(cursor.getString(0));
    }
    cursor.close();
    db.close();
    return list;
  }

  /**
   * Removes every row with that name; a name with no rows is not an error.
   */
  public static void deleteVariable(Context context, String name) {
    DatabaseHelper dbHelper = new DatabaseHelper(context, "vellaDex.db");
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from variable where name=?", new Object[] { name });
    db.close();
  }

  /**
   * Appends without removing old rows: saving "a"="1" twice makes queryVariable return ["1", "1"].
   */
  public static void saveVariable(Context context, String name, String value) {
    saveVariable(context, name, value, false);
  }

  public static void saveVariable(Context context, String name, String value,
      boolean uniq) {
    DatabaseHelper dbHelper = new DatabaseHelper(context, "vellaDex.db");
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The delete runs before the transaction starts, so it is not rolled back if the insert fails.
    if (uniq)
      db.execSQL("delete from variable where name=?", new Object[] { name });
    // The insert is committed only if setTransactionSuccessful is reached; endTransaction rolls it
    // back otherwise.
    db.beginTransaction();
    try {
      db.execSQL("insert into variable(name, value) values(?, ?)",
          new Object[] { name, value });
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    db.close();
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // 下载记录表
    db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog(id integer primary key autoincrement,"
        + "downpath varchar(100), threadid INTEGER, downlength INTEGER)");

    // 变量表
    db.execSQL("CREATE TABLE IF NOT EXISTS variable(id integer primary key autoincrement,"
        + "name varchar(100), value varchar(100))");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drops both tables, losing all stored variables and download logs, before rebuilding them
    // empty.
    db.execSQL("DROP TABLE IF EXISTS filedownlog");
    db.execSQL("DROP TABLE IF EXISTS variable");
    onCreate(db);
  }
}
