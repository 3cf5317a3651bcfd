/*
 * Rocks its target's angle around the angle it had when swing was called. The swing follows a sine
 * wave that shrinks as the remaining time runs out, then the angle is restored and the callback
 * fires.
 */
package cn.dorravan.addx2d.util2;

import cn.dorravan.addx2d.core.Function;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.net.tween.TweenCallback;

public final class SwingFunction extends Function {

	private float baseAngle;
	private float amplitude;
	private float phase;
	private float speed;
	private float remaining;
	private TweenCallback callback;
	private boolean running;
	
	public final void swing(float amplitude, float speed, float duration, TweenCallback callback) {
		//起始相位
		this.phase = this.baseAngle = MathUtil.random(0, MathUtil.PI * 2);
		//摆动幅度
		this.amplitude = amplitude;
		//摆动速度
		this.speed = speed;
		//摆动时间
		this.remaining = duration;
		//摆动完成后的回调
		this.callback = callback;
		//以当前角度作为基础角度进行摆动
		this.baseAngle = target.angle;
		//开始摆动
		running = true;
	}
	
	public final void update() {
		if(running && remaining > 0) {
			remaining -= FrameTimer.delta;
			// Phase moves by speed each frame, while remaining counts frame time. For example,
			// amplitude 10 with 0.5 left caps the offset at ±5.
			phase += speed;
			target.setAngle(baseAngle + MathUtil.sin(phase) * amplitude * remaining);
			if(remaining <= 0) {
				//恢复角度
				target.setAngle(baseAngle);
				//回调
				if(callback != null) {
					callback.callback();
				}
				//标记为停止
				running = false;
			}
		}
		super.update();
	}
}
