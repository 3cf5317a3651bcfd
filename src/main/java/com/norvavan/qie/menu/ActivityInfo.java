package com.norvavan.qie.menu;

/**
 * 一个活动(activity.csv的一行)。
 */
public final class ActivityInfo {
	public String[] data;
	public String bullet1Count, bullet2Count, bullet3Count, prop1Count, prop2Count, prop3Count;
	public String description, startDate, weekDays, oldPrice, newPrice;
	public ActivityCondition condition;
	public ActivityState state;
	public RewardType rewardType;

	/** 记下活动被点开过 */
	public static void setClicked() {
	}
}
