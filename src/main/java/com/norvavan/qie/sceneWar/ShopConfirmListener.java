/*
 * Confirm handler for the out-of-bullets prompt: opens the scene's shop on its "bullet" page.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.ConfirmListener;

/**
 * 子弹用完，确认去商店
 */
final class ShopConfirmListener implements ConfirmListener {
	final WarScene scene;

	ShopConfirmListener(WarScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick() {
		scene.openShop("bullet");
	}
}
