/*
 * Static screen size in pixels, with the halves precomputed and a base scale that defaults to 1.
 */
package cn.dorravan.addx2d.core;

/**
 * 屏幕尺寸(像素)，由Director在启动时设置。
 */
public final class Screen {
	public static float width, height, halfWidth, halfHeight;
	/** 基准缩放 */
	public static float base = 1;
}
