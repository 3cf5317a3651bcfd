/*
 * Checks a remote endpoint for a newer build of the host app. If the reply carries a download
 * address, it asks the user, downloads the package with DownloadManager, and opens the installer
 * only when the archive's package name and signatures match the installed app. The constructor
 * builds the form-encoded post body from a persisted random user key and the package's version
 * info. CheckVersionTask posts that body on a worker thread and passes results to handler, which
 * runs dialogs and toasts on the thread that created this object. The pending download id lives in
 * default shared preferences under DL_ID, so downloadAPK and queryDownloadStatus share it across
 * calls and restarts.
 */
package com.norvavan.datasdk.vs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvavan.datasdk.utils.HttpRequest;
import com.norvavan.datasdk.utils.SharePreferences;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class UpVersion {
	/**
	 * System download service, used to enqueue, query and remove the update download.
	 */
	private DownloadManager dm;
	private Context context;
	/**
	 * Preference key for the enqueued download's id; while it is stored, downloadAPK queries that
	 * download instead of enqueuing a new one.
	 */
	private static final String DL_ID = "downloadId";
	private SharedPreferences prefs;
	/**
	 * Key under which the generated user key is kept through SharePreferences, so later runs reuse
	 * the same id.
	 */
	private static final String UPDATE_KEY ="update_key";
	private int VersionCode;	
	private String VersionName;	
	private String PkgName;	
	private String UserKey;
	private String DownloadUrl;
	private static final String CheckUrl = "http://g.game-studio.example/interface/user/check_version";
	private static final String TAG = "MainActivity";
	/**
	 * Message codes sent to handler; each selects one branch of handleMessage.
	 */
	private static final int UPDATA_CLIENT = 101;
	private static final int GET_UNDATAINFO_ERROR = 102;
	private static final int DOWN_ERROR = 103;
	/**
	 * Static and shared across instances; overwritten by each successful check and reset to 0 when
	 * a check or download fails.
	 */
	private static int UpdateLeve = 0;
	/**
	 * Default dialog text, replaced by the server's Description field on each successful check.
	 */
	private static String Description = "检测到最新版本，请及时更新！";
	private String PostParams = "";	
	@SuppressLint("InlinedApi")
	public UpVersion(Context mmcontext) {
		context = mmcontext;
		prefs = PreferenceManager.getDefaultSharedPreferences(mmcontext);
		dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Reuses the stored key if there is one; otherwise a random UUID with its dashes removed
		// (32 hex characters) is generated once and saved.
		String guid = SharePreferences.getString(mmcontext, UPDATE_KEY);
        if(TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString().replace("-", "");
            SharePreferences.setString(mmcontext, UPDATE_KEY, guid);
        }
        UserKey = guid;
		// Must run before the parameters below are built, because they read PkgName, VersionCode
		// and VersionName.
		InitPkgInfo(mmcontext);
		String userParam = "UserID=" + UserKey + "&";
		String versionCodeParam = "VersionCode=" + VersionCode + "&";
		String pkgNameParam = "PkgName=" + PkgName + "&";
		String versionNameParam = "VersionName=" + VersionName;
		// Produces a body such as "UserID=<key>&VersionCode=12&PkgName=com.a.b&VersionName=1.2",
		// with the values inserted as they are.
		PostParams = userParam + versionCodeParam + pkgNameParam + versionNameParam;
	}
	/**
	 * PkgName is assigned before the lookup, so it is set even on NameNotFoundException; in that
	 * case VersionName stays null and VersionCode stays 0.
	 */
	private void InitPkgInfo(Context context){
		try {
			PkgName = context.getPackageName();
	        PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0); 
	        VersionName = pi.versionName;  
	        VersionCode = pi.versionCode;		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}				
	}	
	//检测有无新版本
	public void CheckVersionTask(){
        // The blocking HTTP call runs on a new thread; its results return to the creating thread
        // only through handler messages.
        new Thread(new Runnable(){
        	@Override
            public void run() {
               try { 
            	   if (!TextUtils.isEmpty(PostParams))
            	   {
               		String response =
	       				 HttpRequest.PostSync(CheckUrl, PostParams);
	            	  if(!TextUtils.isEmpty(response))
	            	  {
	            		  // All three keys are read with getInt/getString, so a missing key throws
	            		  // and is reported as GET_UNDATAINFO_ERROR; UpdateLeve may already be
	            		  // updated when a later key is absent.
	            		  JSONObject jsonObject = new JSONObject(response);	            		  
	            		  UpdateLeve = jsonObject.getInt("UpdateLeve");
	            		  DownloadUrl = jsonObject.getString("DownloadURL");
	            		  Description = jsonObject.getString("Description");
	            		  // An empty download address means no update: no message is sent and the
	            		  // user sees nothing.
	            		  if (!TextUtils.isEmpty(DownloadUrl))
	            		  {
	        		           Log.i(TAG,"版本号不同 ,提示用户升级 ");  
	        		           Message msg = new Message();  
	        		           msg.what = UPDATA_CLIENT;  
	        		           handler.sendMessage(msg);
		          	      }
	            	  }
            	   }    
               }catch (Exception e) {  
	               Log.i(TAG,e.toString());  
	               Message msg = new Message();  
	               msg.what = GET_UNDATAINFO_ERROR;  
	               handler.sendMessage(msg);  
	               e.printStackTrace();  
	           }  

            }
        }).start();
    } 
	private Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch(msg.what)
	        {
	 	       case UPDATA_CLIENT:
	 	           //对话框通知用户升级程序
	 	           showUpdataDialog();
	 	           break;
	 	       case GET_UNDATAINFO_ERROR:
	 	    	   UpdateLeve = 0;
	 	           LoginMain();
	 	           break;
	 	       case DOWN_ERROR:
	 	           //下载apk失败   
	 	           Toast.makeText(context,"下载新版本失败", Toast.LENGTH_LONG).show();  
	 	    	   UpdateLeve = 0;	 	    	  
	 	           LoginMain();
	 	           break;
	        }
	    }
	};	
    /**
     * Listens for every download-complete broadcast, not only this id. It unregisters itself
     * first, so one registration handles one broadcast, then checks the stored id's status.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent){
            UpVersion.this.context.unregisterReceiver(this);
            queryDownloadStatus();
        }
    };
	/**  
	  *   
	  * 弹出对话框通知用户更新程序   
	  *   
	  * 弹出对话框的步骤：  
	  *  1.创建alertDialog的builder.   
	  *  2.要给builder设置属性, 对话框的内容,样式,按钮  
	  *  3.通过builder 创建一个对话框  
	  *  4.对话框show()出来    
	  */    
	  private void showUpdataDialog() {     
	      // The dialog needs a Context that can host a window, which is the Context passed to the
	      // constructor.
	      AlertDialog.Builder builer = new AlertDialog.Builder(context) ;      
	      builer.setTitle("版本升级");       
	      builer.setMessage(Description);    
	      //当点确定按钮时从服务器上下载 新的apk 然后安装   
	      builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {          
	          public void onClick(DialogInterface dialog, int which) {             
	              // Uses DownloadUrl from the most recent successful check.
	              downloadAPK( DownloadUrl);     
	          }     
	      });     
	      //当点取消按钮时进行登录     
	      builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {          
	          public void onClick(DialogInterface dialog, int which) {     
	        	 LoginMain();     
	          }     
	      });     
	      AlertDialog dialog = builer.create();     
	      dialog.show();     
	  }
	  private void LoginMain()
	  {
		  if (UpdateLeve > 2)
			  return;
	  } 
	  //从服务器中下载APK
		@SuppressLint("InlinedApi")
		public void downloadAPK(String downLoadUrl) {
			 try {   
				 // A stored id means a download was already enqueued; its status is checked
				 // instead, which may open the installer or clear a failed id.
				 if (!prefs.contains(DL_ID)) {
					String savaPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
			    	// Builds the file name from the package name, e.g. "com.a.b" becomes
			    	// "com_a_b.apk"; queryDownloadStatus rebuilds the same name, so the two must
			    	// change together.
			    	String PkgName = context.getPackageName();
			    	PkgName = PkgName.replace(".", "_");
			    	PkgName = PkgName + ".apk";
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLoadUrl));
					// Allows mobile and Wi-Fi but not roaming.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
					request.setVisibleInDownloadsUi(true);
					request.setAllowedOverRoaming(false);
					request.setTitle("下载更新");	
					if (savaPath.equals(Environment.MEDIA_MOUNTED))	
						request.setDestinationInExternalFilesDir(context, savaPath, PkgName);
					else
						request.setDestinationInExternalFilesDir(context, null, PkgName);
					request.setShowRunningNotification(true);  
					long id = dm.enqueue(request);
					// commit writes synchronously, so the id is stored before a completion
					// broadcast can be handled.
					prefs.edit().putLong(DL_ID, id).commit();
				} else {
					queryDownloadStatus();
				}
				// Registered in both branches, so the next completion broadcast triggers a status
				// query.
				context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			 } catch (Exception e) {   
			        e.printStackTrace();   
			        // The handler shows a failure toast and resets UpdateLeve.
			        handler.sendEmptyMessage(DOWN_ERROR);
	         }	  
		}
 
 
		@SuppressLint("InlinedApi")
		private void queryDownloadStatus() {  
			try {
				DownloadManager.Query query = new DownloadManager.Query();
				// Falls back to id 0 when no id is stored.
				query.setFilterById(prefs.getLong(DL_ID, 0));
				Cursor c = dm.query(query);
				// An unknown or removed id gives an empty cursor, and nothing is done.
				if (c.moveToFirst()) {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					Log.d("DM Sample", "Status Check: " + status);
					switch (status) {
					// The download is still in progress: the id stays stored, so a later
					// downloadAPK call queries it again.
					case DownloadManager.STATUS_PAUSED:
					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
						
		            	break;
					case DownloadManager.STATUS_SUCCESSFUL:
						String PkgName = context.getPackageName();
						PkgName = PkgName.replace(".", "_");			
						PkgName = PkgName + ".apk";
						// Mirrors the destination choice in downloadAPK so that the rebuilt path
						// points at the same file; both conditions must stay paired.
						String PathName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
						
						if (!PathName.equals(Environment.MEDIA_MOUNTED))	
							PathName = context.getExternalFilesDir(null).toString();
						
						Log.e("FileNmae", PathName + "/" + PkgName);
						File file = new File(PathName,PkgName);				
						// A file that is unreadable, from another package, or signed differently
						// is removed with its id, so the next downloadAPK call starts a fresh
						// download.
						if (!matchesInstalledPackage(file)) {
							dm.remove(prefs.getLong(DL_ID, 0));
							prefs.edit().remove(DL_ID).commit();
							break;
						}
						// The id is cleared before the installer starts, so a later update
						// enqueues a new download instead of reopening this file.
						prefs.edit().remove(DL_ID).commit();
						Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent); 							
						break;

					// A failed download is removed and its id cleared, so the next downloadAPK
					// call retries from scratch.
					case DownloadManager.STATUS_FAILED:
						dm.remove(prefs.getLong(DL_ID, 0));
						prefs.edit().remove(DL_ID).commit();
						break;
					}
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Returns false when the archive cannot be parsed or names a different package. It returns
		 * true only when the archive has at least one signature and its signature array equals the
		 * installed app's, element by element and in order.
		 */
		private boolean matchesInstalledPackage(File file) {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !context.getPackageName().equals(archive.packageName))
				return false;
			try {
				PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				return archive.signatures != null && archive.signatures.length > 0
						&& Arrays.equals(archive.signatures, installed.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
 
}
