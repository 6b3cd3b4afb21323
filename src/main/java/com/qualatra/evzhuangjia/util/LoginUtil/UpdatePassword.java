package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Handler;

/**
 * update password to up-to-now user accounts
 * */
public class UpdatePassword extends UserLogin{
    public UpdatePassword(String url, String parameter, Handler handler,String method) {
        super(url, parameter, handler,method);
    }
}
