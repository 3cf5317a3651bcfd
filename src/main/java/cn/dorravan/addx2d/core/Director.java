/*
 * Runs the engine as its entry Activity. onCreate builds a GLSurfaceView with a SceneRenderer that
 * renders only on request, starts a game thread running run(), fills in the Screen sizes and then
 * calls onMain, which the subclass implements. The game thread updates the current scene twice per
 * frame unless paused and asks the view to render; the renderer reads the same scene field on the
 * GL thread. setScene pauses the loop and either fades the overlay in first or switches at once;
 * switchScene tears down the old scene, runs init behind the loading screen and restarts the loop.
 * Touches and the back key become scene calls, and lifecycle pause and resume reach MusicPlayer,
 * the scene and the dialog layer.
 */
package cn.dorravan.addx2d.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.dorravan.addx2d.audio.MusicPlayer;
import cn.dorravan.addx2d.dialog.Layer;
import cn.dorravan.addx2d.dialog.Overlay;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.util2.AppUtil;

import com.cmic.sso.activity.MMdengli;

/**
 * 导演类，主入口Activity，负责保管引擎核心数据。<br>
 * 实现游戏入口时继承导演类来写游戏的主Activity，例如：<br>
 * <br>
 * public class TestActivity extends Director<br>
 * {<br>
 * public void onMain()<br>
 * {<br>
 * // /.../<br>
 * }<br>
 * }<br>
 * <br>
 * 通过重写onMain函数初始化游戏。<br>
 * 使用引擎的常见流程为：<br>
 * <br>
 * （1）设置好导演类，在onMain里做基本的配置。<br>
 * （2）创建A场景，在A场景的init函数里初始化A场景需要的东西。<br>
 * （3）游戏循环中切换场景，引擎在切换场景时回收当前场景的内存，并初始化下一个。<br>
 * 
 */
public abstract class Director extends Activity implements Runnable
{
	/** 导演类唯一实例，游戏应该只有一个导演类。 */
	public static Director instance;

	/** The mgl view. */
	public GLSurfaceView glView;

	/** The scene renderer. */
	public SceneRenderer renderer;

	/** 对话框层 */
	public Layer overlay;

	/** 当前场景 */
	public Scene scene;

	/**
	 * 因为onPause和onResume是在UI线程里被运行的，如果要在其他线程里运行的代码里做一些耗时操作时，需要在这种代码前后分别进行pauseThread()和resumeThread()的调用。
	 */
	public boolean paused;

	/**
	 * Thread running run(); started in onCreate and dropped in onDestroy.
	 */
	Thread gameThread;
	/**
	 * Read by run() each pass; once false the loop ends after its current sleep.
	 */
	boolean running;
	/**
	 * 每一帧的时间间隔（以毫秒为单位），可以通过setFPS()函数设置好，FPS就是每秒帧数，这个时间间隔就是每秒帧数的倒数换成毫秒单位。
	 */
	public long frameDelayMs;
	/**
	 * Wall-clock time of the last updated frame in ms; 0 means there is no previous frame, so no
	 * delta is computed.
	 */
	long lastFrameTime;

	/**
	 * 游戏准备环节是否结束
	 */
	public boolean ready;

	/**
	 * While true, onKeyUp returns false without handling any key.
	 */
	private boolean transitioning; // 是否正在开始或者切换场景的过渡效果播放中。

	/**
	 * Built with the Activity object, so it is bound to that thread's Looper.
	 */
	public Handler mainHandler = new Handler();

	/**
	 * 设置输入是否有效
	 */
	protected boolean inputEnabled = true;

	/**
	 * 游戏入口，使用引擎的时候应该继承Director类，并在初始化时重写这个函数。
	 */
	public abstract void onMain();

	/**
	 * @param how 触摸类型：0按下，1移动，2抬起.
	 */
	private void dispatchTouch(MotionEvent event, int how)
	{
		if (!inputEnabled)
		{
			return;
		}
		// getActionIndex names the pointer the action is about; for moves it is the first pointer,
		// so a move reports just one position.
		int pointerIndex = event.getActionIndex();
		float screenX = event.getX(pointerIndex);
		float screenY = event.getY(pointerIndex);
		// Scenes get centred, y-up coordinates, not raw pixels.
		Anchor point = touchPointToScreenPoint(screenX, screenY);
		if (how == 0)
		{
			scene.onTouchDown(point.x, point.y, event.getPointerId(pointerIndex));
		}
		else if (how == 1)
		{
			scene.onTouchMove(point.x, point.y, event.getPointerId(pointerIndex));
		}
		else if (how == 2)
		{
			scene.onTouchUp(point.x, point.y, event.getPointerId(pointerIndex));
			// Only releases reach the dialog layer, and only after the scene has handled them.
			if (overlay != null)
			{
				overlay.onTouchUp();
			}
		}
	}

	/**
	 * 获得作者标识
	 */
	public String getAuthorInfo()
	{
		return "王小明";
	}

	/**
	 * 退出游戏，没有对话框层时结束进程。
	 */
	public void exitGame()
	{
		// With a dialog layer present the call does nothing.
		if (overlay == null)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 获得Android>Manifest描述文件需要添加的内容。
	 * 
	 * @return 需要加到描述文件里的内容。
	 */
	public static String getConfigRemind()
	{
		return "AndroidManifest.xml文件里的MainActivity标签里须加上以下标签,否则程序退到后台在回来时Activity重启会影响原来的已赋值的变量为空，影响程序运行："
				+ "android:configChanges='mcc|mnc|locale|touchscreen|keyboard|keyboardHidden|navigation|screenLayout|fontScale|uiMode|orientation|screenSize|smallestScreenSize'";
	}

	/**
	 * 触摸点转换为全屏幕点<br>
	 * 注意其中对Y轴的方向变换<br>
	 * 
	 * @param touchX 触摸点坐标点
	 * @param touchY the touch y
	 * 
	 * @return 屏幕坐标点
	 */
	public static Anchor touchPointToScreenPoint(float touchX, float touchY)
	{
		// The origin moves to the screen centre and y is flipped: on a 480x800 screen, touch (0,0)
		// gives (-240, 400) and touch (240,400) gives (0,0).
		return new Anchor(touchX - Screen.halfWidth, Screen.halfHeight - touchY);
	}

	/**
	 * 重新允许输入
	 */
	protected final void enableInput()
	{
		inputEnabled = true;
	}

	/**
	 * 真正切换场景<br>
	 * setScene时会先执行场景结束逻辑，然后执行场景开始逻辑。
	 * 
	 * @param s 下一个场景
	 */
	final void switchScene(Scene s)
	{
		if (scene != null)
		{
			// The old scene is paused, cleared and destroyed before the next is set, and input
			// stays off until enableInput is called.
			scene.pauseScene();
			scene.clearScene();
			scene.active = false;
			scene.destroyOnSceneExit();
			System.gc();
			inputEnabled = false;
		}
		// Each new scene starts with the camera at the origin.
		renderer.setPos(0, 0);
		scene = s;
		if (scene.loading != null)
		{
			// init runs on the caller's thread while the renderer updates and draws the loading
			// object each frame, because transitioning and its enabled and visible flags are set
			// around the call.
			transitioning = true;
			scene.loading.setVisible(false);
			scene.loading.initAObject();
			scene.loading.setEnable(true);
			scene.loading.setVisible(true);
		}
		scene.init();
		if (scene.loading != null)
		{
			scene.loading.setEnable(false);
			scene.loading.setVisible(false);
			transitioning = false;
		}
		scene.active = true;
		scene.onSceneStart();
		// setScene set paused; clearing it lets run() update the new scene.
		paused = false; // 这个不跑的话，onMain里的setScene就不会继续运行游戏循环了。
		if (scene.enterTransition != null)
		{
			// The overlay starts fully opaque and is tweened toward alpha 0 over the enter
			// duration, with FadeCallback run on completion.
			if (renderer.overlay == null)
			{
				renderer.overlay = new Overlay(0, 0, Screen.width, Screen.height);
			}
			renderer.overlay.z = scene.enterTransition.z;
			renderer.overlay.setAlpha(1);
			Tween.alpha(0, renderer.overlay, scene.enterTransition.duration, 0, EasingType.Linear,
					new FadeCallback(this));
		}
		else if (renderer.overlay != null)
		{
			// Without an enter transition, an overlay left opaque by an exit fade is hidden.
			renderer.overlay.setVisible(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set; this drops the title bar and
		// goes fullscreen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		instance = this;
		glView = new GLSurfaceView(this);
		glView.setKeepScreenOn(true);
		renderer = new SceneRenderer();
		glView.setRenderer(renderer);
		setContentView(glView);
		// Frames are drawn only when requestRender is called, i.e. once per game-loop pass.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// 30 fps gives frameDelayMs = 1000 / 30 = 33.
		setFPS(30);
		gameThread = new Thread(this);
		running = true;
		gameThread.start();
		// Screen sizes are set before onMain so the first scene can use them; run() does nothing
		// while scene is null.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		Screen.width = dm.widthPixels;
		Screen.height = dm.heightPixels;
		Screen.halfWidth = Screen.width * 0.5f;
		Screen.halfHeight = Screen.height * 0.5f;
		instance.onMain();
		MMdengli.InitMM(this);
	}

	@Override
	protected void onDestroy()
	{
		// The loop stops at its next check; the thread is not joined.
		running = false;
		gameThread = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean retValue = true;
		if (transitioning)
		{
			retValue = false;
		}
		else
		{
			// Back is handled only for a tracked, uncancelled release; scene and dialog layer both
			// get it, and returning true keeps the default back handling from running.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled())
			{
				if (scene != null)
				{
					scene.onKeyBack();
				}
				if (overlay != null)
				{
					overlay.onKeyBack();
				}
			}
			else
			{
				// Every other key goes to the default Activity handling.
				retValue = super.onKeyUp(keyCode, event);
			}
		}
		return retValue;
	}

	@Override
	protected void onPause()
	{
		// Music is paused, then scene and dialog layer, and last the game loop.
		MusicPlayer.onActivityPause();
		if (scene != null)
		{
			scene.pauseScene();
		}
		if (overlay != null)
		{
			overlay.pause();
		}
		paused = true;
		super.onPause();
	}

	/** 暂停游戏循环 */
	public void pauseThread()
	{
		paused = true;
	}

	/** 恢复游戏循环 */
	public void resumeThread()
	{
		paused = false;
	}

	@Override
	protected void onResume()
	{
		if (overlay != null)
		{
			overlay.replay();
		}
		// Restarts the game loop even if no scene was paused.
		paused = false;
		super.onResume();
		MusicPlayer.onActivityResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While input is off, touches are consumed and dropped.
		if (!inputEnabled)
		{
			return true;
		}
		if (scene == null)
		{
			return false;
		}
		// The scene gets the raw event first, then the split-out down, move and up calls.
		scene.onTouchEvent(event);
		try
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					// 双指同时按在屏幕顶部并移动一段时间后显示作者信息
					if (event.getPointerCount() == 2)
					{
						// Two pointers both in the top 20% of the screen arm a counter at 1.
						if (event.getY(0) < Screen.height * 0.2f && event.getY(1) < Screen.height * 0.2f)
						{
							pinchProgress = 1f;
						}
					}
					dispatchTouch(event, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					dispatchTouch(event, 1);
					if (pinchProgress > 0)
					{
						if (event.getPointerCount() == 2)
						{
							// Each move with two pointers lowers the counter by the last frame
							// delta; on reaching 0 a reminder message is shown.
							pinchProgress -= FrameTimer.delta;
							if (pinchProgress <= 0)
							{
								AppUtil.remind("Engine Author:wangxiaoming E-Mail:wangxiaoming@mail.example");
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP:
					// Any pointer lifting disarms the counter.
					pinchProgress = 0;
					dispatchTouch(event, 2);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}

	float pinchProgress;

	public void update()
	{

	}

	@Override
	public void run()
	{
		while (running)
		{
			if (scene != null)
			{
				if (!paused)
				{
					if (lastFrameTime != 0)
					{
						// Elapsed ms is divided by 2000 because the scene updates twice per frame:
						// a 33 ms frame gives 0.0165 for each update, the seconds each one covers.
						FrameTimer.delta = (System.currentTimeMillis() - lastFrameTime) / 2000f;
					}
					lastFrameTime = System.currentTimeMillis();
					// 每帧更新两次场景逻辑
					scene.update();
					// The field is read again because the first update may change or clear the
					// scene.
					if (scene != null)
					{
						scene.update();
					}
				}
				else
				{
					// Paused time is no frame time: the first frame after a pause (a scene switch,
					// the app in the background) starts the clock again.
					lastFrameTime = 0;
				}
				// Rendering is requested even while paused, so fades and the loading screen keep
				// drawing.
				glView.requestRender();
			}
			try
			{
				// The sleep is fixed, so real frame time is update time plus frameDelayMs.
				Thread.sleep(frameDelayMs);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置每秒帧数。
	 */
	public void setFPS(int fps)
	{
		// Integer division: 60 fps gives 16 ms, above 1000 gives 0, and 0 throws
		// ArithmeticException.
		frameDelayMs = 1000 / fps;
	}

	/**
	 * 设置场景，如果当前场景不为null，会先执行场景退出逻辑，并回收资源。<br>
	 * 设置场景会执行场景开始逻辑，如果当前场景为null，不会执行场景退出逻辑和回收资源。<br>
	 * 
	 * @param s 下一个场景对象
	 */
	public void setScene(Scene s)
	{
		// Stops scene updates at once; switchScene clears the flag.
		paused = true;
		if (scene != null)
		{
			if (scene.exitTransition != null)
			{
				// Tweens the overlay from alpha 0 to 1 and hands the next scene to
				// SceneSwitchCallback; the overlay here is the one the renderer makes on its first
				// frame with a scene.
				renderer.overlay.z = scene.exitTransition.z;
				renderer.overlay.setAlpha(0.0f);
				renderer.overlay.setVisible(true);
				Tween.alpha(0.0f, renderer.overlay, scene.exitTransition.duration, 1.0f, EasingType.Linear,
						new SceneSwitchCallback(this, s));
			}
			else
				switchScene(s);
		}
		else
			switchScene(s);
	}
}
