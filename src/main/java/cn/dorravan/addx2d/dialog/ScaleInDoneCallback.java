/*
 * Tween callback that reports the end of scaleIn's grow animation by calling the popup's onOpened.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class ScaleInDoneCallback implements TweenCallback {
	final Popup popup;

	ScaleInDoneCallback(Popup popup) {
		this.popup = popup;
	}

	@Override
	public final void callback() {
		popup.onOpened();
	}
}
