/*
 * Closes the reward dialog, then opens the shop through the title screen's shop button.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.ClickListener;

final class GoShopClick implements ClickListener {

	final RewardDialog dialog;
	
	GoShopClick(RewardDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick() {
		dialog.out();
		TitleScene.instance.shopButton.onClickUp();
	}

}
