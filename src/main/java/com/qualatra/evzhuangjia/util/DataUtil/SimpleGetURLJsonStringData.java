package com.qualatra.evzhuangjia.util.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET a URL and return its body ("" on failure)
 */
public class SimpleGetURLJsonStringData {

	public static String getURLJsonStringData(String url, int timeout) {
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.setConnectTimeout(timeout);
			urlConn.setReadTimeout(timeout);
			if (urlConn.getResponseCode() == 200) {
				InputStream is = urlConn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				for (int leng; (leng = is.read(b)) != -1; ) {
					baos.write(b, 0, leng);
				}
				is.close();
				return new String(baos.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
