package com.qualatra.evzhuangjia.config;

/**
 * 微信授权的用途：0 登录，1 绑定微信
 */
public class WxBindState {
    public static int state = 0;
}
