/*
 * Tests SignInfo's signature name against Md5 of the installed certificate, and HttpRequest's
 * requests against StandInServer: asynchronous GET and POST, the retries of a failing POST,
 * synchronous PostSync with its empty answer on failure, and EncodeData's Base64 text.
 */
package com.norvavan.datasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.norvavan.datasdk.utils.HttpRequest;
import com.norvavan.datasdk.utils.SignInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** SignInfo and HttpRequest. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signNameIsMd5OfCertificate() {
		byte[] cert = { 9, 8, 7, 6 };
		// Net.sign replaces the installed certificate, so the expected name depends only on these
		// four bytes.
		Net.sign(app, cert);
		assertEquals(DataSDk.Md5(cert), SignInfo.getSignName(app));
	}

	@Test
	public void httpRequestsReachTheServer() {
		StandInServer server = Net.server();
		HttpRequest request = new HttpRequest();
		request.Get("http://d.game-studio.example/android/qie/config/version.json");
		request.PostThread("http://stats.example/interface/user/login", "a=1");
		// One GET, one POST and three tries of the failing POST make the five requests awaited
		// below.
		request.Post("http://stats.example/missing", "b=2"); // no 200: tried three times
		List<String> got = new ArrayList<>();
		for (StandInServer.Received r : Net.await(server, 5))
			got.add(r.method + " " + r.host + r.path + " " + r.body);
		assertTrue(got.contains("GET d.game-studio.example/android/qie/config/version.json "));
		assertTrue(got.contains("POST stats.example/interface/user/login a=1"));
		// All three tries must carry the same method, host, path and body.
		assertEquals(3, got.stream().filter(s -> s.equals("POST stats.example/missing b=2")).count());

		String notice = HttpRequest.PostSync("http://push.example/interface/user/get_notice", "guid=g1&PkgName=p");
		assertTrue(notice.contains("\"title\":\"p 公告\""));
		// A failing synchronous post returns the empty string, not null.
		assertEquals("", HttpRequest.PostSync("http://stats.example/missing", "c=3"));

		byte[] data = new byte[100];
		String text = request.EncodeData(data);
		// 100 bytes give 136 Base64 characters, longer than the 76-character lines Base64.DEFAULT
		// wraps at, so a missing newline shows EncodeData encodes without wrapping.
		assertFalse(text.contains("\n"));
		assertArrayEquals(data, Base64.decode(text, Base64.DEFAULT));
	}
}
