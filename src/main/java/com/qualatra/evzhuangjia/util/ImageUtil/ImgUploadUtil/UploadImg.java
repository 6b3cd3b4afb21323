/*
 * Runs on a worker thread: it sends a local image file as the raw body of a POST and passes the
 * returned avatar address to a handler. The file is streamed out in 4 KB chunks, and the JSON
 * reply is read back through the same buffer. Its data.icon is taken only when errcode is 0. Any
 * other outcome, an exception included, leaves icon empty, and a message reaches the handler in
 * every case.
 */
package com.qualatra.evzhuangjia.util.ImageUtil.ImgUploadUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualatra.evzhuangjia.util.DataUtil.CommonRequestUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image (the request body, image/jpeg) with the access token; the handler gets the remote
 * avatar as "icon" and its file name as "icon_local", both "" when the upload fails.
 */
public class UploadImg extends CommonRequestUtil implements Runnable {

	public UploadImg(String url, String accessToken, Handler handler, File file) {
		super(url, accessToken, handler, file);
	}

	@Override
	public void run() {
		String icon = "";
		try {
			// parameter is appended as given as the access_token query value.
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url + "?access_token=" + parameter).openConnection();
			urlConn.setRequestMethod(POST);
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			urlConn.setDoOutput(true);
			urlConn.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream os = urlConn.getOutputStream();
			InputStream fis = new FileInputStream(file);
			byte[] b = new byte[4096];
			for (int n; (n = fis.read(b)) != -1; ) {
				os.write(b, 0, n);
			}
			fis.close();
			os.close();
			if (urlConn.getResponseCode() == 200) {
				InputStream is = urlConn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (int n; (n = is.read(b)) != -1; ) {
					baos.write(b, 0, n);
				}
				is.close();
				JSONObject jo = new JSONObject(new String(baos.toByteArray(), "UTF-8"));
				if (jo.getInt("errcode") == 0) {
					icon = jo.getJSONObject("data").getString("icon");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("icon", icon);
		data.putString("icon_local", icon.substring(icon.lastIndexOf("/") + 1));
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
