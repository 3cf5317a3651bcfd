package cn.dorravan.addx2d.net.tween;

import android.util.Log;

import cn.dorravan.addx2d.core.Sprite;

/**
 * 用于对Sprite的简单动画。
 */
public class Tween {

	/**
	 * Tween类型
	 */
	public TweenKind kind;
	protected Sprite target;
	protected float delay;
	protected float duration;
	protected float elapsed;
	protected float endX, endY;
	protected Interpolator interpolator;
	protected TweenCallback callback;
	public Thread thread;
	/**
	 * Counts down from delay by step on each tick. Only startThread resets it.
	 */
	float remainingDelay;
	/**
	 * Sleep per tick in milliseconds. Time advances by step per tick rather than by the wall
	 * clock, so duration 1 takes 34 ticks: at least 34 × 30 ms plus per-tick work.
	 */
	long interval = 30L;
	float step = 0.03F;
	boolean running;

	/**
	 * 创建一个Tween实例
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param endX
	 *            结束点
	 * @param endY
	 *            结束点
	 * @param easing
	 *            缓动类型
	 * @param callback
	 *            回调函数
	 */
	public Tween(float delay, Sprite target, float duration, float endX,
			float endY, EasingType easing, TweenCallback callback) {
		this.delay = delay;
		this.target = target;
		this.duration = duration;
		this.endX = endX;
		this.endY = endY;
		this.callback = callback;

		// Maps each easing to an interpolator mode: 0 linear, 1 in, 2 out, 3 in-out. A null easing
		// throws NullPointerException at the switch.
		switch (easing) {
		case Linear:
			interpolator = new Interpolator(0);
			break;
		case CubicIn:
			interpolator = new CubicEase(1);
			break;
		case CubicOut:
			interpolator = new CubicEase(2);
			break;
		case CubicInOut:
			interpolator = new CubicEase(3);
			break;
		case ElasticIn:
			interpolator = new ElasticEase(1);
			break;
		case ElasticOut:
			interpolator = new ElasticEase(2);
			break;
		case ElasticInOut:
			interpolator = new ElasticEase(3);
			break;
		case BackIn:
			interpolator = new BackEase(1);
			break;
		case BackOut:
			interpolator = new BackEase(2);
			break;
		case BackInOut:
			interpolator = new BackEase(3);
			break;
		case BounceIn:
			interpolator = new BounceEase(1);
			break;
		case BounceOut:
			interpolator = new BounceEase(2);
			break;
		case BounceInOut:
			interpolator = new BounceEase(3);
			break;
		}
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param alpha
	 *            alpha属性
	 */
	public static void alpha(float delay, Sprite target, float duration,
			float alpha) {
		// The alpha value is passed twice. The second copy fills endY, which AlphaTween never
		// reads.
		target.addTween(new AlphaTween(delay, target, duration, alpha, alpha,
				EasingType.Linear, null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param alpha
	 *            alpha属性
	 * @param easing
	 *            缓动类型
	 */
	public static void alpha(float delay, Sprite target, float duration,
			float alpha, EasingType easing) {
		Log.i("start", "start!!!!21aas");
		target.addTween(new AlphaTween(delay, target, duration, alpha, alpha,
				easing, null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 * @param duration
	 *            时长
	 * @param alpha
	 *            alpha属性
	 * @param easing
	 *            缓动类型
	 * @param callback
	 *            回调函数
	 */
	public static void alpha(float delay, Sprite target, float duration,
			float alpha, EasingType easing, TweenCallback callback) {
		target.addTween(new AlphaTween(delay, target, duration, alpha, alpha,
				easing, callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param alpha
	 *            alpha属性
	 * @param callback
	 *            回调函数
	 */
	public static void alpha(float delay, Sprite target, float duration,
			float alpha, TweenCallback callback) {
		target.addTween(new AlphaTween(delay, target, duration, alpha, alpha,
				EasingType.Linear, callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	public static void move(float delay, Sprite target, float duration,
			float x, float y) {
		target.addTween(new MoveTween(delay, target, duration, x, y, EasingType.Linear,
				null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param easing
	 *            缓动类型
	 */
	public static void move(float delay, Sprite target, float duration,
			float x, float y, EasingType easing) {
		target.addTween(new MoveTween(delay, target, duration, x, y, easing,
				null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param easing
	 *            缓动类型
	 * @param callback
	 *            回调函数
	 */
	public static void move(float delay, Sprite target, float duration,
			float x, float y, EasingType easing, TweenCallback callback) {
		target.addTween(new MoveTween(delay, target, duration, x, y, easing,
				callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            x
	 * @param y
	 *            y
	 * @param callback
	 *            回调函数
	 */
	public static void move(float delay, Sprite target, float duration,
			float x, float y, TweenCallback callback) {
		target.addTween(new MoveTween(delay, target, duration, x, y, EasingType.Linear,
				callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param angle
	 *            角度
	 * @param easing
	 *            缓动类型
	 */
	public static void rotate(float delay, Sprite target, float duration,
			float angle, EasingType easing) {
		// The angle fills both endX and endY. RotateTween reads only endX.
		target.addTween(new RotateTween(delay, target, duration, angle, angle,
				easing, null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param angle
	 *            角度
	 * @param easing
	 *            缓动类型
	 * @param callback
	 *            回调函数
	 */
	public static void rotate(float delay, Sprite target, float duration,
			float angle, EasingType easing, TweenCallback callback) {
		target.addTween(new RotateTween(delay, target, duration, angle, angle,
				easing, callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            scaleX
	 * @param y
	 *            scaleY
	 */
	public static void scale(float delay, Sprite target, float duration,
			float x, float y) {
		target.addTween(new ScaleTween(delay, target, duration, x, y, EasingType.Linear,
				null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            scaleX
	 * @param y
	 *            scaleY
	 * @param easing
	 *            缓动类型
	 */
	public static void scale(float delay, Sprite target, float duration,
			float x, float y, EasingType easing) {
		target.addTween(new ScaleTween(delay, target, duration, x, y, easing,
				null));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            scaleX
	 * @param y
	 *            scaleY
	 * @param easing
	 *            缓动类型
	 * @param callback
	 *            回调函数
	 */
	public static void scale(float delay, Sprite target, float duration,
			float x, float y, EasingType easing, TweenCallback callback) {
		target.addTween(new ScaleTween(delay, target, duration, x, y, easing,
				callback));
	}

	/**
	 * 
	 * @param delay
	 *            延迟
	 * @param target
	 *            目标
	 * @param duration
	 *            时长
	 * @param x
	 *            scaleX
	 * @param y
	 *            scaleY
	 * @param callback
	 *            回调函数
	 */
	public static void scale(float delay, Sprite target, float duration,
			float x, float y, TweenCallback callback) {
		target.addTween(new ScaleTween(delay, target, duration, x, y, EasingType.Linear,
				callback));
	}

	/**
	 * Called once per tick, after elapsed has been advanced and clamped to duration.
	 */
	protected void update() {
		// 在子类中重写此方法
	}

	/**
	 * Called on the tween thread, after running has been cleared and thread set to null.
	 */
	protected void finish() {
		if (callback != null)
			callback.callback();
	}

	/**
	 * 克隆数据
	 * 
	 * @param other
	 *            其他的一个Tween实例
	 */
	public final void cloneData(Tween other) {
		// Copies settings but not target, kind, elapsed or the subclass start and delta fields.
		// The interpolator and callback are shared by reference, not copied.
		delay = other.delay;
		duration = other.duration;
		endX = other.endX;
		endY = other.endY;
		interpolator = other.interpolator;
		callback = other.callback;
	}

	/**
	 * 重置已用时间
	 */
	public void initData() {
		// Subclasses also capture the target's current values as start points here. startThread
		// does not call this, so without it the start and delta fields keep their declared
		// defaults.
		elapsed = 0;
	}

	/**
	 * 启动Tween
	 */
	public void startThread() {
		// Each call creates a new thread. Elapsed is not reset here, so call initData first to
		// replay from the start.
		remainingDelay = delay;
		running = true;
		thread = new TweenThread(this);
		thread.start();
	}

}
