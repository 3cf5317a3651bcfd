package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.menu.bag.BagItemType;

/**
 * 战斗界面的子弹或道具按钮，显示剩余数量。
 */
public final class HudItem extends Button {
	public final BagItemType type;
	public int count;

	public HudItem(BagItemType type, Node node, float x, float y, float size) {
		super(node, x, y, size);
		this.type = type;
	}

	public void addCount(int n) {
		count += n;
	}

	public void refresh() {
	}
}
