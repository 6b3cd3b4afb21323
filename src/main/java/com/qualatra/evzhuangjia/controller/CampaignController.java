/*
 * isEightDaysTimeout always returns false, whatever the state.
 */
package com.qualatra.evzhuangjia.controller;

public class CampaignController {
    public static boolean isEightDaysTimeout(){
        boolean isTimeout = false;
        return isTimeout;
    }


}
