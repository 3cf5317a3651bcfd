/*
 * Cancel handler for the deposit prompt: clicking clears the pause flag through
 * BattleManager.gameResume, so the battle goes on.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.CancelListener;

/**
 * 钻石不够复活，不充值：继续战斗
 */
final class DepositCancelListener implements CancelListener {
	final ReviveClickListener owner;

	DepositCancelListener(ReviveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
		BattleManager.instance().gameResume();
	}
}
