/*
 * Parses date strings with caller-given SimpleDateFormat patterns to count the days between two
 * dates or to find a weekday, and starts a thread to fetch the network time.
 */
package cn.dorravan.addx2d.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期函数
 */
public final class DateUtil {
	/**
	 * 两个日期相差的天数(date1 - date2)
	 */
	public static int subTwoDays(String date1, String format1, String date2, String format2) {
		try {
			long d1 = new SimpleDateFormat(format1).parse(date1).getTime();
			long d2 = new SimpleDateFormat(format2).parse(date2).getTime();
			// Rounding to the nearest day absorbs daylight-saving hour shifts; for example, 23
			// hours gives 0.958, which rounds to 1. A parse failure returns 0, the same as two
			// equal dates.
			return (int) Math.round((d1 - d2) / 86400000.0);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 星期几：星期一为1，星期日为7
	 */
	public static int getWeekDay(String date, String format) {
		Calendar c = Calendar.getInstance();
		try {
			// On a parse failure the calendar keeps the current time, so the weekday of today is
			// returned.
			c.setTime(new SimpleDateFormat(format).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar numbers the days from Sunday as 1 to Saturday as 7; subtracting 1 gives Monday
		// 1 and Sunday 0, which is then mapped to 7.
		int day = c.get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	/** 从时间服务器取当前时间(在新线程里回调) */
	public static void getDateFromNetwork(TimeListener listener) {
		new TimeFetchThread(listener).start();
	}
}
