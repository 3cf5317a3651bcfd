package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the egame pay SDK's entry class (the SDK cannot be had). init does nothing; exit asks
 * through a dialog and reports the button pressed. exit does not need init.
 */
public final class EgamePay {
	public static void init(Activity activity) {
	}

	public static void exit(final Activity activity, final EgameExitListener listener) {
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (d, w) -> listener.exit())
				.setNegativeButton("取消", (d, w) -> listener.cancel())
				.setOnCancelListener(d -> listener.cancel())
				.show());
	}
}
