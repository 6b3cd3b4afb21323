/*
 * Fetches a version record on a worker thread. When the JSON parses, it sends the handler the
 * download URL, version name, info text and a numeric version code.
 */
package com.qualatra.evzhuangjia.util.DataUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionJson extends CommonRequestUtil implements Runnable {
	public GetVersionJson(String url, String parameter, Handler handler,String method) {
		super(url, parameter, handler,method);
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle datas = new Bundle();
		String jsonStr = getURLJsonStringData();
		// A failed request returns an empty string, which the JSONObject constructor rejects; on
		// any JSONException no message is sent.
		try {
			Log.e(GetVersionJson.class.toString(),jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONObject data = jsonObject.getJSONObject("data");
			String versionName = data.getString("appVersion");
			String info = data.getString("info");
			int versionResult = calcVersion(versionName);
			datas.putString("downUrl",data.getString("downUrl"));
			datas.putInt("value", versionResult);
			datas.putString("versionName",versionName);
			datas.putString("info",info);
			msg.setData(datas);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folds a major.minor.patch string into one int plus 2, e.g. 1.2.3 gives 100+20+3+2 = 125.
	 * Fewer than three parts, or a non-numeric part, throws an exception that run does not catch.
	 */
	public static int calcVersion(String version) {
		String[] appVersionList = version.split("\\.");
		return Integer.parseInt(appVersionList[0]) * 100
				+ Integer.parseInt(appVersionList[1]) * 10
				+ Integer.parseInt(appVersionList[2])+2;
	};
}
