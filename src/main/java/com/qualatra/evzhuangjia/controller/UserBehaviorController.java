/*
 * saveUserBehavior does nothing, and actionBuilder returns a new empty JSONObject.
 */
package com.qualatra.evzhuangjia.controller;

import org.json.JSONObject;

public class UserBehaviorController {

    public static void saveUserBehavior(){
    }

public static JSONObject actionBuilder(){
    return new JSONObject();
}

}
