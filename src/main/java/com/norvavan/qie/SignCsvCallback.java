/*
 * Puts a downloaded sign table into Global.signCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** sign.csv下载完后的处理 */
final class SignCsvCallback extends CsvSaveCallback {
	SignCsvCallback(Global global) {
		super(global, "sign.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.signCsv = table;
	}
}
