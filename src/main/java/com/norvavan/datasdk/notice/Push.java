/*
 * Broadcast receiver that polls a notice endpoint and posts a system notification built from the
 * reply. onReceive keeps the context, reads the package name and version, and calls GetPush.
 * GetPush, on a background thread, reads the stored key, posts device and app details, parses the
 * JSON reply into the instance fields, and then calls startNotification. A static OnRequest flag
 * lets only one poll run at a time across receiver instances, and the worker clears it when it
 * ends. Nothing is sent unless SetPreferencesKey has stored a non-empty key.
 */
package com.norvavan.datasdk.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvavan.datasdk.DataSDk;
import com.norvavan.datasdk.utils.HttpRequest;
import com.norvavan.datasdk.utils.SharePreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Push extends BroadcastReceiver{

	private static final String PUSH_KEY = "Norvavan_push_key";
	private static boolean OnRequest=false;

	private NotificationManager notiManager = null;
	
	/**
	 * These are values of the reply's "type" field; any other value leaves the intent with no
	 * action or target.
	 */
	private static final int NOTICE_TYPE_LOCALAPP = 0;
	private static final int NOTICE_TYPE_WEB = 1;
	
	private Context mContext;
	private String NoticeUrl;
	private String NoticeTitle;
	private String NoticeText;
	
	/**
	 * Filled from the JSON reply in GetPush before startNotification reads them.
	 */
	private int NoticeType;
	private String guid;
	private String PkgName;
	private String VersionName;
	private int VersionCode;
	
	private String ClassName;
	
	private String URL_NOTICE = "http://push.example/interface/user/get_notice";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Broadcasts that arrive while a poll is in flight are dropped, not queued.
		if(!OnRequest)
		{
			OnRequest=true;
			InitPkgInfo(context);
			GetPush();
		}
	}
		
	private void startNotification() {

		String msgTitle = NoticeTitle;
		
		notiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The "notice" channel must exist before a notification with that channel id is posted;
		// creating it again with the same id leaves the existing channel in place.
		notiManager.createNotificationChannel(new NotificationChannel("notice", "通知", NotificationManager.IMPORTANCE_DEFAULT));

		Intent intent = new Intent();

		if (NoticeType == NOTICE_TYPE_WEB) {
			intent.setAction(Intent.ACTION_VIEW);
			
			String Params="guid="+guid;
			Params+="&PkgName="+PkgName;
			Params+="&VersionName="+VersionName;
			Params+="&VersionCode="+String.valueOf(VersionCode);
			Params+="&DataSdkVersionCode="+String.valueOf(DataSDk.DATA_SDK_VSEION_CODE);
			String NewNoticeUrl=NoticeUrl+"?"+Params;
			Uri content_url = Uri.parse(NewNoticeUrl);
			intent.setData(content_url);
		} else if (NoticeType == NOTICE_TYPE_LOCALAPP) {
			intent.putExtra("name", NoticeText);
			try {
				// A ClassName from the reply takes precedence; otherwise the package's
				// MainActivity is used, and if the class can't be loaded no notification is shown.
				if(!TextUtils.isEmpty(ClassName))
				{
					intent.setClass(mContext,Class.forName(ClassName));
				}else
				{
					intent.setClass(mContext,Class.forName(mContext.getPackageName() + ".MainActivity"));
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// A fixed request code with FLAG_UPDATE_CURRENT makes each new notice replace the data and
		// extras of the previous pending intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(mContext, "notice").setSmallIcon(android.R.drawable.stat_sys_download).setTicker(msgTitle).setWhen(System.currentTimeMillis()).setContentTitle(msgTitle).setContentText(NoticeText).setContentIntent(pendingIntent).build();
		notification.flags |=Notification.FLAG_AUTO_CANCEL;
		// A fixed id of 0 makes a new notice replace the one already shown.
		notiManager.notify(0, notification);
	}
	
	/**
	 * Stores the key that GetPush reads; an empty key turns polling off.
	 */
	public static void SetPreferencesKey(Context pContext,String userKey) {
		SharePreferences.setString(pContext, PUSH_KEY, userKey);
	}
	
	private void GetPush() {
		new Thread(new Runnable() {
			public void run() {
				// Kept in the field so startNotification can add it to web URLs.
				guid = SharePreferences.getString(mContext,PUSH_KEY);
				if(!TextUtils.isEmpty(guid))
				{
					String PostParams="Imei="+getImei(mContext);
					PostParams+="&time="+String.valueOf(System.currentTimeMillis());
					PostParams+="&guid="+guid;
					PostParams+="&PkgName="+PkgName;
					PostParams+="&VersionName="+VersionName;
					PostParams+="&VersionCode="+String.valueOf(VersionCode);
					PostParams+="&DataSdkVersionCode="+String.valueOf(DataSDk.DATA_SDK_VSEION_CODE);
					// PostSync returns "" on any failure, which skips the parsing below.
					String response = HttpRequest.PostSync(URL_NOTICE, PostParams);
					if(!TextUtils.isEmpty(response))
					{
						try {
							JSONObject jsonObject = new JSONObject(response);
							// title, text, type and url are required, and a missing one aborts
							// without a notification; ClassName is optional and falls back to
							// null.
							NoticeTitle = jsonObject.getString("title");
							NoticeText = jsonObject.getString("text");
							NoticeType = jsonObject.getInt("type");
							NoticeUrl = jsonObject.getString("url");
							try {
								ClassName = jsonObject.getString("ClassName");
							} catch (JSONException e) {
								ClassName=null;
								e.printStackTrace();
							}
							startNotification();
							OnRequest=false;
						}catch (JSONException e) {
							e.printStackTrace();
							OnRequest=false;
						}
					}
				}
				// Cleared on every exit path, including an empty key or an empty response.
				OnRequest=false;
			}
		}).start();
	}
	private void InitPkgInfo(Context context) {
		try {
			PkgName = context.getPackageName();
			// If the lookup fails, the version fields keep null and 0 and are sent as "null" and
			// "0".
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			VersionName=pi.versionName;
	        VersionCode=pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception from getDeviceId, such as a SecurityException when the phone-state
		// permission is missing, yields "", so the post still goes out.
		try { return tm.getDeviceId(); } catch (Exception e) { return ""; }
	}
}
