package cn.dorravan.addx2d.net.tween;

/**
 * Tween类型
 */
public enum TweenKind {
	/**
	 * 移动
	 */
	Move,

	/**
	 * 旋转
	 */
	Rotate,

	/**
	 * 缩放
	 */
	Scale,

	/**
	 * 透明度
	 */
	Alpha
}
