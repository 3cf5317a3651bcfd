/*
 * Puts a downloaded prop-shop table into Global.shopPropCsv; the base class caches and counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** shop_prop.csv下载完后的处理 */
final class ShopPropCsvCallback extends CsvSaveCallback {
	ShopPropCsvCallback(Global global) {
		super(global, "shop_prop.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.shopPropCsv = table;
	}
}
