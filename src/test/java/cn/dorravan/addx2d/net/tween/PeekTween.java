/*
 * Scans every live thread for a TweenThread whose tween targets the sprite, so game tests can wait
 * until that tween and its callback have finished.
 */
package cn.dorravan.addx2d.net.tween;

import cn.dorravan.addx2d.core.Sprite;

/** Lets the game tests see the engine's tween threads, which are package-private. */
public final class PeekTween {
	/** Whether a tween of the sprite still plays or runs its callback (a dialog's listener, say). */
	public static boolean playing(Sprite s) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TweenThread && ((TweenThread) t).tween.target == s) {
				return true;
			}
		}
		return false;
	}
}
