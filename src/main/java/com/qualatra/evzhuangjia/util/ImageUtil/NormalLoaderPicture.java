/*
 * Downloads an image on a new thread and shows it in an ImageView. getPicture stores the URL, view
 * and delay in fields and starts runnable. After the delay, runnable saves a 200 response to a
 * file on external storage and posts what=1 to handle, which points the view at that file. Because
 * the fields are shared, a second call before the first finishes changes what the running download
 * and the later display use.
 */
package com.qualatra.evzhuangjia.util.ImageUtil;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NormalLoaderPicture {
	private String uri; // 网络路径
	private File localFile; // 本地File对象
	private ImageView imageView;
	private int sleepTime = 0; // 开始下载前的等待时间（毫秒）

	public void getPicture(String uri, ImageView imageView,int sleepTime) {
		this.uri = uri;
		this.imageView = imageView;
		this.sleepTime = sleepTime;
		new Thread(runnable).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				if (localFile != null) {
					try {
						imageView.setImageURI(Uri.fromFile(localFile));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Thread.sleep(sleepTime);
				URL url = new URL(uri); // 实例化URL类实例
				HttpURLConnection conn = null;
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setReadTimeout(10000); // 10秒

				/*
				 * 查看返回状态，成功返回200，否则做其他操作，如404错误等错误
				 */
				if (conn.getResponseCode() == 200) {
					InputStream fis = conn.getInputStream();
					// The file name includes sleepTime, so calls with the same delay overwrite the
					// same file.
					localFile = new File(Environment.getExternalStorageDirectory() + "/evzhuangjia/file","pic"+sleepTime+"sadf.png");
					if (localFile.exists()) {
						localFile.delete();
					}
					localFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(localFile);
					byte[] bytes = new byte[1024];
					int length; // 开始写数据，循环写，从InputStream读，写入FileOutputStream
					while ((length = fis.read(bytes)) != -1) {
						fos.write(bytes, 0, length);
					}
					fos.flush();
					fos.close();
					fis.close();
					Message message = new Message();
					message.what = 1;
					handle.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
