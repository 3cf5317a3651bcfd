/*
 * Text sprite. setText measures the string with a Paint to set the width (widest line) and height
 * (lines times font spacing), then marks the texture stale. drawSelf, on the GL thread, rebuilds
 * the text bitmap when it is stale, releases the old texture and draws one quad. Both methods are
 * synchronized, so text and texture change together.
 */
package cn.dorravan.addx2d.dialog;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.core.Texture;
import cn.dorravan.addx2d.util2.AppUtil;

/**
 * 文字(系统字体或Assets字体)，可多行(\n)。尺寸在setText时按字体度量算出，文字贴图在GL线程生成。
 */
public class Label2 extends Sprite {
	public String text;
	/** 字体在Assets中的路径，为空时用Arial粗体 */
	String fontAssetRoute;
	private Texture texture;
	private boolean dirty;

	public Label2(String text, float x, float y, Color color) {
		// The default size is 4% of the screen height, which is 48 on a 1200-pixel-high screen.
		this(text, x, y, Screen.height * 0.04f, color);
	}

	public Label2(String text, float x, float y, float size, Color color) {
		this(text, x, y, size, color, Anchor.half());
	}

	public Label2(String text, float x, float y, float size, Color color, Anchor anchor) {
		super((Node) null, x, y, 0, size, anchor);
		setColor(color);
		setText(text);
	}

	public Label2(String text, float x, float y, float size, Color color, String fontAssetRoute) {
		this(text, x, y, size, color, Anchor.half());
		// The delegated constructor measures with the default typeface first. The route is set
		// afterward, and setText runs again to remeasure with the asset font.
		this.fontAssetRoute = fontAssetRoute;
		setText(text);
	}

	/** 设置文字，宽高立即更新(高度为行数乘行距) */
	public synchronized void setText(String text) {
		this.text = text;
		Paint p = new Paint();
		p.setTypeface(fontAssetRoute == null || fontAssetRoute.equals("") ? Typeface.create("Arial", Typeface.BOLD)
				: Typeface.createFromAsset(Director.instance.getAssets(), fontAssetRoute));
		p.setTextSize(size);
		String[] rows = text.split("\n");
		width = 0;
		for (String row : rows) {
			width = Math.max(width, p.measureText(row));
		}
		// Example: "ab\ncd" has two rows, so the height is twice the font spacing.
		height = rows.length * p.getFontSpacing();
		dirty = true;
	}

	@Override
	protected synchronized void drawSelf(GL10 gl) {
		if (dirty) {
			if (texture != null) {
				// release only queues the old id; the id is deleted on the next bind on the GL
				// thread.
				texture.release();
			}
			texture = new Texture(AppUtil.getBitmapByText(text, size, fontAssetRoute, anchor));
			dirty = false;
		}
		// getBitmapByText centres the text in the bitmap for an anchor of 0.5 and puts it at the
		// top-left otherwise; the bitmap is placed to match.
		float x0 = anchor.x == 0.5f ? -texture.width * 0.5f : left();
		float y0 = anchor.y == 0.5f ? texture.height * 0.5f : top();
		// The quad's size comes from the bitmap's pixel size, not from the width and height
		// fields.
		drawQuads(gl, texture, new float[] { x0, y0, x0 + texture.width, y0 - texture.height, 0, 0, 1, 1 }, 1, color);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Releases the text texture so that its GL id is freed on the next bind.
		if (texture != null) {
			texture.release();
		}
	}
}
