/*
 * Text button on a yellow background. Its action code, one of the four constants, picks what a
 * click does on WarScene.instance: RESUME closes the pause panel, which resumes play, EXIT leaves
 * the battle, and UPGRADE and PACKAGE go to those screens.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.util2.AppUtil;

/**
 * 暂停面板和结果界面的文字按钮：继续战斗、回选关、去强化或去背包。
 */
public final class WarMenuButton extends Button {
	public static final int RESUME = 0, EXIT = 1, UPGRADE = 2, PACKAGE = 3;
	final int action;

	public WarMenuButton(float x, float y, int textId, int action) {
		super(new Node("images/items.png", "images/items.json", "btn_bg_yellow.png"), x, y, Screen.height * 0.3f, Screen.height * 0.11f);
		setText(AppUtil.getStringFromR(textId), new Color(0.5f, 0, 0));
		this.action = action;
	}

	@Override
	public void onClickUp() {
		// Any code other than the first three acts as PACKAGE.
		if (action == RESUME)
			WarScene.instance.pausePanel.out();
		else if (action == EXIT)
			WarScene.instance.exitWar();
		else if (action == UPGRADE)
			WarScene.instance.gotoUpgrade();
		else
			WarScene.instance.gotoPackage();
	}
}
