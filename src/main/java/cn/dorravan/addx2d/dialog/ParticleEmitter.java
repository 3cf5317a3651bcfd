/*
 * Simulates and draws a cloud of textured particles around the emitter. start turns emission on.
 * Each update ages, moves and grows every particle, drops those past their lifetime, and then
 * spawns new ones at RATE per second through a fractional accumulator. drawSelf draws each
 * particle with a colour blended by its age. The particles list is locked in update, stop and
 * drawSelf, so those calls may come from different threads. The range setters only affect
 * particles spawned later, except time, which every update compares against the age of existing
 * particles.
 */
package cn.dorravan.addx2d.dialog;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.core.Texture;
import cn.dorravan.addx2d.util2.MathUtil;

/**
 * 粒子发射器：start后每秒发射RATE个粒子，粒子在寿命内按起止颜色渐变、按缩放速度变大。
 */
public class ParticleEmitter extends Sprite {
	/**
	 * At 60 frames per second dt is about 0.0167, so toEmit grows by 0.5 per frame and one
	 * particle spawns every second frame.
	 */
	static final float RATE = 30;
	final Texture texture;
	/**
	 * time is the lifetime in seconds and defaults to 1; the scale ranges default to 1 and the
	 * rest to 0, so until the setters are called particles are born at the centre and never move
	 * or grow.
	 */
	float startRadius, speedMin, speedMax, scaleMin = 1, scaleMax = 1, scaleSpeedMin, scaleSpeedMax, time = 1;
	Color startColor = Color.white(), endColor = Color.white();
	boolean emitting;
	/**
	 * Fractional count of particles still owed; the remainder carries over, so low frame rates
	 * still average RATE per second.
	 */
	private float toEmit;
	/** 每个粒子：x, y, vx, vy, 缩放, 缩放速度, 已存在时间 */
	final ArrayList<float[]> particles = new ArrayList<float[]>();

	/**
	 * @param size 粒子的高度
	 */
	public ParticleEmitter(String texPath, float x, float y, float size) {
		super((Node) null, x, y, size, size, Anchor.half());
		texture = Texture.get(texPath);
	}

	/** 粒子出生在这个半径内的随机位置 */
	public void setParticleStartRadius(float r) {
		startRadius = r;
	}

	/** 速度范围(像素/秒)，方向随机 */
	public void setParticleSpeed(float min, float max) {
		speedMin = min;
		speedMax = max;
	}

	public void setParticleColor(Color start, Color end) {
		startColor = start;
		endColor = end;
	}

	public void setParticleScaleInit(float min, float max) {
		scaleMin = min;
		scaleMax = max;
	}

	/** 每次更新缩放的增量范围 */
	public void setParticleScaleSpeed(float min, float max) {
		scaleSpeedMin = min;
		scaleSpeedMax = max;
	}

	/** 粒子寿命(秒) */
	public void setParticleTime(float t) {
		time = t;
	}

	public void start() {
		emitting = true;
	}

	/** 停止发射并清除现有粒子 */
	public void stop() {
		emitting = false;
		synchronized (particles) {
			particles.clear();
		}
	}

	@Override
	public void update() {
		float dt = FrameTimer.delta;
		synchronized (particles) {
			// Iterating backwards means remove(i) only shifts elements that have already been
			// visited.
			for (int i = particles.size() - 1; i >= 0; i--) {
				float[] p = particles.get(i);
				p[6] += dt;
				// The age is checked before moving, so an expired particle is removed without a
				// final step.
				if (p[6] >= time) {
					particles.remove(i);
					continue;
				}
				p[0] += p[2] * dt;
				p[1] += p[3] * dt;
				// The scale speed is added once per update, not multiplied by dt, so growth per
				// second depends on the frame rate.
				p[4] += p[5];
			}
			// When emission is off the accumulator is reset, so a later start does not release a
			// burst of particles.
			toEmit = emitting ? toEmit + dt * RATE : 0;
			for (; toEmit >= 1; toEmit--) {
				// A radius uniform in [0, startRadius) with a random angle puts more particles
				// near the centre than near the edge.
				float a = MathUtil.random(0, MathUtil.PI * 2), r = MathUtil.random(0, startRadius);
				float v = MathUtil.random(speedMin, speedMax), d = MathUtil.random(0, MathUtil.PI * 2);
				// The birth point and the travel direction come from independent angles, so
				// particles do not simply fly outward.
				particles.add(new float[] { r * (float) Math.cos(a), r * (float) Math.sin(a), v * (float) Math.cos(d),
						v * (float) Math.sin(d), MathUtil.random(scaleMin, scaleMax),
						MathUtil.random(scaleSpeedMin, scaleSpeedMax), 0 });
			}
		}
		super.update();
	}

	@Override
	protected void drawSelf(GL10 gl) {
		synchronized (particles) {
			for (float[] p : particles) {
				// k is the age fraction in [0, 1); h is half the drawn height and w keeps the
				// texture's aspect ratio. Example: size 40 and scale 1.5 give h 30, and a 64x32
				// texture gives w 60. Math.max guards against a zero texture height.
				float k = p[6] / time, h = size * p[4] * 0.5f, w = h * texture.width / Math.max(texture.height, 1);
				// The alpha is multiplied by the emitter's own alpha, so fading the emitter fades
				// all of its particles.
				Color c = new Color(mix(startColor.red, endColor.red, k), mix(startColor.green, endColor.green, k),
						mix(startColor.blue, endColor.blue, k), mix(startColor.alpha, endColor.alpha, k) * color.alpha);
				// Texture coordinates 0,0 to 1,1 map the whole texture onto each particle.
				drawQuads(gl, texture, new float[] { p[0] - w, p[1] + h, p[0] + w, p[1] - h, 0, 0, 1, 1 }, 1, c);
			}
		}
	}

	private static float mix(float a, float b, float k) {
		return a + (b - a) * k;
	}
}
