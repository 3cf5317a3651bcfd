/*
 * Cubic easing curves for Interpolator, each normalizing time by duration before applying t^3.
 */
package cn.dorravan.addx2d.net.tween;

/**
 * Cubic缓动实现
 */
public final class CubicEase extends Interpolator {

	public CubicEase(int type) {
		super(type);
	}

	@Override
	protected final double easeIn(double time, double start, double change,
			double duration) {
		time /= duration;// 标准化
		return change * time * time * time + start;
	}

	@Override
	protected final double easeOut(double time, double start, double change,
			double duration) {
		time /= duration;
		// Shifting into [-1,0] makes t^3+1 rise fast then level off; t=0.5 gives 0.875 of change.
		time--;
		return change * (time * time * time + 1) + start;
	}

	@Override
	protected final double easeInOut(double time, double start, double change,
			double duration) {
		// Half-duration units, so 1 is the midpoint.
		time /= duration / 2;
		if (time < 1) {
			return change / 2 * time * time * time + start;
		}
		time -= 2;
		return change / 2 * (time * time * time + 2) + start;
	}
}
