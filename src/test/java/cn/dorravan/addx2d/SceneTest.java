/*
 * Checks how a scene offers touches to its UI and world layers, and what a single frame draws.
 * Touchable overlays append to the shared touched list, so the list's order is the order in which
 * the scene offered the touch.
 */
package cn.dorravan.addx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.dorravan.addx2d.dialog.Overlay;
import cn.dorravan.addx2d.dialog.Popup;
import standin.RecordingGL10;

public class SceneTest extends EngineTest {
	final List<String> touched = new ArrayList<String>();

	/** An untextured sprite that records the touches reaching it. */
	class Touchable extends Overlay {
		final String name;

		Touchable(String name) {
			super(0, 0, 10, 10);
			this.name = name;
		}

		@Override
		public void onTouchDown(float x, float y, int id) {
			touched.add(name + " " + (int) x + "," + (int) y);
			super.onTouchDown(x, y, id);
		}
	}

	@Test
	public void touchesGoToVisibleEnabledUiTopmostFirstThenTheWorld() {
		TestScene scene = enter(new TestScene());
		Touchable lower = new Touchable("lower"), upper = new Touchable("upper"), hidden = new Touchable("hidden"),
				off = new Touchable("off");
		scene.add(new Touchable("world"));
		scene.addUI(lower);
		scene.addUI(hidden);
		scene.addUI(off);
		scene.addUI(upper);
		lower.add(new Touchable("child"));
		hidden.add(new Touchable("hiddenChild"));
		hidden.setVisible(false);
		off.setEnable(false);
		// Moving lower to the top of the UI changes the order to lower, its child, then upper, and
		// world last. hidden, its child and the disabled off sprite are skipped.
		scene.setUILayerTop(lower);
		// World touches are shifted by the renderer position, so (10,20) plus (100,50) gives
		// 110,70. UI touches keep their screen coordinates.
		game.renderer.setPos(100, 50);
		scene.onTouchDown(10, 20, 0);
		assertEquals(Arrays.asList("lower 10,20", "child 10,20", "upper 10,20", "world 110,70"), touched);

		// a popup opened with its overlay keeps touches from what lies beneath
		Popup popup = new Popup(100, 100);
		scene.addUI(popup);
		popup.add(new Touchable("inPopup"));
		// in opens the popup with its overlay, which keeps the touch from everything beneath, so
		// only the popup's child hears it.
		popup.in();
		touched.clear();
		scene.onTouchDown(0, 0, 0);
		assertEquals(Arrays.asList("inPopup 0,0"), touched);
	}

	@Test
	public void aFrameDrawsEachVisibleSpriteOnceAndShakeMovesOnlyTheWorld() {
		TestScene scene = enter(new TestScene());
		scene.setBackgroundImage("images/bg_title.jpg");
		Overlay hidden = new Overlay(0, 0, 10, 10), ui = new Overlay(0, 0, 10, 10);
		scene.add(new Overlay(0, 0, 10, 10));
		scene.addUI(ui);
		ui.add(new Overlay(5, 5, 10, 10));
		scene.addTopObj(hidden);
		hidden.add(new Overlay(0, 0, 10, 10));
		hidden.setVisible(false);
		RecordingGL10 frame = drawFrame();
		// Four draws: the background, the world overlay, and the UI overlay with its child. The
		// hidden top sprite and its child are not drawn. The background is the only texture, since
		// overlays are untextured.
		assertEquals(4, frame.drawCalls);
		assertEquals(1, frame.textures);

		game.renderer.shake(20);
		RecordingGL10 gl = drawFrame();
		assertEquals(4, gl.drawCalls);
		// The last two recorded matrices are taken as the world's and the fixed layer's. Indices
		// 12 and 13 of a column-major 4x4 matrix hold the x and y translation, so shake offsets
		// the world and leaves the fixed layer in place.
		float[] world = gl.matrices.get(gl.matrices.size() - 2), fixed = gl.matrices.get(gl.matrices.size() - 1);
		assertTrue(world[12] != 0 || world[13] != 0);
		assertEquals(0, fixed[12], 0);
		assertEquals(0, fixed[13], 0);
	}
}
