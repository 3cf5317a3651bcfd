/*
 * Title-screen button whose release opens the item window on its bullet tab. It creates that
 * window and adds it to the scene's UI on first use, and otherwise raises the existing window to
 * the top UI layer.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.menu.item.ItemWindow;

final class ShopButton extends Button {
	final TitleScene titleScene;

	@Override
	public void onClickUp() {
		if (titleScene.itemWindow == null) {
			titleScene.itemWindow = new ItemWindow();
			titleScene.addUI(titleScene.itemWindow);
		}
		else {
			titleScene.setUILayerTop(titleScene.itemWindow);
		}
		titleScene.itemWindow.in();
		titleScene.itemWindow.setTabCurr("bullet");
	}

	ShopButton(TitleScene scene, Node node, float x, float y, float size) {
		super(node, x, y, size);
		this.titleScene = scene;
	}

}
