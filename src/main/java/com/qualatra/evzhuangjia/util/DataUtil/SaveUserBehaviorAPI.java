/*
 * Sends the configured request on a worker thread and passes the handler the raw response, or an
 * empty string when the request fails, under the key value with what left at 0.
 */
package com.qualatra.evzhuangjia.util.DataUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Save user's behavior
 * */
public class SaveUserBehaviorAPI extends CommonRequestUtil implements Runnable {

	public SaveUserBehaviorAPI(String url, String parameter, Handler handler,String method) {
		super(url, parameter, handler,method);
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		String jsonStr = getURLJsonStringData();
		data.putString("value", jsonStr);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
