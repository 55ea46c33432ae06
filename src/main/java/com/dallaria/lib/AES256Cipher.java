/*
 * Turns text into Base64 cipher text and back: AES_Encode encrypts the UTF-8 bytes and encodes
 * them without line breaks, AES_Decode decodes the Base64 and decrypts to UTF-8, and both get a
 * new Cipher from cipher() on every call.
 */
package com.dallaria.lib;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES-256/CBC/PKCS5Padding under the 32-character key, whose first 16 bytes are the IV; the cipher text travels as Base64.
public class AES256Cipher {
	public static String AES_Encode(String str, String key) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public static String AES_Decode(String str, String key) throws Exception {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
		return new String(decrypted, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyData = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Cipher.init throws unless the key has 16, 24 or 32 UTF-8 bytes, and IvParameterSpec
		// throws when there are fewer than 16.
		cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(keyData, 0, 16));
		return cipher;
	}
}
