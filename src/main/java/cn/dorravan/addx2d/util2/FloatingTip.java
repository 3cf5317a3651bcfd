/*
 * A popup that shows an icon beside a text label and stays hidden for an optional delay. It then
 * rises and fades each frame, and finally destroys itself before calling the callback.
 */
package cn.dorravan.addx2d.util2;

import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.net.tween.TweenCallback;

/**
 * 说明：浮空文字
 */
public final class FloatingTip extends Popup {

	float remainingDelay;
	/**
	 * Starts at 2 and drops by 0.02 each frame after the delay, so it reaches 0 after about 100
	 * frames.
	 */
	float alpha = 2.0f;
	Label textSprite;
	TweenCallback callback;
	
	/**
	 * 浮空文字
	 * delayTime:延迟显示时间 icon:图标 imgSize:文字尺寸 text:文字 callback:消失后的回调
	 */
	public FloatingTip(float delayTime, Node icon, float imgSize, String text, TweenCallback callback) {
		// Shifts the popup left by a tenth of imgSize per character; for example, 10 characters at
		// size 40 move it 40 units.
		super(icon, -text.length() * imgSize * 0.1f, 0, imgSize);
		remainingDelay = delayTime;
		if(delayTime > 0) {
			setVisible(false);
		}
		textSprite = new Label("fonts/font.png", pos.x + imgSize, 0, 0.5f * imgSize);
		add(textSprite);
		textSprite.setText(text);
		this.callback = callback;
	}
	
	public final void update() {
		if(remainingDelay > 0) {
			// The delay counts down in frame time, but the rise and fade steps are fixed per frame
			// whatever the frame time.
			remainingDelay -= FrameTimer.delta;
			if(remainingDelay <= 0) {
				setVisible(true);
			}
		} else {
			// 水平位置不变，逐帧上移
			setPosLocal(pos.x, pos.y + Screen.height * 0.003f);
			alpha -= 0.02f;
			setAlpha(alpha);
			if(alpha <= 0.0f) {
				// Destroys the tip before calling back, so the callback sees the tip already
				// removed.
				destroy();
				if(callback != null) {
					callback.callback();
				}
			}
		}
		super.update();
	}
}
