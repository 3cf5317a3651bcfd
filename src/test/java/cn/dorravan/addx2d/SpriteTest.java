/*
 * Checks the sprite tree, swing and tweens. The update helper steps a scene with a fixed 0.05 s
 * delta, so timed effects end after a known number of calls. The tween test instead waits until
 * the shared counting callback has fired four times.
 */
package cn.dorravan.addx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.dialog.Overlay;
import cn.dorravan.addx2d.net.tween.EasingType;
import cn.dorravan.addx2d.net.tween.Tween;
import cn.dorravan.addx2d.net.tween.TweenCallback;
import cn.dorravan.addx2d.util2.AppUtil;

public class SpriteTest extends EngineTest {
	final AtomicInteger calls = new AtomicInteger();
	final TweenCallback count = new TweenCallback() {
		@Override
		public void callback() {
			calls.incrementAndGet();
		}
	};

	static void update(TestScene scene, int times) {
		// At 0.05 s per call, ten calls make half a second.
		FrameTimer.delta = 0.05f;
		for (int i = 0; i < times; i++) {
			scene.update();
		}
	}

	@Test
	public void treeKeepsWorldPositionsVisibilityEnableAndDestroy() {
		TestScene scene = enter(new TestScene());
		Overlay parent = new Overlay(100, 50, 10, 10), child = new Overlay(10, -20, 10, 10),
				frozen = new Overlay(1, 1, 10, 10);
		parent.add(child);
		parent.add(frozen);
		scene.add(parent);
		frozen.setEnable(false);
		// Hidden after 0.5 s: still visible after one update (0.05 s) and gone after ten (0.5 s).
		child.setVisible(false, 0.5f);
		update(scene, 1);
		// child's world position is the parent's (100,50) plus its own (10,−20), giving 110,30.
		// frozen is disabled and not updated, so its world x stays at its local 1 rather than 101.
		assertEquals(110, child.worldPos.x, 0);
		assertEquals(30, child.worldPos.y, 0);
		assertEquals(1, frozen.worldPos.x, 0);
		assertTrue(child.visible);
		update(scene, 9);
		assertFalse(child.visible);

		// remove clears the parent link and leaves one child.
		parent.remove(frozen);
		assertNull(frozen.parent);
		assertEquals(1, parent.children.size());
		// destroy releases the whole subtree and takes it out of the scene, so the next frame
		// draws nothing.
		parent.destroy();
		assertTrue(parent.released && child.released);
		assertEquals(0, drawFrame().drawCalls);
	}

	@Test
	public void swingSwaysAndSettlesOnItsBaseAngle() {
		TestScene scene = enter(new TestScene());
		Overlay sprite = new Overlay(0, 0, 10, 10);
		scene.add(sprite);
		sprite.setAngle(30);
		// After ten updates (0.5 s in all) the sprite has returned to its 30 degree base angle and
		// called back exactly once.
		AppUtil.swing(sprite, 20, 0.5f, 0.5f, count);
		update(scene, 2);
		assertNotEquals(30, sprite.angle, 0.001f);
		update(scene, 8);
		assertEquals(30, sprite.angle, 0);
		assertEquals(1, calls.get());
	}

	@Test
	public void tweensOfEachKindEndOnTheirValuesAndCallBack() {
		Overlay sprite = new Overlay(10, 10, 10, 10);
		sprite.setVisible(false);
		// The move starts after a 0.05 s delay and the others start at once. The test waits for
		// four callbacks and then checks that every property ends on its target despite the
		// overshooting easings. The hidden sprite ends up visible.
		Tween.move(0.05f, sprite, 0.2f, 30, -40, EasingType.BackOut, count);
		Tween.scale(0, sprite, 0.1f, 2, 3, EasingType.ElasticOut, count);
		Tween.rotate(0, sprite, 0.1f, 90, EasingType.BounceInOut, count);
		Tween.alpha(0, sprite, 0.1f, 0.25f, EasingType.CubicIn, count);
		waitFor(() -> calls.get() == 4);
		assertTrue(sprite.visible);
		assertEquals(30, sprite.pos.x, 0.001f);
		assertEquals(-40, sprite.pos.y, 0.001f);
		assertEquals(2, sprite.scale.x, 0);
		assertEquals(3, sprite.scale.y, 0);
		assertEquals(90, sprite.angle, 0);
		assertEquals(0.25f, sprite.color.alpha, 0);
	}
}
