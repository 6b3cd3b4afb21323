package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Handler;

/**
 * bind WeChat to up-to-now user accounts
 * */
public class BindWechat extends WechatLogin{

    public BindWechat(String url, String parameter, Handler handler,String method) {
        super(url, parameter, handler,method);
    }
}
