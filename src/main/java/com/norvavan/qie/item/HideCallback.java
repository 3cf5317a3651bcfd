/*
 * Tween end callback that hides and disables its HurtCounter once the shrink animation finishes.
 */
package com.norvavan.qie.item;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class HideCallback implements TweenCallback {

	final HurtCounter counter;
	HideCallback(HurtCounter counter) {
		this.counter = counter;
	}

	@Override
	public final void callback() {
		counter.setVisible(false);
		counter.setEnable(false);
	}
	
}
