/*
 * Puts a downloaded bullet-shop table into Global.shopBulletCsv; the base class caches and counts
 * it.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** shop_bullet.csv下载完后的处理 */
final class ShopBulletCsvCallback extends CsvSaveCallback {
	ShopBulletCsvCallback(Global global) {
		super(global, "shop_bullet.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.shopBulletCsv = table;
	}
}
