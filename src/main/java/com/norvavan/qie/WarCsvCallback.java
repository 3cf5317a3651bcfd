package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** war.csv下载完后的处理 */
final class WarCsvCallback extends CsvSaveCallback {
	/**
	 * Puts a downloaded war table into Global.warCsv; the base class caches and counts it.
	 */
	WarCsvCallback(Global global) {
		super(global, "war.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.warCsv = table;
	}
}
