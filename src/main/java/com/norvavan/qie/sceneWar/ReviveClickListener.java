/*
 * Handles the paid revive button. The price comes from column 7 of the war CSV row with key 999.
 * When diamonds fall short, the battle is paused and a confirm dialog offers a deposit. Otherwise
 * the diamonds are spent and the revive window's countdown is pushed to its end.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.ClickListener;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.Global;

final class ReviveClickListener implements ClickListener
{
	final ReviveWindow owner;
	ReviveClickListener(ReviveWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick() 
	{
		String strPrice = Global.instance().warCsv.getDataByKey("999", 7);
		int price = Integer.parseInt(strPrice);
		if(Global.instance().savedOperation.getDiamondsCount()<price)
		{
			BattleManager.instance().gamePause();
			WarScene.instance.getWindowConfirm().show(AppUtil.getStringFromR(R.string.needToDeposit), new DepositConfirmListener(this), new DepositCancelListener(this));
		}
		else
		{
			Global.instance().savedOperation.spendDiamonds(price);
			// On the window's next frame, elapsed passes 1 and the count drops to -1, which
			// revives the hero and hides the window.
			owner.remainingSeconds = 0;
			owner.elapsed = 1;
		}
	}
}
