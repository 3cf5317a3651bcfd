/*
 * Collects app, device, SIM and network details once at construction, derives UserID, EncryptKey
 * and LinkID from them by MD5, and reports login, logout and charge events to a stats server. Each
 * report is a string of key=value pairs joined by &, encoded as a whole by EncodeDES and posted
 * through HttpRequest, but only when CheckNet has found an active network; otherwise it is handed
 * to WritRequest. The charge methods log in first when IsLoing is false, using the shared PostSyn
 * flag to make those chained posts blocking. Update checking and launcher shortcut creation are
 * offered alongside.
 */
package com.norvavan.datasdk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvavan.datasdk.notice.Push;
import com.norvavan.datasdk.utils.EncodeDES;
import com.norvavan.datasdk.utils.HttpRequest;
import com.norvavan.datasdk.utils.SignInfo;
import com.norvavan.datasdk.vs.UpVersion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class DataSDk {
	
	public String AppID; //应用ID
	public String AppKey; //应用ID密钥
	public String PkgName; //应用程序包名
	public String PkgVersion; //应用程序版本名称
	/**
	 * Filled by GetPkg from PackageInfo.versionCode; stays 0 if the package lookup fails.
	 */
	private int PkgVersionCode; //应用程序版本号
	public String ChannelID; //渠道ID
	public String MMChannelID;
	public String ChannelKey; //密钥
	public String VersionSDk;
	public String VersionBuild;
	public String DeviceName;
	/**
	 * MD5 hex of ChannelKey, Md5Key and ChannelID, set by OnEncryt and sent with every report.
	 */
	public String EncryptKey;
	public String Mobile;
	public String IMSI;
	public String IMEI;
	public String Operator;
	/**
	 * MD5 hex of IMSI, Md5Key, IMEI and AppKey from CreatUserID, unless replaced through
	 * setUserID.
	 */
	public String UserID;
	/**
	 * Captured once in the constructor, so every Login reports the construction time rather than
	 * the time of the call.
	 */
	private String LoingTime;
	/**
	 * Millisecond timestamp followed by IMSI, made once per instance by CreatLinkID and attached
	 * to every report.
	 */
	public String LinkID;
	/**
	 * Null means no active network; every reporting method checks it to choose between posting and
	 * WritRequest.
	 */
	public String NetType; //网络类型
	public String ChargeType; //收费类型
	public static final String DATA_SDK_VSEION_NAME="1.0";
	public static final int DATA_SDK_VSEION_CODE=1; //DataSDk的版本号
	private Context context; //sdk使用的上下文传入的进程主上下文Context
	/**
	 * Set true just before a chained call so the next post blocks; Login and ChargeStart reset it
	 * to false before returning.
	 */
	private boolean PostSyn = false; //Post同步标志位
	/**
	 * Set by Login only after a post is issued, so an offline Login leaves it false and the next
	 * online charge call logs in again.
	 */
	private boolean IsLoing = false; //是否登陆过标志
	private EncodeDES DES;
	private CTelephoneInfo telephonyInfo;
	private HttpRequest Request;
	private UpVersion Update;
	//--------------------------------------------------------------------------
	private static final String Os = "Android";
	/** MD5的秘钥前缀*/
	private static final String Md5Key = "MD5_SALT_PLACEHOLDER";
	private static final String BaseUrl = "http://stats.example/interface/user/";
	/* 用于获得用户账号的MD5 */
    protected static MessageDigest messagedigest = null;
	static {
	    try {
	        messagedigest = MessageDigest.getInstance("MD5");
	     }
	    catch (NoSuchAlgorithmException nsaex) {
 	        Log.e("Md5", nsaex.toString());
	     }
	}	

    /* 用于将MD5结果转换为16进制串 */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
	'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    /**
     * Everything is gathered once here; afterwards only CheckNet refreshes NetType and setUserID
     * can change UserID.
     */
    public DataSDk(Context MainContext,String appid,String appkey,String Chid,String Chkey){
    	context = MainContext;
    	AppID = appid;
    	AppKey = appkey;
    	//获取项目包名
		GetPkg();
    	ChannelID = Chid;
    	ChannelKey = Chkey;
    	
    	telephonyInfo = CTelephoneInfo.getInstance(context);
		IMSI = telephonyInfo.getIMSI();
		// getImei returns an empty string when reading the device ID throws.
		IMEI = getImei(context);
		// Operator ends up empty for an empty IMSI and null for an unrecognised prefix.
		Operator = GetOperators(IMSI);
		ChargeType = "Null";
		DeviceName = android.os.Build.MODEL;
		Log.i("****model",DeviceName);
		VersionSDk = android.os.Build.VERSION.SDK;
		Log.i("*****sdk",VersionSDk);
		VersionBuild = android.os.Build.VERSION.RELEASE;
		Log.i("*****build",VersionBuild);
		Mobile = "";
		// Reads ChannelKey and ChannelID, so it must follow their assignment.
		OnEncryt();
        // Must follow the IMSI and IMEI reads because both feed the MD5 input; CreatLinkID
        // likewise needs IMSI.
        CreatUserID();
		CreatLinkID();
		// Hands the freshly derived UserID to Push, so UserID must exist before this call.
		Push.SetPreferencesKey(MainContext, UserID);
		// Sets the initial NetType; Login, LoginOut and checkUpdate rely on this cached value,
		// while the charge methods refresh it.
		CheckNet();
		Request = new HttpRequest();
		// Request and DES must exist before any reporting method runs.
		DES = new EncodeDES();
		LoingTime = GetNowTime();
		Log.i("User","User Init success....");
        ReadRequestLog();
    }
    
    /**
     * 设置指定的userid，为空时重新生成
     */
    public void setUserID(String userID)
    {
    	// A null or empty argument regenerates the MD5-derived ID from IMSI, IMEI and AppKey.
    	if(TextUtils.isEmpty(userID)==true)
    	{
    		CreatUserID();
    	}else {
    		this.UserID=userID;
		}
    }
    
    /**
     * 检查新版本的应用
     */
    public void checkUpdate()
    {
    	// Uses NetType from the last CheckNet, not a fresh check.
    	if(this.NetType!=null){
    		Log.i("User","CheckVersionTask....");
    		Update = new UpVersion(context);
    		Update.CheckVersionTask();
    	}
    }
    
    /**
     * 创建快捷方式
     */
    public void createShortCut(Context context)
    {
    	// Nothing is sent when hasShortcut finds an existing entry or fails, since it returns true
    	// on error.
    	if (!hasShortcut(context)) {
            try {
            	// Uses the launcher install broadcast; the icon and title come from the host app's
            	// ic_launcher drawable and app_name string, looked up by name.
            	Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        		//获取应用程序的图标
        		Parcelable icon=Intent.ShortcutIconResource.fromContext(context, 
        				context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName()));
             // 是否允许重复创建快捷方式（是，否）
                addIntent.putExtra("duplicate", false); // 注意：不是EXTRA_SHORTCUT_DUPLICATE
                // 设置点击图标后打开的activity
                Intent myIntent = new Intent(Intent.ACTION_MAIN);
                // The shortcut starts the class of the passed context, so an Activity context
                // makes it open that Activity.
                myIntent.setClassName(context, context.getClass().getName());
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(
                		context.getResources().getIdentifier("app_name", "string", context.getPackageName()))); // 快捷方式的标题
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // 快捷方式的图标
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent); // 快捷方式的动作
                context.sendBroadcast(addIntent); // 送出创建快捷方式的broadcast
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Queries the launcher2 favorites provider for rows whose title equals the trimmed app_name;
     * any matching row counts as installed.
     */
    private boolean hasShortcut(Context context) {
        boolean isInstallShortcut = false;

        try {
            final ContentResolver cr = context.getContentResolver();
			Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");

			String app_name = context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
			app_name=app_name.trim();
			
            Cursor c = cr.query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",new String[] { app_name }, null);

			if (c != null && c.getCount() > 0) {
				isInstallShortcut = true;
			} else {
				isInstallShortcut = false;
			}
			if (c != null)
				c.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Treating failure as installed keeps createShortCut from broadcasting when the check
            // cannot run.
            isInstallShortcut = true;
        }

        return isInstallShortcut;
	}
    
    /**
     * 该方法用于设置充值类型信息
     */
    public void SetChargeType(String type){
    	ChargeType = type;
    }
	
    public void SetMMchannelID(String IDstr){
    	MMChannelID = IDstr;
    }
    
	/** 
	 * 该方法用于登陆执行
	 */
	public void Login(){
		String Params = "";
		String Url;
		try{
			StringBuilder UrlBuf = new StringBuilder();
			UrlBuf.append("AppID=" + AppID + "&");
			UrlBuf.append("AppKey=" + AppKey + "&");
			UrlBuf.append("PkgName=" + PkgName + "&");
			UrlBuf.append("PkgVersion=" + PkgVersion + "&");
			UrlBuf.append("PkgVersionCode=" + PkgVersionCode + "&");
			UrlBuf.append("ChargeType=" + ChargeType + "&");
			UrlBuf.append("NetType=" + NetType + "&");
			UrlBuf.append("Operator=" + Operator + "&");
			UrlBuf.append("Os=" + Os + "&");
			UrlBuf.append("ChannelID=" + ChannelID + "&");
			UrlBuf.append("MMChannelID=" + MMChannelID + "&");
			UrlBuf.append("EncryptKey=" + EncryptKey + "&");
			UrlBuf.append("UserID=" + UserID + "&");
			UrlBuf.append("IMSI=" + IMSI + "&");
			UrlBuf.append("IMEI=" + IMEI + "&");
			UrlBuf.append("DeviceName=" + DeviceName + "&");
			UrlBuf.append("VersionSDk=" + VersionSDk + "&");
			UrlBuf.append("VersionBuild=" + VersionBuild + "&");
			UrlBuf.append("Mobile=" + Mobile + "&");
			UrlBuf.append("LinkID=" + LinkID + "&");
			// The Signature value comes from SignInfo for this context.
			UrlBuf.append("Signature=" + SignInfo.getSignName(this.context) + "&");
			UrlBuf.append("LoginTime=" + LoingTime);
			Params = UrlBuf.toString();
		}catch (Exception ex){
			Log.e("UserLogin",ex.toString());
		}
		// The whole key=value string is encoded as one payload; the endpoint is chosen only by the
		// URL suffix.
		String EnCodeData = DES.Encode(Params.getBytes());
		
		if(NetType != null){
			Url = BaseUrl + "login";
			// PostSync is a static blocking call used when a charge method chained into Login;
			// otherwise PostThread sends in the background.
			if(PostSyn)
				HttpRequest.PostSync(Url, EnCodeData);
			else
				Request.PostThread(Url, EnCodeData);
			IsLoing = true;
		}else{
			// Offline payloads are framed as endpoint name, the <====> separator, then the encoded
			// data.
			String Url_Params = "login" + "<====>" + EnCodeData;
			WritRequest(Url_Params);
		}

		// Always cleared so one chained call does not make later standalone Logins blocking.
		PostSyn = false;
	}
	
	/**
	 * 该方法用于用户注销帐号
	 */
	public void LoginOut()
	{
		Log.i("LoginOut","------start---0--");
		String Params = "";
		String Url;
		try{
			StringBuilder UrlBuf = new StringBuilder();
			UrlBuf.append("AppID=" + AppID + "&");
			UrlBuf.append("AppKey=" + AppKey + "&");
			UrlBuf.append("ChannelID=" + ChannelID + "&");
			UrlBuf.append("MMChannelID=" + MMChannelID + "&");
			UrlBuf.append("PkgName=" + PkgName + "&");
			UrlBuf.append("PkgVersionCode=" + PkgVersionCode + "&");
			UrlBuf.append("EncryptKey=" + EncryptKey + "&");
			UrlBuf.append("UserID=" + UserID + "&");
			UrlBuf.append("LinkID=" + LinkID + "&");
			UrlBuf.append("LoginOutTime=" + GetNowTime());
			Params = UrlBuf.toString();
		}catch (Exception ex){
			Log.e("UserLogin",ex.toString());
		}
		String EnCodeData = DES.Encode(Params.getBytes());
		
		// LoginOut neither checks nor clears IsLoing and always posts through PostThread.
		if(NetType != null){
			Url = BaseUrl + "loginout";
			Log.i("LoginOut",Url);
			Request.PostThread(Url, EnCodeData);
		}else{
			String Url_Params = "loginout" + "<====>" + EnCodeData;
			WritRequest(Url_Params);
		}
	}
	/***********************************************************************************
	 * 方法名：ChargeStart
	 * 描述：用于开始计费，未登录时先同步登录
	 ***********************************************************************************/
	public void ChargeStart(String TradeID,String PayCode,int Number,
			String Fee,String GoodType){
		String Url;
		String Params = "";
		// Refreshes NetType so both the value sent and the online check reflect the current
		// connection.
		CheckNet();
		try{
			StringBuilder UrlBuf = new StringBuilder();
			UrlBuf.append("AppID=" + AppID + "&");
			UrlBuf.append("AppKey=" + AppKey + "&");
			UrlBuf.append("ChannelID=" + ChannelID + "&");
			UrlBuf.append("MMChannelID=" + MMChannelID + "&");
			UrlBuf.append("NetType=" + NetType + "&");
			UrlBuf.append("Operator=" + Operator + "&");
			UrlBuf.append("PkgName=" + PkgName + "&");
			UrlBuf.append("PkgVersionCode=" + PkgVersionCode + "&");
			UrlBuf.append("EncryptKey=" + EncryptKey + "&");
			UrlBuf.append("ChargeType=" + ChargeType + "&");
			UrlBuf.append("UserID=" + UserID + "&");
			UrlBuf.append("TradeID=" + TradeID + "&");
			UrlBuf.append("PayCode=" + PayCode + "&");
			UrlBuf.append("GoodType=" + GoodType + "&");
			UrlBuf.append("Number=" + String.valueOf(Number) + "&");
			UrlBuf.append("Fee=" + Fee + "&");
			UrlBuf.append("LinkID=" + LinkID + "&");
			UrlBuf.append("ChargeTime=" + GetNowTime());
			Params = UrlBuf.toString();
		}catch (Exception ex){
			Log.e("UserLogin",ex.toString());
		}
		String EnCodeData = DES.Encode(Params.getBytes());
		if(NetType != null){
			/** 如果没有登录先进行登录 */
			if(!IsLoing){
				PostSyn = true;
				Login();
			}
			Url = BaseUrl + "chargestart";
			// Because Login has just cleared PostSyn, this blocking branch is taken only when a
			// caller such as ChargeStatus set PostSyn right before calling; otherwise Request.Post
			// is used.
			if(PostSyn)
				HttpRequest.PostSync(Url, EnCodeData);
			else
				Request.Post(Url, EnCodeData);
		}else{
			String Url_Params = "chargestart" + "<====>" + EnCodeData;
			WritRequest(Url_Params);
		}
		
		// Reset so the flag never outlives this call.
		PostSyn = false;
	}

	/**************************************************************************
	 * 提交计费结果，状态为DELIVRD时按OK提交
	 * 未登录时先登录并提交计费开始
	 **************************************************************************/
	public void ChargeStatus(String TradeID,String PayCode,String OrderID,
			String OrderType,String Status,String Fee,String GoodType){
		String Params = "";
		String Url;
		CheckNet();
		try{
			StringBuilder UrlBuf = new StringBuilder();
			UrlBuf.append("AppID=" + AppID + "&");
			UrlBuf.append("AppKey=" + AppKey + "&");
			UrlBuf.append("ChannelID=" + ChannelID + "&");
			UrlBuf.append("MMChannelID=" + MMChannelID + "&");
			UrlBuf.append("NetType=" + NetType + "&");
			UrlBuf.append("PkgName=" + PkgName + "&");
			UrlBuf.append("PkgVersionCode=" + PkgVersionCode + "&");
			UrlBuf.append("EncryptKey=" + EncryptKey + "&");
			UrlBuf.append("UserID=" + UserID + "&");
			UrlBuf.append("TradeID=" + TradeID + "&");
			UrlBuf.append("PayCode=" + PayCode + "&");
			UrlBuf.append("OrderID=" + OrderID + "&");
			UrlBuf.append("GoodType=" + GoodType + "&");
			UrlBuf.append("OrderType=" + OrderType + "&");
			UrlBuf.append("Fee=" + Fee + "&");
			// Example: Status "DELIVRD" is sent as Status=OK; any other value, including null, is
			// sent unchanged.
			UrlBuf.append("Status=" + ("DELIVRD".equals(Status)?"OK":Status) + "&");
			UrlBuf.append("LinkID=" + LinkID + "&");
			UrlBuf.append("ChargeTime=" + GetNowTime());
			Params = UrlBuf.toString();
			
		}catch (Exception ex){
			Log.e("UserLogin",ex.toString());
		}
		
		String EnCodeData = DES.Encode(Params.getBytes());
		
		if(NetType != null){
			/** 如果没有登录先进行登录 */
			if(!IsLoing){
				PostSyn = true;
				Login();
				
				// Set again because Login cleared it; with IsLoing now true, ChargeStart skips its
				// own login and sends chargestart through PostSync.
				PostSyn = true;
				// Sends a chargestart with Number 1 and OrderType as its GoodType, so a start
				// precedes this status on the server.
				ChargeStart(TradeID,PayCode,1,Fee,OrderType);
			}
			Url = BaseUrl + "chargestatus";
			
			// Always posted through Request.Post, whatever PostSyn holds.
			Request.Post(Url, EnCodeData);
		}else{
			String Url_Params = "chargestatus" + "<====>" + EnCodeData;
			WritRequest(Url_Params);
		}
	}
	
	/**
	 * 获取项目的包名
	 */
	public void GetPkg(){
		try {
			 // Flag 0 asks for no extra info; on NameNotFoundException the three fields keep their
			 // earlier values, which at construction are null, null and 0.
			 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			 PkgName = packageInfo.packageName;
			 PkgVersion = packageInfo.versionName;
			 PkgVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("GetPkg",e.toString());
		}
	}

	/***************************************************************************
	 * 方法名：WriteRequest
	 * 未连接网络时的请求，目前不做保存
	 * URL_Params的串格式为  请求地址<====>提交参数
	***************************************************************************/
	private void WritRequest(String URL_Params){
	}
	
	/**************************************************************************
	 * 方法名：ReadRequestLog
	 * 目前不处理保存的请求
	*************************************************************************/
	private void ReadRequestLog(){
	}
	
	/**
	 * 方法名：CheckNet
	 * 功能：用于检测 网络连接状态
	 */
	public void CheckNet(){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which becomes NetType null.
		NetworkInfo net = connectivityManager.getActiveNetworkInfo();
		if(net == null){
			NetType = null;
			Log.i("!!!CheckNet","无网络连接");
		}else{
			// The connection's type name, such as WIFI or MOBILE, is what gets sent as NetType.
			NetType = net.getTypeName();
			Log.i("!!!CheckNet","网络连接类型为" + net.getTypeName());
		}
	}

	/******************************************************************************
	 * 方法名：CreatLinkID
	 * 功能用于产生时间链：当前时间 + IMSI
	 *****************************************************************************/
	private void CreatLinkID(){
		long currentTimestamp = System.currentTimeMillis();
		// Example: time 123 and IMSI "456" give LinkID "123456"; a null IMSI is appended as the
		// text "null".
		LinkID = String.valueOf(currentTimestamp) + IMSI;
	}
	/********************************************************************************
	 * 方法名：GetTradeID
	 * 功能用于以当前时间产生交易ID
	 *******************************************************************************/
	public String GetTradeID(){
		// Two calls within the same millisecond return the same ID.
		long currentTimestamp = System.currentTimeMillis();
		return String.valueOf(currentTimestamp);
	}
	
	/********************************************************************************
	 * 方法名：CreatUserID
	 * 功能用于生成用户帐号信息，用于标识唯一一个用户
	 *******************************************************************************/
	private void CreatUserID(){
		//(SIM卡串号 + MD5KEY + IMEI串号 + MD5KEY + AppKey )
		String OrgMd5 = IMSI + Md5Key + IMEI + Md5Key + AppKey;
		String AddrMd5 = "";
		try{
			AddrMd5 = Md5(OrgMd5.getBytes());
		}catch(Exception ex){
			Log.e("CreatUserID",ex.toString());
		}
		UserID = AddrMd5;
	}
	
	private void OnEncryt(){
		//通道的密钥 + MD5KEY + 通道ID
		String OrgMd5 = ChannelKey + Md5Key + ChannelID;
		String AddrMd5 = "";
		try{
			AddrMd5 = Md5(OrgMd5.getBytes());
		}catch(Exception ex){
			Log.e("OnEncryt",ex.toString());
		}
		EncryptKey = AddrMd5;
	}
	
	/*******************************************************************************
	 * 方法名：GetOperators
	 * 功能：根据SIMIMSI串来判断当前的SIM卡运营商信息
	 * 参数 IMSI
	 ******************************************************************************/
	private static String GetOperators(String imsi) {
    	String OperatorName = "";
    	// A null or empty IMSI returns an empty string, while an unmatched prefix returns null, so
    	// callers see two different unknown values.
    	if (TextUtils.isEmpty(imsi)) {
    		return OperatorName;
    	}
		try {  //IMSI号前面3位460是国家，紧接着后面2位00 表示中国移动，01代表中国联通，03代表中国电信
			// Matching uses the first five digits: for example "46002..." gives CMCC and
			// "46003..." gives CT.
			if (imsi.startsWith("46000")||imsi.startsWith("46002") || imsi.startsWith("46007")) {
				OperatorName = "CMCC"; // 中国移动
		    } else if (imsi.startsWith("46001")) {
		        OperatorName = "UNICOM"; // 中国联通
		    } else if (imsi.startsWith("46003")) {
		      	OperatorName = "CT"; // 中国电信
		    } else {
		    	OperatorName = null;
		    }
		} catch (Exception e) {
		      e.printStackTrace();
		    } 
		    return OperatorName;
	}
	/*******************************************************************************
	 * 方法名：getImei
	 * 功能：返回终端IMEI串号
	 * 参数：
	 * Context 上下文
	 ******************************************************************************/
	private static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception, such as a SecurityException when phone-state permission is missing,
		// yields an empty string; the call itself may still return null.
		try { return tm.getDeviceId(); } catch (Exception e) { return ""; }
	}
	/*******************************************************************************
	 * 方法名：GetNowTime
	 * 功能：获取当前的时间串
	 ******************************************************************************/
	private String GetNowTime(){
		// A new formatter per call, using the device's default time zone and 24-hour hours.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/** 获取字符串的MD5值 */
	public static String Md5(byte[] bytes) {
		    // Feeds all bytes into the shared digest; digest() returns 16 bytes and resets it,
		    // which bufferToHex turns into 32 lowercase hex chars.
		    messagedigest.update(bytes);
		    return bufferToHex(messagedigest.digest());
    }

	/** 
     * 转换byte到16进制 
     *  
     * @param bt 
     *            要转换的byte
     * @param stringbuffer 
     *            bt转换后的16进制字符装入该参数中
     */
	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
	    // Masking before the shift keeps the index in 0..15 even for negative bytes; for example
	    // (byte)0xA5 gives high nibble 10, written 'a', and low nibble 5, written '5'.
	    char c0 = hexDigits[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换
	    char c1 = hexDigits[bt & 0xf];// 取字节中低 4 位的数字转换
	    stringbuffer.append(c0);
	    stringbuffer.append(c1);
	}

    /** 将 bytes 转换成 16 进制值 
     * @return 返回 bufferToHex(bytes, 0, bytes.length) */
	private static String bufferToHex(byte bytes[]) {
	    return bufferToHex(bytes, 0, bytes.length);
	}

    /** 将 bytes 转换成 16 进制值 
     * @param bytes
     *            要转换的字节数组
     * @param m
     *            字节数组的起始位置
     * @param n
     *            要转换的字节个数
     * @return 16 进制表示的字符串
     */
	private static String bufferToHex(byte bytes[], int m, int n) {
	    // Capacity 2*n fits two chars per byte; the loop covers indices m through m+n-1.
	    StringBuffer stringbuffer = new StringBuffer(2 * n);
	    int k = m + n;
	    for (int l = m; l < k; l++) {
	    	appendHexPair(bytes[l], stringbuffer);
	    }
	    return stringbuffer.toString();
	}
}
