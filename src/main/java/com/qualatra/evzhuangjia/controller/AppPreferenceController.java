/*
 * Stores the profile from a login response in the app preferences through the editor passed in.
 * saveLoginJSONStr parses the response, copies its data fields into preference keys and commits
 * once at the end, while getLocalAvatar derives the local avatar file name from the remote avatar
 * path.
 */
package com.qualatra.evzhuangjia.controller;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferenceController {
    private SharedPreferences appPreference=null;
    private SharedPreferences.Editor appEditor=null;
    public  AppPreferenceController(SharedPreferences _appPreference,SharedPreferences.Editor _appEditor){
        this.appPreference=_appPreference;
        this.appEditor=_appEditor;
    }
    public void saveLoginJSONStr(String loginJSONStr){
        try{
            // A missing access_token, icon, phone or wechat key raises JSONException, which is
            // only printed, so commit is then not reached.
            JSONObject jo=new JSONObject(loginJSONStr);
            JSONObject contentJo=jo.getJSONObject("data");
            String access_token=contentJo.getString("access_token");
            String avatar=contentJo.getString("icon");
            String localAvatar=getLocalAvatar(avatar);
            int phoneBind=contentJo.getInt("phone");
            int wechatBind=contentJo.getInt("wechat");

            if (contentJo.has("openId")){
                String user_openid=contentJo.getString("openId");
                appEditor.putString("user_openid",user_openid);

            }
            // get() plus toString() turns a JSON null into the text null, which the next line
            // replaces with an empty name.
            String name=contentJo.get("name").toString();
            if(name.equals("null"))name="";
            appEditor.putString("name",name);
            if (localAvatar==null)localAvatar="";

            appEditor.putString("icon_local", localAvatar);
            appEditor.putString("APP_ACCESS_TOKEN",access_token);
            appEditor.putString("icon",avatar);
            appEditor.putInt("APP_LOGIN_TYPE_KEY",10013);
            appEditor.putInt("SP_APP_PHONE_BIND",phoneBind);
            appEditor.putInt("SP_APP_WECHAT_BIND",wechatBind);

           appEditor.commit();
        }catch (JSONException jsonEx){
            jsonEx.printStackTrace();
        }
    }
    public String getLocalAvatar(String remoteAvatar){
        // Keeps the text after the last slash, so a/b/c.png gives c.png; with no slash,
        // lastIndexOf is -1 and the whole string is kept.
        String localAvatar=remoteAvatar.substring(remoteAvatar.lastIndexOf("/")+1);
        return localAvatar;
    }
}
