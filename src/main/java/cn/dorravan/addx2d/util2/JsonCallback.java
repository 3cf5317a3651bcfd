/*
 * Receives the parsed JSON object from JsonDownloader.
 */
package cn.dorravan.addx2d.util2;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON下载结束的回调，失败时为null
 */
public interface JsonCallback {
	void onFinish(JSONObject json);
}
