/*
 * Ends the game through Director when the player confirms the Egame exit dialog; cancelling does
 * nothing.
 */
package com.norvavan.qie.purchase;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.dorravan.addx2d.core.Director;

final class PurchaseExitListener implements EgameExitListener 
{
	@Override
	public void exit() {
		Director.instance.exitGame();
	}
	
	@Override
	public void cancel() {
	}
}
