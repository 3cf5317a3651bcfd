/*
 * Puts a downloaded diamond-shop table into Global.shopDiamondCsv; the base class caches and
 * counts it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** shop_diamond.csv下载完后的处理 */
final class ShopDiamondCsvCallback extends CsvSaveCallback {
	ShopDiamondCsvCallback(Global global) {
		super(global, "shop_diamond.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.shopDiamondCsv = table;
	}
}
