/*
 * Checks the Director's scene switching with fades, how touch positions reach a scene, how the
 * back key is routed, and pause handling. It uses the 800 by 480 screen that EngineTest
 * configures. Each test compares a TestScene's calls list against the expected order of hooks and
 * touches.
 */
package cn.dorravan.addx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Screen;
import cn.dorravan.addx2d.dialog.Overlay;
import cn.dorravan.addx2d.dialog.Popup;

public class DirectorTest extends EngineTest {
	@Test
	public void startsAndSwitchesScenesWithFades() {
		// 800 wide with a half height of 240 confirms the 800 by 480 screen from the test
		// configuration.
		assertEquals(800, Screen.width, 0);
		assertEquals(240, Screen.halfHeight, 0);
		TestScene first = new TestScene();
		game.setScene(first);
		assertTrue(first.active);
		// Waits for several real frames before checking that FrameTimer.delta lies between 0 and
		// 0.1 s.
		waitFor(() -> first.updates > 4 && game.inputOn());
		assertTrue(FrameTimer.delta > 0 && FrameTimer.delta < 0.1f);
		// kept is never added to a scene, so the switch must not release it; temporary sits in the
		// first scene's UI and must be released with it.
		Overlay kept = new Overlay(0, 0, 10, 10), temporary = new Overlay(0, 0, 10, 10);
		first.addUI(temporary);

		TestScene second = new TestScene();
		game.setScene(second);
		// Just after setScene the old scene is still active, because the switch waits for the exit
		// fade. The wait ends once the new scene is active, input is back on and the fade overlay
		// is hidden.
		assertTrue(first.active);
		waitFor(() -> second.active && game.inputOn() && !game.renderer.overlay.visible);
		assertFalse(first.active);
		// The first scene saw only start and then pause.
		assertEquals(Arrays.asList("start", "pause"), first.calls);
		assertTrue(temporary.released);
		assertFalse(kept.released);
		// The fade overlay ends fully transparent.
		assertEquals(0, game.renderer.overlay.color.alpha, 0);

		// With exitTransition null, setScene swaps scenes before returning.
		second.exitTransition = null; // no exit fade: the switch happens at once
		TestScene third = new TestScene();
		game.setScene(third);
		assertTrue(third.active);
		assertFalse(second.active);
	}

	@Test
	public void touchesReachTheSceneFromTheCentre() {
		TestScene scene = enter(new TestScene());
		long t = SystemClock.uptimeMillis();
		// Positions reach the scene relative to the screen centre with y flipped, as x − 400 and
		// 240 − y: (0,0) becomes −400,240, (500,40) becomes 100,200 and (400,240) becomes 0,0.
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 40, 0));
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 240, 0));
		assertEquals(Arrays.asList("start", "down -400,240", "move 100,200", "up 0,0"), scene.calls);
	}

	@Test
	public void backReachesTheSceneAndTheTopmostOpenPopup() {
		TestScene scene = enter(new TestScene());
		BackPopup lower = new BackPopup(), upper = new BackPopup(), closed = new BackPopup();
		scene.addUI(lower);
		scene.addUI(upper);
		scene.addUI(closed);
		// closed is in the UI but shut, so of the open popups only the topmost, upper, gets the
		// back key, together with the scene.
		closed.out();
		game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
				KeyEvent.FLAG_TRACKING));
		assertEquals(Arrays.asList("start", "back"), scene.calls);
		assertEquals(1, upper.backs);
		assertEquals(0, lower.backs + closed.backs);
	}

	@Test
	public void pauseAndResume() throws InterruptedException {
		TestScene scene = enter(new TestScene());
		// Restarts the loop that enter held, so updates are running when the activity pauses.
		game.resumeThread();
		controller.pause();
		assertTrue(game.paused);
		assertEquals("pause", scene.calls.get(1));
		int updates = scene.updates;
		// One second passes while paused. After resume, that second must not be counted as frame
		// time.
		Thread.sleep(1000);
		// Reset after the sleep so only frames after the resume are measured.
		scene.longestDelta = 0;
		controller.resume();
		assertFalse(game.paused);
		waitFor(() -> scene.updates > updates);
		assertTrue(scene.longestDelta < 0.25f); // the second in the background is no frame time
	}

	/**
	 * A popup with a half-transparent overlay that counts back-key presses.
	 */
	static class BackPopup extends Popup {
		int backs;

		BackPopup() {
			super(100, 100);
			overlay.color = new Color(0, 0, 0, 0.5f);
		}

		@Override
		public void onKeyBack() {
			backs++;
		}
	}
}
