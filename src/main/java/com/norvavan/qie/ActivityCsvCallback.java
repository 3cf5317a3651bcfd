/*
 * Stores a downloaded activity table in Global; CsvSaveCallback.onFinish does the caching and
 * counting.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.data.CsvTable;

/** activity.csv下载完后的处理 */
final class ActivityCsvCallback extends CsvSaveCallback {
	ActivityCsvCallback(Global global) {
		super(global, "activity.csv");
	}

	@Override
	void keep(CsvTable table) {
		global.activityCsv = table;
	}
}
