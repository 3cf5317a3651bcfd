/*
 * Finishes the payment manager's Activity when the player confirms the Egame exit flow; cancelling
 * leaves it running.
 */
package com.norvavan.qie.purchase.egame;

import cn.egame.terminal.paysdk.EgameExitListener;

final class GameExitListener implements EgameExitListener 
{
	final EgamePayManager helper;
	GameExitListener(EgamePayManager helper)
	{
		this.helper = helper;
	}
	
	@Override
	public void exit() {
		helper.activity.finish();
	}
	
	@Override
	public void cancel() {
	}
}
