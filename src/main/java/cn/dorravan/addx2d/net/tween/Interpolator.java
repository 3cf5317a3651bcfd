/*
 * Maps elapsed time to a value: get picks by type code a linear formula (0) or easeIn, easeOut,
 * easeInOut (1–3), which subclasses override; the base ones return 0.
 */
package cn.dorravan.addx2d.net.tween;

/**
 * 插值类(用于缓动函数)
 */
public class Interpolator {

	// 0:Linear,1:easeIn,2:easeOut,3:easeInOut
	private int type = 0;

	public Interpolator(int type) {
		this.type = type;
	}

	protected double easeIn(double time, double start, double change,
			double duration) {
		return 0.0;
	}

	protected double easeOut(double time, double start, double change,
			double duration) {
		return 0.0;
	}

	protected double easeInOut(double time, double start, double change,
			double duration) {
		return 0.0;
	}

	public float get(float time, float start, float change, float duration) {
		switch (type) {
		case 0:
			// Avoids dividing by zero by jumping to the end value.
			if (duration == 0)
				return start + change;
			// E.g. start 10, change 20, time 0.3, duration 1.2 gives 15.
			return (float) (start + (double) change * time / duration);
		case 1:
			return (float) (easeIn(time, start, change, duration));
		case 2:
			return (float) (easeOut(time, start, change, duration));
		case 3:
			return (float) (easeInOut(time, start, change, duration));
		}
		return 0;
	}
}
