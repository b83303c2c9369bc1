/*
 * Forwards tagged messages to android.util.Log at five levels. Each message is gated on two static
 * fields of PushService: the pushEnabled flag and the logLevel threshold. Every message goes out
 * under the single tag strings[0]; the caller's tag is folded into the text as tag, then
 * strings[1], then msg. The no-argument hooks used across the package do no work, so calling them
 * changes nothing.
 */
package cn.jpush.android.codec;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class Logger {

	// The following hooks are intentionally empty.
	public static void prepareLog() {
	}

	public static void onEmptyResponse() {
	}

	public static void onInfo() {
	}

	public static void onWarning() {
	}

	public static void onError() {
	}

	public static void onParseError() {
	}

	public static void onRequestError() {
	}

	public static void onConsumeError() {
	}

	public static void onTrace() {
	}

	public static void markStart() {
	}

	public static void resetState() {
	}

	public static void countStep() {
	}

	public static void markEnd() {
	}

	public static void whenRequestFailed() {
	}

	/**
	 * Log level constants rise from VERBOSE 2 to ERROR 6. With logLevel 4 (INFO), info, warn and
	 * error pass, while verbose and debug are dropped.
	 */
	private static boolean isLoggable(int level) {
		return level >= PushService.logLevel;
	}

	/**
	 * Both checks must pass. When pushEnabled is false nothing is logged, whatever the level.
	 */
	public static void verbose(String tag, String msg) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.VERBOSE)) {
				// String concatenation turns a null tag or msg into the text "null" instead of
				// throwing.
				Log.v(strings[0], "" + tag + strings[1] + msg);
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.DEBUG)) {
				Log.d(strings[0], "" + tag + strings[1] + msg);
			}
		}
	}

	public static void info(String tag, String msg) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.INFO)) {
				Log.i(strings[0], "" + tag + strings[1] + msg);
			}
		}
	}

	public static void warn(String tag, String msg) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.WARN)) {
				Log.w(strings[0], "" + tag + strings[1] + msg);
			}
		}
	}

	public static void warnWithException(String tag, String msg,
			Throwable tr) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.WARN)) {
				// Passing the Throwable makes Log append its stack trace to the message.
				Log.w(strings[0], "" + tag + strings[1] + msg, tr);
			}
		}
	}

	public static void error(String tag, String msg) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.ERROR)) {
				Log.e(strings[0], "" + tag + strings[1] + msg);
			}
		}
	}

	public static void errorWithException(String tag, String msg,
			Throwable tr) {
		if (PushService.pushEnabled) {
			if (isLoggable(android.util.Log.ERROR)) {
				Log.e(strings[0], "" + tag + strings[1] + msg, tr);
			}
		}
	}

	private static final SimpleDateFormat dateFormat;

	private static ArrayList pending;

	private static boolean logging;

	private static boolean debugging;

	private static final String[] strings;

	static {
		// A two-entry table: the shared log tag and the separator placed between the caller's tag
		// and the message.
		String[] param = new String[2];
		String[] encoded = { "", "" };

		// Each entry is decoded on its own, with the key position restarting at 0 for each string.
		for (int arrayPos = 0; arrayPos < param.length; arrayPos++) {
			char[] binaryData = encoded[arrayPos].toCharArray();
			// every character is XORed with a repeating five-value key
			int position = 0;
			while (position < binaryData.length) {
				int decryptKey;
				switch (position % 5) {
				case 0:
					decryptKey = 12;
					break;

				case 1:
					decryptKey = 76;
					break;

				case 2:
					decryptKey = 85;
					break;

				case 3:
					decryptKey = 62;
					break;

				default:
					decryptKey = 70;
					break;
				}
				binaryData[position] = (char) (decryptKey ^ binaryData[position]);
				position++;
			}

			param[arrayPos] = new String(binaryData).intern();
		}
		strings = param;
		// Uses the default pattern and locale of the device.
		dateFormat = new SimpleDateFormat();
		pending = new ArrayList();
		logging = false;
		debugging = false;
	}
}
