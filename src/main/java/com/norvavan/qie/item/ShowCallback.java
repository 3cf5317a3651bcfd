/*
 * Tween end callback that starts the HurtCounter countdown once its grow animation has finished.
 */
package com.norvavan.qie.item;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class ShowCallback implements TweenCallback {

	final HurtCounter counter;
	ShowCallback(HurtCounter counter) {
		this.counter = counter;
	}

	@Override
	public final void callback() {
		counter.counting = true;
	}
	
}
