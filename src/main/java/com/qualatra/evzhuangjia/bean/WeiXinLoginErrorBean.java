/*
 * Response model for a failed WeChat login that exposes only its data string.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 微信登录失败的原因
 */
public class WeiXinLoginErrorBean {

    private int errcode;
    private String errmsg;
    private String data;

    public String getData() {
        return data;
    }
}
