/*
 * Scales a Sprite on both axes toward (endX, endY): initData stores start scales and deltas,
 * update interpolates them, and finish sets the exact end scale before the callback.
 */
package cn.dorravan.addx2d.net.tween;

import cn.dorravan.addx2d.core.Sprite;

/**
 * 缩放缓动
 */
public final class ScaleTween extends Tween {
	/**
	 * Defaults until initData replaces them.
	 */
	public float startScaleX = 1, deltaScaleX = 1;
	public float startScaleY = 1, deltaScaleY = 1;

	public ScaleTween(float delay, Sprite target, float duration, float endX,
			float endY, EasingType easing, TweenCallback callback) {
		super(delay, target, duration, endX, endY, easing, callback);
		kind = TweenKind.Scale;
	}

	@Override
	protected final void update() {
		super.update();
		target.setScale(interpolator.get(elapsed, startScaleX, deltaScaleX,
				duration), interpolator.get(elapsed, startScaleY, deltaScaleY,
				duration));
	}

	@Override
	protected final void finish() {
		target.setScale(endX, endY);
		super.finish();
	}

	@Override
	public final void initData() {
		super.initData();
		startScaleX = target.scale.x;
		// E.g. scale.x 2 toward endX 0.5 gives deltaScaleX -1.5.
		deltaScaleX = endX - target.scale.x;

		startScaleY = target.scale.y;
		deltaScaleY = endY - target.scale.y;
	}
}
