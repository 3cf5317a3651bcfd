/*
 * Receives the Date produced by DateUtil.getDateFromNetwork.
 */
package cn.dorravan.addx2d.util2;

import java.util.Date;

/**
 * 网络时间取得后的回调，失败时为null
 */
public interface TimeListener {
	void onFinish(Date date);
}
