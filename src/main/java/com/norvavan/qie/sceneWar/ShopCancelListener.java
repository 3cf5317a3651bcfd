/*
 * Cancel handler for the out-of-bullets prompt: resumes the battle through
 * BattleManager.gameResume.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.CancelListener;

/**
 * 子弹用完，不去商店：继续战斗
 */
final class ShopCancelListener implements CancelListener {
	final WarScene scene;

	ShopCancelListener(WarScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick() {
		BattleManager.instance().gameResume();
	}
}
