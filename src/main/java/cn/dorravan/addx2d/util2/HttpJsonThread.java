/*
 * Fetches a URL on its own thread with HttpURLConnection's default GET, and on status 200 joins
 * the body, parses it with fastjson and passes the JSONObject to the callback. Other statuses and
 * exceptions are logged and leave json null.
 */
package cn.dorravan.addx2d.util2;

import cn.dorravan.addx2d.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpJsonThread extends Thread {

	final String url;
	final JsonCallback callback;

	HttpJsonThread(String url, JsonCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		JSONObject json = null;
		HttpURLConnection conn = null;

		try {
			Logger.Log("Request URL: " + url);

			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Bounds only the connect step; getResponseCode then sends the request and waits.
			conn.setConnectTimeout(5000);
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				StringBuffer sb = new StringBuffer();
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String temp;

				// readLine strips line breaks, so lines are joined without separators.
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
				br.close();
				isr.close();
				is.close();

				temp = sb.toString();
				Logger.Log(temp);
				json = JSON.parseObject(temp.trim());
			} else {
				Logger.Log("Error Code = " + responseCode);
			}

		} catch (Exception e) {
			Logger.LogErr(e);
			e.printStackTrace();
		}
		if (conn != null) {
			conn.disconnect();
		}

		// Also reached after errors, so callers receive null then.
		if (callback != null) {
			callback.onFinish(json);
		}
	}
}
