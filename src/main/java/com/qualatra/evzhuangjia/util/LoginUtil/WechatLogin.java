/*
 * Performs the WeChat login request on a worker thread and always passes the reply text and
 * errcode to the handler. When errcode is 0 and data holds an openId, it also passes that value as
 * user_openid.
 */
package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualatra.evzhuangjia.util.DataUtil.CommonRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLogin extends CommonRequestUtil implements Runnable {

	public WechatLogin(String url, String parameter, Handler handler,String method) {
		super(url, parameter, handler,method);
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle datas = new Bundle();
		String jsonStr = getURLJsonStringData();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int errcode = jsonObject.getInt("errcode");
			datas.putInt("errcode",errcode);
			datas.putString("jsonStr",jsonStr);
			if(errcode ==0){
				//获取子json
				JSONObject data = jsonObject.getJSONObject("data");
				if(data.has("openId")){
					String openId = data.getString("openId");
					datas.putString("user_openid",openId);
				}
			}
			msg.setData(datas);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			datas.putInt("errcode", -1);
			// A fallback JSON with errcode -1, so callers that parse jsonStr still get a
			// well-formed reply.
			datas.putString("jsonStr", "{\"errcode\":-1,\"errmsg\":\"请求失败，请重试\",\"data\":\"请求失败，请重试\"}");
			msg.setData(datas);
			handler.sendMessage(msg);
		}
	}

	/**
	 * get local avatar file name from the saved avatar path.
	 */
	public static String getLocalAvatar(String path) {
		String fileName = path.substring(path.lastIndexOf("/")+1);
		return fileName;
	}
}
