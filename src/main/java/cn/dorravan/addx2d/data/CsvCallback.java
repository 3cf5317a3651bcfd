/*
 * Single-method callback that receives the table when a CSV download ends.
 */
package cn.dorravan.addx2d.data;

/**
 * CSV下载结束的回调，失败时为null
 */
public interface CsvCallback {
	void onFinish(CsvTable table);
}
