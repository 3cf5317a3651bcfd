/*
 * A HUD button for one bullet or prop type, holding a count parsed from the saved string. Callers
 * change the count with addCount and must call refresh afterwards to redraw the "*N" label. A
 * click hands the button to WarHud.use.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.dialog.Label;

import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 战斗界面的子弹或道具按钮，显示剩余数量。点子弹选中它，点道具使用它。
 */
public final class HudItem extends Button {
	public final BagItemType type;
	public int count;
	final Label countLabel;

	public HudItem(BagItemType type, float x, float y, float size, String count) {
		super(WarHud.icon(type), x, y, size);
		this.type = type;
		this.count = Integer.parseInt(count);
		countLabel = new Label("fonts/font.png", width * 0.5f, -height * 0.3f, height * 0.35f, new Anchor(0, 0.5f));
		add(countLabel);
		refresh();
	}

	public void addCount(int n) {
		count += n;
	}

	public void refresh() {
		countLabel.setText("*" + count);
	}

	@Override
	public void onClickUp() {
		WarScene.instance.hud.use(this);
	}
}
