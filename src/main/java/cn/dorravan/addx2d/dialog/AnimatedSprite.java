/*
 * Frame animation on a NinePatch. update() adds FrameTimer.delta and moves to the next frame every
 * 0.2 seconds, wrapping to frame 0 after the last one.
 */
package cn.dorravan.addx2d.dialog;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;

/**
 * 帧动画：循环播放贴图的各帧，每帧0.2秒。
 */
public class AnimatedSprite extends NinePatch {
	static final float FRAME_TIME = 0.2f;
	private float frameElapsed;

	public AnimatedSprite(Node node, float x, float y, float size, Anchor anchor) {
		super(node, x, y, size, anchor);
	}

	@Override
	public void update() {
		frameElapsed += FrameTimer.delta;
		if (frameElapsed >= FRAME_TIME) {
			// Subtracting keeps the leftover time. At most one frame advances per update, even
			// when delta exceeds 0.2.
			frameElapsed -= FRAME_TIME;
			setFrameIndex((frameIndex + 1) % node.frames.length);
		}
		super.update();
	}
}
