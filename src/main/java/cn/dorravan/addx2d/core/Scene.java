/*
 * Holds a scene's sprites in three layers plus an optional background and routes the game loop's
 * calls to them. update() walks the world, UI and top layers in that order. draw() paints the
 * background and the world with the renderer's camera offset, and drawUI() paints the UI and top
 * layers with no offset. Touches go to the UI layer from its last sprite backwards before reaching
 * the world. Sprites added while the scene is active are remembered and destroyed on exit.
 */
package cn.dorravan.addx2d.core;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import cn.dorravan.addx2d.dialog.NinePatch;
import cn.dorravan.addx2d.dialog.Popup;

/**
 * 场景：背景图、世界层(随相机移动和震动)、UI层(固定相机)和最上层(浮空文字)。<br>
 * 触摸和返回键先交给可见且有效的UI对象(最上层的先收到)，再交给世界层。<br>
 * 场景运行期间添加的对象在场景退出时销毁，构造时添加的对象一直保留。
 */
public class Scene {
	/** 切换场景时的淡入淡出：遮罩深度和时长(秒) */
	public static final class Transition {
		public float z, duration;

		public Transition(float z, float duration) {
			this.z = z;
			this.duration = duration;
		}
	}

	/** 是否是当前场景 */
	public boolean active;
	/** 加载对象，初始化场景期间显示 */
	public Sprite loading;
	/**
	 * Both transitions default to a mask at depth 100 lasting 0.3 seconds.
	 */
	public Transition enterTransition = new Transition(100, 0.3f);
	public Transition exitTransition = new Transition(100, 0.3f);
	NinePatch background;
	/**
	 * Copy-on-write lists let update, draw and touch dispatch iterate while other threads add or
	 * remove sprites.
	 */
	final CopyOnWriteArrayList<Sprite> world = new CopyOnWriteArrayList<Sprite>();
	final CopyOnWriteArrayList<Sprite> ui = new CopyOnWriteArrayList<Sprite>();
	final CopyOnWriteArrayList<Sprite> top = new CopyOnWriteArrayList<Sprite>();
	/** 场景运行期间添加的对象 */
	final ArrayList<Sprite> temporary = new ArrayList<Sprite>();

	public void setLoadingSprite(Sprite s) {
		loading = s;
	}

	/** 全屏背景图，画在所有对象下面 */
	public void setBackgroundImage(String assetPath) {
		background = new NinePatch(assetPath, 0, 0, Screen.width, Screen.height);
	}

	/** 添加到世界层 */
	public void add(Sprite s) {
		put(world, s);
	}

	/** 添加到UI层 */
	public void addUI(Sprite s) {
		put(ui, s);
	}

	/** 添加到最上层 */
	public void addTopObj(Sprite s) {
		put(top, s);
	}

	private void put(CopyOnWriteArrayList<Sprite> layer, Sprite s) {
		// A sprite placed directly in a layer has no parent, so destroy() removes it through the
		// scene instead.
		s.parent = null;
		s.setScene(this);
		layer.add(s);
		// Only sprites added after the scene became active are recorded. Those added earlier, such
		// as in a constructor, survive the exit.
		if (active) {
			synchronized (temporary) {
				temporary.add(s);
			}
		}
	}

	void remove(Sprite s) {
		world.remove(s);
		ui.remove(s);
		top.remove(s);
	}

	/** 把UI对象移到UI层最上面(最后画，最先收到触摸) */
	public void setUILayerTop(Sprite s) {
		// The remove result is checked so that a sprite not in the UI layer is never appended to
		// it.
		if (ui.remove(s)) {
			ui.add(s);
		}
	}

	/** 每次切换到本场景时调用，在onSceneStart之前 */
	void init() {
	}

	protected void onSceneStart() {
	}

	protected void onSceneStop() {
	}

	protected void onScenePause() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	void pauseScene() {
		onScenePause();
		onPause();
	}

	void clearScene() {
		onSceneStop();
	}

	/** 销毁场景运行期间添加的对象，然后调用onDestroy */
	void destroyOnSceneExit() {
		Sprite[] list;
		synchronized (temporary) {
			// The list is copied and emptied under the lock, then destroyed outside it, because
			// destroy() calls back into remove().
			list = temporary.toArray(new Sprite[0]);
			temporary.clear();
		}
		for (Sprite s : list) {
			s.destroy();
		}
		onDestroy();
	}

	/** 返回键交给最上层打开的弹窗 */
	public void onKeyBack() {
		Sprite[] list = ui.toArray(new Sprite[0]);
		// Walks from the last UI sprite, which is drawn topmost, and stops at the first visible,
		// enabled Popup; no other sprite receives the key.
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].visible && list[i].enabled && list[i] instanceof Popup) {
				list[i].onKeyBack();
				return;
			}
		}
	}

	public void onTouchDown(float x, float y, int id) {
		touch(0, x, y, id);
	}

	public void onTouchMove(float x, float y, int id) {
		touch(1, x, y, id);
	}

	public void onTouchUp(float x, float y, int id) {
		touch(2, x, y, id);
	}

	/**
	 * UI层从上到下，再到世界层(加上相机位置)。带遮罩打开的弹窗挡住它下面的对象。
	 */
	private void touch(int how, float x, float y, int id) {
		Sprite[] list = ui.toArray(new Sprite[0]);
		for (int i = list.length - 1; i >= 0; i--) {
			Sprite.touch(list[i], how, x, y, id);
			// The popup itself has already received the event. A visible popup with a visible
			// overlay then blocks every sprite below it, including the whole world layer.
			if (list[i] instanceof Popup && list[i].visible && ((Popup) list[i]).overlay.visible) {
				return;
			}
		}
		list = world.toArray(new Sprite[0]);
		SceneRenderer r = Director.instance.renderer;
		for (int i = list.length - 1; i >= 0; i--) {
			// World sprites live in camera space, so the renderer's offset is added; with the
			// camera at (200, 0), a touch at x 10 reaches the world as x 210.
			Sprite.touch(list[i], how, x + r.x(), y + r.y(), id);
		}
	}

	void onTouchEvent(MotionEvent event) {
	}

	/** 更新各层有效的对象 */
	public void update() {
		update(world);
		update(ui);
		update(top);
	}

	private static void update(CopyOnWriteArrayList<Sprite> layer) {
		for (Sprite s : layer) {
			if (s.enabled) {
				s.update();
			}
		}
	}

	/** 背景和世界层(相机已设置好) */
	void draw(GL10 gl) {
		if (background != null) {
			gl.glPushMatrix();
			gl.glLoadIdentity();
			// The background is drawn with an identity matrix and a zero camera, so neither its
			// position nor its range check follows the world camera.
			Sprite.cameraX = Sprite.cameraY = 0;
			background.draw(gl);
			gl.glPopMatrix();
		}
		// The camera values are static on Sprite and read by every draw-range test, so they must
		// be set before the layer is drawn.
		Sprite.cameraX = Director.instance.renderer.x();
		Sprite.cameraY = Director.instance.renderer.y();
		draw(gl, world);
	}

	/** UI层和最上层 */
	void drawUI(GL10 gl) {
		// UI and top sprites are fixed on screen, so the range test uses a zero camera.
		Sprite.cameraX = Sprite.cameraY = 0;
		draw(gl, ui);
		draw(gl, top);
	}

	private static void draw(GL10 gl, CopyOnWriteArrayList<Sprite> layer) {
		for (Sprite s : layer) {
			if (s.visible) {
				s.draw(gl);
			}
		}
	}
}
