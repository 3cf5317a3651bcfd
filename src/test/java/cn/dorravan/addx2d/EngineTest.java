/*
 * Before each test, a fresh Game activity is built and set up through Robolectric; after it, the
 * activity is paused, stopped and destroyed. enter installs a scene and then holds the game loop,
 * so a test can call update and touch methods itself without racing the engine thread. waitFor
 * polls for state set on other threads. drawFrame runs a full surface-create, resize and draw
 * cycle through a new RecordingGL10, so tests can count draw calls, textures and matrices.
 */
package cn.dorravan.addx2d;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.dorravan.addx2d.core.Director;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Peek;
import cn.dorravan.addx2d.core.Scene;
import cn.dorravan.addx2d.core.Screen;
import standin.RecordingGL10;

/**
 * The engine tests' shared helper: starts a small Director (the game's part) on an 800x480 screen,
 * lets a scene record what reaches it, waits for the engine's threads and draws frames through the
 * GL10 stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class EngineTest {
	/**
	 * A Director whose onMain does nothing, so no scene starts by itself. It exposes inputEnabled
	 * for the waits.
	 */
	public static class Game extends Director {
		@Override
		public void onMain() {
		}

		public boolean inputOn() {
			return inputEnabled;
		}
	}

	/** A scene that records its hooks, touches, updates and its longest frame time. */
	public static class TestScene extends Scene {
		/**
		 * A copy-on-write list, because the engine thread adds hooks while the test thread reads
		 * them.
		 */
		public final List<String> calls = new CopyOnWriteArrayList<String>();
		/**
		 * Volatile so the test thread sees the counts and the longest delta written by the game
		 * loop.
		 */
		public volatile int updates;
		public volatile float longestDelta;

		@Override
		public void update() {
			updates++;
			longestDelta = Math.max(longestDelta, FrameTimer.delta);
			super.update();
		}

		@Override
		protected void onSceneStart() {
			calls.add("start");
		}

		@Override
		protected void onScenePause() {
			calls.add("pause");
		}

		@Override
		public void onKeyBack() {
			calls.add("back");
			// Each hook records its call and then defers to Scene, so the engine's own handling
			// still runs.
			super.onKeyBack();
		}

		@Override
		public void onTouchDown(float x, float y, int id) {
			calls.add("down " + (int) x + "," + (int) y);
			super.onTouchDown(x, y, id);
		}

		@Override
		public void onTouchMove(float x, float y, int id) {
			calls.add("move " + (int) x + "," + (int) y);
			super.onTouchMove(x, y, id);
		}

		@Override
		public void onTouchUp(float x, float y, int id) {
			calls.add("up " + (int) x + "," + (int) y);
			super.onTouchUp(x, y, id);
		}
	}

	protected ActivityController<Game> controller;
	protected Game game;

	@Before
	public void startGame() {
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
	}

	@After
	public void stopGame() {
		controller.pause().stop().destroy();
	}

	/** Sets the scene, waits until it runs with input on, then holds the game loop (no update under way). */
	protected TestScene enter(TestScene scene) {
		game.setScene(scene);
		// Checking that the overlay is hidden makes sure any entry fade has finished.
		waitFor(() -> scene.active && game.inputOn() && !game.renderer.overlay.visible);
		game.pauseThread();
		// pauseThread only asks the loop to pause; waiting for loopHeld makes sure no update is
		// still running before the test touches the scene.
		waitFor(() -> Peek.loopHeld(game));
		return scene;
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms for up to five seconds, then fails with "timed out".
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Draws one frame through the GL10 stand-in. */
	protected RecordingGL10 drawFrame() {
		return drawFrame(game);
	}

	/** Draws one frame of a director's scene through the GL10 stand-in (the game tests use it too). */
	public static RecordingGL10 drawFrame(Director director) {
		RecordingGL10 gl = new RecordingGL10();
		// A new RecordingGL10 is created and sized to the screen before each draw, so its counts
		// cover exactly one frame.
		director.renderer.onSurfaceCreated(gl, null);
		director.renderer.onSurfaceChanged(gl, (int) Screen.width, (int) Screen.height);
		director.renderer.onDrawFrame(gl);
		return gl;
	}
}
