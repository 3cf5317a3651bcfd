/*
 * Yellow message box on the sliced board image. Its show loads the protectStar string resource and
 * passes it to MessageBox's show.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.MessageBox;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;

/**
 * 主星第一次受到攻击时，提醒玩家保护主星；点一下关闭。
 */
public final class ReminderDialog extends MessageBox {
	public ReminderDialog() {
		super(new Node("images/items.png", "images/items.json", "board.png"), Screen.width * 0.6f, Screen.height * 0.3f, Color.yellow());
		// Uses the same slicing as the pause and game-over panels.
		setSliced(Screen.height * 0.30f, 0.3f, 0.3f, 0.3f, 0.3f);
	}

	public void show() {
		show(AppUtil.getStringFromR(R.string.protectStar));
	}
}
