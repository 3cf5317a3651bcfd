/*
 * Back easing for Interpolator: with s = 1.70158 the value briefly moves away from the target
 * before or after the main motion.
 */
package cn.dorravan.addx2d.net.tween;

/**
 * Back缓动实现
 */
public final class BackEase extends Interpolator {

	public BackEase(int type) {
		super(type);
	}

	@Override
	protected final double easeIn(double time, double start, double change,
			double duration) {
		double s = 1.70158;
		time /= duration;
		// At t=0.5 this gives change*0.25*(1.35079-1.70158) ≈ -0.088*change, a dip below start.
		return change * time * time * ((s + 1) * time - s) + start;
	}

	@Override
	protected final double easeOut(double time, double start, double change,
			double duration) {
		double s = 1.70158;
		time /= duration;
		time--;
		return change * (time * time * ((s + 1) * time + s) + 1) + start;
	}

	@Override
	protected final double easeInOut(double time, double start, double change,
			double duration) {
		double s = 1.70158 * 1.525;
		// time now counts half-durations: below 1 runs the in half, otherwise it is shifted by 2
		// for the out half.
		time /= (duration / 2);

		if ((time) < 1) {
			return change / 2 * (time * time * ((s + 1) * time - s)) + start;
		}
		time -= 2;
		return change / 2 * (time * time * ((s + 1) * time + s) + 2) + start;
	}
}
