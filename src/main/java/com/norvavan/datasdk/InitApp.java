/*
 * Loads name/value settings for the SDK from the host app's appinfo XML resource into a static map
 * at construction, and serves them through fixed-key getters and getValueByKey. The MM channel ID
 * is handled separately: each Get_MM_ChannelID call reads mmiap.xml from the class loader's
 * resources, parses its channel element and falls back to a default.
 */
package com.norvavan.datasdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@TargetApi(9)
public class InitApp {
	private static final String TAG = "InitApp";
    private static final String CHANNEL_FILE = "mmiap.xml";
	/**
	 * Static, so all instances share it and each new InitApp replaces it; the getters need an
	 * InitApp to have been constructed first, since the map is null until then.
	 */
	private static Map<String, String> Infor;
	private  Context context;
	public InitApp(Context MainContext){
		
		context = MainContext;
		try {
			InitAppByXML();
		} catch (IOException e) {
			Log.e(TAG,e.toString());
		}
	}
	private void InitAppByXML() throws IOException{
		// The resource is found by name; the entries it expects look like <info
		// name="AppID">value</info>.
		XmlResourceParser xrp = this.context.getResources().getXml(
				context.getResources().getIdentifier("appinfo", "xml", context.getPackageName()));
		Infor = new HashMap<String, String>();
		try {
			while(xrp.getEventType() != XmlResourceParser.END_DOCUMENT){
				// Only info start tags are read; nextText moves the parser onto the matching end
				// tag, and next() then advances past it.
				if (((xrp.getEventType() == XmlResourceParser.START_TAG) && (xrp.getName().equals("info")))) {
					String Name = xrp.getAttributeValue(null, "name");
					String Value = xrp.nextText();
					// A repeated name overwrites the earlier value.
					Infor.put(Name, Value);
				}
				xrp.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the parse whether or not it failed, so entries read before an error are kept.
		xrp.close();
	}
	
	/**
	 * 该方法用于获取应用的唯一应用ID
	 */
	public String GetAppID()
	{
		// Returns null when the key is absent.
		return Infor.get("AppID");
	}
	
	/**
	 * 该方法用于获取应用ID的密钥
	 */
	public String GetAppKey()
	{
		return Infor.get("AppKey");
	}
	
	/**
	 * 该方法用于获取应用的渠道ID
	 */
	public String GetChannelID()
	{
		return Infor.get("ChannelID");
	}
	
	/**
	 * 该方法用于获取渠道的密钥
	 */
	public String GetChannelKey()
	{
		return Infor.get("ChannelKey");
	}
	
	
	/**
	 * 该方法用于获取MMloading的AppID
	 */
	public String Get_MM_AppID()
	{
		return Infor.get("MM_AppID");
	}
	
	/**
	 * 该方法用于获取MMloading的AppKey
	 */
	public String Get_MM_AppKey()
	{
		return Infor.get("MM_AppKey");
	}
	
	
	/**
	 * 该方法用于获取当Mmloading的渠道ID
	 */
	public String Get_MM_ChannelID() {
		// Not cached: each call rereads and reparses mmiap.xml.
		return LoadChannelID(context);
	}
	
	/**
	 * 该方法用于获取联通的应用ID
	 */
	public String Get_WO_AppID()
	{
		return Infor.get("WO_AppID");
	}
	
	public String getValueByKey(String Key)
	{
		return Infor.get(Key);
	}
	
	 /**
     * 读取项目根目录下文件的内容
     */
    private static String getResFileContent(String filename, Context context) {
        String s = null;
        // 通过android的Context接口获取该Activity对应的所有资源的ClassLoader，
     // 并通过其getResourAsStream方法获取目标文件对应的InputStream
        InputStream is = context.getClass().getClassLoader().getResourceAsStream(filename);
        if (is != null) {
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String content;
            try {
                // ready() ends the loop once no buffered input remains; line breaks are dropped as
                // lines are joined.
                while (bufferedReader.ready()) {
                    content = bufferedReader.readLine();
                    builder.append(content);
                }

                bufferedReader.close();

            } catch (IOException e) {

                // An IOException returns null, the same result as a missing file.
                return s;
            }
            s = builder.toString();
        }

        return s;
    }
    
    /**
     * 该方法用于获取Mmloading的渠道ID值，解析mmiap.xml
     */
    private static String LoadChannelID(Context context) {
        // Returned when the file is missing, empty or unparsable, or has no channel tag.
        String MMchannelID = "0000000000";
        String channleStr;
        channleStr = getResFileContent(CHANNEL_FILE, context);
        if (!TextUtils.isEmpty(channleStr)) {
            // 新建一个InputStream
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                byte[] data = channleStr.getBytes();
                ByteArrayInputStream bais = new ByteArrayInputStream(data);

                parser.setInput(bais, "utf-8");

                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {

                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            // If several channel tags exist, the last one wins.
                            if ("channel".equals(tag)) {
                                // the channel of MM
                                MMchannelID = parser.nextText();
                            }

                            break;
                    }
                    event = parser.next();
                }
            } catch (XmlPullParserException e) {
                Log.e(TAG, e.toString());
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        return MMchannelID;
    }
}
