/*
 * Stores small typed values in one private SharedPreferences file named after the app's package.
 * Every method fills the shared static prefs on first use, so Director.instance must exist before
 * the first call. Reads return false, 0, 0 or an empty string for a missing key. Each write or
 * clear is committed synchronously, so the call blocks until the change is on disk.
 */
package cn.dorravan.addx2d.data;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.AppUtil;

/**
 * 用于保存游戏中的少量配置信息。
 */
public final class PrefsStore {

	/**
	 * Fetched once and then reused by every method; it is never reset.
	 */
	private static SharedPreferences prefs;
	
	public static void clear() {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		// Removes every key in this app's preferences file, not only the ones written through this
		// class.
		editor.clear();
		editor.commit();
	}
	
	public static boolean readBoolean(String dataKey) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning the default.
		return prefs.getBoolean(dataKey, false);
	}
	
	public static float readFloat(String dataKey) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		return prefs.getFloat(dataKey, 0);
	}
	
	public static int readInt(String dataKey) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		return prefs.getInt(dataKey, 0);
	}
	
	public static String readString(String dataKey) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		return prefs.getString(dataKey, "");
	}
	
	public static void writeBoolean(String dataKey, boolean value) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putBoolean(dataKey, value);
		editor.commit();
	}
	
	public static void writeFloat(String dataKey, float value) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putFloat(dataKey, value);
		editor.commit();
	}
	
	public static void writeInt(String dataKey, int value) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putInt(dataKey, value);
		editor.commit();
	}
	
	public static void writeString(String dataKey, String value) {
		if(prefs == null) {
			prefs = Director.instance.getSharedPreferences(AppUtil.getPackageName(), Activity.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putString(dataKey, value);
		// Each write starts its own editor and commit, so writing several keys costs one disk
		// write per key.
		editor.commit();
	}
}
