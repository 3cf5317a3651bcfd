/*
 * Gathers app-wide helpers that reach the running activity through Director.instance. They cover
 * network and storage checks, text and asset bitmaps sized to powers of two, package and device
 * lookups, MD5 hex strings, toasts, opening URLs, delayed callbacks, system dialogs and sprite
 * swinging. Dialogs are posted to the main looper through DialogHandler, and delays run on
 * DelayThread. swing reuses or attaches a SwingFunction on the sprite. Many lookups catch their
 * exceptions and fall back to an empty string, zero or null.
 */
package cn.dorravan.addx2d.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Function;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.net.tween.TweenCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 说明：应用程序相关的公共函数
 * 说明：因为各种公共函数存在因为相互调用存在交叉关系，设计上不具备可以进行细粒度分化的条件，所以采用单独一个类进行管理
 */
public final class AppUtil {
	
	/**
	 * 网络是否连接成功
	 */
	public static boolean IsNetworkOK() {
		// Reports a connection only when there is an active network and that network says it is
		// connected.
		ConnectivityManager cm = (ConnectivityManager) Director.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		return net != null && net.isConnected();
	}
	
	public static boolean IsSDCardOK() {
		// Only the read-write mounted state counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 分辨率缩放到2的n次幂分辨率
	 * @param size 指定的图片尺寸
	 * @return 最接近指定尺寸的图片2的n次幂分辨率
	 */
	private static int roundToPowerOf2(float size) {
		// Picks the smallest of 8, 16, …, 1024 that is at least size, so 100 gives 128, 129 gives
		// 256 and 8.5 gives 16. Anything above 1024 gives 2048, however large it is.
		if(size <= 8) {
			return 8;
		} else if (size <= 16) {
			return 16;
		} else if (size <= 32) {
			return 32;
		} else if (size <= 64) {
			return 64;
		} else if (size <= 128) {
			return 128;
		} else if (size <= 256) {
			return 256;
		} else if (size <= 512) {
			return 512;
		} else if (size <= 1024) {
			return 1024;
		} else {
			return 2048;
		}
	}
	
	/**
	 * 取得本地存储的目录
	 */
	public static String getAppDataPath() {
		String dirPath = "";
		try {
			// When external storage is unavailable, getExternalFilesDir returns null. The
			// exception that follows is caught and the empty path is returned.
			File dir = Director.instance.getExternalFilesDir("saved");
			dirPath = dir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirPath;
	}
	
	/**
	 * 根据文本字符串和字体大小创建Bitmap对象。
	 * @param text 显示的文字。允许多行文字(使用\n符号分隔换行)。
	 * @param textSize 字号。
	 * @param fontAssetRoute 字体文件在Assets中的路径，为空时使用Arial粗体。
	 * @param anchor 锚点，为0.5时文字居中。
	 * @return 文字贴图。图片尺寸为2的n次幂
	 */
	public static Bitmap getBitmapByText(String text, float textSize, String fontAssetRoute, Anchor anchor) {
    	Paint p = new Paint();
    	p.setColor(Color.WHITE);
		Typeface tf;
		if(fontAssetRoute == null || fontAssetRoute.equals("")) {
			tf = Typeface.create("Arial", Typeface.BOLD);
		} else {
			tf = Typeface.createFromAsset(Director.instance.getAssets(), fontAssetRoute);
		}
    	p.setTypeface(tf);
    	p.setTextSize(textSize);
    	p.setAntiAlias(true);
    	// text must not be null. Each "\n" starts a new line, and a trailing "\n" adds no empty
    	// line because split drops trailing empty strings.
    	String[] rows = text.split("\n");
    	int linesCount = rows.length;
    	float strW = 0, tempW;
    	// The height is the line count times the font spacing. For example, two lines at spacing
    	// 30 give 60, which rounds up to a 64-pixel bitmap.
    	float strH = linesCount * p.getFontSpacing();
    	strW = p.measureText(rows[0]);
    	Bitmap bp = null;
    	for(int iLine=0; iLine<linesCount; iLine++) {
    		tempW = p.measureText(rows[iLine]);
    		if(tempW > strW) {
    			strW = tempW;
    		}
    	}
    	//最后由文本大小得来的文字贴图尺寸
    	int sw = roundToPowerOf2(strW);
    	int sh = roundToPowerOf2(strH);
    	// ARGB_4444 uses half the memory of ARGB_8888 but stores each channel at lower precision.
    	bp = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_4444);
    	Canvas canvas = new Canvas(bp);
    	// 注意Canvas.drawText()方法传入的Y位置是基线的位置
    	float tempY;
    	float tempX;
    	for(int i=0; i<linesCount; i++) {
    		tempX = 0;
    		//行首文字偏移
    		tempY = textSize + i * p.getFontSpacing() - textSize * 0.05f;
    		// anchor must not be null. Only an exact 0.5 centres; any other value leaves the text
    		// at the left or top edge.
    		if(anchor.x == 0.5f) {
    			//文字水平居中偏移
        		tempX += (sw - p.measureText(rows[i])) * 0.5f;
    		}
    		if(anchor.y == 0.5f) {
    			//文字整体居中偏移
        		tempY += (sh - strH) * 0.5f;
    		}
    		canvas.drawText(rows[i] , tempX , tempY , p);
    	}
		return bp;
	}
	
	/**
	 * 从Assets资源中读取图片为Bitmap
	 */
	public static Bitmap getBitmapFromAssets(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888; //以32位加载
		opts.inPurgeable = true;
        opts.inInputShareable = true;
		opts.inSampleSize = 1;
		Bitmap b = null;
		try {
			InputStream is = Director.instance.getAssets().open(path);
			// Returns null when the asset cannot be opened or its data cannot be decoded.
			b = BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * 缩放尺寸到2的n次幂
	 */
	public static Bitmap getBitmapPowerOf2(Bitmap b) {
		// Stretches rather than pads, so a 100x300 image becomes 128x512. When a new bitmap is
		// created the source is recycled, and callers must then use only the returned bitmap.
		if(b != null) {
			int w = 0, h = 0;
			//宽度
			w = roundToPowerOf2(b.getWidth());
			//高度
			h = roundToPowerOf2(b.getHeight());
			//缩放
			Bitmap b2 = Bitmap.createScaledBitmap(b, w, h, true);
			//内存回收
			if(b2 != b) {
				b.recycle(); // release the bitmap
			}
			b = b2;
		}
		return b;
	}
	
	/**
	 * 获取当前设备的唯一ID
	 * @return 当前设备的唯一ID
	 */
	public static String getDeviceId() {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) Director.instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			// A thrown exception, such as SecurityException when the phone-state permission is
			// missing, leaves the empty string.
			result = tm.getDeviceId();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 计算给定字符串的MD5值
	 */
	public static String getMD5_32(String pwd) {
		String result = "";
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string only if the platform offers no MD5 provider.
			return "";
		}
		
		char[] charArray = pwd.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			// Keeps only the low 8 bits of each char, so the digest matches the ISO-8859-1 bytes
			// of the text only for chars up to U+00FF.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masks each byte to 0–255 and pads values below 16, which gives 32 lowercase hex
			// digits; for example, byte 0x0A becomes "0a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		result = hexValue.toString();
		return result;
	}
	
	/**
	 * 取Package名
	 * @return Package名
	 */
	public static String getPackageName() {
		return Director.instance.getPackageName();
	}
	
	public static String getSDCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * 从R文件中取得指定字符串
	 */
	public static String getStringFromR(int id) {
		 // Resources throws NotFoundException when id is not a string resource.
		 return Director.instance.getString(id);
	}
	
	/**
	 * 取得应用程序版本号
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = Director.instance.getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(Director.instance.getPackageName(), 0);
			// Stays 0 when the package lookup fails.
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 取得应用程序版本名称
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = Director.instance.getPackageManager();
			// 获取当前应用的包信息
			PackageInfo packInfo = packageManager.getPackageInfo(Director.instance.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// ActivityNotFoundException from startActivity is not caught when no app can open the URI.
		Director.instance.startActivity(intent);
	}
	
	/**
	 * 以Toast方式提醒玩家
	 * @param msg 提醒玩家的信息
	 */
	public static void remind(String msg) {
		// Toast needs a thread with a looper, normally the UI thread.
		Toast.makeText(Director.instance, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 延迟运行函数
	 * @param func 用于回调以实现函数延迟运行的类
	 * @param seconds 延迟的时间
	 */
	public static void runFunctionDelay(float seconds, RunnableCallback func) {
		// func.run is later called from the new thread, not from the caller's thread.
		DelayThread newThread = new DelayThread(seconds, func);
		newThread.start();
	}
	
	/**
	 * 显示系统提供的提示框(确认)
	 * @param title 提示框标题
	 * @param msg 提示框提示信息
	 * @param okListener 确定选项响应回掉
	 */
	public static void showSystemConfirmDialog(String title, String msg, ClickCallback okListener) {
		// Posting to the main looper lets this run from any thread. The cancel button only
		// dismisses the dialog, because its callback is null.
		DialogHandler handler = new DialogHandler(Director.instance.getMainLooper(),
				title, msg, "确  定", okListener, "取  消", null); 
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 显示系统提供的提示框(确认/取消)
	 * @param title 提示框标题
	 * @param msg 提示框提示信息
	 * @param okListener 确定选项响应回掉
	 * @param cancelListener 取消选项响应回掉
	 */
	public static void showSystemConfirmDialog(String title, String msg, ClickCallback okListener, ClickCallback cancelListener) {
		DialogHandler handler = new DialogHandler(Director.instance.getMainLooper(),
				title, msg, "确  定", okListener, "取  消", cancelListener); 
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 显示系统提供的提示框(确认/取消)
	 * @param title 提示框标题
	 * @param msg 提示框提示信息
	 * @param okText 确定按钮的文字
	 * @param cancelText 取消按钮的文字
	 * @param okListener 确定选项响应回掉
	 * @param cancelListener 取消选项响应回掉
	 */
	public static void showSystemConfirmDialog(String title, String msg, String okText, String cancelText, ClickCallback okListener, ClickCallback cancelListener) {
		DialogHandler handler = new DialogHandler(Director.instance.getMainLooper(),
				title, msg, okText, okListener, cancelText, cancelListener); 
		handler.sendEmptyMessage(0);
	}
	
	public static void swing(Sprite sprite, float maxAngle, float speed, float duration, TweenCallback callback) {
		SwingFunction func = null;
		// Keeps the last function whose simple class name is SwingFunction. Each sprite therefore
		// reuses one swinger, and calling swing again restarts it.
		for(int i = 0; i < sprite.functions.size(); i++) {
			Function f = sprite.functions.get(i);
			if(f.getClass().getSimpleName().equals("SwingFunction")) {
				func = (SwingFunction)f;
			}
		}
		if(func == null) {
			func = new SwingFunction();
			sprite.addFunction(func);
		}
		func.swing(maxAngle, speed, duration, callback);
	}
}
