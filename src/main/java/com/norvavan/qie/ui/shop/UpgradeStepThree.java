/*
 * Final link: sets a 0.2 s delay and turns on the attack count-up that UpgradeEffect.update runs.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class UpgradeStepThree implements TweenCallback {
	final UpgradeStepTwo owner;
	
	UpgradeStepThree(UpgradeStepTwo owner) {
		this.owner = owner;
	}
	
	@Override
	public void callback() {
		owner.owner.owner.timer = 0.2f;
		owner.owner.owner.animating = true;
	}
}
