package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the egame pay SDK's payment callback (the SDK cannot be had).
 */
public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorCode);

	void payCancel(Map<String, String> params);
}
