/*
 * Full-screen result popup, built once with its panel, texts, six score icons and a footer holding
 * the exit and upgrade buttons. show hides everything except the result text, which it leaves
 * transparent. It raises the popup to the top UI layer, opens it, and starts an alpha tween on the
 * overlay. GameOverStarReveal receives this popup as the tween's callback to reveal the rest.
 */
package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.menu.bag.BagItemType;
import com.norvavan.qie.sceneWar.WarHud;
import com.norvavan.qie.sceneWar.WarMenuButton;
import com.norvavan.qie.sceneWar.WarScene;

/**
 * 战斗结果：胜负、各项得分(没有得分时是一句话)和按钮(回选关、去强化)。遮罩变暗后由GameOverStarReveal排出得分。
 */
public final class GameOverScreen extends Popup {
	Sprite resultPanel, resultText, footerPanel;
	Label2 messageLabel;
	boolean canGetBox;
	ScoreItem[] scoreItems;
	/**
	 * Centred x positions for laying out one to six visible scores.
	 */
	float[] xForOne, xForTwo, xForThree, xForFour, xForFive, xForSix;

	public GameOverScreen() {
		super(Screen.width, Screen.height);
		resultPanel = new NinePatch(new Node("images/items.png", "images/items.json", "board.png"), 0, 0, Screen.width * 0.7f, Screen.height * 0.75f, Anchor.half());
		((NinePatch) resultPanel).setSliced(Screen.height * 0.30f, 0.3f, 0.3f, 0.3f, 0.3f);
		add(resultPanel);
		resultText = new Label2("", 0, Screen.height * 0.26f, Screen.height * 0.08f, Color.yellow());
		add(resultText);
		messageLabel = new Label2("", 0, Screen.height * 0.05f, Screen.height * 0.05f, Color.white());
		add(messageLabel);
		// the six scores in the order of BattleManager.scores: three bullets, then three props
		BagItemType[] kinds = { BagItemType.Bullet1, BagItemType.Bullet2, BagItemType.Bullet3, BagItemType.Prop1, BagItemType.Prop2, BagItemType.Prop3 };
		scoreItems = new ScoreItem[6];
		float[][] layouts = new float[6][];
		for (int i = 0; i < 6; i++) {
			scoreItems[i] = new ScoreItem(WarHud.icon(kinds[i]), Screen.height * 0.08f);
			add(scoreItems[i]);
			layouts[i] = new float[i + 1];
			for (int k = 0; k <= i; k++)
				layouts[i][k] = (k - i * 0.5f) * Screen.width * 0.1f;
		}
		xForOne = layouts[0];
		xForTwo = layouts[1];
		xForThree = layouts[2];
		xForFour = layouts[3];
		xForFive = layouts[4];
		xForSix = layouts[5];
		// A zero-size holder, so both footer buttons show and hide together.
		footerPanel = new NinePatch("", 0, -Screen.height * 0.24f, 0, 0);
		add(footerPanel);
		footerPanel.add(new WarMenuButton(-Screen.width * 0.15f, 0, R.string.backToLevels, WarMenuButton.EXIT));
		footerPanel.add(new WarMenuButton(Screen.width * 0.15f, 0, R.string.upgrade, WarMenuButton.UPGRADE));
	}

	/** 显示胜负；得分和面板在遮罩变暗后出现 */
	public void show(boolean win) {
		// Stores the outcome; nothing in this class reads it.
		canGetBox = win;
		((Label2) resultText).setText(AppUtil.getStringFromR(win ? R.string.win : R.string.lose));
		// Alpha 0 keeps the result text unseen at first, even though it stays visible.
		resultText.setAlpha(0);
		messageLabel.setText("");
		for (ScoreItem item : scoreItems)
			item.setVisible(false);
		// The panel is made inactive as well as hidden.
		resultPanel.active = false;
		resultPanel.setVisible(false);
		footerPanel.setVisible(false);
		// Raised before in, the same order PausePanel uses.
		WarScene.instance.setUILayerTop(this);
		in();
		Tween.alpha(0, overlay, 0.5f, 0.6f, new GameOverStarReveal(this));
	}
}
