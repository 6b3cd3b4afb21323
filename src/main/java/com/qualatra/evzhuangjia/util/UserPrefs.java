/*
 * Keeps the signed-in user's details and app flags in one private SharedPreferences file.
 * Instances offer typed String accessors for fixed keys. The static put and get read and write any
 * key of the same file, so both see each other's values. Every write uses apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.qualatra.evzhuangjia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息与设置的本地存储
 */
public class UserPrefs {
    private static final String FILE_NAME = "user_prefs";
    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个值：int、long、float、boolean按类型保存，其余保存为字符串
     */
    public static void put(Context context, String key, Object value) {
        // put opens the same file as the instances, so its writes are visible through their
        // getters and the reverse.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Doubles and any other type fall through to putString, and a null value is stored as
            // the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取一个值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter, so a default of 0 returns an Integer.
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // With a null default, a missing key yields null.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    /**
     * Shared by every instance setter, so they all store plain strings under their fixed keys.
     */
    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The token and user id default to null, and the other string fields default to empty.
     */
    public String getAccessToken() { return prefs.getString("access_token", null); }
    public void setAccessToken(String value) { set("access_token", value); }

    public String getUserId() { return prefs.getString("user_id", null); }
    public void setUserId(String value) { set("user_id", value); }

    public String getWechat() { return prefs.getString("wechat", ""); }
    public void setWechat(String value) { set("wechat", value); }

    public String getName() { return prefs.getString("name", ""); }
    public void setName(String value) { set("name", value); }

    public String getPhone() { return prefs.getString("phone", ""); }
    public void setPhone(String value) { set("phone", value); }

    public String getUserPhone() { return prefs.getString("user_phone", ""); }
    public void setUserPhone(String value) { set("user_phone", value); }

    public String getIcon() { return prefs.getString("icon", ""); }
    public void setIcon(String value) { set("icon", value); }

    /** 账号（手机号），账号密码登录时保存 */
    public String getAccount() { return prefs.getString("account", ""); }
    public void setAccount(String value) { set("account", value); }

    public String getPassword() { return prefs.getString("password", ""); }
    public void setPassword(String value) { set("password", value); }

    /** 用户名，微信登录时保存 */
    public String getUsername() { return prefs.getString("username", ""); }
    public void setUsername(String value) { set("username", value); }

    /** 登录方式：1 游客，2 账号登录 */
    public String getLoginType() { return prefs.getString("login_type", "1"); }
    public void setLoginType(String value) { set("login_type", value); }

    /** 注册状态：1 刚注册游客（进入引导页，读过即回到 0），0 进入主页 */
    public String getRegisterState() {
        // The value read before the reset is what gets returned, so only the first call after
        // setRegisterState("1") sees "1".
        String state = prefs.getString("register_state", "0");
        set("register_state", "0");
        return state;
    }
    public void setRegisterState(String value) { set("register_state", value); }

    public void setGuideState(String value) { set("guide_state", value); }

    /**
     * 清除用户信息（退出或登录失效）
     */
    public void clearUserInfo() {
        // register_state and guide_state are left in place. Removing login_type makes getLoginType
        // fall back to "1".
        prefs.edit().remove("access_token").remove("user_id").remove("wechat").remove("name").remove("phone")
                .remove("user_phone").remove("icon").remove("account").remove("password").remove("username")
                .remove("login_type").apply();
    }
}
