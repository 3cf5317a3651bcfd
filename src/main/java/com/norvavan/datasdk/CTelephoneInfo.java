package com.norvavan.datasdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡信息，只取IMSI。
 */
public class CTelephoneInfo {
	private static CTelephoneInfo instance;
	private final Context context;

	private CTelephoneInfo(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized CTelephoneInfo getInstance(Context context) {
		if (instance == null) {
			instance = new CTelephoneInfo(context);
		}
		return instance;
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
