/*
 * Draws one frame of a Node, either stretched as a single quad or, after setSliced, as a 3x3 grid
 * whose corners keep a fixed size. Texture coordinates come from dividing the frame rectangle by
 * the image's pixel size.
 */
package cn.dorravan.addx2d.dialog;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;

/**
 * 图片：图集的一帧或一张图片，可以九宫格拉伸。只给一个尺寸时它是高度，宽度按图片比例。
 */
public class NinePatch extends Sprite {
	protected int frameIndex;
	/** 九宫格：参考高度(像素)，左、上、右、下边占帧的比例 */
	private float[] slice;

	public NinePatch(Node node, float x, float y, float size) {
		this(node, x, y, 0, size, Anchor.half());
	}

	public NinePatch(Node node, float x, float y, float size, Anchor anchor) {
		this(node, x, y, 0, size, anchor);
	}

	public NinePatch(Node node, float x, float y, float w, float h, Anchor anchor) {
		super(node, x, y, w, h, anchor);
	}

	public NinePatch(String path, float x, float y, float size) {
		this(path, x, y, 0, size, Anchor.half());
	}

	public NinePatch(String path, float x, float y, float w, float h) {
		this(path, x, y, w, h, Anchor.half());
	}

	public NinePatch(String path, float x, float y, float w, float h, Anchor anchor) {
		super(path, x, y, w, h, 1, 1, anchor);
	}

	/**
	 * 九宫格拉伸：四角按帧的比例切出，以帧高为refSize时的大小画出，其余部分拉伸。
	 * 
	 * @param refSize 参考高度(像素)
	 */
	public void setSliced(float refSize, float left, float top, float right, float bottom) {
		slice = new float[] { refSize, left, top, right, bottom };
	}

	/** 显示多帧贴图的第i帧 */
	public void setFrameIndex(int i) {
		frameIndex = i;
	}

	/** 换贴图，保持高度 */
	public void setJsonData(Node n) {
		setJsonData(n, height);
	}

	/** 换贴图，高度为size，宽度按新贴图的比例 */
	public void setJsonData(Node n, float size) {
		node = n;
		frameIndex = 0;
		// setSize(0, ...) recomputes the width from the new node's first frame.
		setSize(0, size);
	}

	public Node getJsonData() {
		return node;
	}

	@Override
	protected void drawSelf(GL10 gl) {
		int[] f = node == null ? null : node.frame(frameIndex);
		if (f == null) {
			return;
		}
		float tw = node.texture.width, th = node.texture.height;
		float x0 = left(), y0 = top(), x1 = x0 + width, y1 = y0 - height;
		// Example: frame {0, 0, 64, 32} in a 128x64 image gives u 0..0.5 and v 0..0.5.
		float u0 = f[0] / tw, v0 = f[1] / th, u1 = (f[0] + f[2]) / tw, v1 = (f[1] + f[3]) / th;
		if (slice == null) {
			drawQuads(gl, node.texture, new float[] { x0, y0, x1, y1, u0, v0, u1, v1 }, 1, color);
			return;
		}
		// k converts frame pixels to screen pixels at the reference height; refSize 32 with a
		// frame height of 32 gives 1.
		float k = slice[0] / f[3];
		// Each border is capped at half the size so that opposite borders never cross. A left
		// ratio of 0.25 on a 64-pixel frame with k 1 gives 16.
		float l = Math.min(slice[1] * f[2] * k, width / 2), r = Math.min(slice[3] * f[2] * k, width / 2);
		float t = Math.min(slice[2] * f[3] * k, height / 2), b = Math.min(slice[4] * f[3] * k, height / 2);
		float[] xs = { x0, x0 + l, x1 - r, x1 }, ys = { y0, y0 - t, y1 + b, y1 };
		// The texture splits use the ratios directly, so the corners show the same part of the
		// image at any size.
		float[] us = { u0, u0 + slice[1] * (u1 - u0), u1 - slice[3] * (u1 - u0), u1 };
		float[] vs = { v0, v0 + slice[2] * (v1 - v0), v1 - slice[4] * (v1 - v0), v1 };
		float[] q = new float[72];
		// Rows go top to bottom and columns left to right, with 8 numbers per quad and 72 in all.
		for (int i = 0, n = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++, n += 8) {
				q[n] = xs[j];
				q[n + 1] = ys[i];
				q[n + 2] = xs[j + 1];
				q[n + 3] = ys[i + 1];
				q[n + 4] = us[j];
				q[n + 5] = vs[i];
				q[n + 6] = us[j + 1];
				q[n + 7] = vs[i + 1];
			}
		}
		drawQuads(gl, node.texture, q, 9, color);
	}
}
