/*
 * Loading icon that turns 5 degrees each frame, a full turn every 72 frames.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 场景初始化时显示的加载图标(旋转的光)。
 */
public final class LoadingSprite extends NinePatch {
	public LoadingSprite() {
		super("images/light.png", 0, 0, Screen.height * 0.3f);
	}

	@Override
	public void update() {
		setAngle(angle - 5);
		super.update();
	}
}
