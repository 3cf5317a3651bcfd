package com.norvavan.qie.menu.content;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Popup;

/**
 * 背包：礼包、子弹包和道具包，使用后得到里面的东西。
 */
public final class ContentPanel extends Popup {
	public ContentPanel() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
	}

	/** 按存档刷新各种包的数量 */
	public void refresh() {
	}

	@Override
	public void onKeyBack() {
		super.onKeyBack();
		out();
	}
}
