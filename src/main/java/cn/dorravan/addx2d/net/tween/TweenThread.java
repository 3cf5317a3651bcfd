package cn.dorravan.addx2d.net.tween;

/**
 * Tween动画线程
 */
final class TweenThread extends Thread {

	final Tween tween;

	TweenThread(Tween tween) {
		this.tween = tween;
	}

	@Override
	public final void run() {
		while (tween.running) {
			try {
				// Delay phase. When the remaining delay first drops below zero, the target is
				// shown. That tick does not advance elapsed, even when delay is 0.
				if (tween.remainingDelay >= 0) {
					tween.remainingDelay -= tween.step;
					if (tween.remainingDelay < 0) {
						if (!tween.target.visible) {
							tween.target.setVisible(true);
						}
					}
				} else {
					tween.elapsed += tween.step;
					// The clamp makes elapsed equal duration exactly, so the equality check below
					// can end the loop.
					if (tween.elapsed > tween.duration)
						tween.elapsed = tween.duration;

					tween.update();
					// Sprite.addTween hands new data to a playing tween under the same lock, so
					// the tween either ends here with its own data or plays the new data.
					synchronized (tween) {
						if (tween.elapsed == tween.duration) {
							tween.running = false;

							tween.thread = null;
						}
					}
					if (!tween.running)
						tween.finish();
				}
				// Exceptions are printed and the loop keeps running.
				Thread.sleep(tween.interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
