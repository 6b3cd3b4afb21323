package com.qualatra.evzhuangjia.util.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET a URL and return its body ("" on failure). Characters a URL may not hold (Chinese text, JSON) are sent
 * percent-encoded (UTF-8), as Android's HTTP stack does.
 */
public class SimpleGetURLJsonStringData {

	public static String getURLJsonStringData(String url, int timeout) {
		return getURLJsonStringData(url, null, timeout);
	}

	/** As above; a form given (encoded name=value pairs) is POSTed as the request's body. */
	public static String getURLJsonStringData(String url, String form, int timeout) {
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(encode(url)).openConnection();
			urlConn.setConnectTimeout(timeout);
			urlConn.setReadTimeout(timeout);
			if (form != null) {
				urlConn.setDoOutput(true);
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = urlConn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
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

	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}
}
