/*
 * Template for the table download callbacks: each subclass only says which Global field receives
 * its table, and onFinish does the rest while holding a lock on Global.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvCallback;
import cn.dorravan.addx2d.data.CsvTable;

/**
 * 一个配置表下载完后的处理：下载成功时换上新表并存到本地缓存，然后计数，交给Global检查是否全部完成。
 */
abstract class CsvSaveCallback implements CsvCallback {
	final Global global;
	final String fileName;

	CsvSaveCallback(Global global, String fileName) {
		this.global = global;
		this.fileName = fileName;
	}

	/** 换上新下载的表 */
	abstract void keep(CsvTable table);

	@Override
	public final void onFinish(CsvTable table) {
		// Locking on global keeps the counter updates and the completion check of concurrent
		// callbacks from interleaving.
		synchronized (global) {
			if (table != null) {
				keep(table);
				table.writeCsvToSDCard(Global.cachePath, fileName);
				// Only successes raise csvSavedCount, while every result raises csvLoadCount, so
				// Global can tell "all finished" from "all succeeded".
				global.csvSavedCount++;
			}
			global.csvLoadCount++;
			global.checkCsvDownloaded();
		}
	}
}
