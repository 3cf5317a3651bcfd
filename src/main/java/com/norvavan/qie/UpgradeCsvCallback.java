package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** upgrade.csv下载完后的处理 */
final class UpgradeCsvCallback extends CsvSaveCallback {
	/**
	 * Puts a downloaded upgrade table into Global.upgradeCsv; the base class caches and counts it.
	 */
	UpgradeCsvCallback(Global global) {
		super(global, "upgrade.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.upgradeCsv = table;
	}
}
