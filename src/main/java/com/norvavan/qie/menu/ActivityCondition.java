/*
 * Rule gating an activity; InputId gets its own reward-dialog layout.
 */
package com.norvavan.qie.menu;

public enum ActivityCondition {

	InputId,
	
	DaysLimit,
	
	WeekLoop;
	
}
