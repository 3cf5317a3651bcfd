/*
 * Float versions of java.lang.Math helpers, plus random numbers from one shared Random.
 */
package cn.dorravan.addx2d.util2;

import java.util.Random;

/**
 * 数学函数(float版)
 */
public final class MathUtil {
	public static final float PI = (float) Math.PI;
	/**
	 * One generator is shared by every caller, so all random values come from a single sequence.
	 */
	private static final Random random = new Random();

	/** [min, max)内的随机数 */
	public static float random(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** [min, max)内的随机整数 */
	public static int random(int min, int max) {
		// nextInt needs max > min; equal bounds throw IllegalArgumentException. For example,
		// random(2, 5) returns 2, 3 or 4.
		return min + random.nextInt(max - min);
	}

	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float abs(float f) {
		return Math.abs(f);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** 从点1指向点2的方向(度) */
	public static float angle(float x1, float y1, float x2, float y2) {
		// atan2 gives a result from -180 to 180, with 0 along +x; for example, (0,0) to (0,1)
		// gives 90.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** 过两点的直线 */
	public static LineCoefficients getKB(float x1, float y1, float x2, float y2) {
		LineCoefficients line = new LineCoefficients();
		// Example: the points (0,1) and (2,5) give a = 2 and b = 1. When x1 equals x2, float
		// division gives an infinite or NaN slope instead of throwing.
		line.a = (y2 - y1) / (x2 - x1);
		line.b = y1 - line.a * x1;
		return line;
	}
}
