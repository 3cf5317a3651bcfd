/*
 * Small sliced board, 0.4 by 0.25 of the screen, holding a single centred yellow label with the
 * pleaseWait string and no other controls.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;

/**
 * 退出前上传存档时显示的等待窗口。
 */
public final class SaveWindow extends Popup {
	public SaveWindow() {
		super(new Node("images/items.png", "images/items.json", "board.png"), Screen.width * 0.4f, Screen.height * 0.25f);
		setSliced(Screen.height * 0.3f, 0.3f, 0.3f, 0.3f, 0.3f);
		add(new Label2(AppUtil.getStringFromR(R.string.pleaseWait), 0, 0, Screen.height * 0.04f, Color.yellow()));
	}
}
