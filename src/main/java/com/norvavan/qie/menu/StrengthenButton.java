/*
 * Creates the upgrade window lazily on the first click and registers it with the title scene.
 * Later clicks only bring it to the top layer, and every click ends with in().
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.ui.shop.ItemBagWindow;

/**
 * 打开武器强化窗口，窗口在第一次使用时创建。
 */
final class StrengthenButton extends Button {
	final TitleScene titleScene;

	StrengthenButton(TitleScene scene, Node node, float x, float y, float size) {
		super(node, x, y, size);
		titleScene = scene;
	}

	@Override
	public void onClickUp() {
		if (titleScene.upgradeWindow == null) {
			titleScene.upgradeWindow = new ItemBagWindow();
			titleScene.addUI(titleScene.upgradeWindow);
		} else {
			titleScene.setUILayerTop(titleScene.upgradeWindow);
		}
		titleScene.upgradeWindow.in();
	}
}
