package com.cmic.sso.activity;

import android.app.Activity;

/**
 * Stand-in for the sign-in SDK's entry class (the SDK itself cannot be had). Director calls
 * InitMM once at start; the stand-in only lets the code run and signs nobody in.
 */
public final class MMdengli {
	public static void InitMM(Activity activity) {
	}
}
