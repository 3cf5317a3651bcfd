/*
 * RGBA colour with float channels in 0..1. The three-argument constructor sets alpha to 1, and
 * every factory builds a new object, so changing one returned colour never affects another.
 * Sprite.setColor copies the channels again, so a sprite never shares its colour object with the
 * caller.
 */
package cn.dorravan.addx2d.core;

/**
 * 颜色(RGBA，取值0~1)。工厂函数每次返回新对象，调用者可以随意修改。
 */
public final class Color {
	public float red, green, blue, alpha;

	public Color(float r, float g, float b) {
		this(r, g, b, 1);
	}

	public Color(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	public static Color white() {
		return new Color(1, 1, 1);
	}

	public static Color black() {
		return new Color(0, 0, 0);
	}

	public static Color red() {
		return new Color(1, 0, 0);
	}

	public static Color green() {
		return new Color(0, 1, 0);
	}

	public static Color blue() {
		return new Color(0, 0, 1);
	}

	public static Color yellow() {
		return new Color(1, 1, 0);
	}

	public static Color orange() {
		return new Color(1, 0.5f, 0);
	}
}
