/*
 * Signs the user out: clears stored login rows and credentials, then switches the URL preferences
 * to the logged-out state.
 */
package com.qualatra.evzhuangjia.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.qualatra.evzhuangjia.controller.UrlReplace.UrlManager;
import com.qualatra.evzhuangjia.database.DatabaseHelper;

public class LogoutController {
    private Activity activity=null;
    SharedPreferences appPreference=null;
    SharedPreferences.Editor appEditor=null;
    SharedPreferences.Editor urlEditor=null;
    SharedPreferences urlPreference=null;
    public LogoutController(Activity activity,SharedPreferences appPreference,SharedPreferences.Editor _appEditor,SharedPreferences urlPreference,SharedPreferences.Editor urlEditor){
        this.activity=activity;
        this.appPreference=appPreference;
        this.appEditor=_appEditor;
        this.urlEditor=urlEditor;
        this.urlPreference=urlPreference;


    }
    public void logout(){
        // Opens the same EVZHUANGJIA database at version 2 that the other controllers use and
        // deletes every row of userLoginInfo.
        DatabaseHelper helper=new DatabaseHelper(activity,"EVZHUANGJIA",null,2);
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from "+"userLoginInfo");
        db.close();
        // Drops only the login type and access token; profile keys such as name, icon and bind
        // flags written at login stay in preferences.
        appEditor.remove("APP_LOGIN_TYPE_KEY");
        appEditor.remove("APP_ACCESS_TOKEN");
        appEditor.commit();
       UrlManager.replaceURL(urlEditor, urlPreference, UrlManager.LOGOUT);

    }

}
