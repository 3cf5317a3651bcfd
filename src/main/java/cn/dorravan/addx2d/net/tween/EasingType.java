package cn.dorravan.addx2d.net.tween;

/**
 * 缓动类型
 */
public enum EasingType {
	/**
	 * 匀速的
	 */
	Linear,

	/**
	 * 三次方缓入（在开始时生效）
	 */
	CubicIn,

	/**
	 * 三次方缓出（在结束时生效）
	 */
	CubicOut,

	/**
	 * 三次方缓入缓出
	 */
	CubicInOut,

	/**
	 * 弹性输入
	 */
	ElasticIn,

	/**
	 * 弹性输出
	 */
	ElasticOut,

	/**
	 * 弹性输入输出
	 */
	ElasticInOut,

	/**
	 * 回弹输入
	 */
	BackIn,

	/**
	 * 回弹输出
	 */
	BackOut,

	/**
	 * 回弹输入输出
	 */
	BackInOut,

	/**
	 * 跳动输入
	 */
	BounceIn,

	/**
	 * 跳动输出
	 */
	BounceOut,

	/**
	 * 跳动输入输出
	 */
	BounceInOut
}
