/*
 * Bounce easing: easeOut is four parabolic arcs over normalized time, easeIn mirrors it, and
 * easeInOut joins half-height copies of both.
 */
package cn.dorravan.addx2d.net.tween;

/**
 * 反弹缓动实现
 */
public final class BounceEase extends Interpolator {

	public BounceEase(int type) {
		super(type);
	}

	@Override
	protected final double easeIn(double time, double start, double change,
			double duration) {
		// Plays easeOut backwards from 0 and flips it, so the bounces occur at the start.
		return change - easeOut(duration - time, 0, change, duration) + start;
	}

	@Override
	protected final double easeOut(double time, double start, double change,
			double duration) {
		// Breakpoints sit at 1/2.75, 2/2.75 and 2.5/2.75; at t=1 the last arc gives
		// 7.5625*(0.125/2.75)^2+0.984375 = 1, ending at start+change.
		if ((time /= duration) < (1 / 2.75)) {
			return change * (7.5625 * time * time) + start;
		} else if (time < (2 / 2.75)) {
			return change * (7.5625 * (time -= (1.5 / 2.75)) * time + .75)
					+ start;
		} else if (time < (2.5 / 2.75)) {
			return change * (7.5625 * (time -= (2.25 / 2.75)) * time + .9375)
					+ start;
		} else {
			return change * (7.5625 * (time -= (2.625 / 2.75)) * time + .984375)
					+ start;
		}
	}

	@Override
	protected final double easeInOut(double time, double start, double change,
			double duration) {
		if (time < duration / 2)
			return easeIn(time * 2, 0, change, duration) * 0.5 + start;
		return easeOut(time * 2 - duration, 0, change, duration) * 0.5
				+ change * 0.5 + start;
	}
}
