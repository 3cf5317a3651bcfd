/*
 * Tests that the user-present broadcast makes Push fetch a notice with the stored push key and
 * post it as a notification, and that a broadcast arriving with no key still lets a later one
 * through. Push runs the request off the main thread, so each test polls with Net.until.
 */
package com.norvavan.datasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norvavan.datasdk.notice.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void broadcastAsksForNoticeAndPostsIt() {
		// The server record is cleared, so the first received request is the notice request.
		StandInServer server = Net.server();
		// With the phone-state permission refused, the body is expected to start with an empty
		// Imei value.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // as Android 10+
		// The key stored here is sent as guid and used in the link the notification opens.
		Push.SetPreferencesKey(app, "guid42");
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// The notification is posted only after the request returns, so the test polls instead of
		// idling once.
		Net.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());

		String asked = server.received().get(0).body;
		assertTrue(asked.startsWith("Imei=&time=") && asked.contains("&guid=guid42&PkgName=" + app.getPackageName() + "&"));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(app.getPackageName() + " 公告", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The channel the notification names has to exist, since from Android 8 a notification is
		// shown only on one.
		assertNotNull(manager.getNotificationChannel(shown.getChannelId())); // shown from Android 8 on
		assertTrue(shadowOf(shown.contentIntent).isImmutable()); // its mutability stated, as Android 12 asks
		String opens = shadowOf(shown.contentIntent).getSavedIntent().getDataString();
		// The opened link carries the package name in its path and the same guid as its first
		// query parameter.
		assertTrue(opens.startsWith("http://push.example/notice/" + app.getPackageName() + "?guid=guid42&"));
	}

	@Test
	public void aRequestWithNoKeyLetsTheNextOneThrough() {
		Net.server();
		// With no key stored, this broadcast should send no request.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)); // no push key yet: nothing is asked
		shadowOf(Looper.getMainLooper()).idle();
		// OnRequest is a static flag in Push; the test waits until it is false again, since a flag
		// left true would make the next broadcast be ignored.
		Net.until(() -> !ReflectionHelpers.<Boolean>getStaticField(Push.class, "OnRequest"));
		Push.SetPreferencesKey(app, "guid42");
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Net.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		// Exactly one notification shows that only the broadcast sent with a key produced a
		// notice.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}
}
