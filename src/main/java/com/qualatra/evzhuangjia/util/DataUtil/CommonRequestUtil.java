/*
 * Performs one blocking HTTP request and returns the response body as a string. A subclass stores
 * the URL, body, method and Handler through a constructor. It then calls getURLJsonStringData from
 * a worker thread and forwards the text to that Handler. Failures never propagate out; they
 * surface as an empty string.
 */
package com.qualatra.evzhuangjia.util.DataUtil;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CommonRequestUtil{
	// Get Method name
	public final static String GET = "GET";
	// POST Method name
	public final static String POST = "POST";

	protected File file;

	protected Handler handler;
	protected String url;
	protected String parameter;
	protected String method = POST;// default used by POST
	
	public CommonRequestUtil(String url,String parameter,Handler handler,
			File file){
		method = POST;
		this.url = url;
		this.parameter = parameter;
		this.handler = handler;
		this.file = file;
	}
	
	public CommonRequestUtil(String url,String parameter,Handler handler,
			String method){
		// Only a value equal to POST sends a body; any other string, such as GET, is passed to
		// setRequestMethod as is.
		this.method = method;
		this.url = url;
		this.parameter = parameter;
		this.handler = handler;
	}


	public void doGet() {
	}

	public void doPost() {
		
	}
	
	/**
	 * Returns the decoded body only for status 200. Any other status, or any exception (bad URL,
	 * timeout, or a null method or parameter), yields an empty string.
	 */
	public String getURLJsonStringData() {
		try {
			// Http Connection
			URL urlStr = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) urlStr
					.openConnection();
			urlConn.setRequestMethod(method);
			urlConn.setReadTimeout(5000);// Read time out minisecond
			urlConn.setConnectTimeout(30000);// connect time out minisecond


			OutputStream os = null;
			if(method.equals(POST)){
				urlConn.setRequestProperty("Connection","keep-alive");
				urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				// The length is the byte count in the platform default charset, which matches the
				// bytes written below, so the header and body agree.
				urlConn.setRequestProperty("Content-Length",String.valueOf(parameter.getBytes().length));
				urlConn.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);

				os = urlConn.getOutputStream();
				os.write(parameter.getBytes());
				os.flush();
			}

			if (urlConn.getResponseCode() == 200) {
				// Read the response body into a string
				InputStream is = urlConn.getInputStream();


				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int leng = 0;
				// Copies the stream in 1024-byte chunks until read returns -1, so the whole body
				// is held in memory before decoding with the default charset.
				while ((leng = is.read(b)) != -1) {
					baos.write(b, 0, leng);
				}


				is.close();
				baos.close();
				if (os != null)
					os.close();

				String jsonStr = new String(baos.toByteArray());
				if(jsonStr == null){
					jsonStr = "";
				}
				return jsonStr;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
}
