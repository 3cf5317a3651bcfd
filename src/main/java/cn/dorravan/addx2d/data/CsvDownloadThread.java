/*
 * Fetches a CSV table over HTTP on its own thread and always reports to the callback from that
 * thread. It passes the parsed CsvTable, or null when the URL is bad, the request fails or no
 * content type comes back.
 */
package cn.dorravan.addx2d.data;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class CsvDownloadThread extends Thread {
	
	final String path;
	final CsvCallback callback;
	
	CsvDownloadThread(String path, CsvCallback callback) {
		super();
		this.path = path;
		this.callback = callback;
	}
	
	public final void run() {
		HttpURLConnection conn;
		CsvTable result = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			String type = conn.getContentType();
			if(type != null) {
				InputStream is = conn.getInputStream();
				InputStreamReader inputReader = new InputStreamReader(is);
				result = new CsvTable(inputReader);
				inputReader.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback runs on this background thread, so any UI work it does has to be handed to
		// the main thread.
		if(callback != null) {
			callback.onFinish(result);
		}
	}
}
