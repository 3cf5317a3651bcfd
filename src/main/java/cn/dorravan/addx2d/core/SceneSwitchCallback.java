/*
 * Tween callback that hands the stored next scene to the Director's switchScene when the exit fade
 * finishes.
 */
package cn.dorravan.addx2d.core;

import cn.dorravan.addx2d.net.tween.TweenCallback;

/**
 * 场景退出的淡出结束：真正切换到下一个场景。
 */
final class SceneSwitchCallback implements TweenCallback {
	final Director director;
	final Scene next;

	SceneSwitchCallback(Director director, Scene next) {
		this.director = director;
		this.next = next;
	}

	@Override
	public final void callback() {
		director.switchScene(next);
	}
}
