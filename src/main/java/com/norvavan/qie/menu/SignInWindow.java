package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Popup;

/**
 * 每日签到窗口(sign.csv的各天)。
 */
public final class SignInWindow extends Popup {
	public SignInWindow() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
	}
}
