/*
 * Receives the raw response text of a finished request; HttpUtil decides when it is null.
 */
package cn.dorravan.addx2d.util2;

/**
 * 网络请求结束的回调，失败时为null
 */
public interface FinishListener {
	void onFinish(String result);
}
