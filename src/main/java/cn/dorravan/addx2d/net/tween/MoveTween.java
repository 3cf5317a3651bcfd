/*
 * Moves a Sprite toward (endX, endY); initData stores start and distance per axis, and update
 * interpolates both with the same elapsed time.
 */
package cn.dorravan.addx2d.net.tween;

import cn.dorravan.addx2d.core.Sprite;

/**
 * 移动缓动
 */
public final class MoveTween extends Tween {
	public float startX = 0;
	public float deltaX = 0;
	public float startY = 0;
	public float deltaY = 0;

	public MoveTween(float delay, Sprite target, float duration, float endX,
			float endY, EasingType easing, TweenCallback callback) {
		super(delay, target, duration, endX, endY, easing, callback);
		kind = TweenKind.Move;
	}

	@Override
	protected final void update() {
		super.update();
		target.setPosLocal(
				interpolator.get(elapsed, startX, deltaX, duration),
				interpolator.get(elapsed, startY, deltaY, duration));
	}

	@Override
	protected final void finish() {
		super.finish();
	}

	@Override
	public final void initData() {
		super.initData();
		// E.g. x=40 and endX=100 give deltaX=60, so linear easing at half duration places x at 70.
		startX = target.pos.x;
		deltaX = endX - target.pos.x;

		startY = target.pos.y;
		deltaY = endY - target.pos.y;
	}
}
