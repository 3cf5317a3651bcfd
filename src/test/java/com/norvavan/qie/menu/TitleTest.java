/*
 * Checks the title screen's start in both modes and the lobby it leads to. Offline, the start
 * loads the tables, makes a fresh save and reports the failed download. Online, it shows the user
 * ID and caches the newer tables. A touch plays the intro into the lobby, where back brings the
 * exit dialog, and online the starter gift opens before sign-in.
 */
package com.norvavan.qie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import cn.dorravan.addx2d.data.PrefsStore;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.GameTest;
import com.norvavan.qie.Global;
import com.norvavan.qie.data.SavedOperation;

public class TitleTest extends GameTest {
	@Test
	public void offlineStartLoadsTheTablesMakesANewSaveAndReportsTheFailedDownload() {
		launch(false);
		// The waiting text shows while the download is tried; offline the failure is then reported
		// beside the touch prompt.
		assertTrue(shows(string(R.string.waittingForServer)));
		until(() -> shows(string(R.string.downloadCsvFailed) + ", " + string(R.string.touchToStart)));
		// 33 rows: a header and 32 levels, the four pages of eight in level select.
		assertEquals(33, Global.instance().levelsCsv.rows.size());
		SavedOperation saved = Global.instance().savedOperation;
		// A new save starts with 200 bullets, 2 of prop3, 50 diamonds and one gift in the bag.
		assertEquals("200", saved.bullet1Count);
		assertEquals("2", saved.prop3Count);
		assertEquals(50, saved.getDiamondsCount());
		assertEquals("1", saved.bagGiftsCount);
	}

	@Test
	public void onlineStartShowsTheUserIdAndCachesTheNewerTables() {
		start(true);
		until(() -> shows(string(R.string.touchToStart)));
		until(() -> shows(string(R.string.userId) + Global.getUserID()));
		assertFalse(Global.getUserID().isEmpty());
		// Version 1 from the server's version.json is stored as versionCsv, and all eleven tables
		// are written to Global.cachePath.
		assertEquals(1, PrefsStore.readInt("versionCsv"));
		for (String table : new String[] { "gift", "drops", "war", "levels", "upgrade", "shop_bullet", "shop_prop",
				"shop_diamond", "sign", "activity", "timer" }) {
			assertTrue(table, new File(Global.cachePath, table + ".csv").exists());
		}
		assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("/config/version.json")));
	}

	@Test
	public void aTouchPlaysTheIntroIntoTheLobbyWhereBackStartsTheExit() {
		TitleScene title = lobby(false);
		// After the intro the logo is hidden and the lobby buttons show; the bag reads X1 for the
		// starter gift, and the diamonds 50.
		assertFalse(title.logoImage.visible);
		assertTrue(title.shopButton.visible && title.warButton.visible && title.strengthenButton.visible);
		assertTrue(title.timerButton.visible && title.activityPanel.visible);
		assertEquals("X1", text(title.packagePanel.countLabel));
		assertEquals("50", text(title.upgradePanel.diamondLabel));

		back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
	}

	@Test
	public void theStarterGiftOpensAfterTheIntroAndItsClaimGoesOnToSignIn() {
		start(true);
		until(() -> shows(string(R.string.touchToStart)));
		// Tapping the title plays the intro, and the starter gift window opens at its end.
		tap(400, 240);
		until(() -> TitleScene.instance.contentWindow.opened);
		// The gift's claim empties the bag (X0) and adds 200 bullets and 50 diamonds, 200 to 400
		// and 50 to 100; the sign-in window follows.
		tap(find(string(R.string.lingqu)));
		SavedOperation saved = Global.instance().savedOperation;
		assertEquals("0", saved.bagGiftsCount);
		assertEquals("400", saved.bullet1Count);
		assertEquals(100, saved.getDiamondsCount());
		assertEquals("X0", text(TitleScene.instance.packagePanel.countLabel));
		assertFalse(TitleScene.instance.contentWindow.opened);
		until(() -> TitleScene.instance.signInWindow != null && TitleScene.instance.signInWindow.opened);
	}
}
