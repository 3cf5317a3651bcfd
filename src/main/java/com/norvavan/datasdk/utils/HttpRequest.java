/*
 * Small helpers over HttpURLConnection. Get, Post and PostThread run on a new thread, return
 * nothing, and only log the status code. Post and PostThread retry a POST up to three times, 500
 * ms apart, until one returns 200. PostSync runs on the caller's thread and returns the response
 * body, so it must be called off the Android main thread, as Push does from its worker. EncodeData
 * turns bytes into single-line Base64.
 */
package com.norvavan.datasdk.utils;

import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	private static final String Tag="HttpRequest";
    public HttpRequest()
    {
    	Log.i(Tag,"HttpRequest Init success....");
    }
    /**
     * Only connects and reads the status code; the body is never read and nothing is returned.
     */
    public void Get(final String urlstr )
    {
    	new Thread(new Runnable() {
			public void run() {
				try{
			    	URL url = new URL(urlstr);
			        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			        conn.setRequestMethod("GET");
			        conn.setRequestProperty("Cache-Control", "no-cache");
			        conn.setRequestProperty("Charsert", "UTF-8");
			        // Only the connect phase is bounded, at 10 seconds.
			        conn.setConnectTimeout(10000);	        
		            int RequestCode=conn.getResponseCode();
		            if(RequestCode==200)
		            {
		            	Log.i(Tag+" Get=>"+"Code:"+String.valueOf(RequestCode),urlstr);
		            }
		            else{
		            	Log.i(Tag+" Get=>"+"Code:"+String.valueOf(RequestCode),urlstr);
		            }		            
				}catch(Exception e){
			    	Log.e(Tag+" Get Error:"+e.toString(),urlstr);
			    }
			}
		}).start();
    }
    
    public void Post(final String urlstr,final String PostData)
    {
    	
	    	new Thread(new Runnable() {
				public void run() {
					// Example: three non-200 replies give attempts at about 0 s, 0.5 s and 1 s,
					// after which the loop ends with nothing further logged. An exception leaves
					// the whole loop at once, because the try wraps it, so it gets no retry.
					int PostCount=3;
					try{
				    	URL url = new URL(urlstr);
				    	while(PostCount>0)
				    	{
						    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
						    conn.setRequestMethod("POST");
				            conn.setRequestProperty("Content-Type", "text/html");
				            conn.setRequestProperty("Cache-Control", "no-cache");
				            conn.setRequestProperty("Charsert", "UTF-8");
				            conn.setConnectTimeout(10000);
				            conn.setDoInput(true);
				            conn.setDoOutput(true);
				            conn.setUseCaches(false);
				            conn.connect();
				            OutputStream out=conn.getOutputStream();
				            
				            // The body is the UTF-8 bytes of PostData; a null PostData throws and
				            // ends all attempts.
				            byte[] data=PostData.getBytes("UTF-8");
				            out.write(data, 0, data.length);
				            int RequestCode=conn.getResponseCode();
		            		out.flush();
		            		out.close();
		            		conn.disconnect();
				            if(RequestCode==200)
				            {
				            	Log.i(Tag+" Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
				            	break;
				            }
				            else{
				            	Log.i(Tag+" Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
				            }
				            PostCount--;
				            SystemClock.sleep(500);
				    	}
					}catch(Exception e){
			    		Log.e(Tag+" Post Error:"+e.toString(),urlstr);
			    	}
				}
			}).start();
    }
    
    /**
     * Same flow as Post, but it sleeps with Thread.sleep and logs under a different tag; an
     * interrupt is logged and the retries continue.
     */
    public void PostThread(final String urlstr,final String PostData)
    {
    	
	    	new Thread(new Runnable() {
				public void run() {
					int PostCount=3;
					try{
				    	URL url = new URL(urlstr);
				    	while(PostCount>0)
				    	{
						    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				
						    conn.setRequestMethod("POST");
				            conn.setRequestProperty("Content-Type", "text/html");
				            conn.setRequestProperty("Cache-Control", "no-cache");
				            conn.setRequestProperty("Charsert", "UTF-8");
				            conn.setConnectTimeout(10000);
				            conn.setDoInput(true);
				            conn.setDoOutput(true);
				            conn.setUseCaches(false);
				            conn.connect();
				            OutputStream out=conn.getOutputStream();
				            		            
				            byte[] data=PostData.getBytes("UTF-8");
				            out.write(data, 0, data.length);
				            int RequestCode=conn.getResponseCode();
		            		out.flush();
		            		out.close();
		            		conn.disconnect();
				            if(RequestCode==200)
				            {
				            	Log.i("Request Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
				            	break;
				            }
				            else{
				            	Log.i("Request Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
				            }
				            PostCount--;
				            try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								Log.e("Error", e.toString());
							}
				    	}
					}catch(Exception e){
			    		Log.e(Tag+" Post Error:"+e.toString(),urlstr);
			    	}
				}
			}).start();
    }
    
	/**
	 * Makes a single attempt and returns "" when the request fails before any line is read.
	 */
	public static String PostSync(final String urlstr,final String PostData) 
    {
    	String ResponseContent="";
    	HttpURLConnection conn = null;
		try{
	    	URL url = new URL(urlstr);
		    conn = (HttpURLConnection) url.openConnection();
		    conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setConnectTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.connect();
            OutputStream out=conn.getOutputStream();
            		            
            byte[] data=PostData.getBytes("UTF-8");
            out.write(data, 0, data.length);
            int RequestCode=conn.getResponseCode();
            // getInputStream throws for 4xx and 5xx statuses, so those go to the catch and return
            // whatever was collected, usually ""; the non-200 branch below is reached only for
            // other codes.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            String inputLine  = null;
            // readLine strips line breaks and the lines are joined without separators, so a reply
            // of "a\nb" comes back as "ab".
            while ((inputLine = buffer.readLine()) != null)
            {
            	ResponseContent +=inputLine ;
            }
            in.close();
            if(RequestCode==200)
            {
            	Log.i("PostSync Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
            }
            else{
            	Log.i("PostSync Post=>"+"Code:"+String.valueOf(RequestCode),urlstr);
            }
            
    		out.flush();
    		out.close();
    		conn.disconnect();
    		return ResponseContent;
		}catch(Exception e){
    		Log.e(Tag+" PostSync Error:"+e.toString(),urlstr);
    		if (conn != null)
    			conn.disconnect();
    	}
		return ResponseContent;
    }
    
	public String EncodeData(byte[] bytes){
		String content=Base64.encodeToString(bytes,Base64.DEFAULT);
		// Base64.DEFAULT breaks lines every 76 characters; removing the CR and LF characters
		// leaves one unbroken line.
		return content.replaceAll("\r","").replaceAll("\n","");
	}
}
