/*
 * Callback run when a score item's scale tween ends: unless the result panel is already active, it
 * makes the panel visible and fades the panel, result text and footer in from zero alpha.
 */
package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenCallback;

final class GameOverPanelReveal implements TweenCallback {
	final GameOverStarReveal owner;

	GameOverPanelReveal(GameOverStarReveal owner) {
		this.owner = owner;
	}

	@Override
	public final void callback() {
		// Each shown score item fires its own instance, so this return keeps later callbacks from
		// zeroing the alpha again and restarting the fade.
		if (owner.screen.resultPanel.active)
			return;
		owner.screen.resultPanel.setVisible(true);
		owner.screen.resultPanel.setAlpha(0.0F);
		owner.screen.resultText.setAlpha(0.0F);
		Tween.alpha(0.0F, owner.screen.resultPanel, 1.0F, 1.0F);
		Tween.alpha(0.0F, owner.screen.resultText, 1.0F, 1.0F);
		owner.screen.footerPanel.setAlpha(0.0F);
		Tween.alpha(0.0F, owner.screen.footerPanel, 1.0F, 1.0F);
	}
}
