package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 血条
 */
public final class HpBar extends NinePatch {
	public HpBar(float x, float y, float h) {
		super("", x, y, h * 8, h);
	}

	/** @param p 0~1 */
	public void setPercent(float p) {
	}
}
