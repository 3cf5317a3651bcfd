/*
 * Level-select button that returns to the title screen through the scene's once-only backToTitle.
 */
package com.norvavan.qie.levelselect;

import com.norvavan.qie.Button;

final class TitleButton extends Button {

	final LevelSelectScene scene;
	
	TitleButton(LevelSelectScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClickUp() {
		scene.backToTitle();
	}
}
