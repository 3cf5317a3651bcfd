/*
 * Activity timing: either pending with a countdown, or running now.
 */
package com.norvavan.qie.menu;

public enum ActivityState {

	NotYetDue,
	
	RightTime;
	
}
