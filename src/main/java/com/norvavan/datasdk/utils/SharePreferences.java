/*
 * Stores and reads strings in one private SharedPreferences file used by the whole SDK.
 */
package com.norvavan.datasdk.utils;

import android.content.Context;

/**
 * SDK自己的键值存储。
 */
public class SharePreferences {
	private static final String FILE = "norvavan_datasdk";

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously; its boolean success result is ignored.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// A missing key returns an empty string, not null.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
	}
}
