/*
 * A dialog button on the bag window that, on release, raises the title scene's content panel to
 * the top UI layer, refreshes it and slides it in.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.menu.TitleScene;

final class BagButton extends Button {
	final ItemBagWindow owner;
	
	BagButton(ItemBagWindow owner, Node icon, float x, float y, float size) {
		super(icon, x, y, size);
		this.owner = owner;
	}
	
	@Override
	public void onClickUp() {
		TitleScene.instance.setUILayerTop(TitleScene.instance.contentPanel);
		TitleScene.instance.contentPanel.refresh();
		TitleScene.instance.contentPanel.moveIn();
	}
}
