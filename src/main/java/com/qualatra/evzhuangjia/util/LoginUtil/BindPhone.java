package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Handler;

/**
 * bind phone number to up-to-now user accounts
 * */
public class BindPhone extends UserLogin {
    public BindPhone(String url, String parameter, Handler handler,String method) {
        super(url, parameter, handler,method);
    }
}
