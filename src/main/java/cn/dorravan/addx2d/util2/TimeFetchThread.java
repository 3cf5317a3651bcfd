/*
 * Reads the current time from the Date header of a fixed time-server URL on its own thread. It
 * passes that time to the listener on the same thread, or null when the URL or connection fails.
 */
package cn.dorravan.addx2d.util2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

final class TimeFetchThread extends Thread {
	
	final TimeListener listener;
	
	TimeFetchThread(TimeListener listener) {
		this.listener = listener;
	}
	
	public void run() {
    	Date date = null;
    	try {  
    		String urlStr = "http://time-server.example/api/time/get_now";
    		URL url = new URL(urlStr);  
    		URLConnection uc = url.openConnection();  
    		uc.connect();  
    		// getDate returns 0 when the header is missing, which still yields a non-null Date at
    		// the epoch.
    		long ld = uc.getDate();  
    		date = new Date(ld);
    		((HttpURLConnection) uc).disconnect();
    	} catch (MalformedURLException e) {
    		e.printStackTrace();  
    	} catch (IOException e) {  
    		e.printStackTrace();
    	}
		if(listener != null) {
			if(date != null) {
				listener.onFinish(date);
		    } else {
				listener.onFinish(null);
		    }
		}
	}
}
