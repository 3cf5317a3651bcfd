/*
 * Elastic easing: an exponentially weighted sine with period p = 0.3*duration (0.45*duration in
 * easeInOut) oscillates near the start or end value.
 */
package cn.dorravan.addx2d.net.tween;

/**
 * Elastic缓动实现
 */
public final class ElasticEase extends Interpolator {

	public ElasticEase(int type) {
		super(type);
	}

	@Override
	protected final double easeIn(double time, double start, double change,
			double duration) {

		// Exact ends are returned because 2^(-10) is not zero, so the wave alone would not land on
		// start exactly.
		if (time == 0)
			return start;
		if ((time /= duration) == 1)
			return start + change;

		double p = duration * 0.3;
		double a = change;
		// s = p/4 sets the phase: at the end time-1 = 0, sin(-π/2) = -1 and the result is
		// start+change.
		double s = p / 4;

		double postFix = a * Math.pow(2, 10 * (time -= 1));
		double result = -(postFix * Math.sin(((time) * duration - s)
				* (2 * Math.PI) / p)) + start;
		return result;
	}

	@Override
	protected final double easeOut(double time, double start, double change,
			double duration) {

		if (time == 0)
			return start;
		if ((time /= duration) == 1)
			return start + change;

		double p = duration * 0.3;
		double a = change;
		double s = p / 4;

		// Amplitude decays as 2^(-10t): at t=0.5 it is change/32.
		double postFix = a * Math.pow(2, -10 * time);
		double result = postFix
				* Math.sin((time * duration - s) * (2 * Math.PI) / p) + change
				+ start;
		return result;
	}

	@Override
	protected final double easeInOut(double time, double start, double change,
			double duration) {

		if (time == 0)
			return start;
		// Counted in half-durations, so 2 is the full duration.
		if ((time /= duration / 2) == 2)
			return start + change;

		double p = 0.3 * 1.5 * duration;
		double a = change;
		double s = p / 4;

		if (time < 1) {

			double postFix = a * Math.pow(2, 10 * (time -= 1));
			double result = (-0.5 * postFix
					* Math.sin(((time) * duration - s) * (2 * Math.PI) / p))
					+ start;
			return result;
		}

		double postFix = a * Math.pow(2, -10 * (time -= 1));
		double result = (postFix
				* Math.sin(((time) * duration - s) * (2 * Math.PI) / p) * 0.5
				+ change + start);
		return result;
	}
}
