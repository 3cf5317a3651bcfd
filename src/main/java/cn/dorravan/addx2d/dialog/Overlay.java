/*
 * Draws the sprite's own rectangle in one solid colour, black unless color is changed later, with
 * no parent node and a centred anchor.
 */
package cn.dorravan.addx2d.dialog;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;

/**
 * 遮罩：一块纯色矩形(默认黑色)，用于弹窗背后的变暗和场景切换的淡入淡出。
 */
public class Overlay extends Sprite {
	public Overlay(float x, float y, float w, float h) {
		super((Node) null, x, y, w, h, Anchor.half());
		color = Color.black();
	}

	@Override
	protected void drawSelf(GL10 gl) {
		// A null texture with zero texture coordinates fills the quad from left/top to
		// right/bottom with color alone.
		drawQuads(gl, null, new float[] { left(), top(), left() + width, top() - height, 0, 0, 0, 0 }, 1, color);
	}
}
