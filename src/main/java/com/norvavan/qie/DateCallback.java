/*
 * Runs when the network time arrives. On success it stores today's date in Global.dateFormat and
 * applies the shop scale, which later calls the listener. On failure it calls the listener
 * directly, so startup goes on either way.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.util2.TimeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 取得网络时间后记下今天的日期，再应用活动的商店倍数；取不到时直接继续。
 */
final class DateCallback implements TimeListener {
	final Global global;
	final SetActivityShopScaleListener listener;

	DateCallback(Global global, SetActivityShopScaleListener listener) {
		this.global = global;
		this.listener = listener;
	}

	@Override
	public void onFinish(Date date) {
		if (date != null) {
			// A new SimpleDateFormat is made for each call because instances are not safe to share
			// between threads.
			Global.currentDate = new SimpleDateFormat(Global.dateFormat).format(date);
			global.setActivityShopScale(listener);
		} else {
			listener.onFinish();
		}
	}
}
