/*
 * Each request is its own Thread. The static starters build and start one; run opens the
 * connection, POSTs the body when there is one, reads a 200 response fully as UTF-8, and calls the
 * listener once on that worker thread. Callers must move back to the UI thread themselves before
 * touching UI objects.
 */
package cn.dorravan.addx2d.util2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求：在新线程里进行，回调得到响应文字，失败或状态码不是200时为null。
 */
public final class HttpUtil extends Thread {
	final String url, body;
	final FinishListener listener;

	/**
	 * The constructor is private, so a request can only be made through httpGet or httpPost, which
	 * always start the thread.
	 */
	private HttpUtil(String url, String body, FinishListener listener) {
		this.url = url;
		this.body = body;
		this.listener = listener;
	}

	public static void httpGet(String url, FinishListener listener) {
		new HttpUtil(url, null, listener).start();
	}

	/** POST一段文字(JSON) */
	public static void httpPost(String url, String body, FinishListener listener) {
		new HttpUtil(url, body, listener).start();
	}

	@Override
	public final void run() {
		String result = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect timeout of 5 seconds and a read timeout of 10 seconds; a timeout throws
			// into the catch block, so the listener gets null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// A null body leaves the default GET method.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Copies in 4096-byte chunks until read returns -1.
				for (int n; (n = is.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				is.close();
				result = bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after both success and exceptions, so the listener is called exactly once per
		// request.
		if (listener != null) {
			listener.onFinish(result);
		}
	}
}
