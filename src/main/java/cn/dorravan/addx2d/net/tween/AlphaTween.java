/*
 * Fades a Sprite's alpha toward endX: initData records the current alpha and the remaining
 * difference, update eases between them each tick, and finish sets endX exactly.
 */
package cn.dorravan.addx2d.net.tween;

import cn.dorravan.addx2d.core.Sprite;

/**
 * 透明度缓动
 */
public final class AlphaTween extends Tween {
	public float startAlpha = 1;
	public float alphaDelta = 1;

	public AlphaTween(float delay, Sprite target, float duration,
			float endAlpha, float unused, EasingType easing,
			TweenCallback callback) {
		super(delay, target, duration, endAlpha, unused, easing, callback);
		kind = TweenKind.Alpha;
	}

	@Override
	protected final void update() {
		super.update();
		target.setAlpha(interpolator.get(elapsed, startAlpha, alphaDelta,
				duration));
	}

	@Override
	protected final void finish() {
		// Runs before super.finish so the callback sees the final alpha.
		target.setAlpha(endX);
		super.finish();
	}

	@Override
	public final void initData() {
		super.initData();

		startAlpha = target.color.alpha;
		alphaDelta = endX - target.color.alpha;
	}
}
