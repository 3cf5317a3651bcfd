/*
 * Reads the SIM subscriber ID through TelephonyManager for a given Context. A null ID and any
 * exception, such as the SecurityException thrown when the permission is missing, both become an
 * empty string.
 */
package com.norvavan.datasdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡信息，只取IMSI。
 */
public class CTelephoneInfo {
	private final Context context;

	private CTelephoneInfo(Context context) {
		// Prefers the application context, so the instance does not hold on to an Activity; every
		// getInstance call creates a new object.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The telephony info seen from this context's application. */
	public static CTelephoneInfo getInstance(Context context) {
		return new CTelephoneInfo(context);
	}

	/** 当前SIM卡的IMSI，拿不到时为空串。 */
	public String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
