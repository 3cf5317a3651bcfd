package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Popup;

/**
 * 活动窗口：列出activity.csv里开启的活动，点一项打开它的奖励窗口。
 */
public final class ActivityWindow extends Popup {
	public ActivityWindow() {
		super(new Node("images/items.png", "images/items.json", "window.png"), Screen.width * 0.7f, Screen.height * 0.8f);
		TitleScene.instance.rewardDialog = new RewardDialog();
		TitleScene.instance.addUI(TitleScene.instance.rewardDialog);
		TitleScene.instance.rewardDialog.out();
	}
}
