/*
 * Sends the verify-code request on a worker thread and reports only the errcode from the JSON
 * reply to the handler.
 */
package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualatra.evzhuangjia.util.DataUtil.CommonRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class use to get verify code
 * */
public class GetVerifyCode extends CommonRequestUtil implements Runnable {

    public GetVerifyCode(String url, String parameter, Handler handler,String method) {
        super(url, parameter, handler,method);
    }

    @Override
    public void run() {
        Message msg = new Message();
        Bundle datas = new Bundle();
        String jsonStr = getURLJsonStringData();
        // A failed request yields an empty string, which fails to parse. That, a missing errcode,
        // or any other JSONException is reported as errcode -1, so the handler still gets one
        // message.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int errcode = jsonObject.getInt("errcode");
            datas.putInt("errcode",errcode);
            msg.setData(datas);
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            datas.putInt("errcode", -1);
            msg.setData(datas);
            handler.sendMessage(msg);
        }
    }
}
