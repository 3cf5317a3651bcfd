/*
 * Diamond icon with the saved diamond count beside it. The label is right-anchored at -0.6 of the
 * icon width, so longer numbers grow leftward. No text appears until refresh() is called.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.NinePatch;

import com.norvavan.qie.Global;

/**
 * 玩家的钻石数：钻石图标，左边是数量。
 */
public final class PlayerInfoPanel extends NinePatch {
	Label diamondLabel;

	public PlayerInfoPanel(float x, float y) {
		super(new Node("images/items.png", "images/items.json", "icon_diamond.png"), x, y, Screen.height * 0.08f);
		diamondLabel = new Label("fonts/font.png", -width * 0.6f, 0, height * 0.7f, new Anchor(1, 0.5f));
		add(diamondLabel);
	}

	public void refresh() {
		diamondLabel.setText("" + Global.instance().savedOperation.getDiamondsCount());
	}
}
