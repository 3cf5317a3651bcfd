/*
 * An item icon with a "*N" label, set by setScore, placed 0.8 icon sizes below it. It starts
 * hidden, and GameOverScreen.show hides it again for every result.
 */
package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 一项得分：物品图标，下面是数量
 */
public final class ScoreItem extends NinePatch {
	final Label scoreLabel;

	public ScoreItem(Node icon, float size) {
		super(icon, 0, 0, size);
		scoreLabel = new Label("fonts/font.png", 0, -size * 0.8f, size * 0.45f);
		add(scoreLabel);
		setVisible(false);
	}

	public void setScore(int score) {
		scoreLabel.setText("*" + score);
	}
}
