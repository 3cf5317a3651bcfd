/*
 * Draws the Director's current scene on the GL thread. onSurfaceChanged sets an orthographic
 * projection centred on the origin whose height in world units equals the screen height in pixels.
 * Each frame, onDrawFrame draws the scene world through a camera at the set position plus a
 * decaying shake offset, then the scene UI through a fixed camera, then the overlay and the
 * loading object. setPos and shake only store values that the next frame reads.
 */
package cn.dorravan.addx2d.core;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import cn.dorravan.addx2d.dialog.Overlay;
import cn.dorravan.addx2d.util2.MathUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SceneRenderer implements GLSurfaceView.Renderer
{
	/** The camera x. */
	private float cameraX;

	/** The camera y. */
	private float cameraY;

	/** The gl. */
	public GL10 gl;

	/** The overlay. */
	public Overlay overlay;

	/** The shake intensity. */
	private float shakeIntensity;

	/** The shake offset x. */
	private float shakeOffsetX;

	/** The shake offset y. */
	private float shakeOffsetY;

	/**
	 * Strength of the running shake; a new shake replaces it only if stronger, and it resets to 0
	 * when the shake ends.
	 */
	private float shakeTarget;

	/** The backgroundcolor. */
	public Color backgroundColor = Color.black();

	@Override
	public final void onDrawFrame(GL10 gl)
	{
		gl.glMatrixMode(GL10.GL_MODELVIEW);// 设置当前矩阵成为模视矩阵
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (Director.instance.scene != null)
		{

			// Each frame takes offsets in [-s, s] and cuts s by 10%: from 10 it runs 9, 8.1, and
			// so on, and after 22 frames it falls below 1 and the shake ends.
			if (shakeIntensity > 0)
			{
				shakeOffsetX = MathUtil.random(-shakeIntensity, shakeIntensity);
				shakeOffsetY = MathUtil.random(-shakeIntensity, shakeIntensity);
				float step = (0 - shakeIntensity) * 0.1f;
				shakeIntensity += step;
				if (shakeIntensity < 1)
				{
					// Clearing shakeTarget too lets any later shake start, however weak.
					shakeIntensity = shakeTarget = 0;
					shakeOffsetX = shakeOffsetY = 0;
				}
			}

			// The world layer moves with the camera and the shake offset, looking down -z.
			gl.glLoadIdentity();
			// 设置摄像机
			GLU.gluLookAt(gl, cameraX + shakeOffsetX, cameraY + shakeOffsetY, 0, cameraX + shakeOffsetX, cameraY
					+ shakeOffsetY, -1, 0, 1, 0);
			Director.instance.scene.draw(gl);

			// The UI uses a fixed camera, so camera moves and shaking never reach it.
			gl.glLoadIdentity();// 重置当前的模型观察矩阵
			// 设置摄像机
			GLU.gluLookAt(gl, 0, 0, 0, 0, 0, -1, 0, 1, 0);
			Director.instance.scene.drawUI(gl);

			if (overlay == null)
			{
				// Made on the first frame that has a scene and kept hidden until a transition
				// shows it.
				overlay = new Overlay(0, 0, Screen.width, Screen.height);
				overlay.setVisible(false);
			}
			if (overlay.visible)
			{
				overlay.draw(gl);
			}
			if (Director.instance.scene.loading != null)
			{
				// Updated and drawn here while scene.init runs on another thread.
				if (Director.instance.scene.loading.enabled)
				{
					Director.instance.scene.loading.update();
				}
				if (Director.instance.scene.loading.visible)
				{
					Director.instance.scene.loading.draw(gl);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10, int, int)
	 */
	@Override
	public final void onSurfaceChanged(GL10 _gl, int width, int height)
	{
		this.gl = _gl;
		// 设置视口，第一个和第二个参数为x,y第三个参数为宽度，第四个为高度
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// 创建平行正投影矩阵
		float halfWidth = Screen.halfHeight * width / height;
		// Near and far planes at -101 and 101 bound the z range that is drawn.
		gl.glOrthof(-halfWidth, halfWidth, -Screen.halfHeight, Screen.halfHeight, -101, 101);
		// 设置摄像机
		GLU.gluLookAt(gl, 0, 0, 0, 0, 0, -1, 0, 1, 0);
	}

	@Override
	public final void onSurfaceCreated(GL10 _gl, EGLConfig config)
	{
		this.gl = _gl;
		gl.glClearColor(backgroundColor.red, backgroundColor.green, backgroundColor.blue, backgroundColor.alpha);
		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Depth testing is off, so drawing order alone sets which object is on top.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

	}

	/**
	 * 设置游戏背景颜色。
	 * 
	 * @param r 红色值。
	 * @param g the g
	 * @param b the b
	 */
	public final void setBackGroundColor(float r, float g, float b)
	{
		backgroundColor.red = r;
		backgroundColor.green = g;
		backgroundColor.blue = b;
	}

	public final void setBackGroundColor(Color c)
	{
		// Unlike the float overload, this one also copies alpha.
		backgroundColor.red = c.red;
		backgroundColor.green = c.green;
		backgroundColor.blue = c.blue;
		backgroundColor.alpha = c.alpha;
	}

	/**
	 * 设置主场景摄像机位置。
	 * 
	 * @param x 摄像机位置的X坐标。
	 * @param y 摄像机位置的Y坐标。
	 */
	public final void setPos(float x, float y)
	{
		cameraX = x;
		cameraY = y;
	}

	/**
	 * 主场景屏幕震动，默认指数衰减震动10%(每帧递减)。
	 * 
	 * @param f 起始晃动幅度。
	 */
	public final void shake(float f)
	{
		// A weaker shake than the running one is ignored.
		if (shakeTarget < f)
		{
			shakeIntensity = f;
			shakeTarget = f;
		}
	}

	/**
	 * @return the cameraX
	 */
	public final float x()
	{
		return cameraX;
	}


	/**
	 * @return the cameraY
	 */
	public final float y()
	{
		return cameraY;
	}
}
