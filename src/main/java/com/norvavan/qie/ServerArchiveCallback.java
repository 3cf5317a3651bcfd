/*
 * A null result switches to the local archive; in both cases the version file download follows, so
 * startup continues.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.util2.FinishListener;

/**
 * 服务器存档读完后继续下载版本文件；读不到服务器时改用本地存档。
 */
final class ServerArchiveCallback implements FinishListener {
	final Global global;

	ServerArchiveCallback(Global global) {
		this.global = global;
	}

	@Override
	public void onFinish(String result) {
		if (result == null) {
			global.useLocalArchive = true;
		}
		global.downloadVersionFile();
	}
}
