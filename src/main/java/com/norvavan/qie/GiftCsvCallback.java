/*
 * Puts a downloaded gift table into Global.giftCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** gift.csv下载完后的处理 */
final class GiftCsvCallback extends CsvSaveCallback {
	GiftCsvCallback(Global global) {
		super(global, "gift.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.giftCsv = table;
	}
}
