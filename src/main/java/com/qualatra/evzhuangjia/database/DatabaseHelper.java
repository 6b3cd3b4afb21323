/*
 * SQLiteOpenHelper for two local tables; the caller chooses the file name and version.
 */
package com.qualatra.evzhuangjia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 旧版页面的本地数据库（EVZHUANGJIA）：登录信息表 userLoginInfo，搜索关键字表 keywordTable
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use if not exists, so they can run again from onUpgrade without failing
        // on tables that already exist.
        db.execSQL("create table if not exists userLoginInfo (id integer primary key autoincrement,"
                + " loginType integer, name text, password text, loginDate integer, openIdApp text)");
        db.execSQL("create table if not exists keywordTable (id integer primary key autoincrement,"
                + " keywordStr text, lat real, lng real)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning onCreate only adds missing tables. Existing tables keep their rows and
        // columns, so a version bump does not apply a changed column list to either table.
        onCreate(db);
    }
}
