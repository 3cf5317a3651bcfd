/*
 * Puts a downloaded timer table into Global.timerCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** timer.csv下载完后的处理 */
final class TimerCsvCallback extends CsvSaveCallback {
	TimerCsvCallback(Global global) {
		super(global, "timer.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.timerCsv = table;
	}
}
