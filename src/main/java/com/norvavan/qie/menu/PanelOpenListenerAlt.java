/*
 * Same steps as PanelOpenListener: flags the click, fills the shared reward dialog with this
 * activity, then shows it.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.dialog.ClickListener;

final class PanelOpenListenerAlt implements ClickListener {

	final ActivityInfo content;
	
	PanelOpenListenerAlt(ActivityInfo content) {
		this.content = content;
	}
	
	@Override
	public void onClick() {
		ActivityInfo.setClicked();
		TitleScene.instance.rewardDialog.setContent(content);
		TitleScene.instance.rewardDialog.in();
	}
	
}
