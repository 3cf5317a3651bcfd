/*
 * Plays the lobby's shop, strengthen, bag, timer reward, exit and save flows by tapping what is on
 * screen, and checks the results in the SavedOperation. launch is overridden to keep the online
 * sign-in and activity windows shut and, when a test has set timerSeconds first, to cut timer.csv
 * down to those rows. unpaid turns the pay SDK's test switch off after every test. The helpers
 * find sprites by text or by NinePatch frame name, and toWar takes the lobby through level select
 * into the first level's war.
 */
package com.norvavan.qie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import cn.dorravan.addx2d.core.Sprite;
import cn.dorravan.addx2d.dialog.NinePatch;
import cn.egame.terminal.paysdk.EgamePayMM;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.GameTest;
import com.norvavan.qie.Global;
import com.norvavan.qie.MainActivity;
import com.norvavan.qie.TimerManager;
import com.norvavan.qie.data.GameLevel;
import com.norvavan.qie.data.SavedOperation;
import com.norvavan.qie.levelselect.LevelSelectScene;
import com.norvavan.qie.menu.item.ItemWindow;
import com.norvavan.qie.sceneWar.WarScene;
import com.norvavan.qie.ui.shop.WeaponCell;

/** The shop, purchase, strengthen, bag, timer reward, exit and save jobs, from the lobby. */
public class ShopTest extends GameTest {
	/** timer.csv's countdowns (seconds) for a test, else the table's own. */
	private String[] timerSeconds;

	/** The sign-in and activity windows that open online belong to other jobs. */
	@Override
	protected MainActivity launch(boolean online) {
		// GameTest's launch builds the game first; setting both flags right after makes the title
		// treat both windows as already shown.
		super.launch(online);
		TitleScene.signInShown = TitleScene.activityShown = true;
		// Tests assign timerSeconds before calling lobby(), so it is already set when this launch
		// runs.
		if (timerSeconds != null) {
			List<String[]> rows = Global.instance().timerCsv.rows;
			// Row 0 is the header, so rows 1 to n are kept and the rest dropped; with {"1","3"}
			// the table ends after row 2, two timers.
			rows.subList(timerSeconds.length + 1, rows.size()).clear();
			for (int i = 0; i < timerSeconds.length; i++) {
				// Column 1 of each kept row takes the test's countdown in seconds.
				rows.get(i + 1)[1] = timerSeconds[i];
			}
		}
		return game;
	}

	@After
	public void unpaid() {
		// The paid switch is set through a static method, so each test ends by turning it off
		// again.
		EgamePayMM.setPaidForTest(false);
	}

	private SavedOperation saved() {
		return Global.instance().savedOperation;
	}

	/** Every visible sprite showing this text. */
	private List<Sprite> all(String text) {
		List<Sprite> out = new ArrayList<Sprite>();
		for (Sprite s : visibleSprites()) {
			// text(s) can be null for sprites without text; calling equals on the given text keeps
			// that from throwing.
			if (text.equals(text(s))) {
				out.add(s);
			}
		}
		return out;
	}

	private Sprite frame(String name) {
		for (Sprite s : visibleSprites()) {
			// Matches on the first frame name in a NinePatch's JSON data; NinePatches without JSON
			// data are passed over, and null comes back when nothing matches.
			if (s instanceof NinePatch && ((NinePatch) s).getJsonData() != null
					&& name.equals(((NinePatch) s).getJsonData().frames[0])) {
				return s;
			}
		}
		return null;
	}

	private void closeMessage(TitleScene title) {
		// A tap at the screen centre closes the message box; waiting until it is no longer visible
		// lets it finish hiding before the next tap.
		tap(400, 240);
		until(() -> !title.messageBox.visible);
	}

	@Test
	public void theLobbyShopSellsForDiamondsTimesTheShopScaleAsksForDepositsAndClosesOnBack() {
		TitleScene title = lobby(false);
		Global.currentDate = "2024-06-01"; // a Saturday: activity.csv's weekend shop doubles the amounts
		tap(title.shopButton);
		ItemWindow shop = title.itemWindow;
		assertTrue(shop.opened);
		// The first bullet buy costs 10 of the 50 diamonds and, doubled by the weekend scale, adds
		// 200 to the starting 200 bullets.
		tap(find(string(R.string.buy)));
		assertEquals(40, saved().getDiamondsCount());
		assertEquals("400", saved().bullet1Count);
		assertTrue(shows(string(R.string.currCount) + "400"));
		// The shop panel and the upgrade panel both show the new diamond count.
		assertEquals("40", text(shop.itemPanel.diamondLabel));
		assertEquals("40", text(title.upgradePanel.diamondLabel));

		tap(find(string(R.string.kind_prop)));
		assertTrue(shows("X2"));
		tap(all(string(R.string.buy)).get(0));
		assertEquals("4", saved().prop1Count);
		// The second prop buy brings up the deposit prompt, and confirming it switches the shop to
		// the diamond packs, priced in yuan.
		tap(all(string(R.string.buy)).get(1));
		assertEquals("2", saved().prop2Count);
		assertTrue(shows(string(R.string.needToDeposit)));
		tap(find(string(R.string.confirm)));
		until(() -> shows("2" + string(R.string.yuan)));

		// with the local archive of an offline start the pay SDK is never asked, even when it would pay
		EgamePayMM.setPaidForTest(true);
		tap(find(string(R.string.buy)));
		assertTrue(title.messageBox.opened && shows(string(R.string.payFailed)));
		// The refused payment adds nothing, so 10 diamonds remain.
		assertEquals(10, saved().getDiamondsCount());
		closeMessage(title);
		// Back closes the shop once the message box is gone.
		back();
		assertFalse(shop.opened);
	}

	@Test
	public void onlineDiamondPacksArePaidThroughThePaySdk() {
		TitleScene title = lobby(true);
		tap(title.shopButton);
		tap(find(string(R.string.kind_diamond)));
		tap(find(string(R.string.buy)));
		// Without the paid switch the pack's payment fails and the 50 diamonds stay.
		assertTrue(shows(string(R.string.payFailed)));
		assertEquals(50, saved().getDiamondsCount());
		closeMessage(title);
		EgamePayMM.setPaidForTest(true);
		// Paid, the fourth pack raises 50 to 310, and the shop label follows.
		tap(all(string(R.string.buy)).get(3));
		assertEquals(310, saved().getDiamondsCount());
		assertEquals("310", text(title.itemWindow.itemPanel.diamondLabel));
	}

	@Test
	public void strengthenUpgradesWithItsEffectTopsOutAtTenAndOpensTheShopOrTheBag() {
		TitleScene title = lobby(false);
		tap(title.strengthenButton);
		assertTrue(title.upgradeWindow.opened);
		String level = string(R.string.weaponLevel), atk = string(R.string.weaponAtk);
		// All three weapons start at level 1, with attacks 10, 15 and 30.
		assertEquals(3, all(level + "1").size());
		assertTrue(shows(atk + "10") && shows(atk + "15") && shows(atk + "30"));
		// Upgrading weapon 0 costs 10 diamonds (50 to 40) and takes it to level 2 with attack 13;
		// an effect window counts the attack up, then closes.
		tap(find(string(R.string.upgrade)));
		assertTrue(title.upgradeEffectWindow.opened);
		assertEquals(40, saved().getDiamondsCount());
		assertEquals("2", saved().getWeapons().get(0).level);
		until(() -> shows("13")); // the attack counts up to level 2's
		until(() -> !title.upgradeEffectWindow.visible);
		assertTrue(shows(level + "2") && shows(atk + "13"));

		// Weapon 1 is set to level 9 directly and its cell is refreshed. Its next upgrade asks for
		// a deposit, so that step costs more than the 40 diamonds on hand.
		saved().getWeapons().get(1).level = "9";
		title.upgradeWindow.refreshWeaponList();
		tap(all(string(R.string.upgrade)).get(1));
		assertTrue(shows(string(R.string.needToDeposit)));
		tap(find(string(R.string.confirm)));
		until(() -> title.itemWindow != null && shows("2" + string(R.string.yuan)));
		back();
		// With 50 more diamonds (90 in all) the upgrade to level 10 goes through; the cell then
		// shows the yidaodingji text and disables its button.
		saved().awardDiamonds(50);
		tap(all(string(R.string.upgrade)).get(1));
		until(() -> !title.upgradeEffectWindow.visible);
		assertTrue(shows(string(R.string.yidaodingji)));
		for (Sprite s : visibleSprites()) {
			if (s instanceof WeaponCell && ((WeaponCell) s).slotIndex == 1) {
				assertFalse(((WeaponCell) s).actionButton.enabled);
			}
		}

		// The bullet tab of the upgrade window shows the stock of 200, and its add button opens
		// the shop instead of buying.
		tap(find(string(R.string.kind_bullet)));
		assertTrue(shows(string(R.string.currCount) + "200"));
		tap(find(string(R.string.add)));
		assertTrue(title.itemWindow.opened && shows(string(R.string.currCount) + "200"));
		back();
		tap(752, 432); // the bag button, bottom right
		assertTrue(title.contentPanel.opened);
	}

	@Test
	public void theBagPulsesWhileBagsWaitGrantsABagAndOpensAGiftInItsWindow() {
		TitleScene title = lobby(false); // the starter gift left in the bag
		// Two of bag bullet 0 are put in the bag; the bag panel pulses, with its scale above 1,
		// while items wait there.
		saved().bagBulletsCounts[0] = "2";
		until(() -> title.packagePanel.scale.x > 1);
		tap(title.packagePanel);
		// The content panel slides in, and a y near 0 means it has arrived and can be tapped.
		until(() -> Math.abs(title.contentPanel.pos.y) < 1);
		// Using one bag bullet leaves 1 in the bag and adds 20 to the 200 bullets.
		tap(frame("icon_putongzidan.png"));
		assertEquals("1", saved().bagBulletsCounts[0]);
		assertEquals("220", saved().bullet1Count);
		assertTrue(shows("X1"));
		// The gift icon closes the bag and opens the gift's own window.
		tap(frame("icon_bag_gift.png"));
		assertFalse(title.contentPanel.opened);
		assertTrue(title.contentWindow.opened);
	}

	private WarScene toWar(TitleScene title) {
		tap(title.warButton);
		reach(LevelSelectScene.current);
		// Starts level index 0 directly through gotoWar instead of tapping its button.
		LevelSelectScene.current.gotoWar(0);
		reach(WarScene.instance);
		return WarScene.instance;
	}

	@Test
	public void aWarOpensTheShopWhenBulletsRunOutAndItsUpgradeOrPackageActionOpensThatWindow() {
		TitleScene title = lobby(false);
		// No gift in the bag, so no gift window opens over the lobby during the trip.
		saved().bagGiftsCount = "0";
		WarScene war = toWar(title);
		war.dialogConfirmIn(); // the hero's bullets ran out
		tap(find(string(R.string.confirm)));
		until(() -> closed(war.windowConfirm)); // its listener opens the shop on the bullet tab
		tap(find(string(R.string.kind_diamond)));
		tap(find(string(R.string.buy)));
		// Offline, a diamond pack also fails to pay inside the war, reported by the war's own
		// message box.
		assertTrue(war.messageBox.opened && shows(string(R.string.payFailed)));
		tap(400, 240);
		until(() -> !war.messageBox.visible);
		back();
		assertFalse(war.shopPanel.opened);

		// gotoUpgrade and gotoPackage leave the war for the title, which opens the requested
		// window when it arrives. pendingAction is None afterwards, so a later return to the title
		// opens nothing by itself.
		war.gotoUpgrade();
		reach(title);
		assertTrue(title.upgradeWindow.opened);
		back();
		toWar(title).gotoPackage();
		reach(title);
		assertTrue(title.contentPanel.opened);
		assertSame(SceneAction.None, title.pendingAction);
	}

	@Test
	public void theTimerRewardCountsDownFromStartUpClaimsEachRowAndStopsAfterTheLast() {
		// Two timers, of 1 and 3 seconds, counting from the lobby's start.
		timerSeconds = new String[] { "1", "3" };
		TitleScene title = lobby(false);
		until(() -> TimerManager.instance().running && title.timerButton.claimIcon.visible);
		tap(title.timerButton);
		// The first row's reward raises bullets from 200 to 220 and clears the claim icon.
		assertEquals("220", saved().bullet1Count);
		assertFalse(title.timerButton.claimIcon.visible);
		// A tap before the next countdown ends only shows the time-not-up message.
		tap(title.timerButton);
		assertTrue(shows(string(R.string.timeNotUp)));
		closeMessage(title);
		until(() -> TimerManager.instance().running);
		tap(title.timerButton);
		// The second row's reward sets bullet2 to 35. With no row left, the manager stops after
		// 1.5 seconds and getTimerNum stays at 2.
		assertEquals("35", saved().bullet2Count);
		play(1.5f);
		assertFalse(TimerManager.instance().running);
		assertEquals(2, TimerManager.instance().getTimerNum());
	}

	@Test
	public void aClaimInAWarGoesToTheHudAndBackOnTheTitleTheCountdownGoesOn() {
		// A 1 second timer, then a 30 second one that is still running when the test returns to
		// the title.
		timerSeconds = new String[] { "1", "30" };
		TitleScene title = lobby(false);
		WarScene war = toWar(title);
		until(() -> war.hud.timerButton.claimIcon.visible);
		tap(war.hud.timerButton);
		// A claim in the war shows 220 on the HUD's normal bullet item.
		assertEquals(220, war.hud.normalBulletItem.count);
		assertTrue(shows("*220"));
		war.exitWar();
		reach(LevelSelectScene.current);
		back();
		reach(title);
		// Back on the title, the 30 second countdown goes on: a time text starting with 00:00:2
		// means 20 to 29 seconds are left.
		until(() -> title.timerButton.timeText.visible && text(title.timerButton.timeText).startsWith("00:00:2"));
	}

	@Test
	public void backAtTheTopAsksThePaySdkToExitWhereCancelStaysAndConfirmEnds() {
		TitleScene title = lobby(false);
		back();
		// Cancel in the pay SDK's exit dialog leaves the process alive and the title current;
		// confirm kills the process, which ShadowProcess records.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertSame(title, scene());
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void onlineBackUploadsAnUnsyncedSaveInTheSavingWindowBeforeTheExitDialog() {
		TitleScene title = lobby(true);
		// Online, with an unsynced save, back first opens the saving window and uploads. The
		// window closes before the exit dialog shows, and the save is then marked as on the
		// server.
		back();
		assertTrue(title.saveWindow.opened);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(title.saveWindow.opened);
		assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/archive/qie/save")));
		assertTrue(saved().savedDataStruct.hasSaveToServer);
	}

	@Test
	public void saveDataWritesTheFileAndPostsToTheServerAndARestartReadsItBack() throws InterruptedException {
		lobby(true);
		// Changes levels, a weapon, props, diamonds and sign-in days, then calls both saveData
		// variants.
		saved().levels.get(0).stars = 3;
		saved().levels.add(new GameLevel());
		saved().getWeapons().get(2).level = "4";
		saved().addProp2Count("5");
		saved().awardDiamonds(25);
		saved().hasSignInDays.add("2024-06-01");
		Global.instance().saveData(true);
		Global.instance().saveData(false);
		// Waits for the upload carrying 50 + 25 = 75 diamonds before the game is stopped.
		until(() -> server.received().stream().anyMatch(r -> r.path.equals("/archive/qie/save") && r.body.contains("\"diamonds\":\"75\"")));
		stop(); // the post's answer marks and rewrites the file before the game ends
		// The offline start reads the file back: two levels, prop2 2 + 5 = 7, and 75 diamonds.
		start(false);
		SavedOperation s = saved();
		assertEquals(2, s.levels.size());
		assertEquals(3, s.levels.get(0).stars);
		assertEquals("4", s.getWeapons().get(2).level);
		assertEquals("7", s.prop2Count);
		assertEquals(75, s.getDiamondsCount());
		assertTrue(s.hasSignInDays.contains("2024-06-01"));
	}
}
