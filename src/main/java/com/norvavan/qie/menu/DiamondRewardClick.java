/*
 * Claim action for a paid offer. The price is parsed from data[14], which must hold a decimal
 * integer. With too few diamonds, for example 50 held against a price of 80, it asks the player to
 * deposit; otherwise it spends the diamonds, grants the rewards, saves and closes the dialog.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

final class DiamondRewardClick implements ClickListener {

	final RewardDialog dialog;
	final ActivityInfo content;
	
	DiamondRewardClick(RewardDialog dialog, ActivityInfo content) {
		this.dialog = dialog;
		this.content = content;
	}
	
	@Override
	public void onClick() {
		int price = Integer.parseInt(content.data[14]);
		if (Global.instance().savedOperation.getDiamondsCount() < price) {
			TitleScene.instance.getWindowConfirm().show(AppUtil.getStringFromR(R.string.needToDeposit), 
					new DepositPromptClick(this));
		} else {
			Global.instance().savedOperation.spendDiamonds(price);
			
			RewardDialog.giveRewards(content);
			
			Global.instance().saveData(true);
			
			dialog.out();
		}
	}
	
}
