/*
 * Puts a downloaded levels table into Global.levelsCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** levels.csv下载完后的处理 */
final class LevelsCsvCallback extends CsvSaveCallback {
	LevelsCsvCallback(Global global) {
		super(global, "levels.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.levelsCsv = table;
	}
}
