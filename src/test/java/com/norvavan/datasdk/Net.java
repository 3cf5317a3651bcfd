/*
 * Shared helpers for the SDK and game tests: they set the active network, sign the installed
 * package, start StandInServer with an empty record, poll the main looper until a condition holds,
 * and decrypt the Base64 DES bodies the stats requests carry. online combines wifi and server;
 * await builds on until.
 */
package com.norvavan.datasdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * What the SDK and game tests share: a network named as a phone names it, a signed package, waiting,
 * and the stats servers' DES.
 */
public final class Net {
	/** Turns the network on and gives the stand-in server with nothing recorded yet. */
	static StandInServer online(Context app) {
		// The network is turned on before the record is cleared, so the caller starts from an
		// empty record either way.
		wifi(app);
		return server();
	}

	/** Turns the network on as a phone has it: the active network is connected and named WIFI. */
	public static void wifi(Context app) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written into the NetworkInfo's field, so code reading getTypeName sees
		// "WIFI" as on a device.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
	}

	static StandInServer server() {
		StandInServer server = StandInServer.start();
		// start may return a server that already holds earlier tests' requests, which clear drops.
		server.clear();
		return server;
	}

	/** An installed app always carries its signing certificate. */
	public static void sign(Context app, byte[] cert) {
		// Replaces the signatures in the package manager's own record, so later lookups of the
		// installed package return this certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(cert) };
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void until(BooleanSupplier done) {
		// 200 rounds of 50 ms give the 10 s limit; it returns without failing on timeout, leaving
		// the check to the caller's assertions.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle runs whatever the final round posted, whether or not the condition came
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<StandInServer.Received> await(StandInServer server, int count) {
		until(() -> server.received().size() >= count);
		// The whole record is returned, which can hold more than count requests or fewer on
		// timeout.
		return server.received();
	}

	public static String decodeDes(String body) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("DES_KEY_".getBytes("UTF-8"), "DES"));
		// The body is Base64-decoded, then DES/ECB/PKCS5-decrypted with the fixed key above and
		// read as UTF-8.
		return new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT)), "UTF-8");
	}
}
