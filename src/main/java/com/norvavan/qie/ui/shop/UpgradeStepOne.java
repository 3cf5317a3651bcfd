/*
 * Second link of the upgrade popup sequence. After the icon tween ends, it pops the level label
 * from triple size to normal, then hands over to UpgradeStepTwo.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenCallback;

final class UpgradeStepOne implements TweenCallback {
	final UpgradeEffect owner;
	
	UpgradeStepOne(UpgradeEffect owner) {
		this.owner = owner;
	}
	
	@Override
	public final void callback() {
		owner.levelLabel.setScale(3);
		Tween.scale(0, owner.levelLabel, 0.2f, 1, 1,
				EasingType.CubicIn, new UpgradeStepTwo(this));
	}
}
