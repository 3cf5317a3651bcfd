/*
 * Runs when the opening tween ends. It starts the star spin and reveals the lobby buttons and
 * panels. It then opens the gift view if the saved gift count string is anything but "0", and goes
 * straight to sign-in otherwise.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.net.tween.TweenCallback;

import com.norvavan.qie.Global;

/**
 * 开场动画结束：星球开始旋转，显示大厅的按钮和面板；有未打开的礼包时先打开礼包，否则进入签到。
 */
final class HeroMoveCallback implements TweenCallback {
	final TitleScene scene;

	HeroMoveCallback(TitleScene scene) {
		this.scene = scene;
	}

	@Override
	public void callback() {
		scene.starSpinning = true;
		scene.shopButton.setVisible(true);
		scene.warButton.setVisible(true);
		scene.strengthenButton.setVisible(true);
		scene.packagePanel.setVisible(true);
		scene.upgradePanel.setVisible(true);
		scene.timerButton.setVisible(true);
		scene.activityPanel.setVisible(true);
		scene.rankPanel.setVisible(true);
		if (!Global.instance().savedOperation.bagGiftsCount.equals("0")) {
			TitleScene.showContentView(scene);
		} else {
			scene.windowSignInIn();
		}
	}
}
