/*
 * Bag button on the title screen. refresh() shows the total saved bag count as "X<n>". A click
 * brings the content panel to the top, refreshes its counts and slides it in.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;

import com.norvavan.qie.Global;

/**
 * 背包入口：显示背包里的物品总数，点击打开背包。
 */
public final class PackagePanel extends Button {
	Label countLabel;

	public PackagePanel(float x, float y) {
		super(new Node("images/items.png", "images/items.json", "icon_bag.png"), x, y, Screen.height * 0.12f);
		countLabel = new Label("fonts/font.png", width * 0.3f, -height * 0.3f, height * 0.35f, new Anchor(0, 0.5f));
		add(countLabel);
	}

	public void refresh() {
		countLabel.setText("X" + Global.instance().savedOperation.getAllBagsCount());
	}

	@Override
	public void onClickUp() {
		stopScaleAnim();
		TitleScene.instance.setUILayerTop(TitleScene.instance.contentPanel);
		// The panel is refreshed before moveIn so it never slides in showing stale counts.
		TitleScene.instance.contentPanel.refresh();
		TitleScene.instance.contentPanel.moveIn();
	}
}
