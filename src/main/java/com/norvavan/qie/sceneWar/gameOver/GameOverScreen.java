package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.Popup;

/**
 * 战斗结果：各项得分、结果面板和按钮(回选关、去强化)。
 */
public final class GameOverScreen extends Popup {
	Sprite resultPanel, resultText, footerPanel;
	Label2 messageLabel;
	boolean canGetBox;
	ScoreItem[] scoreItems;
	float[] xForOne, xForTwo, xForThree, xForFour, xForFive, xForSix;
}
