/*
 * Stores one preference value for the given state and commits it immediately.
 */
package com.qualatra.evzhuangjia.controller.UrlReplace;

import android.content.SharedPreferences;

/**
 * 按登录状态替换接口地址：登录后（992）搜索走 wechat/search，注销后（991）走 app/visitorSearch
 */
public class UrlManager {
    public static final int LOGOUT = 991;
    public static final int LOGIN = 992;

    public static void replaceURL(SharedPreferences.Editor urlEditor, SharedPreferences urlPreference, int type) {
        if (type == LOGIN) {
            urlEditor.putString("SP_URL_SEARCH_KEY", "http://charge-api.example/charge/charge/wechat/search");
        } else if (type == LOGOUT) {
            urlEditor.putString("SP_URL_SEARCH_KEY", "http://charge-api.example/charge/charge/app/visitorSearch");
        }
        // commit runs for every type. A value other than LOGIN or LOGOUT writes no key, but it
        // still flushes whatever was already pending on the editor, synchronously.
        urlEditor.commit();
    }
}
