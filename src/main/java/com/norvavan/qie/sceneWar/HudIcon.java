/*
 * An icon that playEffect enlarges to 1.5×; update shrinks it by 0.05 per frame, back to 1 after
 * ten frames.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 界面上的图标，回血时放大一下再缩回。
 */
public final class HudIcon extends NinePatch {
	public HudIcon(Node node, float x, float y, float size) {
		super(node, x, y, size);
	}

	public void playEffect() {
		setScale(1.5f);
	}

	@Override
	public void update() {
		if (scale.x > 1)
			setScale(Math.max(1, scale.x - 0.05f));
		super.update();
	}
}
