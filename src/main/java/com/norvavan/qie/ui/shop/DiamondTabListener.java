/*
 * A confirm-dialog callback that opens the shop through the title scene's shop button, then
 * switches the item window to the diamond tab.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.dialog.ConfirmListener;

import com.norvavan.qie.menu.TitleScene;

final class DiamondTabListener implements ConfirmListener {
	final WeaponCell cell;
	
	DiamondTabListener(WeaponCell cell) {
		this.cell = cell;
	}
	
	@Override
	public final void onClick() {
		TitleScene.instance.shopButton.onClickUp();
		TitleScene.instance.itemWindow.setTabCurr("diamond");
	}
}
