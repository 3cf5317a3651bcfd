/*
 * Tween callback run when a scene's fade-in ends: it hides the renderer's overlay and turns input
 * back on through the Director it was built with.
 */
package cn.dorravan.addx2d.core;

import cn.dorravan.addx2d.net.tween.TweenCallback;

/**
 * 场景进入的淡入结束：隐藏遮罩并重新允许输入。
 */
final class FadeCallback implements TweenCallback {
	final Director director;

	FadeCallback(Director director) {
		this.director = director;
	}

	@Override
	public final void callback() {
		director.renderer.overlay.setVisible(false);
		director.enableInput();
	}
}
