/*
 * Tween callback that hides the title scene's logo image once the intro animation finishes.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.net.tween.TweenCallback;

/**
 * 开场动画：标志淡出后隐藏。
 */
final class IntroCallback implements TweenCallback {
	final TitleScene scene;

	IntroCallback(TitleScene scene) {
		this.scene = scene;
	}

	@Override
	public void callback() {
		scene.logoImage.setVisible(false);
	}
}
