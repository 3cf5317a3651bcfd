/*
 * Finishes startup loading. The JSON callback compares the remote config version with the local
 * one and either starts every table download, with this object as the completion callback, or
 * finishes at once. The CSV callback runs when Global reports all tables done. finish always
 * reports to the title scene on the main thread.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.data.CsvCallback;
import cn.dorravan.addx2d.data.CsvTable;
import cn.dorravan.addx2d.util2.JsonCallback;

import com.alibaba.fastjson.JSONObject;
import com.norvavan.qie.data.VersionDataStruct;
import com.norvavan.qie.menu.TitleScene;

/**
 * version.json下载完后的处理：配置版本比本地新时下载全部配置表，最后在UI线程通知标题场景数据已就绪。
 */
final class MainUi implements JsonCallback, CsvCallback {
	final Global global;

	MainUi(Global global) {
		this.global = global;
	}

	@Override
	public void onFinish(JSONObject json) {
		if (json == null) {
			// Without a version file, startup reports that nothing was downloaded and skips the
			// version check.
			finish(false, false);
			return;
		}
		Global.versionData = json.toJavaObject(VersionDataStruct.class);
		// Example: remote version 5 against local 4 downloads all tables; equal versions keep the
		// cached tables.
		if (Global.versionData.configVersion > global.readVersionCsvLocal()) {
			global.downloadAllCsv(this);
		} else {
			finish(true, true);
		}
	}

	/** 11个配置表都处理完了 */
	@Override
	public void onFinish(CsvTable table) {
		// downloaded is true only when all 11 tables were saved; tables that failed keep their
		// previous contents.
		finish(global.csvSavedCount >= 11, true);
	}

	private void finish(final boolean downloaded, final boolean checkVersion) {
		// Posted because both callbacks arrive on worker threads, while TitleScene must be changed
		// on the main thread.
		Director.instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (checkVersion) {
					TitleScene.instance.versionTest();
				}
				TitleScene.instance.readSavedAndCsvFinish(downloaded);
			}
		});
	}
}
