/*
 * Base class for the game's Robolectric tests. launch builds MainActivity in a cleared process
 * (statics reset by fresh, cache files deleted, permissions granted, package signed, network set);
 * start then runs the rest of the lifecycle, and restart repeats it keeping files and the server.
 * The helpers then drive the running game: until and play idle the main looper in real time,
 * frames holds the game loop and steps the scene itself, tap, swipe and back send input once
 * settle sees the scene ready, and screenCentre and visibleSprites turn sprites into screen points
 * and text lookups. stop waits for the engine's threads after each test.
 */
package com.norvavan.qie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.dorravan.addx2d.EngineTest;
import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Peek;
import cn.dorravan.addx2d.core.Scene;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.data.PrefsStore;
import cn.dorravan.addx2d.util2.EventCenter;
import cn.dorravan.addx2d.dialog.Label;
import cn.dorravan.addx2d.dialog.Label2;
import cn.dorravan.addx2d.dialog.Popup;
import cn.dorravan.addx2d.net.tween.PeekTween;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.datasdk.Net;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.levelselect.LevelSelection;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.sceneWar.BattleManager;
import com.norvavan.qie.sceneWar.Halo;

import standin.RecordingGL10;
import standin.StandInServer;

/**
 * The game tests' shared helper: starts MainActivity as its host does (800x480 landscape, the
 * manifest's permissions granted, the package signed, the network on (WIFI) or off, the stand-in
 * server running) in a fresh process (the game's statics cleared), lets the game loop and tweens
 * run in real time, idles the main looper, draws frames through SceneRenderer with the GL10
 * stand-in, taps at screen pixels and presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	/**
	 * Set after the one-time Director setup so later launches in the same process skip it.
	 */
	private static boolean ran;
	protected StandInServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity game;

	/** Starts the game with the network on or off: launch, then the rest of the activity's start. */
	protected MainActivity start(boolean online) {
		launch(online);
		controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		return game;
	}

	/** Creates MainActivity in a fresh process, as a new install; the main looper has not run yet. */
	protected MainActivity launch(boolean online) {
		if (!ran) {
			// Global keeps the data folder it first sees as its table cache for the whole process; a
			// test's folder is deleted after it, so the process gets one the tests keep.
			Director.instance = new Director() {
				@Override
				public void onMain() {
				}

				@Override
				public File getExternalFilesDir(String type) {
					return new File("target/game-data").getAbsoluteFile();
				}
			};
			// The cache folder is created once, so the listFiles loop below always finds it.
			new File(Global.cachePath).mkdirs();
			ran = true;
		}
		fresh();
		// Only files and empty folders go, since File.delete removes neither a folder with
		// contents nor what is inside it.
		for (File f : new File(Global.cachePath).listFiles()) {
			f.delete();
		}
		server = StandInServer.start();
		server.clear();
		Application app = RuntimeEnvironment.getApplication();
		try {
			// Every permission the manifest requests is granted, as when the game is installed.
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		// The package is signed with the bytes of its own name.
		Net.sign(app, app.getPackageName().getBytes());
		setOnline(online);
		// Only onCreate runs here; start runs the remaining lifecycle steps.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		game = controller.get();
		return game;
	}

	/** Starts the game again, after stop(), in a fresh process on the same device: its files, preferences and table cache kept. */
	protected MainActivity restart(boolean online) {
		// Unlike launch, the cache files are kept and the same server is reused with its record
		// cleared.
		fresh();
		server.clear();
		setOnline(online);
		// setup runs the whole lifecycle, through resume and visible, in one call.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		return game;
	}

	/** The statics a new process starts with (the game's singletons and flags, the engine's caches of the old context). */
	protected void fresh() {
		// Each named static is reset to the value a new process starts with, by reflection through
		// set.
		for (String f : new String[] { "instance", "versionData", "signKey", "currentDate" }) {
			set(Global.class, f, null);
		}
		set(SavedOperation.class, "instance", null);
		set(TimerManager.class, "instance", null);
		set(BattleManager.class, "instance", null);
		set(Halo.class, "instance", null);
		set(LevelSelection.class, "current", null);
		set(TitleScene.class, "introPlaying", true);
		for (String f : new String[] { "dataLoaded", "signInShown", "activityShown" }) {
			set(TitleScene.class, f, false);
		}
		set(PrefsStore.class, "prefs", null);
		// Empty maps replace the listener tables, so no listener from an earlier game receives
		// events.
		for (String f : new String[] { "noArgEventListeners", "argsEventListeners", "objectEventListeners" }) {
			set(EventCenter.class, f, new HashMap<Object, Object>());
		}
	}

	/** Online: the active network is WIFI, as a phone names it; offline: no active network. */
	protected void setOnline(boolean online) {
		Application app = RuntimeEnvironment.getApplication();
		if (online) {
			Net.wifi(app);
		} else {
			// A null active network is what offline means to the game.
			shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		}
	}

	/** Ends the game, then lets its own threads (requests, downloads, tweens, delays) and posts finish, so none reaches the next game. */
	@After
	public void stop() throws InterruptedException {
		// controller is null when no game was launched in this test.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class is in a cn.dorravan package are joined, up to 10 s each.
			if (t.getClass().getName().startsWith("cn.dorravan.")) {
				t.join(10000);
			}
		}
		// A last idle runs the posts those threads left before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a static field by reflection; a missing field fails the test with its cause.
	 */
	protected static void set(Class<?> c, String field, Object value) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected Scene scene() {
		return game.scene;
	}

	/** Lets the game run until the condition holds (at most 10 s), idling the main looper meanwhile. */
	protected void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!idle(condition)) {
			// The condition is checked after each idle, and the test fails once 10 s have passed
			// without it holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			SystemClock.sleep(10);
		}
	}

	private static boolean idle(BooleanSupplier condition) {
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Lets the game run for the given seconds, idling the main looper and drawing a frame every 33 ms. */
	protected void play(float seconds) {
		// Each round idles, draws and sleeps 33 ms, so one second gives at most about 30 frames.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			drawFrame();
			SystemClock.sleep(33);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the game loop, then runs the current scene for the given updates of the given seconds each, as the loop does. */
	protected void frames(int updates, float seconds) {
		// The loop is held, and the test waits until it is, so its own updates don't run alongside
		// these.
		game.pauseThread();
		until(() -> Peek.loopHeld(game));
		for (int i = 0; i < updates; i++) {
			// The step is set before each update, so frames(3, 0.5f) advances the scene 1.5 s in
			// three steps.
			FrameTimer.delta = seconds;
			game.scene.update();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a scene switch to end (input on, fade overlay gone). */
	protected void settle() {
		// The fade overlay may be null or present but hidden; either counts as gone.
		until(() -> Peek.inputOn(game) && (game.renderer.overlay == null || !game.renderer.overlay.visible));
	}

	/** Waits until the scene is current and started. */
	protected void reach(Scene s) {
		until(() -> game.scene == s);
		settle();
	}

	/** Draws one frame through SceneRenderer with the GL10 stand-in. */
	protected RecordingGL10 drawFrame() {
		return EngineTest.drawFrame(game);
	}

	/** A finger's tap at screen pixels (origin top-left), once the scene has settled. */
	protected void tap(float x, float y) {
		settle();
		// Down and up share one down time and point, 50 ms apart, which the game receives as a
		// tap.
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the centre of a sprite once a player could: in the current scene, shown with its parents, and placed
	 * by the game loop (a sprite just built or moved takes a frame).
	 */
	protected void tap(Sprite s) {
		until(() -> {
			float x = 0, y = 0;
			// Any hidden ancestor makes the sprite untappable, so the wait goes on.
			for (Sprite p = s; p != null; p = p.parent) {
				if (!p.visible) {
					return false;
				}
				x += p.pos.x;
				y += p.pos.y;
			}
			// worldPos must agree with the summed positions within one pixel, which shows the loop
			// has placed the sprite since it was built or moved.
			return s.scene == game.scene && Math.abs(s.worldPos.x - x) < 1 && Math.abs(s.worldPos.y - y) < 1;
		});
		float[] p = screenCentre(s);
		tap(p[0], p[1]);
	}

	/** Whether the popup has closed and the listener it runs after its closing tween has returned. */
	protected static boolean closed(Popup p) {
		// The tween check covers the listener, which runs on the tween's thread after the popup is
		// hidden.
		return !p.visible && !PeekTween.playing(p);
	}

	/** A drag from one screen point to another, in steps. */
	protected void swipe(float x0, float y0, float x1, float y1) {
		settle();
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves 20 ms apart go in equal steps; from (100, 200) to (600, 200) they pass x
			// = 200, 300, 400, 500, 600, then the up follows at 120 ms.
			game.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5,
					y0 + (y1 - y0) * i / 5, 0));
		}
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Back key, pressed and released. */
	protected void back() {
		settle();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A sprite's centre in screen pixels (origin top-left, y down); world sprites move with the camera. */
	protected float[] screenCentre(Sprite s) {
		float x = 0, y = 0;
		// Summing positions up the parent chain gives the anchor point in world units with y up.
		for (Sprite p = s; p != null; p = p.parent) {
			x += p.pos.x;
			y += p.pos.y;
		}
		Sprite root = s;
		while (root.parent != null) {
			root = root.parent;
		}
		// Sprites whose root is in the first layer move with the camera, so the renderer's offset
		// is removed from them only.
		if (Peek.layers(game.scene).get(0).contains(root)) {
			x -= game.renderer.x();
			y -= game.renderer.y();
		}
		// The anchor offset moves the point to the sprite's centre; with anchor (0.5, 0.5) both
		// terms are zero.
		x += (0.5f - s.anchor.x) * s.width * s.scale.x;
		y += (s.anchor.y - 0.5f) * s.height * s.scale.y;
		// y is flipped for the screen: on 800x480 a centred sprite at (0, 0) outside the first
		// layer lands at (400, 240).
		return new float[] { Screen.halfWidth + x, Screen.halfHeight - y };
	}

	/** Every visible sprite of the current scene in drawing order, children after their parent. */
	protected List<Sprite> visibleSprites() {
		List<Sprite> out = new ArrayList<Sprite>();
		// Layers are walked in order and each sprite before its children, which is the order find
		// returns.
		for (List<Sprite> layer : Peek.layers(game.scene)) {
			for (Sprite s : layer) {
				addVisible(s, out);
			}
		}
		return out;
	}

	private static void addVisible(Sprite s, List<Sprite> out) {
		// An invisible sprite hides its whole subtree, even children marked visible.
		if (s.visible) {
			out.add(s);
			for (Sprite c : s.children) {
				addVisible(c, out);
			}
		}
	}

	/** The text a sprite shows (Label2 or bitmap-font Label), else null. */
	protected static String text(Sprite s) {
		if (s instanceof Label2) {
			return ((Label2) s).text;
		}
		if (s instanceof Label) {
			try {
				// Label's text field is read by reflection, so the lookup fails the test if that
				// field is missing.
				Field f = Label.class.getDeclaredField("text");
				f.setAccessible(true);
				return (String) f.get(s);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return null;
	}

	/** The first visible sprite showing this text, else null. */
	protected Sprite find(String text) {
		// The first match in drawing order wins when several sprites show the same text.
		for (Sprite s : visibleSprites()) {
			if (text.equals(text(s))) {
				return s;
			}
		}
		return null;
	}

	/** Whether the current scene shows this text. */
	protected boolean shows(String text) {
		return find(text) != null;
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Starts the game and goes to the lobby: touch to start, the intro, then the starter gift window closed. */
	protected TitleScene lobby(boolean online) {
		start(online);
		TitleScene title = TitleScene.instance;
		String touch = string(R.string.touchToStart);
		// The title may show the download failure message joined to the touch prompt, which also
		// counts as ready.
		until(() -> shows(touch) || shows(string(R.string.downloadCsvFailed) + ", " + touch));
		// The tap goes to the screen's centre on the 800x480 configuration.
		tap(400, 240);
		until(() -> title.contentWindow.opened);
		for (Sprite s : visibleSprites()) {
			// Every Button directly inside the content window is tapped, which closes the gift
			// window.
			if (s instanceof Button && s.parent == title.contentWindow) {
				tap(s);
			}
		}
		return title;
	}
}
