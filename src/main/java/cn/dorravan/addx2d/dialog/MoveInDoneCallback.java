/*
 * Tween callback that reports the end of moveIn's slide by calling the popup's onOpened.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class MoveInDoneCallback implements TweenCallback {
	final Popup popup;

	MoveInDoneCallback(Popup popup) {
		this.popup = popup;
	}

	@Override
	public final void callback() {
		popup.onOpened();
	}
}
