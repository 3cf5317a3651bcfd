/*
 * Clickable NinePatch. onTouchDown records whether the press landed inside, and onTouchUp fires
 * onClickUp only if the touch also ends inside. An optional Label2 child shows text, and update()
 * can drive a breathing scale.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;

/**
 * 按钮：在按钮上按下又在按钮上抬起时调用onClickUp(不可见或无效时收不到触摸)。
 */
public class Button extends NinePatch {
	/** 调用者存放的序号 */
	public int index;
	ClickListener clickUpListener;
	Label2 label;
	private boolean pressed;
	/** 呼吸动画的时间，小于0时不播放 */
	private float pulse = -1;

	public Button(Node node, float x, float y, float size) {
		super(node, x, y, size);
	}

	public Button(Node node, float x, float y, float w, float h) {
		super(node, x, y, w, h, Anchor.half());
	}

	public void setClickUpListener(ClickListener listener) {
		clickUpListener = listener;
	}

	public void onClickUp() {
		if (clickUpListener != null) {
			clickUpListener.onClick();
		}
	}

	/** 按钮上的文字，居中，默认字号为按钮高度的0.35倍、白色 */
	public void setText(String text) {
		if (label == null) {
			// The default size is 0.35 of the height; a height of 80 gives a text size of 28.
			setText(text, height * 0.35f, Color.white());
		} else {
			// Later calls keep the existing label's size and colour and change only its text.
			label.setText(text);
		}
	}

	public void setText(String text, Color color) {
		setText(text, height * 0.35f, color);
	}

	public void setText(String text, float size) {
		setText(text, size, Color.white());
	}

	public void setText(String text, float size, Color color) {
		if (label == null) {
			label = new Label2(text, 0, 0, size, color);
			add(label);
		} else {
			label.size = size;
			label.setColor(color);
			label.setText(text);
		}
	}

	/** 开始呼吸式缩放，提醒玩家点击 */
	public void startScaleAnim() {
		pulse = 0;
	}

	public void stopScaleAnim() {
		pulse = -1;
		setScale(1);
	}

	@Override
	public void update() {
		if (pulse >= 0) {
			pulse += FrameTimer.delta;
			// The scale 1.05 + 0.05 * sin(2πt) stays between 1.0 and 1.1, with a period of one
			// second.
			setScale(1.05f + 0.05f * (float) Math.sin(pulse * 2 * Math.PI));
		}
		super.update();
	}

	@Override
	public void onTouchDown(float x, float y, int id) {
		super.onTouchDown(x, y, id);
		// Children get the touch first. A press counts only while touch is enabled and the point
		// is inside the button's box.
		pressed = touch.enabled && contains(x, y);
	}

	@Override
	public void onTouchUp(float x, float y, int id) {
		super.onTouchUp(x, y, id);
		if (pressed && contains(x, y)) {
			pressed = false;
			onClickUp();
		}
		// Cleared on every release, so a later up without a new down never fires a click.
		pressed = false;
	}
}
