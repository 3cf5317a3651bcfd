/*
 * Covers the lobby's sign-in window and activity list online. The sign-in date comes from the
 * server's time call, a claim grants bullets and saves, and the activity window then opens once.
 * The activity test swaps the server's activity.csv for six rows and walks the invite, half-price,
 * future, drop and shop rows through the reward dialog. signIn brings the lobby up to the sign-in
 * window, claimWithId types an ID through Robolectric's input dialog, and says waits for a message
 * and closes it.
 */
package com.norvavan.qie.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.changkongfenzhan.egame.mzw.R;
import com.norvavan.qie.GameTest;
import com.norvavan.qie.Global;
import com.norvavan.qie.data.SavedOperation;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Sign-in and activities in the lobby, with the stand-in server's time, tables and ID check. */
public class SignInActivityTest extends GameTest {
	static final String ACTIVITY = "/android/qie/config/activity.csv";

	SavedOperation saved() {
		return Global.instance().savedOperation;
	}

	/** The lobby online, up to the sign-in window. */
	TitleScene signIn() {
		TitleScene title = lobby(true);
		until(() -> title.signInWindow != null && title.signInWindow.opened);
		return title;
	}

	@Test
	public void afterTheGiftTheServerDateOpensSignInWhoseClaimGrantsRecordsSavesThenActivitiesOpenOnce() {
		TitleScene title = signIn();
		// The server-derived signKey must equal today's date on this machine in the same format.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, Global.signKey);
		assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/api/time/get_now")));
		// Seven day labels, with the [n] in signDay replaced by 1 to 7.
		for (int d = 1; d <= 7; d++) {
			assertTrue(shows(string(R.string.signDay).replace("[n]", "" + d)));
		}
		// Back leaves the sign-in window open.
		back();
		assertTrue(title.signInWindow.opened);

		int bullets = Integer.parseInt(saved().bullet1Count);
		// The log is cleared so the save found below is the one posted by the claim.
		server.clear();
		tap(find(string(R.string.lingqu)));
		// Day 1 grants 50 bullets and records today as the first sign-in day; the save is then
		// posted with that date.
		assertEquals(bullets + 50, Integer.parseInt(saved().bullet1Count));
		assertTrue(saved().savedDataStruct.hasSignInDays[0].equals(today));
		until(() -> server.received().stream().anyMatch(r -> r.path.equals("/archive/qie/save") && r.body.contains(today)));
		assertFalse(title.signInWindow.opened);
		assertTrue(title.activityWindow.opened);

		back();
		assertFalse(title.activityWindow.opened);
		// Opening sign-in again does not reopen the activity window; the activity panel's pulse
		// field is read and checked to be 0 or more.
		title.windowSignInIn();
		assertFalse(title.activityWindow.opened);
		assertTrue((float) ReflectionHelpers.getField(title.activityPanel, "pulse") >= 0);
	}

	@Test
	public void offlineTheActivityEntryCannotOpen() {
		TitleScene title = lobby(false);
		// Offline the activity panel only shows openFailed, and the activity window is never
		// created.
		tap(title.activityPanel);
		assertTrue(title.messageBox.opened);
		assertEquals(string(R.string.openFailed), title.messageBox.textLabel.text);
		assertEquals(null, title.activityWindow);
	}

	/** Types into the reward dialog's ID field and claims. */
	void claimWithId(TitleScene title, String id) {
		// The field opens a native dialog whose view is an EditText; the text is set and
		// confirmed, and the looper is idled so the ID reaches the game before the claim tap.
		tap(title.rewardDialog.inputField);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(id);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(find(string(R.string.lingqu)));
	}

	/** The message box shows this text; a tap closes it. */
	void says(TitleScene title, int text) {
		// Waits for the message to show this exact text, then taps it closed.
		until(() -> title.messageBox.opened && title.messageBox.textLabel.text.equals(string(text)));
		tap(400, 240);
		until(() -> !title.messageBox.visible);
	}

	/** Opens an activity's reward dialog (Back first closes the window over the list). */
	void open(boolean back, String name) {
		if (back) {
			back();
		}
		tap(find(name));
	}

	@Test
	public void theActivityWindowListsTheEnabledRowsEachOpeningItsForm() throws Exception {
		// Rows 1 to 4 are enabled and current, row 5 is disabled, and row 6 is enabled but not
		// started. b1 is the bullet reward, old and new the half-price pack's 100 and 50 diamonds,
		// and shop and drop the scales 2 and 3.
		StandInServer.start().putFile(ACTIVITY, "id,enabled,name,description,startDate,endDate,weekDays,b1,b2,b3,p1,p2,p3,old,new,shop,drop\n"
				+ "1,1,邀请好友,输入其他玩家的ID领奖,,,,30,0,0,0,0,0,0,0,,\n"
				+ "2,1,半价礼包,半价出售,2015/1/1,2099/12/31,,100,0,0,0,0,0,100,50,,\n"
				+ "3,1,商店翻倍,商店购买数量翻倍,,,1|2|3|4|5|6|7,0,0,0,0,0,0,0,0,2,\n"
				+ "4,1,掉落翻倍,战斗掉落翻三倍,,,1|2|3|4|5|6|7,0,0,0,0,0,0,0,0,,3\n"
				+ "5,0,停用活动,不显示,,,1|2|3|4|5|6|7,0,0,0,0,0,0,0,0,,\n"
				+ "6,1,未来礼包,还没开始,2099/1/1,2099/12/31,,10,0,0,0,0,0,20,10,,\n");
		try {
			TitleScene title = signIn();
			tap(find(string(R.string.lingqu)));
			until(() -> title.activityWindow != null && title.activityWindow.opened);
			// Every enabled row is listed, the not-started one included; the disabled row is not.
			for (String name : new String[] { "邀请好友", "半价礼包", "商店翻倍", "掉落翻倍", "未来礼包" }) {
				assertTrue(name, shows(name));
			}
			assertFalse(shows("停用活动"));

			open(false, "邀请好友");
			assertTrue(title.rewardDialog.opened && title.rewardDialog.inputField.visible);
			tap(find(string(R.string.lingqu)));
			// Claiming with no ID and then with one's own ID both ask for another player's ID, and
			// the unknown ID 1 is called wrong.
			says(title, R.string.inputOtherPlayerId);
			claimWithId(title, Global.getUserID());
			says(title, R.string.inputOtherPlayerId);
			claimWithId(title, "1");
			says(title, R.string.wrongOtherPlayerId);
			// A second player ID is made by calling the server's init path directly, so the invite
			// has a real other player.
			String other = JSON.parseObject(new String(new URL("http://g.game-studio.example/archive/qie/init").openStream()
					.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
			int bullets = Integer.parseInt(saved().bullet1Count);
			claimWithId(title, other);
			// Waits until that ID is recorded as used; the invite grants b1 = 30 bullets, and
			// claiming again with the same ID asks for another one and grants nothing.
			until(() -> Global.testUsedPlayerIdForActivity(other) && !title.messageBox.opened);
			assertEquals(bullets + 30, Integer.parseInt(saved().bullet1Count));
			tap(find(string(R.string.lingqu)));
			says(title, R.string.pleaseChangeAnotherId);
			assertEquals(bullets + 30, Integer.parseInt(saved().bullet1Count));

			open(true, "半价礼包");
			int diamonds = saved().getDiamondsCount();
			// The half-price pack charges its new price of 50 diamonds and grants b1 = 100
			// bullets, so bullets stand at the earlier count plus 30 and 100.
			tap(find(string(R.string.lingqu)));
			assertEquals(diamonds - 50, saved().getDiamondsCount());
			assertEquals(bullets + 130, Integer.parseInt(saved().bullet1Count));
			assertFalse(title.rewardDialog.opened);
			// With no diamonds left, the claim opens the confirm window, which leads to the
			// diamond shop.
			saved().spendDiamonds(saved().getDiamondsCount());
			open(false, "半价礼包");
			tap(find(string(R.string.lingqu)));
			assertTrue(title.getWindowConfirm().opened);
			tap(find(string(R.string.confirm)));
			until(() -> shows("2" + string(R.string.yuan)));
			back();

			open(true, "未来礼包");
			// The future row shows the days left until it starts and has no claim button.
			assertTrue(shows("" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 1, 1))));
			assertFalse(shows(string(R.string.lingqu)));
			open(true, "掉落翻倍");
			// The drop row has neither a claim nor a shop button; its scale of 3 is read once
			// setActivityDropScale has run.
			assertFalse(shows(string(R.string.lingqu)) || shows(string(R.string.gotoShop)));
			Global.instance().setActivityDropScale();
			assertEquals(3, Global.instance().getActivityDropScale());
			open(true, "商店翻倍");
			// The shop row's button closes the dialog and opens the shop, and its scale reads 2
			// once set.
			tap(find(string(R.string.gotoShop)));
			assertFalse(title.rewardDialog.opened);
			assertTrue(title.itemWindow.opened);
			Global.instance().setActivityShopScale(() -> { });
			assertEquals(2, Global.instance().getActivityShopScale());
		} finally {
			StandInServer.start().putFile(ACTIVITY, null);
		}
	}
}
