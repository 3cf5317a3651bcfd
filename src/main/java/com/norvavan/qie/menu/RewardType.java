/*
 * Reward kind; selects the item, shop or drop layout in RewardDialog.
 */
package com.norvavan.qie.menu;

public enum RewardType {

	AwardItems,
	
	ShopScale,
	
	DropScale;
	
}
