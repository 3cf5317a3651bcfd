/*
 * Checks connectivity first: when offline the callback runs at once on the caller's thread,
 * otherwise it runs later from a new download thread.
 */
package cn.dorravan.addx2d.util2;

/**
 * 下载JSON
 */
public final class JsonDownloader {
	/** 在新线程里下载；没有网络时立即以null回调 */
	public static void downloadJson(String url, JsonCallback callback) {
		if (!AppUtil.IsNetworkOK()) {
			if (callback != null) {
				callback.onFinish(null);
			}
		} else {
			new HttpJsonThread(url, callback).start();
		}
	}
}
