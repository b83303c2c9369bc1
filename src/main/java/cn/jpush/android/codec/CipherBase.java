package cn.jpush.android.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base of the part's text ciphers. Cipher text is Base64 of the UTF-8 bytes; the one caller,
 * StringCipher, gives no key.
 */
public class CipherBase {

	protected CipherBase() {
	}

	/** The plain text of the cipher text; "" when data is null or not Base64. */
	public static String decrypt(String data, String key) {
		if (data == null) {
			return "";
		}
		try {
			return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			Logger.onParseError();
			return "";
		}
	}
}
