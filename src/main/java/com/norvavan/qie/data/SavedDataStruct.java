/*
 * Flat snapshot of the saved game that SavedOperation builds, writes as JSON and reads back;
 * weapon arrays run parallel by index, and counts are decimal strings.
 */
package com.norvavan.qie.data;

public class SavedDataStruct {
	public boolean hasSaveToServer;
	
	public int[] levelStars;

	public String[] weaponsType; //种类
	public boolean[] weaponsCurrUsing; //是否在使用中
	public String[] weaponsLevel; //等级

	public String bagGiftsCount;
	public String[] bagBulletsCounts, bagPropsCounts;
	public String bullet1Count, bullet2Count, bullet3Count;
	public String prop1Count, prop2Count, prop3Count;
	public String babysCount;
	
	public String[] hasSignInDays;

	public String diamonds;
}
