/*
 * Base class for popups: a sprite with an optional nine-patch panel and a full-screen dim overlay
 * drawn behind it. Opening uses in (instant), scaleIn or moveIn, and each records a state value.
 * out reads that state to pick the matching close: an instant hide, a scale to 0, or a slide back
 * to closePos. The animated paths finish in tween callbacks that hide the popup and overlay and
 * then call onOpened or onClosed.
 */
package cn.dorravan.addx2d.dialog;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;

/**
 * 弹窗基类
 */
public class Popup extends Sprite {
	/**
	 * Values of state: 0 after in(), which has no animation; 1 after scaleIn; 2 after moveIn.
	 * out() uses it to choose the close animation.
	 */
	protected final static int STATE_SCALE_IN = 1;
	public NinePatch panel;
	public Overlay overlay;
	/**
	 * openPos is the resting position while open and is set in construct. closePos is where the
	 * last moveIn started, and out slides back there.
	 */
	Anchor openPos = new Anchor();
	Anchor closePos = new Anchor();
	protected int state;
	/** 是否打开(in/moveIn/scaleIn设置，out清除) */
	public boolean opened;

	public Popup() {
		this("", 0, 0, Screen.width, Screen.height);
	}

	public Popup(float size) {
		this("", 0, 0, 0f, size);
	}

	public Popup(float width, float height) {
		this("", 0, 0, width, height);
	}

	public Popup(float x, float y, float size) {
		this("", x, y, 0f, size);
	}

	public Popup(float x, float y, float width, float height) {
		this("", x, y, width, height);
	}

	public Popup(Node node) {
		this(node, 0, 0, Screen.width, Screen.height);
	}

	public Popup(Node node, float width, float height) {
		this(node, 0, 0, width, height);
	}

	public Popup(Node node, float x, float y, float size) {
		this(node, x, y, 0f, size);
	}

	public Popup(Node node, float x, float y, float width, float height) {
		super(node, x, y, width, height, Anchor.half());
		// With a null node no NinePatch is built, so panel stays null and setSliced does nothing.
		if (node != null) {
			this.panel = new NinePatch(node, x, y, width, height, Anchor.half());
			add(this.panel);
		}
		construct(x, y);
	}

	public Popup(String imagePath) {
		this(imagePath, 0, 0, Screen.width, Screen.height);
	}

	public Popup(String imagePath, float width, float height) {
		this(imagePath, 0, 0, width, height);
	}

	public Popup(String imagePath, float x, float y, float size) {
		this(imagePath, x, y, 0f, size);
	}

	public Popup(String imagePath, float x, float y, float width, float height) {
		super(imagePath, x, y, width, height, 1, 1, Anchor.half());
		// A null or empty imagePath builds no panel, so panel stays null.
		if (imagePath != null && !imagePath.equals("")) {
			this.panel = new NinePatch(imagePath, x, y, width, height, Anchor.half());
			add(this.panel);
		}
		construct(x, y);
	}

	protected void onOpened() {
	}

	protected void onClosed() {
	}

	public void construct(float x, float y) {
		// Touch is turned off on the popup sprite itself. The overlay covers the whole screen in
		// 60% black. Ending with in(false) leaves a new popup visible, enabled and at scale 1 in
		// state 0, with no overlay.
		touch.enabled = false;
		this.openPos = new Anchor(x, y);
		this.overlay = new Overlay(0f, 0f, Screen.width, Screen.height);
		this.overlay.color = new Color(0f, 0f, 0f, 0.6f);
		in(false);
	}

	@Override
	public void draw(GL10 gl) {
		// The overlay is not added as a child, so it is drawn here first, behind the popup and its
		// children.
		if (overlay.visible) {
			overlay.draw(gl);
		}
		super.draw(gl);
	}

	public void in() {
		in(true);
	}

	public void in(boolean hasOverlay) {
		setVisible(true);
		setEnable(true);
		if (hasOverlay) {
			// The overlay is reset to alpha 0 each time it is shown.
			overlay.setAlpha(0);
			overlay.setVisible(true);
			overlay.setEnable(true);
		} else {
			overlay.setVisible(false);
			overlay.setEnable(false);
		}
		// Scale is reset to 1 so that a popup previously scaled out to 0 shows at full size.
		setScale(1);
		state = 0;
		opened = true;
	}

	public void moveIn() {
		moveIn(true);
	}

	public void moveIn(Anchor endPos, float duration) {
		moveIn(endPos, duration, false);
	}

	/**
	 * 移动打开动画
	 *
	 * @param closeStartPos
	 *            起始位置
	 * */
	public void moveIn(Anchor closeStartPos, float duration, boolean hasOverlay) {
		if (hasOverlay) {
			overlay.setAlpha(0);
			overlay.setVisible(true);
			overlay.setEnable(true);
		} else {
			overlay.setVisible(false);
			overlay.setEnable(false);
		}
		closePos = closeStartPos;
		// The popup jumps to the start point, then tweens to openPos over duration seconds with
		// BackOut easing.
		setPosLocal(closePos);

		setVisible(true);
		setEnable(true);
		Tween.move(0, this, duration, openPos.x, openPos.y, EasingType.BackOut, new MoveInDoneCallback(this));
		state = 2;
		opened = true;
	}

	public void moveIn(boolean hasOverlay) {
		// The default slide starts at y = Screen.height with the open x (e.g. y 1080 on a
		// 1080-high screen), lasts 0.2 s, and shows the overlay only if asked.
		moveIn(new Anchor(openPos.x, Screen.height), 0.2f, hasOverlay);
	}

	public void out() {
		opened = false;
		// State 0 has no tween to reverse, so the popup hides at once and onClosed is not called.
		// States 1 and 2 hide and call onClosed in their done callbacks after 0.2 s.
		if (state == 0) {
			setVisible(false);
			setEnable(false);
			overlay.setVisible(false);
			overlay.setEnable(false);
		} else if (state == STATE_SCALE_IN) {
			Tween.scale(0f, this, 0.2f, 0, 0, EasingType.BackIn, new ScaleOutDoneCallback(this));
		} else if (state == 2) {
			Tween.move(0, this, 0.2f, closePos.x, closePos.y, EasingType.BackIn, new MoveOutDoneCallback(this));
		}
	}

	public void scaleIn() {
		scaleIn(true);
	}

	/**
	 * 缩放打开动画
	 *
	 * @param hasOverlay
	 *            是否显示遮罩
	 */
	public void scaleIn(boolean hasOverlay) {
		if (hasOverlay) {
			overlay.setAlpha(0);
			overlay.setVisible(true);
			overlay.setEnable(true);
		} else {
			overlay.setVisible(false);
			overlay.setEnable(false);
		}

		setVisible(true);
		setEnable(true);
		// Scales to 1 over 0.2 s from whatever scale the popup has now, e.g. 0 after a scale-out.
		Tween.scale(0f, this, 0.2f, 1.0f, 1.0f, EasingType.BackOut, new ScaleInDoneCallback(this));
		state = STATE_SCALE_IN;
		opened = true;
	}

	public void setSliced(float refSize, float left, float top, float right, float bottom) {
		// No-op for popups built without a panel.
		if (panel != null) {
			panel.setSliced(refSize, left, top, right, bottom);
		}
	}
}
