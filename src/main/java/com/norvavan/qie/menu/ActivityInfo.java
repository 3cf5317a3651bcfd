/*
 * Wraps one row of the activity table. Columns 3 to 14 are copied into named fields, and the
 * condition, state and reward type depend on which columns are non-empty. The row needs at least
 * 17 columns, otherwise an index is out of bounds.
 */
package com.norvavan.qie.menu;

import com.norvavan.qie.Global;

/**
 * 一个活动(activity.csv的一行)：有起止日期的是限时活动，有星期的是每周循环，都没有的是输入其他玩家ID领奖；
 * 有商店倍数或掉落倍数的发倍数，否则发物品(有价格时用钻石买)。
 */
public final class ActivityInfo {
	public String[] data;
	public String bullet1Count, bullet2Count, bullet3Count, prop1Count, prop2Count, prop3Count;
	public String description, startDate, weekDays, oldPrice, newPrice;
	public ActivityCondition condition;
	public ActivityState state;
	public RewardType rewardType;

	public ActivityInfo(String[] s) {
		data = s;
		description = s[3];
		startDate = s[4];
		weekDays = s[6];
		bullet1Count = s[7];
		bullet2Count = s[8];
		bullet3Count = s[9];
		prop1Count = s[10];
		prop2Count = s[11];
		prop3Count = s[12];
		oldPrice = s[13];
		newPrice = s[14];
		// A start date takes priority, so a row with both a date and weekdays is DaysLimit.
		if (!startDate.equals("")) {
			condition = ActivityCondition.DaysLimit;
		} else if (!weekDays.equals("")) {
			condition = ActivityCondition.WeekLoop;
		} else {
			condition = ActivityCondition.InputId;
		}
		// The state is fixed at construction, so a date change only shows up in a new instance.
		state = Global.isInActivityPeriod(s) ? ActivityState.RightTime : ActivityState.NotYetDue;
		// The shop scale in column 15 is checked before the drop scale in column 16.
		if (!s[15].equals("")) {
			rewardType = RewardType.ShopScale;
		} else if (!s[16].equals("")) {
			rewardType = RewardType.DropScale;
		} else {
			rewardType = RewardType.AwardItems;
		}
	}

	/** 点开一个活动时调用；活动本身没有要记下的状态 */
	public static void setClicked() {
	}
}
