/*
 * Plays the game headlessly from the lobby into the first level's battle and checks its rules:
 * spawning, targeting, bullets and their counts, the in-war shop, drops, items, revive, pause, win
 * and loss, and what is saved on leaving. Every test starts with war(...), which runs a
 * save-editing lambda before the war button is tapped, so the edited Global and SavedOperation
 * values are in place when the level is built. again() then fills the shared fields war, b,
 * monster and small from the new battle, and every later helper reads them. Time passes only in
 * fixed frames of 1/16 s, so seconds() and the countdown checks line up exactly. Screen points
 * treat (400, 240) as the centre, and look() and empty() turn them into world coordinates through
 * the renderer's camera.
 */
package com.norvavan.qie.sceneWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.dorravan.addx2d.core.Peek;
import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.util2.AppUtil;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.GameTest;
import com.norvavan.qie.Global;
import com.norvavan.qie.StarType;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.enemy.Enemy;
import com.norvavan.qie.levelselect.LevelButton;
import com.norvavan.qie.levelselect.LevelSelectScene;
import com.norvavan.qie.menu.TitleScene;
import com.norvavan.qie.sceneWar.stars.SpawnerStar;
import com.norvavan.qie.weapon.BasicBullet;

public class WarTest extends GameTest {
	/**
	 * Reassigned by again() every time the level starts, so after a replay these name the new
	 * battle; a reference copied earlier, like first in the last test, keeps the old one.
	 */
	WarScene war;
	BattleManager b;
	SpawnerStar monster, small;

	/** From the lobby through the war button and the first level's tile, once the save is set up. */
	void war(boolean online, Runnable save) {
		TitleScene title = lobby(online);
		if (online) {
			// online, the day's sign-in comes up over the lobby
			until(() -> title.signInWindow != null && title.signInWindow.opened);
			// out() starts the window's closing; waiting for visible to turn false lets it finish
			// before anything else is tapped.
			title.signInWindow.out();
			until(() -> !title.signInWindow.visible);
		}
		// The save edits run after the lobby is up and before the war button, so the level that
		// the tap leads to reads them.
		save.run();
		tap(title.warButton);
		reach(LevelSelectScene.current);
		again();
	}

	/** A tap on the first level's tile, from the level select. */
	void again() {
		// Taps the first visible LevelButton with index 0; with none on screen nothing is tapped.
		for (Sprite s : visibleSprites())
			if (s instanceof LevelButton && ((LevelButton) s).index == 0) {
				tap(s);
				break;
			}
		// Waits for the war scene to be current and unpaused, then runs one 1/16 s frame and
		// settle() before the fields below are read from the singletons.
		until(() -> scene() == WarScene.instance && !game.paused);
		frames(1, 0.0625f);
		settle();
		war = WarScene.instance;
		b = BattleManager.instance();
		// Stars are taken by position: the first test asserts that index 0 is the MonsterStar and
		// index 1 the SmallStar, and fewer than two stars throws here.
		monster = b.stars.get(0);
		small = b.stars.get(1);
	}

	/** A war without the one-time reminder. */
	void war(Runnable save) {
		war(false, () -> {
			Global.setHasRemindProtect();
			save.run();
		});
	}

	static SavedOperation saved() {
		return Global.instance().savedOperation;
	}

	/** Runs the battle for the given seconds, in sixteenths (which add up exactly). */
	void seconds(float s) {
		// Math.round turns seconds into a whole number of 1/16 s frames: 19.5 gives 312 frames,
		// 1.1 gives 17.6 rounded to 18 (1.125 s), 0.1 gives 1.6 rounded to 2 (0.125 s).
		frames(Math.round(s * 16), 0.0625f);
	}

	/** Drags the world in two swipes, each from a point with nothing to shoot, until the sprite is at the screen's centre. */
	void look(Sprite s) {
		for (int i = 0; i < 2; i++) {
			float[] p = screenCentre(s), a = empty();
			// The first swipe covers half the distance from the sprite's screen centre to (400,
			// 240) and the second the rest, each measured again after the last; a sprite at screen
			// x 700 is first moved by (400 - 700) / 2 = -150.
			swipe(a[0], a[1], a[0] + (400 - p[0]) / (2 - i), a[1] + (240 - p[1]) / (2 - i));
		}
	}

	float[] empty() {
		for (float[] p : new float[][] { { 400, 240 }, { 250, 240 }, { 550, 240 }, { 400, 120 }, { 400, 360 } }) {
			boolean target = false;
			// Only visible, enabled enemies and spawner stars in layer 0 count, and any one
			// covering the point rejects it. The point becomes world coordinates as x - 400 +
			// camera x and 240 - y + camera y, flipping screen y (down) into world y (up); with
			// the camera at (100, 0), (250, 240) becomes (-50, 0).
			for (Sprite s : Peek.layers(scene()).get(0))
				target |= s.visible && s.enabled && (s instanceof Enemy || s instanceof SpawnerStar)
						&& s.contains(p[0] - 400 + game.renderer.x(), 240 - p[1] + game.renderer.y());
			if (!target)
				return p;
		}
		// All five candidates are covered, so the helper fails rather than swipe from a target.
		throw new AssertionError("no empty spot");
	}

	/** Taps the target, then lets the bullet fly. */
	void shoot(Sprite target) {
		tap(target);
		seconds(1);
	}

	/** Twenty rockets at the monster star's corner, away from the enemies it sends. */
	void destroyMonster() {
		look(monster);
		tap(war.hud.fireBulletItem);
		// The screen point is taken once, after look(), so the twenty taps assume the camera stays
		// put. The offset of 0.4 of the star's size goes right and up (screen y shrinks): with a
		// size of 100 the taps land 40 px right and 40 px up from the centre. The run takes 20 ×
		// 0.5 s + 1 s = 11 s of battle.
		float[] p = screenCentre(monster);
		for (int i = 0; i < 20; i++) {
			tap(p[0] + monster.size * 0.4f, p[1] - monster.size * 0.4f);
			seconds(0.5f);
		}
		seconds(1);
	}

	/**
	 * Layer 0 is where the tests find world sprites such as bullets, drops and floating texts,
	 * layer 1 where they find the ReminderDialog.
	 */
	List<Sprite> layer(int i, Class<?> kind) {
		List<Sprite> out = new ArrayList<Sprite>();
		for (Sprite s : Peek.layers(scene()).get(i))
			if (kind.isInstance(s))
				out.add(s);
		return out;
	}

	/**
	 * b.enemies keeps enemies that are no longer active, so counts of live ones go through here;
	 * after the nuke b.enemies is not empty while this list is.
	 */
	List<Enemy> active() {
		List<Enemy> out = new ArrayList<Enemy>();
		for (Enemy e : b.enemies)
			if (e.active)
				out.add(e);
		return out;
	}

	/**
	 * Returns the first direct child of panel that is a WarMenuButton with this action, or null
	 * when there is none.
	 */
	WarMenuButton button(Sprite panel, int action) {
		for (Sprite s : panel.children)
			if (s instanceof WarMenuButton && ((WarMenuButton) s).action == action)
				return (WarMenuButton) s;
		return null;
	}

	static Object field(Object o, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException; setAccessible lets private fields such as
		// turrets or footerPanel be read.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void aLevelTapPlacesItsStarsAroundTheMainStarWithHpBarsHaloTurretsHudAndHeroAndTheCameraDragsWithinTheWorld()
			throws ReflectiveOperationException {
		war(() -> saved().babysCount = "12");
		assertEquals(2, b.stars.size());
		assertEquals(StarType.MonsterStar, monster.type);
		assertEquals(StarType.SmallStar, small.type);
		// Stars sit 0.6 × worldSize from the origin, where the main star is: the monster star on
		// the x axis, the small star at the same distance in some direction.
		assertEquals(Global.worldSize * 0.6f, monster.pos.x, 0.1f);
		assertEquals(Global.worldSize * 0.6f, Math.hypot(small.pos.x, small.pos.y), 0.1f);
		assertTrue(monster.hpBar.visible && small.hpBar.visible && b.mainStar.hpBar.visible && b.hero.hpBar.visible);
		List<Sprite> shown = visibleSprites();
		assertTrue(shown.contains(war.halo) && shown.contains(b.mainStar) && shown.contains(b.hero));
		assertTrue(shows("X12"));
		// Twelve saved babies still give a turret array of ten.
		assertEquals(10, ((Object[]) field(b.mainStar.babyGroup, "turrets")).length);
		assertTrue(shows("*200") && shows("*30") && shows("*2"));

		// The drag goes 600 px left and 140 px up, so the camera moves the opposite way; x stops
		// at worldSize - 400, the half-width used for the screen centre, while y reaches -140
		// without a clamp.
		swipe(700, 240, 100, 100);
		assertEquals(Global.worldSize - 400, game.renderer.x(), 0.01f);
		assertEquals(-140, game.renderer.y(), 0.01f);
	}

	@Test
	public void monsterStarsCountDownThenSendWavesGroupAfterGroupWhileSmallStarsWait() {
		war(() -> {
		});
		// The countdown starts at 20 and at 19.5 s still reads 1 with no enemy; the first enemy
		// appears within the next second.
		assertTrue(shows("20"));
		seconds(19.5f);
		assertTrue(shows("1") && b.enemies.isEmpty());
		seconds(1);
		assertEquals(1, active().size());
		// a group: five bodies a second and a half apart, six weak ones a second apart, then the core
		seconds(12);
		assertEquals(12, b.enemies.size());
		// The next group's countdown is accepted at either 30 or 29.
		assertTrue(shows("30") || shows("29"));
		tap(war.hud.nukeItem);
		seconds(2);
		assertTrue(active().isEmpty());
		// After the nuke clears the group, 33 s more brings a new one, while the small star stays
		// untouched at full hp.
		seconds(33);
		assertFalse(active().isEmpty());
		assertTrue(small.visible && small.hp == small.maxHp);
	}

	@Test
	public void enemiesHitTheNearerOfHeroAndMainStarWhichRaisesTheAlarmTheProtectIconTheReminderOnceAndTheTurrets()
			throws ReflectiveOperationException {
		war(false, () -> saved().babysCount = "1");
		seconds(21);
		// Up to 20 more seconds pass one at a time until the first hit on the main star.
		int hp = b.mainStar.maxHp;
		for (int i = 0; i < 20 && b.mainStar.hp == hp; i++)
			seconds(1);
		assertTrue(b.mainStar.hp < hp);
		// the enemies start at random points around their star, so any of them may get there first
		assertTrue(active().stream().anyMatch(e -> Math.abs(Math.hypot(e.pos.x, e.pos.y) - (b.mainStar.size + e.size) / 2) < 1));
		assertEquals(true, field(b.mainStar, "alertPlaying"));
		boolean icon = false;
		for (Sprite s : war.halo.children)
			icon |= s.visible;
		assertTrue(icon);
		assertTrue(shows(string(R.string.protectStar)));
		// A tap at the centre clears the protectStar text; within 3 s exactly one ReminderDialog
		// is up, and the text does not come back.
		tap(400, 240);
		until(() -> !shows(string(R.string.protectStar)));
		seconds(3);
		assertEquals(1, layer(1, ReminderDialog.class).size());
		assertFalse(shows(string(R.string.protectStar)));
		// With one baby saved the turrets have fired, leaving BasicBullets in layer 0.
		assertFalse(layer(0, BasicBullet.class).isEmpty());

		Enemy walker = active().get(active().size() - 1);
		// The hero is put one enemy size below the newest enemy so that it is the nearer target
		// and is hit within 2 s.
		b.hero.setPosLocal(walker.pos.x, walker.pos.y - walker.size);
		seconds(2);
		assertTrue(b.hero.hp < b.hero.maxHp);
	}

	@Test
	public void aTapFiresTheSelectedBulletWithItsWeaponsDamageAndWithNoneLeftAsksToShop() {
		war(() -> {
			// Weapon level 3 and no fire bullets: the default bullet then does 10, the burning one
			// 23, and a fire tap has nothing to shoot.
			Global.instance().currentWeapons.roerWeapon.level = "3";
			saved().bullet3Count = "0";
		});
		look(small);
		shoot(small);
		assertEquals(small.maxHp - 10, small.hp);
		assertTrue(shows("*199"));
		tap(war.hud.burningBulletItem);
		shoot(small);
		assertEquals(small.maxHp - 10 - 23, small.hp);
		assertTrue(shows("*29"));
		// The shots took 2 s, so 18.5 more passes the 20 s countdown and the first enemy is out.
		seconds(18.5f);
		Enemy enemy = active().get(0);
		look(enemy);
		shoot(enemy);
		assertEquals(enemy.maxHp - 23, enemy.hp);

		tap(war.hud.fireBulletItem);
		tap(enemy);
		until(() -> shows(string(R.string.doYouWantToShopping)));
		// game.ready is true while the shop question is up and false again after cancel.
		assertTrue(game.ready);
		tap(war.windowConfirm.cancelButton);
		until(() -> !game.ready);
		seconds(0.5f);
		tap(enemy);
		until(() -> shows(string(R.string.doYouWantToShopping)));
		tap(war.windowConfirm.confirmButton);
		until(() -> war.shopPanel != null && war.shopPanel.opened);
		// The taps without fire bullets did no damage: the enemy keeps its 23 lost and the small
		// star its 10 + 23 = 33.
		assertTrue(enemy.hp == enemy.maxHp - 23 && small.hp == small.maxHp - 33);
	}

	@Test
	public void theShopInAWarAddsWhatItSellsToTheHudAndClosingItResumesTheBattle() {
		war(() -> {
			saved().bullet3Count = "0";
			Global.currentDate = "2024-01-01"; // a Monday: no shop scale
		});
		look(small);
		tap(war.hud.fireBulletItem);
		tap(small);
		until(() -> shows(string(R.string.doYouWantToShopping)));
		tap(war.windowConfirm.confirmButton);
		until(() -> war.shopPanel != null && war.shopPanel.opened);
		frames(1, 0.0625f); // the held loop places the new shop
		List<Sprite> buy = new ArrayList<Sprite>();
		for (Sprite s : visibleSprites())
			if (string(R.string.buy).equals(text(s)))
				buy.add(s);
		// The third buy button in screen order; afterwards the saved diamonds read 20 and the HUD
		// shows *20.
		tap(buy.get(2));
		assertEquals(20, saved().getDiamondsCount());
		assertTrue(shows("*20"));
		// Tapping every Button in the panel includes its close, after which the panel is shut and
		// the battle runs again.
		for (Sprite s : war.shopPanel.children)
			if (s instanceof com.norvavan.qie.Button)
				tap(s);
		assertFalse(war.shopPanel.opened || game.ready);
		shoot(small);
		// The bought fire bullet does 30 and its HUD count goes from 20 to 19.
		assertEquals(small.maxHp - 30, small.hp);
		assertTrue(shows("*19"));
	}

	@Test
	public void starsAndEnemiesDieAtZeroAndADyingStarScattersDropsThatATapPicksUpTimesTheDropScale() {
		war(() -> {
			// All eight entries of row 7 set to 100; with them the dying small star leaves exactly
			// eight drops.
			for (int i = 1; i <= 8; i++)
				Global.instance().dropsCsv.rows.get(7)[i] = "100";
			// a Monday: the activity doubles the drops
			Global.currentDate = "2024-01-01";
		});
		look(small);
		tap(war.hud.fireBulletItem);
		for (int i = 0; i < 5; i++)
			shoot(small);
		// Five fire shots bring the small star to 0 hp; it then hides and leaves b.stars.
		assertTrue(small.hp == 0 && !small.visible && !b.stars.contains(small));
		List<Sprite> drops = layer(0, Drop.class);
		assertEquals(8, drops.size());
		float x = drops.get(0).pos.x;
		seconds(1);
		// The drops scatter: the first one has moved after one second.
		assertTrue(drops.get(0).pos.x != x);
		for (Sprite d : drops)
			tap(d);
		assertTrue(layer(0, Drop.class).isEmpty());
		// Each picked drop adds to the HUD counts, b.medicalCounts and b.scores, with the Monday
		// doubling applied.
		assertTrue(shows("*240") && shows("*40") && shows("*35") && shows("*4"));
		assertEquals("[2, 2]", Arrays.toString(b.medicalCounts));
		assertEquals("[40, 10, 10, 2, 2, 2]", Arrays.toString(b.scores));
	}

	@Test
	public void theShieldGuardsTheMainStarFrostFreezesTheNukeHitsEveryEnemyAndMedicalsHealWithAFloatingPlus() {
		war(() -> {
		});
		int hp = b.mainStar.maxHp;
		// Waits up to 40 s for the first hit so the shield goes up with damage under way; the hp
		// read right after must then hold for 3 s.
		for (int i = 0; i < 40 && b.mainStar.hp == hp; i++)
			seconds(1);
		tap(war.hud.shieldItem);
		until(() -> b.mainStar.shield.visible);
		hp = b.mainStar.hp;
		seconds(3);
		assertEquals(hp, b.mainStar.hp);
		assertTrue(shows("*1"));

		tap(war.hud.frostItem);
		Enemy enemy = active().get(active().size() - 1);
		float x = enemy.pos.x;
		seconds(1);
		// Frozen: the newest enemy shows ice and its x has not changed over a second.
		assertTrue(enemy.ice.visible && enemy.pos.x == x);
		List<Enemy> targets = active();
		tap(war.hud.nukeItem);
		assertTrue(b.mainStar.nukeBomb.visible);
		seconds(1.5f);
		// the star may send a new enemy after the blast
		assertTrue(targets.stream().allMatch(e -> e.dead && !e.visible) && game.renderer.y() > 0);

		// refresh() brings the HUD buttons in line with the counts set straight in the array.
		b.medicalCounts[0] = b.medicalCounts[1] = 1;
		war.hud.medical1Button.refresh();
		war.hud.medical2Button.refresh();
		b.hero.beHurt(100);
		tap(war.hud.medical1Button);
		assertEquals(b.hero.maxHp - 100 + 30, b.hero.hp);
		tap(war.hud.medical2Button);
		// hp is the main star's hp from just after the shield went up; the heal of 300 is capped
		// at maxHp, so 800 of 1000 gives 1000.
		assertEquals(Math.min(hp + 300, b.mainStar.maxHp), b.mainStar.hp);
		assertTrue(war.hud.healthIcon.scale.x > 1);
		List<String> flying = new ArrayList<String>();
		for (Sprite s : layer(0, ActivityInfo.class))
			flying.add(text(s));
		assertEquals("[+30, +300]", flying.toString());
		// With each count back at 0 both buttons are hidden.
		assertFalse(war.hud.medical1Button.visible || war.hud.medical2Button.visible);
	}

	@Test
	public void theHerosDeathCountsDownToReviveOrPaysAtOnceOrAsksForADeposit() {
		war(true, () -> Global.setHasRemindProtect());
		ReviveWindow revive = war.hud.reviveWindow;
		b.hero.beHurt(b.hero.hp);
		// Killing the hero hides it and opens the revive window counting from 10; after 11 s it is
		// back at full hp without paying.
		assertTrue(!b.hero.visible && revive.visible && "10".equals(text(revive.countText)));
		seconds(11);
		assertTrue(b.hero.visible && b.hero.hp == b.hero.maxHp && !revive.visible);

		b.hero.beHurt(b.hero.hp);
		tap(revive.reliveButton);
		seconds(0.1f);
		// A paid revive leaves 45 diamonds.
		assertTrue(b.hero.visible && saved().getDiamondsCount() == 45);

		// With 0 diamonds the revive asks for a deposit instead; the hero stays hidden and confirm
		// opens the shop.
		saved().spendDiamonds(45);
		b.hero.beHurt(b.hero.hp);
		tap(revive.reliveButton);
		until(() -> shows(string(R.string.needToDeposit)));
		assertTrue(game.ready && !b.hero.visible);
		tap(war.windowConfirm.confirmButton);
		until(() -> war.shopPanel != null && war.shopPanel.opened);
	}

	@Test
	public void backPausesTheBattleAndThePanelResumesLeavesOrGoesToStrengthenOrBag() {
		war(() -> saved().bagGiftsCount = "0");
		back();
		assertTrue(war.pausePanel.opened && game.ready);
		// Paused: two seconds pass but the countdown still reads 20.
		seconds(2);
		assertTrue(shows("20"));
		tap(button(war.pausePanel, WarMenuButton.RESUME));
		assertFalse(war.pausePanel.opened || game.ready);
		// 1.1 s rounds to 18 frames (1.125 s), just past the second the countdown needs to reach
		// 19.
		seconds(1.1f);
		assertTrue(shows("19"));

		back();
		tap(button(war.pausePanel, WarMenuButton.UPGRADE));
		reach(TitleScene.instance);
		until(() -> TitleScene.instance.upgradeWindow != null && TitleScene.instance.upgradeWindow.opened);
		TitleScene.instance.upgradeWindow.out();
		until(() -> !TitleScene.instance.upgradeWindow.visible);
		tap(TitleScene.instance.warButton);
		reach(LevelSelectScene.current);
		// Back at the level select, again() restarts the level and points war and b at the new
		// battle before the next back().
		again();
		back();
		tap(button(war.pausePanel, WarMenuButton.PACKAGE));
		reach(TitleScene.instance);
		until(() -> TitleScene.instance.contentPanel.opened);
		TitleScene.instance.contentPanel.out();
		until(() -> !TitleScene.instance.contentPanel.visible);
		tap(TitleScene.instance.warButton);
		reach(LevelSelectScene.current);
		again();
		back();
		tap(button(war.pausePanel, WarMenuButton.EXIT));
		reach(LevelSelectScene.current);
	}

	@Test
	public void destroyingTheMonsterStarsWinsStarsByTheMainStarsHpOpensTheNextLevelAndSaves() throws Exception {
		war(true, () -> {
			Global.setHasRemindProtect();
			// Row 9 column 9 is 0 here and 100 in the next test; that value decides whether the
			// babyCanDo dialog comes after the win.
			Global.instance().dropsCsv.rows.get(9)[9] = "0";
		});
		destroyMonster();
		until(() -> shows(string(R.string.haveNoBox)));
		assertTrue(b.warEnded && shows(string(R.string.win)));
		// No enemy has come out in the 11 s of rockets, so the main star is untouched, the level
		// scores 3 stars and the next level opens.
		assertEquals(3, saved().levels.get(0).stars);
		assertEquals(2, saved().levels.size());
		// The save file on disk already holds the result as JSON with levelStars [3, 0].
		String file = new String(Files.readAllBytes(new File(AppUtil.getAppDataPath(), "niubide2015.dat").toPath()), "UTF-8");
		assertTrue(file, file.contains("\"levelStars\":[3,0]"));
		tap(button((Sprite) field(war.gameOverPanel, "footerPanel"), WarMenuButton.EXIT));
		reach(LevelSelectScene.current);
	}

	@Test
	public void aBabyMayBeBornOnAWinAndBringsOneMoreTurretNextTime() throws Exception {
		war(() -> Global.instance().dropsCsv.rows.get(9)[9] = "100");
		destroyMonster();
		until(() -> shows(string(R.string.babyCanDo)));
		// The baby dialog holds the game (ready) before the war is marked ended, and babysCount is
		// saved as 1.
		assertTrue(game.ready && !b.warEnded);
		assertEquals("1", saved().babysCount);
		seconds(4);
		tap(400, 240);
		until(() -> b.warEnded && shows(string(R.string.haveNoBox)));
		seconds(0.1f);
		tap(button((Sprite) field(war.gameOverPanel, "footerPanel"), WarMenuButton.EXIT));
		reach(LevelSelectScene.current);
		again();
		// The next start of the level shows the saved baby count X1.
		assertTrue(shows("X1"));
	}

	@Test
	public void losingTheMainStarShowsTheLossWithItsMessageAndTheButtonToStrengthen() throws Exception {
		war(() -> {
		});
		// Up to 90 s with no defence ends the war with the main star at 0 hp and hidden.
		for (int i = 0; i < 90 && !b.warEnded; i++)
			seconds(1);
		assertTrue(b.mainStar.hp == 0 && !b.mainStar.visible);
		until(() -> shows(string(R.string.needToUpgrade)));
		assertTrue(shows(string(R.string.lose)));
		// A loss opens no level: the list stays at one.
		assertEquals(1, saved().levels.size());
		tap(button((Sprite) field(war.gameOverPanel, "footerPanel"), WarMenuButton.UPGRADE));
		reach(TitleScene.instance);
		until(() -> TitleScene.instance.upgradeWindow != null && TitleScene.instance.upgradeWindow.opened);
	}

	@Test
	public void leavingWritesTheHudCountsBackAndASecondWarStartsFresh() {
		war(false, () -> saved().babysCount = "1");
		BattleManager first = b;
		look(small);
		for (int i = 0; i < 3; i++)
			shoot(small);
		back();
		tap(button(war.pausePanel, WarMenuButton.EXIT));
		reach(LevelSelectScene.current);
		// Three default shots from 200 are written back as bullet1Count 197 when the war is left.
		assertEquals("197", saved().bullet1Count);

		again();
		// The second war has a new BattleManager, no enemies and a full small star, and its HUD
		// starts from the saved 197.
		assertTrue(b != first && b.enemies.isEmpty() && shows("*197") && small.hp == small.maxHp);
		// Only one main star sprite is in layer 0, none left from the first war.
		assertEquals(1, layer(0, b.mainStar.getClass()).size());
		// the turret answers the first attacker at once (a listener left from the first war would take it)
		for (int i = 0; i < 1000 && b.mainStar.hp == b.mainStar.maxHp; i++)
			frames(1, 0.0625f);
		assertFalse(layer(0, BasicBullet.class).isEmpty());
	}
}
