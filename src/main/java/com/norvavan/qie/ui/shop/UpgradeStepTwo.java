/*
 * Third link: scales the attack label from triple size back to normal over 0.2 s, then passes
 * control to UpgradeStepThree.
 */
package com.norvavan.qie.ui.shop;

import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenCallback;

final class UpgradeStepTwo implements TweenCallback {
	final UpgradeStepOne owner;
	
	UpgradeStepTwo(UpgradeStepOne owner) {
		this.owner = owner;
	}
	@Override
	public final void callback() {
		owner.owner.atkLabel.setScale(3);
		Tween.scale(0, owner.owner.atkLabel, 0.2f, 1, 1,
				EasingType.CubicIn, new UpgradeStepThree(this));
	}
}
