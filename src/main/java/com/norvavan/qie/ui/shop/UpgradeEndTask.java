package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.util2.RunnableCallback;

/**
 * Auto-close after the delay, unless a tap closed the popup first (maxReached is then clear, also
 * while a reopened popup counts up). Clearing maxReached stops a later tap from calling out again.
 */
final class UpgradeEndTask implements RunnableCallback {
	final UpgradeEffect owner;
	
	UpgradeEndTask(UpgradeEffect owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (!owner.maxReached) {
			return;
		}
		owner.starEffect.setVisible(false);
		owner.starEffect.stop();
		
		owner.out();
		owner.maxReached = false;
	}
}
