/*
 * Mutable two-float holder used both for positions and for anchor ratios; half() and zero() hand
 * out fresh instances, so callers may change them freely.
 */
package cn.dorravan.addx2d.core;

/**
 * 二维点，也用作锚点比例(0~1)：x为0靠左、1靠右，y为0靠上、1靠下。
 */
public final class Anchor {
	public float x;
	public float y;

	public Anchor() {
	}

	public Anchor(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** 居中锚点，每次返回新对象 */
	public static Anchor half() {
		return new Anchor(0.5f, 0.5f);
	}

	public static Anchor zero() {
		return new Anchor(0, 0);
	}
}
