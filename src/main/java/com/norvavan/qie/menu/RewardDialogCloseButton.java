/*
 * Reward dialog close button. It only hides the popup, with no game resume and no back-key
 * handler.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

final class RewardDialogCloseButton extends Button {

	final RewardDialog dialog;

	RewardDialogCloseButton(RewardDialog dialog, Node jsonData, float x, float y, float radius) {
		super(jsonData, x, y, radius);
		this.dialog = dialog;
	}

	@Override
	public void onClickUp() {
		dialog.out();
	}

}
