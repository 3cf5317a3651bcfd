/*
 * Title-screen button that opens the activity window only when the network is reachable, and
 * otherwise shows a failure message. The window is created and added to the UI on first use and
 * kept on TitleScene, so later clicks show that same instance again.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Button;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;

public final class ActivityEntryButton extends Button {

	public ActivityEntryButton() {
		super(new Node("images/items.png", "images/items.json", "btn_activity.png"), -Screen.width * 0.28f, Screen.height * 0.41f, Screen.height * 0.12f);
	}
	
	@Override
	public void onClickUp() {
		if (!AppUtil.IsNetworkOK()) {
			TitleScene.instance.messageBox.show(AppUtil.getStringFromR(R.string.openFailed));
		} else {
			stopScaleAnim();
			if (TitleScene.instance.activityWindow == null) {
				TitleScene.instance.activityWindow = new ActivityWindow();
				TitleScene.instance.addUI(TitleScene.instance.activityWindow);
			}
			TitleScene.instance.activityWindow.in();
		}
	}

}
