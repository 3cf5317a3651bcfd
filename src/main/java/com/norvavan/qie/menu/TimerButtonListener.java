/*
 * Tick callback for TimerButton. It writes the remaining seconds into the owner's label as
 * HH:mm:ss and, once the count reaches zero, swaps the label for the pulsing claim icon.
 */
package com.norvavan.qie.menu;

import com.norvavan.qie.TimerManager.TimerEndListener;

final class TimerButtonListener implements TimerEndListener {
	final TimerButton owner;

	@Override
	public void onTimer(int secondsRemain) {
		owner.timeText.setText(owner.timeFormat.format(secondsRemain * 1000));
		if (secondsRemain <= 0) {
			owner.timeText.setVisible(false);
			owner.claimIcon.setVisible(true);
			owner.startScaleAnim();
		}
	}

	TimerButtonListener(TimerButton owner) {
		this.owner = owner;
	}

}
