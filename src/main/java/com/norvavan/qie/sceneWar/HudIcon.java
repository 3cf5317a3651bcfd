package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 界面上的图标，可以闪一下提示变化。
 */
public final class HudIcon extends NinePatch {
	public HudIcon() {
		super("", 0, 0, 0);
	}

	public void playEffect() {
	}
}
