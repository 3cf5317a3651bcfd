/*
 * Confirm handler for the deposit prompt: clicking asks WarScene to open the shop's "diamond"
 * page; the battle is not resumed here.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.ConfirmListener;

/**
 * 钻石不够复活，确认去充值：打开商店的钻石页
 */
final class DepositConfirmListener implements ConfirmListener {
	final ReviveClickListener owner;

	DepositConfirmListener(ReviveClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick() {
		WarScene.instance.openShop("diamond");
	}
}
