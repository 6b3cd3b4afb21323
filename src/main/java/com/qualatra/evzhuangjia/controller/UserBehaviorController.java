package com.qualatra.evzhuangjia.controller;

import org.json.JSONObject;

public class UserBehaviorController {

    public static void saveUserBehavior(){
    }

public static JSONObject actionBuilder(){
    JSONObject jo=new JSONObject();
    return jo;
}

}
