/*
 * Keeps the user's search keyword history in keywordTable of the EVZHUANGJIA SQLite database. Each
 * method opens its own DatabaseHelper connection at version 2 and closes it before returning.
 * saveKeyword calls isKeywordExist so each keyword is stored once, while clearKeyword empties the
 * whole history.
 */
package com.qualatra.evzhuangjia.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatra.evzhuangjia.bean.dbbean.UserKeywordTableBean;
import com.qualatra.evzhuangjia.database.DatabaseHelper;

public class KeywordController {
    public static void clearKeyword(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context, "EVZHUANGJIA", null, 2);
        SQLiteDatabase db = helper.getWritableDatabase();

        db.execSQL("delete from " + "keywordTable");
        db.close();
    }

    public static void saveKeyword(Context context, String keyword, double lat, double lng) {
        DatabaseHelper helper = new DatabaseHelper(context, "EVZHUANGJIA", null, 2);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Only lat and lng are read back from this bean; the keyword itself reaches SQL through
        // bound parameters.
        UserKeywordTableBean uktb = new UserKeywordTableBean("'" + keyword + "'", lat, lng);
        // The check compares the keyword only, not coordinates, so saving a known keyword deletes
        // its old row and inserts a fresh one with the new position.
        if(isKeywordExist(context,keyword,lat,lng)){
            db.execSQL("delete from keywordTable where keywordStr=?", new Object[]{String.valueOf(keyword)});

        }
        db.execSQL("insert into keywordTable (keywordStr,lat,lng) values (?,?,?)",
                new Object[]{String.valueOf(keyword), uktb.getLat(), uktb.getLng()});
        db.close();
    }

    public static boolean isKeywordExist(Context context, String keyword, double lat, double lng) {
        boolean isExist = false;
        DatabaseHelper helper = new DatabaseHelper(context, "EVZHUANGJIA", null, 2);
        SQLiteDatabase db = helper.getReadableDatabase();

        // Reads every row and compares in Java with case-sensitive equals, returning at the first
        // match.
        Cursor cursor = db.rawQuery("select * from " + "keywordTable", new String[]{});
        while (cursor.moveToNext()) {
            String _keyword = cursor.getString(cursor.getColumnIndex("keywordStr"));

            if (_keyword.equals(keyword)) {
                isExist = true;
                cursor.close();
                db.close();
                return isExist;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }
}
