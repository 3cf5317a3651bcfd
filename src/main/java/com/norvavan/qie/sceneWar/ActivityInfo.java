/*
 * Shows floating combat text that fly adds to the war scene. Each frame, update takes the frame
 * time off a one-second life and raises the label by a tenth of the screen height per second. It
 * sets the alpha to the remaining life and destroys the label once life reaches zero.
 */
package com.norvavan.qie.sceneWar;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;

/**
 * 战斗中的浮动文字(如回血的"+N")：一秒内上浮淡出，然后销毁。
 */
public final class ActivityInfo extends Label {
	float life = 1;

	private ActivityInfo(String text, Color color, float x, float y) {
		super("fonts/font.png", x, y, Screen.height * 0.06f, color);
		setText(text);
	}

	/** 在世界坐标(x, y)处显示一段上浮淡出的彩色文字 */
	public static void fly(String text, Color color, float x, float y) {
		WarScene.instance.add(new ActivityInfo(text, color, x, y));
	}

	@Override
	public void update() {
		life -= FrameTimer.delta;
		setPosLocal(pos.x, pos.y + Screen.height * 0.1f * FrameTimer.delta);
		// Alpha follows life, so with 0.5 s left the text is half transparent; max keeps the last
		// frame from going negative.
		setAlpha(Math.max(life, 0));
		if (life <= 0)
			destroy();
		super.update();
	}
}
