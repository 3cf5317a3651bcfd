/*
 * Title-screen button that switches the director to LevelSelectScene.current on release; it sits
 * at x 0 with the y and size the title scene passes.
 */
package com.norvavan.qie.menu;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.Button;

import com.norvavan.qie.MainActivity;
import com.norvavan.qie.levelselect.LevelSelectScene;

final class WarButton extends Button {
	final TitleScene titleScene;

	@Override
	public void onClickUp() {
		MainActivity.director.setScene(LevelSelectScene.current);
	}

	WarButton(TitleScene scene, Node node, float y, float size) {
		super(node, 0, y, size);
		titleScene = scene;
	}

}
