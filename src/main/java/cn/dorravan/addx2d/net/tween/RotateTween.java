/*
 * Turns a Sprite's angle to endX with the chosen easing; endY is passed through but never read
 * here.
 */
package cn.dorravan.addx2d.net.tween;

import cn.dorravan.addx2d.core.Sprite;

/**
 * 旋转缓动
 */
public final class RotateTween extends Tween {
	public float startAngle = 0;
	public float deltaAngle = 0;

	public RotateTween(float delay, Sprite target, float duration, float endX,
			float endY, EasingType easing, TweenCallback callback) {
		super(delay, target, duration, endX, endY, easing, callback);
		kind = TweenKind.Rotate;
	}

	@Override
	protected final void update() {
		super.update();
		target.setAngle(interpolator.get(elapsed, startAngle, deltaAngle,
				duration));
	}

	@Override
	protected final void finish() {
		// Sets endX exactly before the callback runs.
		target.setAngle(endX);
		super.finish();
	}

	@Override
	public final void initData() {
		super.initData();
		startAngle = target.angle;
		// Signed difference with no wrapping: going from 350 to 10 turns back 340 degrees.
		deltaAngle = endX - target.angle;
	}
}
