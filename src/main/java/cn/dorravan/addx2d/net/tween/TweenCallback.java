/*
 * Hook that Tween.finish calls, when non-null, after a tween ends.
 */
package cn.dorravan.addx2d.net.tween;

public interface TweenCallback {
	/**
	 * 缓动结束后的回调函数
	 */
	void callback();
}
