package com.norvavan.qie.menu.item;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.TabPanel;

import com.norvavan.qie.menu.PlayerInfoPanel;

/**
 * 商店：子弹、道具和钻石三页，右上角是钻石数。
 */
public final class ItemWindow extends TabPanel {
	public PlayerInfoPanel itemPanel;

	public ItemWindow() {
		super(new Node("images/items.png", "images/items.json", "window2.png"), Screen.width * 1.1f, Screen.height);
		setSliced(Screen.height * 0.38f, 0.1f, 0.1f, 0.4f, 0.4f);
		itemPanel = new PlayerInfoPanel(width * 0.38f, height * 0.42f);
		add(itemPanel);
		itemPanel.refresh();
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		out();
	}
}
