package cn.jpush.android.codec;

import java.util.UUID;

/** String checks and the hash the part uses for ids that it makes itself. */
public final class StringUtils {

	private StringUtils() {
	}

	/** True for null and for a string of no characters. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Equality that takes two nulls as equal. */
	public static boolean areEqual(String a, String b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	/**
	 * A stable 32-digit lower-case hex digest of the string's UTF-8 bytes (the name-based UUID of
	 * those bytes, written without separators); null gives null.
	 */
	public static String hash(String s) {
		if (s == null) {
			return null;
		}
		UUID uuid = UUID.nameUUIDFromBytes(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder(32);
		appendHex(hex, uuid.getMostSignificantBits());
		appendHex(hex, uuid.getLeastSignificantBits());
		return hex.toString();
	}

	private static void appendHex(StringBuilder out, long value) {
		for (int shift = 60; shift >= 0; shift -= 4) {
			out.append(Character.forDigit((int) ((value >>> shift) & 0xF), 16));
		}
	}
}
