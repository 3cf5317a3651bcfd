/*
 * A health bar eight times as long as it is thick. drawSelf paints a dark full-width quad from the
 * top-left corner, then a coloured quad whose width scales with percent.
 */
package com.norvavan.qie.sceneWar;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.dialog.NinePatch;

/**
 * 血条：八倍于粗细的长度，暗底上画剩余的比例，少于三成时变红。
 */
public final class HpBar extends NinePatch {
	static final Color BACK = new Color(0.2f, 0.2f, 0.2f, 0.8f), FULL = Color.green(), LOW = Color.red();
	float percent = 1;

	public HpBar(float x, float y, float h) {
		super("", x, y, h * 8, h);
	}

	/** @param p 0~1 */
	public void setPercent(float p) {
		percent = p;
	}

	@Override
	protected void drawSelf(GL10 gl) {
		float x0 = left(), y0 = top();
		drawQuads(gl, null, new float[] { x0, y0, x0 + width, y0 - height, 0, 0, 0, 0 }, 1, BACK);
		// percent is not clamped. Against a maxHp of 150, hp 45 gives 0.3 and stays green, while
		// hp 44 gives 0.293 and turns red.
		drawQuads(gl, null, new float[] { x0, y0, x0 + width * percent, y0 - height, 0, 0, 0, 0 }, 1, percent < 0.3f ? LOW : FULL);
	}
}
