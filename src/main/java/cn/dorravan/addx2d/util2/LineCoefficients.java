package cn.dorravan.addx2d.util2;

/**
 * 直线 y = a * x + b 的系数
 */
public final class LineCoefficients {
	/** 斜率 */
	public float a;
	/** 截距 */
	public float b;
}
