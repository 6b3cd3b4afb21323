/*
 * Performs the login request on a worker thread and reports the reply's errcode to the handler.
 * The full JSON text is added only when errcode is 0, and parse failures become errcode -1.
 */
package com.qualatra.evzhuangjia.util.LoginUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualatra.evzhuangjia.util.DataUtil.CommonRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User Login information request class
 */
public class UserLogin extends CommonRequestUtil implements Runnable {

	public UserLogin(String url, String parameter, Handler handler,String method) {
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
			if(errcode ==0){
				datas.putString("jsonStr",jsonStr);
			}
			msg.setData(datas);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			datas.putInt("errcode", -1);
			msg.setData(datas);
			handler.sendMessage(msg);
		}
	}

	/**
	 * get local avatar file name from the saved avatar path.
	 */
	public static String getLocalAvatar(String path) {
		// Takes the text after the last slash, e.g. a/b/c.png gives c.png. A path with no slash
		// gives -1+1 = 0 and returns the whole string.
		String fileName = path.substring(path.lastIndexOf("/")+1);
		return fileName;
	}
}
