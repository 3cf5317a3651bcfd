/*
 * Callback that reveals the game-over score row. It gathers the score items whose BattleManager
 * score is positive and gives each its score. With none, it fades in the result panel, text and
 * footer directly, plus a message chosen by canGetBox. Otherwise it picks an x layout by item
 * count, places each item, and scales it from 3 with a CubicIn tween whose end runs
 * GameOverPanelReveal, which fades in the panel.
 */
package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.util2.AppUtil;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenCallback;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.sceneWar.BattleManager;

import java.util.ArrayList;

final class GameOverStarReveal implements TweenCallback {
	final GameOverScreen screen;

	GameOverStarReveal(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void callback() {
		// Index i of scores matches index i of scoreItems, and only positive scores are kept, so
		// the gaps close up in the shown list.
		ArrayList<ScoreItem> shown = new ArrayList<ScoreItem>();
		for (int i = 0; i < BattleManager.instance().scores.length; i++)
			if (BattleManager.instance().scores[i] > 0) {
				screen.scoreItems[i].setScore(BattleManager.instance().scores[i]);
				shown.add(screen.scoreItems[i]);
			}
		int count = shown.size();
		// With no positive score no scale tween runs, so GameOverPanelReveal never fires and the
		// panel fade has to start here.
		if (count == 0) {
			screen.resultPanel.setAlpha(0.0F);
			screen.resultText.setAlpha(0.0F);
			Tween.alpha(0.0F, screen.resultPanel, 1.0F, 1.0F);
			Tween.alpha(0.0F, screen.resultText, 1.0F, 1.0F);
			screen.footerPanel.setAlpha(0.0F);
			Tween.alpha(0.0F, screen.footerPanel, 1.0F, 1.0F);
			if (screen.canGetBox) {
				screen.messageLabel.setText(AppUtil.getStringFromR(R.string.haveNoBox));
				screen.messageLabel.setAlpha(0.0F);
				Tween.alpha(0.0F, screen.messageLabel, 1.0F, 1.0F);
			} else {
				screen.messageLabel.setText(AppUtil.getStringFromR(R.string.needToUpgrade));
				screen.messageLabel.setAlpha(0.0F);
				Tween.alpha(0.0F, screen.messageLabel, 1.0F, 1.0F);
			}
		} else {
			// horizontal layout chosen by the number of shown items
			float xs[];
			if (count == 1)
				xs = screen.xForOne;
			else if (count == 2)
				xs = screen.xForTwo;
			else if (count == 3)
				xs = screen.xForThree;
			else if (count == 4)
				xs = screen.xForFour;
			else if (count == 5)
				xs = screen.xForFive;
			else if (count == 6)
				xs = screen.xForSix;
			else
				xs = null;
			for (int k = 0; k < shown.size(); k++) {
				ScoreItem item = shown.get(k);
				// Item k takes its x from the chosen table at k and its y from scoreItems[k], not
				// its own slot; e.g. scores {0,5,7} place items 1 and 2 at xForTwo[0] and
				// xForTwo[1], using the y of items 0 and 1.
				item.setPosLocal(xs[k], screen.scoreItems[k].pos.y);
				item.setVisible(true);
				item.setScale(3F);
				// Each item gets a new GameOverPanelReveal wrapping this, which reaches the screen
				// through owner.screen.
				Tween.scale(0.0F, item, 0.2F, 1.0F, 1.0F, EasingType.CubicIn, new GameOverPanelReveal(this));
			}

		}
	}
}
