package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the egame pay SDK's billing (the SDK cannot be had). There is no billing backend, so
 * every payment answers unpaid (payFailed), unless a test has called setPaidForTest(true) before it.
 */
public final class EgamePayMM {
	/** Error code of an unpaid answer. */
	public static final int NOT_PAID = -1;
	private static volatile boolean paid;

	/** For tests only: the next payment answers paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean nextPaid) {
		paid = nextPaid;
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final boolean ok = paid;
		paid = false;
		activity.runOnUiThread(() -> {
			if (ok)
				listener.paySuccess(params);
			else
				listener.payFailed(params, NOT_PAID);
		});
	}
}
