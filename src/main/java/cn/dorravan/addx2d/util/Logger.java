/*
 * Static logging helpers. LogErr writes the object's text, or "null", to the Android error log
 * under tag Addx2D. Log evaluates toString and writes nothing.
 */
package cn.dorravan.addx2d.util;

import android.util.Log;

public final class Logger {

	public static void Log(Object object) {
		if (object != null) {
			object.toString();
			object.toString();
		}
	}

	public static void LogErr(Object object) {
		if (object == null) {
			Log.e("Addx2D", "null");
		} else {
			object.toString();
			Log.e("Addx2D", object.toString());
		}
	}


}
