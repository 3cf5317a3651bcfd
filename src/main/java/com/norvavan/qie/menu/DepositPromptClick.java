/*
 * Confirm action after a diamond shortfall: opens the shop first, then switches its item window to
 * the diamond tab.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.ConfirmListener;

final class DepositPromptClick implements ConfirmListener {
	
	final DiamondRewardClick diamondClick;
	
	DepositPromptClick(DiamondRewardClick diamondClick) {
		this.diamondClick = diamondClick;
	}
	
	@Override
	public void onClick() {
		TitleScene.instance.shopButton.onClickUp();
		TitleScene.instance.itemWindow.setTabCurr("diamond");
	}

}
