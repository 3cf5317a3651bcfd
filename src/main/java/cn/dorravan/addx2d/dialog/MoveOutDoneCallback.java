/*
 * Runs when out()'s slide-back tween ends. It hides and disables the popup and its overlay, then
 * calls onClosed, so subclass listeners run after the popup is hidden.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.net.tween.TweenCallback;

final class MoveOutDoneCallback implements TweenCallback {
	final Popup popup;

	MoveOutDoneCallback(Popup popup) {
		this.popup = popup;
	}

	@Override
	public final void callback() {
		popup.setVisible(false);
		popup.setEnable(false);
		popup.overlay.setVisible(false);
		popup.overlay.setEnable(false);
		popup.onClosed();
	}
}
