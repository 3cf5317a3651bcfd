/*
 * Robolectric tests of DataSDk: what its constructor reads from the telephony service and the
 * package, the stats posts it sends once the network is on, its user and trade ids and Md5, the
 * launcher shortcut broadcast, and the update flow. The update test drives checkUpdate through an
 * activity dialog, DownloadManager and a download-complete broadcast with confirmUpdate and
 * finishDownload. finishDownload must follow a confirm, because it looks up the request by the id
 * stored under "downloadId" in the default preferences.
 */
package com.norvavan.datasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.datasdk.utils.SharePreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataSDkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new DataSDk, so each one rereads the device, package and network state
	 * the test has set just before.
	 */
	private DataSDk sdk() {
		return new DataSDk(app, "A1", "K1", "CH", "CK");
	}

	@Test
	public void constructionReadsDeviceAndPackage() {
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setReadPhoneStatePermission(false); // as Android 10+ answers apps
		// With the phone-state permission refused, IMEI is expected to be the empty string, not
		// null.
		assertEquals("", sdk().IMEI);
		phone.setReadPhoneStatePermission(true);
		// Both the telephony shadow's flag and the app's runtime permission are granted before the
		// ids are read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		phone.setDeviceId("861234567890123");
		phone.setSubscriberId("46000123456789");
		DataSDk sdk = sdk();
		assertEquals("861234567890123", sdk.IMEI);
		assertEquals("CMCC", sdk.Operator);
		assertEquals(app.getPackageName(), sdk.PkgName);
		assertEquals("1.0", sdk.PkgVersion);
		String salt = "MD5_SALT_PLACEHOLDER";
		// UserID is the Md5 of the subscriber id, salt, device id, salt and the app key, which is
		// the second constructor argument ("K1").
		assertEquals(DataSDk.Md5(("46000123456789" + salt + "861234567890123" + salt + "K1").getBytes()), sdk.UserID);
		assertEquals(sdk.UserID, SharePreferences.getString(app, "Norvavan_push_key"));
	}

	@Test
	public void statsArePostedDesEncodedOnlyWhenOnline() throws Exception {
		// The package is signed with the bytes {1, 2, 3}, so the login body below must carry Md5
		// of those bytes as its Signature.
		Net.sign(app, new byte[] { 1, 2, 3 });
		StandInServer server = Net.server();
		DataSDk sdk = sdk();
		sdk.Login();
		sdk.LoginOut();
		sdk.ChargeStart("T1", "TOOL2", 1, "200", "diamond");
		sdk.ChargeStatus("T1", "TOOL2", "O1", "sms", "DELIVRD", "200", "diamond");
		// No active network has been set yet, so none of the four calls may reach the server.
		assertTrue(server.received().isEmpty());

		// Net.online also clears what the server has recorded, so only the second round is
		// counted.
		Net.online(app);
		// The second round follows CheckNet, which the test relies on to make the SDK see the
		// network turned on above.
		sdk.CheckNet();
		sdk.Login();
		sdk.LoginOut();
		sdk.ChargeStart("T1", "TOOL2", 1, "200", "diamond");
		sdk.ChargeStatus("T1", "TOOL2", "O1", "sms", "DELIVRD", "200", "diamond");
		Map<String, String> got = new HashMap<>();
		// Bodies are keyed by host plus path and Base64-DES decoded; the four calls hit four
		// distinct paths, so none overwrites another.
		for (StandInServer.Received r : Net.await(server, 4))
			got.put(r.host + r.path, Net.decodeDes(r.body));
		String base = "stats.example/interface/user/";
		assertTrue(got.get(base + "login").startsWith("AppID=A1&AppKey=K1&PkgName=" + app.getPackageName()));
		assertTrue(got.get(base + "login").contains("&Signature=" + DataSDk.Md5(new byte[] { 1, 2, 3 }) + "&"));
		assertTrue(got.get(base + "loginout").contains("&UserID=" + sdk.UserID + "&"));
		// The body order differs from the call's argument order: GoodType comes before Number and
		// Fee.
		assertTrue(got.get(base + "chargestart").contains("&TradeID=T1&PayCode=TOOL2&GoodType=diamond&Number=1&Fee=200&"));
		// The status passed as "DELIVRD" is posted as Status=OK.
		assertTrue(got.get(base + "chargestatus").contains("&OrderID=O1&GoodType=diamond&OrderType=sms&Fee=200&Status=OK&"));
	}

	@Test
	public void userIdTradeIdAndMd5() {
		DataSDk sdk = sdk();
		String made = sdk.UserID;
		sdk.setUserID("u42");
		assertEquals("u42", sdk.UserID);
		// An empty id brings back the UserID the constructor derived.
		sdk.setUserID("");
		assertEquals(made, sdk.UserID);
		long before = System.currentTimeMillis();
		long trade = Long.parseLong(sdk.GetTradeID());
		// The trade id parses as the current time in milliseconds, so it must lie between the two
		// clock reads around the call.
		assertTrue(trade >= before && trade <= System.currentTimeMillis());
		// Md5 returns the digest as 32 lower-case hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DataSDk.Md5("abc".getBytes()));
	}

	@Test
	public void createShortCutBroadcastsInstall() {
		sdk().createShortCut(app);
		// Only the most recent broadcast is checked, so earlier broadcasts from other calls don't
		// matter.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(app.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void checkUpdateShowsDialogForNewerVersionAndDownloadsIt() {
		Net.sign(app, new byte[] { 1, 2, 3 });
		StandInServer server = Net.online(app);
		String version = "/android/qie/config/version.json";
		// Version code 2 is newer than the installed package's 1, which is why the dialog appears;
		// alertContent becomes its message.
		server.putFile(version, "{\"apkVersionCode\":2,\"downloadURL\":\"http://d.game-studio.example/qie2.apk\",\"alertContent\":\"请更新到2.0\"}");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// An unrelated key in the same preferences shows that a failed download removes only its
		// own entry.
		prefs.edit().putString("game", "kept").commit();
		ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get(); // the game hands the SDK its activity
		try {
			AlertDialog dialog = confirmUpdate(game);
			assertEquals("请更新到2.0", shadowOf(dialog).getMessage().toString());
			assertTrue(server.received().get(0).body.contains("VersionCode=1&"));
			// A failed download drops only its own id: the game's settings stay, and the next confirm downloads again.
			finishDownload(prefs, downloads, DownloadManager.STATUS_FAILED);
			assertEquals("kept", prefs.getString("game", null));
			confirmUpdate(game);
			// Had the failed request been kept, this second confirm would leave two requests.
			assertEquals(1, downloads.getRequestCount()); // the failed one was removed
			// A download that is handed to the installer is done with: a later update downloads anew.
			PackageInfo apk = new PackageInfo();
			apk.packageName = app.getPackageName();
			apk.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
			String name = app.getPackageName().replace(".", "_") + ".apk";
			// The archive at the external files path, with dots in the package name turned into
			// underscores, reports the same package and signature as the installed app, so the
			// finished download is handed to the installer.
			shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getExternalFilesDir(null), name).getAbsolutePath(), apk);
			finishDownload(prefs, downloads, DownloadManager.STATUS_SUCCESSFUL);
			assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
			confirmUpdate(game);
			// A second request means the installed download's id was dropped, so the later confirm
			// started anew.
			assertEquals(2, downloads.getRequestCount());
		} finally {
			// Runs even when an assertion fails, so the version path doesn't keep serving this
			// JSON to later requests.
			server.putFile(version, null);
		}
	}

	private AlertDialog confirmUpdate(Activity game) {
		// Reset so getLatestAlertDialog can't return the previous confirm's dialog.
		ShadowAlertDialog.reset();
		new DataSDk(game, "A1", "K1", "CH", "CK").checkUpdate();
		// The dialog appears only after the version request has been answered, so the main looper
		// is polled rather than idled once.
		Net.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so the work posted by the click, such as enqueueing the download, runs before the
		// caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private void finishDownload(SharedPreferences prefs, ShadowDownloadManager downloads, int status) {
		// The id defaults to 0 when no download was stored.
		shadowOf(downloads.getRequest(prefs.getLong("downloadId", 0))).setStatus(status);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Idles so the completion receiver handles the broadcast before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
