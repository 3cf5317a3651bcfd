package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.Popup;

/**
 * 主星第一次受到攻击时，提醒玩家保护主星。
 */
public final class ReminderDialog extends Popup {
	public void show() {
		in();
	}
}
