/*
 * Encrypts bytes with DES in ECB mode with PKCS5 padding under the class's fixed key, then
 * Base64-encodes the ciphertext. Any failure returns an empty string instead of throwing.
 */
package com.norvavan.datasdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 上报参数的DES加密，结果为不换行的Base64文本。
 */
public class EncodeDES {
	private static final String KEY = "DES_KEY_";

	public String Encode(byte[] plain) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
