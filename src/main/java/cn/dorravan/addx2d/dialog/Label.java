/*
 * Draws digits and a few symbols from a font image split into 16 equal cells. setText sets the
 * width to half the size per character, and drawSelf turns each known character into one textured
 * quad. For example, "12:30" at size 40 is 100 wide.
 */
package cn.dorravan.addx2d.dialog;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.core.Texture;

/**
 * 图片数字：字体图片是一行16个等宽格子，依次为"0123456789+-*:X>"，每个字高为size、宽为size的一半。
 */
public class Label extends Sprite {
	static final String GLYPHS = "0123456789+-*:X>";
	final Texture font;
	String text = "";

	public Label(String fontPath, float x, float y, float size) {
		this(fontPath, x, y, size, Anchor.half());
	}

	public Label(String fontPath, float x, float y, float size, Anchor anchor) {
		super((Node) null, x, y, 0, size, anchor);
		font = Texture.get(fontPath);
		setText("");
	}

	public Label(String fontPath, float x, float y, float size, Color color) {
		this(fontPath, x, y, size);
		setColor(color);
	}

	public void setText(String text) {
		this.text = text;
		width = text.length() * size * 0.5f;
	}

	@Override
	protected void drawSelf(GL10 gl) {
		String t = text;
		float[] q = new float[t.length() * 8];
		float w = size * 0.5f, x = left();
		int n = 0;
		// Characters outside GLYPHS still advance x by half the size but draw nothing, so they
		// leave a gap.
		for (int i = 0; i < t.length(); i++, x += w) {
			int g = GLYPHS.indexOf(t.charAt(i));
			if (g >= 0) {
				// Cell g covers u from g/16 to (g+1)/16 over the full image height; '5' uses
				// 0.3125 to 0.375.
				float[] glyph = { x, top(), x + w, top() - height, g / 16f, 0, (g + 1) / 16f, 1 };
				System.arraycopy(glyph, 0, q, n * 8, 8);
				n++;
			}
		}
		drawQuads(gl, font, q, n, color);
	}
}
