/*
 * Stores a downloaded drops table in Global.dropsCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** drops.csv下载完后的处理 */
final class DropsCsvCallback extends CsvSaveCallback {
	DropsCsvCallback(Global global) {
		super(global, "drops.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.dropsCsv = table;
	}
}
