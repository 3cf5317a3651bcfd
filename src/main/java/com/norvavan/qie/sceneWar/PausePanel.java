/*
 * Pause popup with four WarMenuButtons stacked 0.16 screen heights apart around the panel centre.
 * in raises the popup to the top UI layer, opens it, then pauses through BattleManager.gamePause.
 * out closes it and resumes, and the RESUME button calls out.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Popup;

import com.changkongfenzhan.egame.mzw.R;

/**
 * 暂停面板：打开时战斗暂停，关上时继续。按钮：继续、退出战斗(回选关)、去强化、去背包。
 */
public final class PausePanel extends Popup {
	public PausePanel() {
		super(new Node("images/items.png", "images/items.json", "board.png"), Screen.width * 0.4f, Screen.height * 0.75f);
		setSliced(Screen.height * 0.30f, 0.3f, 0.3f, 0.3f, 0.3f);
		float step = Screen.height * 0.16f;
		add(new WarMenuButton(0, step * 1.5f, R.string.resume, WarMenuButton.RESUME));
		add(new WarMenuButton(0, step * 0.5f, R.string.backToLevels, WarMenuButton.EXIT));
		add(new WarMenuButton(0, -step * 0.5f, R.string.upgrade, WarMenuButton.UPGRADE));
		add(new WarMenuButton(0, -step * 1.5f, R.string.bag, WarMenuButton.PACKAGE));
	}

	@Override
	public void in() {
		WarScene.instance.setUILayerTop(this);
		super.in();
		BattleManager.instance().gamePause();
	}

	@Override
	public void out() {
		super.out();
		BattleManager.instance().gameResume();
	}
}
