/*
 * Drives whole game starts against StandInServer and checks what the start does online: it asks
 * for a user ID once and keeps it, logs in to the SDK, uploads and reads back the save, falls back
 * to the local archive when the server is down, caches config tables by version, and offers an app
 * update. version builds the version.json body the server hands out. requests counts the server's
 * received requests by path suffix. ready waits for the touch-to-start prompt, which the tests
 * treat as the end of the start's network work before they count requests.
 */
package com.norvavan.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.dorravan.addx2d.data.PrefsStore;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.datasdk.Net;
import com.norvavan.qie.data.SavedOperation;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The start's online jobs against the stand-in server: user ID and SDK login, server save, config and version update. */
public class OnlineStartTest extends GameTest {
	/**
	 * Path prefix of version.json and the CSV tables on the server; tests that put files here put
	 * null under the same paths in their finally blocks.
	 */
	static final String CONFIG = "/android/qie/config/";

	/**
	 * apkVersionCode drives the update offer and configVersion the table download. For example,
	 * version(1, 5) makes a fresh start fetch all eleven tables and store 5, a later version(1, 4)
	 * fetches none, and version(2, 1) brings up the update dialog.
	 */
	static String version(int apk, int config) {
		return "{\"alertTitle\":\"版本更新\",\"alertContent\":\"请更新\",\"apkVersionCode\":" + apk
				+ ",\"downloadURL\":\"http://d.game-studio.example/qie.apk\",\"configVersion\":" + config + "}";
	}

	/**
	 * Filters the server's received log by path suffix, so ".csv" counts table downloads; the
	 * checks after a restart expect only that start's requests to be counted.
	 */
	long requests(String pathEnd) {
		return server.received().stream().filter(r -> r.path.endsWith(pathEnd)).count();
	}

	void ready() {
		until(() -> shows(string(R.string.touchToStart)));
	}

	@Test
	public void aFirstStartAsksForAnIdStoresAndShowsItLaterStartsKeepIt() throws Exception {
		start(true);
		// The ID arrives asynchronously, so wait both for a non-empty ID and for the title label
		// that shows it.
		until(() -> !Global.getUserID().isEmpty() && shows(string(R.string.userId) + Global.getUserID()));
		String id = Global.getUserID();
		assertEquals(1, requests("/archive/qie/init"));
		// The SDK login follows the ID request, so it is awaited rather than asserted at once.
		until(() -> requests("/interface/user/login") > 0);
		// The login body is DES encoded; Net.decodeDes turns it back into the form-encoded fields,
		// which must begin with AppID, report WiFi as NetType and carry a non-empty Signature.
		String login = Net.decodeDes(server.received().stream().filter(r -> r.path.endsWith("/interface/user/login"))
				.findFirst().get().body);
		assertTrue(login, login.startsWith("AppID=YOUR_APP_ID&") && login.contains("&NetType=WIFI&")
				&& !login.contains("&Signature=&"));

		// After stop and restart the stored ID is reused: no new init request, and the same ID on
		// the title.
		stop();
		restart(true);
		ready();
		assertEquals(0, requests("/archive/qie/init"));
		assertTrue(shows(string(R.string.userId) + id));
	}

	@Test
	public void aLocalSaveIsPostedAndMarkedTheServerCopyIsReadBackAndWithoutServerTheLocalOneIsUsed() throws Exception {
		start(true);
		ready();
		// Keep this start's SavedOperation, because stop() uploads through it and its flag is read
		// after the game has ended.
		SavedOperation saved = Global.instance().savedOperation;
		assertFalse(saved.savedDataStruct.hasSaveToServer);
		stop();
		// stop posts the save and the answer sets hasSaveToServer.
		assertTrue(saved.savedDataStruct.hasSaveToServer);
		// The upload is a POST to the save path with the user ID in the query and the starting 50
		// diamonds in the JSON body.
		assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/archive/qie/save") && r.method.equals("POST")
				&& r.query.contains("userID=" + Global.getUserID()) && r.body.contains("\"diamonds\":\"50\"")));

		// Spending 30 leaves 20 in the local file while the server still holds 50. The restart
		// reads the server copy once, so the count is 50 again and useLocalArchive stays false.
		saved.spendDiamonds(30);
		saved.saveToLocal(true);
		restart(true);
		ready();
		assertEquals(1, requests("/archive/qie/get"));
		assertEquals(50, Global.instance().savedOperation.getDiamondsCount());
		assertFalse(Global.instance().useLocalArchive);

		// The same 30 are spent from 50, but now the server is down: the start reports the failed
		// download and uses the local archive, giving 50 - 30 = 20.
		stop();
		Global.instance().savedOperation.spendDiamonds(30);
		Global.instance().savedOperation.saveToLocal(true);
		server.stop();
		try {
			restart(true);
			until(() -> shows(string(R.string.downloadCsvFailed) + ", " + string(R.string.touchToStart)));
			assertTrue(Global.instance().useLocalArchive);
			assertEquals(20, Global.instance().savedOperation.getDiamondsCount());
		} finally {
			// A new server goes into the shared field so the tests after this one find one
			// running.
			server = StandInServer.start();
		}
	}

	@Test
	public void aNewerConfigVersionCachesTheElevenTablesForTheNextStartAnOlderOneDownloadsNothing() throws Exception {
		// Day 1 of this sign table grants 9 diamonds, so reading 9 back shows which copy of the
		// table is in use.
		StandInServer.start().putFile(CONFIG + "version.json", version(1, 5));
		StandInServer.start().putFile(CONFIG + "sign.csv", "day,diamonds,bullet1,bullet2,bullet3,prop1,prop2,prop3\n1,9,0,0,0,0,0,0\n");
		try {
			start(true);
			ready();
			// A newer configVersion fetches all eleven tables and stores 5 as versionCsv; row 1,
			// column 1 of sign.csv is day 1's diamonds.
			assertEquals(11, requests(".csv"));
			assertEquals(5, PrefsStore.readInt("versionCsv"));
			assertEquals("9", Global.instance().signCsv.getDataByIndex(1, 1));

			stop();
			// An offline restart still reads 9, so the downloaded table was kept for the next
			// start.
			restart(false);
			assertEquals("9", Global.instance().signCsv.getDataByIndex(1, 1));

			// The server now announces 4, below the cached 5, so nothing is fetched and the cached
			// 9 stays.
			server.putFile(CONFIG + "version.json", version(1, 4));
			stop();
			restart(true);
			ready();
			assertEquals(0, requests(".csv"));
			assertEquals("9", Global.instance().signCsv.getDataByIndex(1, 1));
		} finally {
			StandInServer.start().putFile(CONFIG + "version.json", null);
			StandInServer.start().putFile(CONFIG + "sign.csv", null);
		}
	}

	@Test
	public void aNewerApkVersionAsksToUpdateAndConfirmOpensTheDownload() {
		StandInServer.start().putFile(CONFIG + "version.json", version(2, 1));
		try {
			start(true);
			ready();
			// The update dialog comes only after the start is ready, so wait until Robolectric has
			// recorded it.
			until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(update.isShowing());
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idle the main looper so work posted by the click has run before the started intent
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming opens the apk's download address with ACTION_VIEW.
			Intent open = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("http://d.game-studio.example/qie.apk", open.getDataString());
		} finally {
			StandInServer.start().putFile(CONFIG + "version.json", null);
		}
	}
}
