/*
 * Reads a package's signing certificate from the PackageManager and stores two values derived from
 * it in static fields. SignName is an MD5 hex digest of the first signature, and PublicKey is the
 * RSA modulus in hex. getSign scans all installed packages, and both getSignInfo and getSignName
 * rely on it setting SignName as a side effect. These static fields are shared state and are
 * overwritten on every call.
 */
package com.norvavan.datasdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Iterator;
import java.util.List;

public class SignInfo {

	/**
	 * Hex RSA modulus; it stays null until getSignInfo runs and becomes null if the key can't be
	 * read.
	 */
	public static String PublicKey;
	public static String SignName;
	/**
	 * Holds the last package scanned: the match when one is found, otherwise the last installed
	 * package.
	 */
	public static String PackageName;
	public static boolean getSignInfo(Context context, final String pkgname) {
		byte[] signature = getSign(context,pkgname);
		boolean IsGet=false;
		if (signature != null) {
			PublicKey=getPublicKey(signature);
			IsGet=true;
		}
		return IsGet;
	}
	public static String getSignName(Context context) {
		String pkgname=context.getPackageName();
		// The return value is ignored; the call is made only to set SignName.
		getSign(context,pkgname);
		return SignName;
	}

	private static byte[] getSign(Context context, final String pkgname) {
		List<PackageInfo> apps = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();		
		while (iter.hasNext()) {
			PackageInfo info = iter.next();
			String packageName = info.packageName;
			Log.d("packageName", packageName);
			PackageName=packageName;
			if(packageName.equals(pkgname))
			{
				SignName=MD5.hexdigest(info.signatures[0].toByteArray());
				return info.signatures[0].toByteArray();
			}
		}
		return null;
	}

	private static String getPublicKey(final byte[] signature) {
		String publicKey = null;
		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate certificate = (X509Certificate) certificateFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			RSAPublicKey rsaPublicKey = (RSAPublicKey) certificate
					.getPublicKey();
			// Produces lowercase hex with no prefix; for example, a modulus of 255 gives "ff".
			publicKey = rsaPublicKey.getModulus().toString(16);
			if (publicKey != null && publicKey.contains("modulus:")) {
				publicKey = publicKey.substring(publicKey.indexOf("modulus: ")+9, publicKey.indexOf("\n",publicKey.indexOf("modulus:")));
				publicKey.trim();
			}
			Log.d("TRACK", publicKey);
			PublicKey=publicKey;
		} catch (CertificateException | ClassCastException e) {
			e.printStackTrace();
		}
		return publicKey;
	}
}
