package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.menu.TitleScene;

/**
 * Raises the content panel to the top UI layer, refreshes it and slides it in; this window is not
 * closed.
 */
final class BagButton extends Button {
	final ItemBagWindow owner;
	
	BagButton(ItemBagWindow ownerx, Node icon, float a, float b, float c) {
		super(icon, a, b, c);
		owner = ownerx;
	}
	
	@Override
	public void onClickUp() {
		TitleScene.instance.setUILayerTop(TitleScene.instance.contentPanel);
		TitleScene.instance.contentPanel.refresh();
		TitleScene.instance.contentPanel.moveIn();
	}
}
