/*
 * Records the chosen login type, then updates the URL preferences for the logged-in state.
 */
package com.qualatra.evzhuangjia.controller;

import android.app.Activity;
import android.content.SharedPreferences;

import com.qualatra.evzhuangjia.controller.UrlReplace.UrlManager;

/**
 * 登录控制类，设置登录方式，确定跳转的URLlink
 */

public class LoginController {
    private Activity activity=null;
    SharedPreferences appPreference=null;
    SharedPreferences urlPreference=null;
    SharedPreferences.Editor appEditor=null;
    SharedPreferences.Editor urlEditor=null;
    /**
     * Login type to persist, supplied by the caller.
     */
    private int loginType;

    public LoginController(Activity activity,  SharedPreferences _appPreference, SharedPreferences.Editor _appEditor, SharedPreferences _urlPreference, SharedPreferences.Editor _urlEditor, int _loginType) {
        this.activity = activity;

        this.appPreference = _appPreference;
        this.urlEditor = _urlEditor;
        this.urlPreference = _urlPreference;
        this.appEditor = _appEditor;
        this.loginType = _loginType;

    }

    /**
     * Commits APP_LOGIN_TYPE_KEY first, so the value is written before UrlManager.replaceURL runs
     * with the LOGIN mode.
     */
    public void login() {
        appEditor.putInt("APP_LOGIN_TYPE_KEY",loginType);
        appEditor.commit();
        UrlManager.replaceURL(urlEditor, urlPreference, UrlManager.LOGIN);

    }
}
