/*
 * Turns the network time into the sign-in key: the date, formatted with Global.dateFormat, becomes
 * both currentDate and signKey, and checkSignIn is then posted to the main handler.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.util2.TimeListener;

import com.norvavan.qie.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 取得网络时间后，今天的日期就是签到的键，然后在UI线程检查今天是否已签到。
 */
final class DateCallback implements TimeListener {
	final TitleScene scene;

	DateCallback(TitleScene scene) {
		this.scene = scene;
	}

	@Override
	public void onFinish(Date date) {
		// A null date leaves the key unchanged and skips the check entirely.
		if (date == null) {
			return;
		}
		Global.currentDate = new SimpleDateFormat(Global.dateFormat).format(date);
		Global.signKey = Global.currentDate;
		Director.instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				scene.checkSignIn(Global.signKey);
			}
		});
	}
}
