/*
 * HelpDialog's close button. Like the back key, it hides the popup and resumes the game, but it
 * skips the popup's back-key handler.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.sceneWar.BattleManager;

final class HelpDialogCloseButton extends Button {

	final HelpDialog dialog;

	HelpDialogCloseButton(HelpDialog dialog, Node jsonData, float x, float y, float radius) {
		super(jsonData, x, y, radius);
		this.dialog = dialog;
	}

	@Override
	public void onClickUp() {
		dialog.out();
		BattleManager.instance().gameResume();
	}

}
