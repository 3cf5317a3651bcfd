package com.norvavan.qie.sceneWar.gameOver;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 一项得分：物品图标和数量
 */
public final class ScoreItem extends NinePatch {
	public ScoreItem() {
		super("", 0, 0, 0);
	}

	public void setScore(int score) {
	}
}
