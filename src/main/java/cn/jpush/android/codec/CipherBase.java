package cn.jpush.android.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Base of the part's text ciphers. Cipher text is Base64 of the UTF-8 bytes, each byte combined
 * (XOR) with a key stream drawn from the key: the 16 bytes of the key's name-based UUID, repeated.
 * An empty or null key means no key stream (the bytes are only Base64-coded).
 */
public class CipherBase {

	protected CipherBase() {
	}

	/** The plain text of the cipher text made with the key; "" when data is null or not Base64. */
	public static String decrypt(String data, String key) {
		if (data == null) {
			return "";
		}
		byte[] bytes;
		try {
			bytes = Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			Logger.onParseError();
			return "";
		}
		apply(bytes, key);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static void apply(byte[] bytes, String key) {
		if (key == null || key.length() == 0) {
			return;
		}
		UUID uuid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
		byte[] stream = new byte[16];
		long msb = uuid.getMostSignificantBits();
		long lsb = uuid.getLeastSignificantBits();
		for (int i = 0; i < 8; i++) {
			stream[i] = (byte) (msb >>> (56 - 8 * i));
			stream[8 + i] = (byte) (lsb >>> (56 - 8 * i));
		}
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bytes[i] ^ stream[i % stream.length]);
		}
	}
}
