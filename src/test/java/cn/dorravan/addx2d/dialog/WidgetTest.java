/*
 * Checks the dialog widgets, their layout, their drawing and how they react to input. Tests that
 * need touch routing enter a scene and use tap, which updates the scene once and then sends a down
 * and an up at the same point. Time-driven widgets are stepped directly with a fixed delta. Clicks
 * are recorded as names in heard, so each test can compare which listeners ran and in what order.
 */
package cn.dorravan.addx2d.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import cn.dorravan.addx2d.EngineTest;
import cn.dorravan.addx2d.core.Anchor;
import cn.dorravan.addx2d.core.Color;
import cn.dorravan.addx2d.core.FrameTimer;
import cn.dorravan.addx2d.core.Node;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.net.tween.TweenCallback;
import cn.dorravan.addx2d.util2.FloatingTip;
import standin.RecordingGL10;

public class WidgetTest extends EngineTest {
	final List<String> heard = new ArrayList<String>();

	/**
	 * Builds a node from the items atlas; several frame names make a multi-frame node.
	 */
	static Node items(String... frames) {
		return new Node("images/items.png", "images/items.json", frames);
	}

	ClickListener click(final String name) {
		return new ClickListener() {
			@Override
			public void onClick() {
				heard.add(name);
			}
		};
	}

	static void tap(TestScene scene, float x, float y) {
		scene.update();
		scene.onTouchDown(x, y, 0);
		scene.onTouchUp(x, y, 0);
	}

	/**
	 * Steps one sprite, not the whole scene, with a fixed delta.
	 */
	static void update(Sprite sprite, float delta, int times) {
		FrameTimer.delta = delta;
		for (int i = 0; i < times; i++) {
			sprite.update();
		}
	}

	@Test
	public void buttonFiresOnATapInsideWhileVisibleAndEnabled() {
		TestScene scene = enter(new TestScene());
		Button button = new Button(items("btn_bg_yellow.png"), 100, 50, 40);
		// The 40 sets the height, and the width follows the frame's proportions, here twice the
		// height.
		assertEquals(80, button.width, 0);
		button.setClickUpListener(click("click"));
		scene.addUI(button);
		// Only the first tap clicks. (130,60) lies within the button spanning x 60 to 140 around
		// (100,50), while (150,60) does not. A down inside with an up outside, a disabled button
		// and a hidden button all give no click.
		tap(scene, 130, 60);
		tap(scene, 150, 60);
		scene.onTouchDown(100, 50, 0);
		scene.onTouchUp(0, 0, 0);
		button.setEnable(false);
		tap(scene, 100, 50);
		button.setEnable(true);
		button.setVisible(false);
		tap(scene, 100, 50);
		assertEquals(Arrays.asList("click"), heard);
	}

	@Test
	public void popupOpensAndClosesEachWay() {
		TestScene scene = enter(new TestScene());
		Popup popup = new Popup(items("board.png"), 0, 0, 200);
		scene.addUI(popup);
		assertTrue(popup.opened && popup.visible);
		// out on a popup opened without animation closes it at once. After scaleIn it shrinks to
		// scale 0 before hiding. After moveIn(false), which opens without the overlay, it slides
		// to y 480 and hides. in opens it again with the overlay.
		popup.out();
		assertFalse(popup.opened || popup.visible);
		popup.scaleIn();
		assertTrue(popup.opened && popup.visible && popup.overlay.visible);
		popup.out();
		waitFor(() -> !popup.visible && !popup.overlay.visible);
		assertEquals(0, popup.scale.x, 0);
		popup.moveIn(false);
		assertTrue(popup.opened && !popup.overlay.visible);
		waitFor(() -> popup.pos.y == 0);
		popup.out();
		assertFalse(popup.opened);
		waitFor(() -> !popup.visible);
		assertEquals(480, popup.pos.y, 0);
		popup.in();
		assertTrue(popup.opened && popup.visible && popup.overlay.visible);
	}

	@Test
	public void confirmDialogRunsOneListenerAfterClosing() {
		TestScene scene = enter(new TestScene());
		final ConfirmDialog dialog = new ConfirmDialog(items("board.png"), 400, 200);
		dialog.setButtonConfirm(items("btn_bg_yellow.png"), 40);
		dialog.setButtonCancel(items("btn_bg_yellow.png"), 40);
		scene.addUI(dialog);
		ConfirmListener confirm = new ConfirmListener() {
			@Override
			public void onClick() {
				heard.add("confirm");
			}
		};
		CancelListener cancel = new CancelListener() {
			@Override
			public void onClick() {
				heard.add("cancel");
			}
		};
		// Confirm sits at (80,−56) and cancel at (−80,−56); the back key counts as cancel. Each
		// listener runs after the dialog closes, so each is awaited before the next show.
		dialog.show("确定吗？", confirm, cancel);
		tap(scene, 80, -56);
		waitFor(() -> heard.size() == 1);
		dialog.show("确定吗？", confirm, cancel);
		scene.onKeyBack();
		waitFor(() -> heard.size() == 2);
		dialog.show("确定吗？", confirm, cancel);
		tap(scene, -80, -56);
		waitFor(() -> heard.size() == 3);
		assertEquals(Arrays.asList("confirm", "cancel", "cancel"), heard);
		// The last shown text stays on the label, and the dialog ends hidden.
		assertEquals("确定吗？", dialog.textLabel.text);
		assertFalse(dialog.visible);
	}

	@Test
	public void messageBoxShowsItsTextAndTheNextTapClosesIt() {
		TestScene scene = enter(new TestScene());
		MessageBox box = new MessageBox(items("board.png"), 320, 120, Color.yellow());
		scene.addUI(box);
		// Closed first so that show opens it. The tap that closes the box is taken by it and never
		// reaches the button below.
		box.out();
		Button below = new Button(items("btn_bg_yellow.png"), 0, 0, 40);
		below.setClickUpListener(click("below"));
		scene.addUI(below);
		box.show("时间未到");
		assertTrue(box.opened && box.visible);
		assertEquals("时间未到", box.textLabel.text);
		tap(scene, 0, 0);
		assertFalse(box.opened);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void tabPanelSwitchesTabs() {
		TestScene scene = enter(new TestScene());
		TabPanel panel = new TabPanel(items("window2.png"), 600, 400);
		scene.addUI(panel);
		panel.setTitleText(items("tex_wuqiqianghua.png"), 0, 150, 30);
		Node tabs = items("btn_bg_tab1.png", "btn_bg_tab2.png"), titleB = items("tex_danyaokuochong.png");
		Button tabA = new Button(tabs, -200, -150, 40), tabB = new Button(tabs, -100, -150, 40);
		Sprite[] cellsA = { new Overlay(0, 0, 10, 10) }, cellsB = { new Overlay(0, 0, 10, 10) };
		for (Sprite s : new Sprite[] { tabA, tabB, cellsA[0], cellsB[0] }) {
			panel.add(s);
		}
		// Once both tabs are registered, only the first tab's cells are visible until the second
		// tab is tapped.
		panel.setContent("a", items("tex_wuqiqianghua.png"), tabA, cellsA, 0, true);
		panel.setContent("b", titleB, tabB, cellsB, 0, true);
		assertTrue(cellsA[0].visible && !cellsB[0].visible);
		tap(scene, -100, -150);
		assertTrue(!cellsA[0].visible && cellsB[0].visible && cellsB[0].enabled);
		assertSame(titleB, panel.title.getJsonData());
		// The selected tab shows frame 0 and the others frame 1.
		assertEquals(0, tabB.frameIndex);
		assertEquals(1, tabA.frameIndex);
		// A name that was never registered leaves the current tab showing.
		panel.setTabCurr("diamond");
		assertTrue(cellsB[0].visible);
	}

	@Test
	public void inputFieldTakesTypedTextUpToItsMaxLength() {
		TestScene scene = enter(new TestScene());
		InputField field = new InputField(items("input_bg.png"), 0, 0, 200, 40);
		field.setMaxLength(5);
		field.setDefaultText("请输入", 14, Color.white());
		scene.addUI(field);
		assertEquals("请输入", field.text);
		tap(scene, 50, 10);
		// The tap opens an Android dialog on the main looper. Idling the looper shows it, and
		// idling again after the OK click brings the text back.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		// Seven typed characters are cut to the maximum length of 5.
		edit.setText("1234567");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12345", field.text);
		assertEquals("12345", field.label.text);
	}

	@Test
	public void labelsTakeTheSizeOfTheirTextAndDrawIt() {
		TestScene scene = enter(new TestScene());
		Label digits = new Label("fonts/font.png", 0, 0, 40, Anchor.zero());
		digits.setText("12:30");
		// Five characters at height 40 give a width of 100.
		assertEquals(100, digits.width, 0);
		Label2 text = new Label2("一二", 0, 100, 20, Color.white());
		float oneLine = text.height, narrow = text.width;
		text.setText("一二三四\n五");
		// A newline doubles the height, and the longer first line widens the label.
		assertEquals(2 * oneLine, text.height, 0.01f);
		assertTrue(text.width > narrow);
		scene.addUI(digits);
		scene.addUI(text);
		RecordingGL10 gl = drawFrame();
		// Each label is one draw with its own texture.
		assertEquals(2, gl.drawCalls);
		assertEquals(2, gl.textures);
	}

	@Test
	public void ninePatchSwapsFramesAndTextures() {
		TestScene scene = enter(new TestScene());
		NinePatch star = new NinePatch(items("icon_star_empty.png", "icon_star.png"), 0, 0, 30);
		NinePatch panel = new NinePatch(items("btn_bg_tab1.png"), 0, 0, 0, 40, Anchor.half());
		// At height 40 the tab frame gives width 80 and board gives 40. With 20, the second tab
		// frame also gives width 40, and the later setSliced call leaves the height at 20.
		assertEquals(80, panel.width, 0);
		panel.setJsonData(items("board.png"));
		assertEquals(40, panel.width, 0);
		panel.setJsonData(items("btn_bg_tab2.png"), 20);
		assertEquals(40, panel.width, 0);
		panel.setSliced(30, 0.3f, 0.3f, 0.3f, 0.3f);
		star.setFrameIndex(1);
		NinePatch missing = new NinePatch(items("no_such_frame.png"), 0, 0, 30);
		scene.addUI(star);
		scene.addUI(panel);
		scene.addUI(missing);
		// The missing frame draws nothing and throws nothing, leaving two draws.
		assertEquals(2, drawFrame().drawCalls);
		assertEquals(20, panel.height, 0);
	}

	@Test
	public void animatedSpriteCyclesItsFrames() {
		AnimatedSprite baby = new AnimatedSprite(new Node("images/space.png", "images/space.json", new String[] {
				"baby.png", "baby2.png" }), 0, 0, 50, new Anchor(0.5f, 1));
		// At 0.1 s per update the index is 1 after two updates and back to 0 after four.
		update(baby, 0.1f, 2);
		assertEquals(1, baby.frameIndex);
		update(baby, 0.1f, 2);
		assertEquals(0, baby.frameIndex);
	}

	@Test
	public void particleEmitterEmitsAndStops() {
		TestScene scene = enter(new TestScene());
		ParticleEmitter emitter = new ParticleEmitter("particles/star.png", 0, 0, 20);
		emitter.setParticleTime(0.5f);
		emitter.setParticleColor(Color.white(), new Color(1, 1, 1, 0));
		scene.addUI(emitter);
		emitter.start();
		// Three updates of 0.1 s leave nine particles, each drawn once. With a 0.5 s life, eight
		// updates leave fifteen, five updates' worth. After stop and three more updates, nothing
		// is drawn.
		update(emitter, 0.1f, 3);
		assertEquals(9, emitter.particles.size());
		assertEquals(9, drawFrame().drawCalls);
		update(emitter, 0.1f, 5);
		assertEquals(15, emitter.particles.size());
		emitter.stop();
		update(emitter, 0.1f, 3);
		assertEquals(0, drawFrame().drawCalls);
	}

	@Test
	public void floatingTipRisesFadesAndGoes() {
		TestScene scene = enter(new TestScene());
		FloatingTip tip = new FloatingTip(0.1f, items("icon_star.png"), 40, "+5", new TweenCallback() {
			@Override
			public void callback() {
				heard.add("gone");
			}
		});
		scene.addTopObj(tip);
		// Still hidden during its 0.1 s delay after one 0.05 s step. Later it rises and fades,
		// drawing icon and text as two draws. After fifty more steps it has called back once and
		// draws nothing.
		update(tip, 0.05f, 1);
		assertFalse(tip.visible);
		update(tip, 0.05f, 2);
		float y = tip.pos.y;
		update(tip, 0.05f, 50);
		assertTrue(tip.visible && tip.pos.y > y && tip.color.alpha < 1);
		assertEquals(2, drawFrame().drawCalls);
		update(tip, 0.05f, 50);
		assertEquals(Arrays.asList("gone"), heard);
		assertEquals(0, drawFrame().drawCalls);
	}
}
