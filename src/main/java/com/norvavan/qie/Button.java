/*
 * Close button sprite taken from the items atlas; the no-argument form sizes and places it by
 * screen fractions.
 */
package com.norvavan.qie;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;

/**
 * 关闭(返回)按钮：自带关闭图标，默认在屏幕左上角。
 */
public class Button extends cn.dorravan.addx2d.dialog.Button {
	public Button() {
		// Example on a 1280x720 screen: x = -550.4, y = 306, size = 93.6.
		this(-Screen.width * 0.43f, Screen.height * 0.425f, Screen.height * 0.13f);
	}

	public Button(float x, float y, float size) {
		super(new Node("images/items.png", "images/items.json", "btn_close.png"), x, y, size);
	}
}
