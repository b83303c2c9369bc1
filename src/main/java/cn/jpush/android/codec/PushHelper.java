/*
 * Static helpers for the push client. They check that the host app's manifest declares the
 * services, receivers, activities and permissions the client needs, describe the device as a
 * delimited string or as JSON, build a persistent device id, start activities, send message
 * broadcasts and answer questions about the network, screen, battery, wake lock, quiet hours and
 * push window. Keys, actions and log text are indexed from decodedStrings, which the static
 * initializer builds once by passing each literal through prepareChars and then decryptChars. The
 * shared static state is that table, the id exclusion list, three permission lists, an external
 * cache path and one lazily created PushReceiver. getCachedDeviceId reads the stored id and, when
 * it is missing or rejected, falls through generateDeviceId, getMacDeviceId and getOrCreateUuid in
 * that order.
 */
package cn.jpush.android.codec;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConstants;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceHelper;
import cn.jpush.android.service.ServicePrefs;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushHelper {
	/**
	 * The single receiver instance that is registered at runtime. registerPushReceivers creates it
	 * only on the branch where the manifest lacks PushReceiver, and unregisterPushReceiver removes
	 * it under that same condition.
	 */
	private static PushReceiver pushReceiver;
	/**
	 * Permissions that must all be granted for checkPushSetup to return true. checkPushSetup also
	 * appends the app-specific permission to this list before checking it.
	 */
	private static final ArrayList declaredPermissions;
	/**
	 * Checked only after every declared permission passes. A missing entry produces a warning but
	 * does not change the result.
	 */
	private static final ArrayList requiredPermissions;
	/**
	 * Checked after requiredPermissions with the same warning text plus the suffix from entry 11.
	 * A missing entry never fails the setup check.
	 */
	private static final ArrayList optionalPermissions;

	/**
	 * Fixed at class load from the external storage directory. getOrCreateUuid reads the id from
	 * this file and writes it there, so the id outlives this app's preferences.
	 */
	private static final String cacheFilePath;

	/**
	 * isAllowedId rejects any id equal to, or starting with, an entry here. addExcludedPrefix can
	 * extend the list at runtime.
	 */
	private static List excludedPrefixes;

	/**
	 * A 90-entry table built in the static block. Each method refers to entries by index, so
	 * reordering the block changes the meaning of every call site.
	 */
	private static final String[] decodedStrings;

	public PushHelper() {
	}

	/**
	 * Masks off sign extension so the result lies in 0..255. For example, (byte) -1 gives 255.
	 */
	public static int unsignedByte(byte b) {
		return b & 0xFF;
	}

	/**
	 * Multiplies by display density and truncates toward zero. At density 1.5, 10dp gives 15,
	 * while 3dp gives 4.5, which truncates to 4.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	/**
	 * Reads a 6-byte header: bytes 0-1 are the type (big-endian), byte 2 the flags, byte 3 the
	 * version and bytes 4-5 the length. Only the version is returned, and -1 is returned for null
	 * input or fewer than 6 bytes.
	 */
	public static int parseHeader(byte[] data) {
		int version;

		if (data != null && data.length >= 6) {
			int type = 0;
			// Shift-and-add builds an unsigned big-endian value. For bytes 0x01 and 0x02, the
			// first pass gives 1 and the second gives (1 << 8) + 2 = 258.
			for (int i = 0; i < 2; i++) {
				type <<= 8;
				type += data[i] & 0xFF;
			}

			int flags = data[2] & 0xFF;
			version = data[3] & 0xFF;

			int length = 0;
			// The same accumulation over bytes 4 and 5. For 0x00 and 0x10 it gives 16.
			for (int i = 0; i < 2; i++) {
				length <<= 8;
				length += data[i + 4] & 0xFF;
			}

			StringBuilder sb1 = new StringBuilder();
			sb1.append(decodedStrings[86]);
			sb1.append(type);
			sb1.append(decodedStrings[87]);
			sb1.append(flags);
			sb1.append(decodedStrings[89]);
			sb1.append(version);
			sb1.append(decodedStrings[88]);
			sb1.append(length);
			sb1.toString();
			Logger.markStart();
		} else {
			version = -1;
		}

		return version;
	}

	/**
	 * The message and the local flag travel as extras. The host package name is added as a
	 * category so that only components declaring it match. NEW_TASK is needed because callers may
	 * start this intent from a non-activity context.
	 */
	public static Intent buildMessageIntent(Context context, PushMessage message, boolean isLocal) {
		Intent intent = new Intent();
		intent.putExtra(decodedStrings[47], isLocal);
		intent.putExtra(decodedStrings[48], message);
		intent.setAction(decodedStrings[27]);
		intent.addCategory(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

	/**
	 * Joins fields with the separator from entry 73 in a fixed order: OS release plus SDK, model,
	 * app key, device name, channel, the given id, a 0/1 flag and the screen size. Any parser of
	 * this string depends on that order.
	 */
	public static String buildDeviceInfo(Context context, String did) {
		// Release and SDK level are joined with nothing between them. Release "4.4" and SDK 19
		// give "4.419".
		String androidVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
		String deviceModel = Build.MODEL;
		String appKey = ServicePrefs.getString(context, decodedStrings[50], decodedStrings[57]);
		String buildProduct = Build.DEVICE;
		// A blank channel becomes a single space so the field keeps content between its
		// separators.
		String channel = StringUtils.isEmpty(PushConstants.channel) ? " " : PushConstants.channel;
		boolean hasPushService;
		String sourceDir;

		StringBuilder sb = new StringBuilder();
		sb.append(androidVersion);
		sb.append(decodedStrings[73]);
		sb.append(deviceModel);
		sb.append(decodedStrings[73]);
		sb.append(appKey);
		sb.append(decodedStrings[73]);
		sb.append(buildProduct);
		sb.append(decodedStrings[73]);
		sb.append(channel);
		sb.append(decodedStrings[73]);
		sb.append(did);
		sb.append(decodedStrings[73]);

		// The flag is 1 only when sourceDir starts with the prefix from entry 74. An empty
		// sourceDir, the prefix from entry 76 or any other path gives 0.
		sourceDir = context.getApplicationInfo().sourceDir;
		if (StringUtils.isEmpty(sourceDir)) {
			Logger.countStep();
			hasPushService = false;
		} else {
			StringBuilder sb2 = new StringBuilder();
			sb2.append(decodedStrings[75]);
			sb2.append(sourceDir);
			sb2.toString();
			Logger.onEmptyResponse();

			if (sourceDir.startsWith(decodedStrings[74])) {
				hasPushService = true;
			} else if (sourceDir.startsWith(decodedStrings[76])) {
				hasPushService = false;
			} else {
				Logger.markStart();
				hasPushService = false;
			}
		}

		sb.append(hasPushService ? 1 : 0);
		sb.append(decodedStrings[73]);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		String res;

		// Width and height are concatenated with nothing between them, so 720 by 1280 becomes
		// "7201280". A null DisplayMetrics uses entry 77 instead.
		if (dm == null) {
			res = decodedStrings[77];
		} else {
			res = dm.widthPixels + "" + dm.heightPixels;
		}

		sb.append(res);
		return sb.toString();
	}

	// XOR with a rolling five-character key
	private static String decryptChars(char[] chars) {
		// Works in place on the caller's array and returns an interned string, so equal table
		// entries share one instance. The key character comes from i % 5: indices 0, 5 and 10 use
		// 'h', and index 7 uses 'k'. Applying the same key twice restores the input.
		int len = chars.length;
		int i = 0;

		while (len > i) {
			char c = chars[i];
			char newChar;
			switch (i % 5) {
			case 0:
				newChar = 'h';
				break;
			case 1:
				newChar = '`';
				break;
			case 2:
				newChar = 'k';
				break;
			case 3:
				newChar = '1';
				break;
			default:
				newChar = 'm';
				break;
			}
			chars[i] = (char) (c ^ newChar);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Broadcasts the message fields, adding the title only for local messages. The category is
	 * message.badge, and the receiver permission is entry 5 formatted with that badge, so only
	 * holders of that permission receive it. Status 1018 is reported only after the send; any
	 * exception skips the report and is swallowed.
	 */
	public static void sendMessageBroadcast(Context context, PushMessage message) {
		try {
			Intent intent = new Intent(decodedStrings[4]);

			intent.putExtra(decodedStrings[8], message.sound);
			intent.putExtra(decodedStrings[6], message.channel);
			intent.putExtra(decodedStrings[3], message.category);
			intent.putExtra(decodedStrings[7], message.subtitle);
			intent.putExtra(decodedStrings[2], message.actionUrl);

			if (message.isLocal()) {
				intent.putExtra(decodedStrings[10], message.title);
			}

			intent.addCategory(message.badge);

			context.sendBroadcast(intent, String.format(decodedStrings[5], message.badge));

			StringBuilder sb1 = new StringBuilder();
			sb1.append(decodedStrings[9]);
			sb1.append(String.format(decodedStrings[5], message.badge));
			Logger.markStart();

			ServiceHelper.reportMessageStatus(message.msgId, 1018, context);

		} catch (Exception e) {
			e.getMessage();
			Logger.countStep();
		}
	}

	/**
	 * Later isAllowedId calls see the new entry. Because getCachedDeviceId re-checks its stored id
	 * on every call, adding a prefix that matches a cached id makes the next call generate a
	 * replacement.
	 */
	public static void addExcludedPrefix(String s) {
		excludedPrefixes.add(s);
	}

	/**
	 * Compares the storage state with entry 42. getOrCreateUuid uses the result to choose between
	 * the preferences-only id and the file-backed id.
	 */
	public static boolean isExternalStorageMounted() {
		String externalStorageState = Environment.getExternalStorageState();
		boolean flag;
		flag = externalStorageState.equals(decodedStrings[42]);

		if (!flag) {
			Logger.onEmptyResponse();
		}

		return flag;
	}

	/**
	 * True only when an active network exists and reports itself connected. A network that is
	 * connecting or absent gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(decodedStrings[40]);

		boolean isConnected = false;

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			isConnected = true;
		}

		return isConnected;
	}

	/**
	 * A null context throws, and an empty package name returns false. Otherwise the launcher
	 * intent for an installed package is preferred. The method returns true only after
	 * startActivity does not throw.
	 */
	public static boolean startActivitySafely(Context context, String packageName, String activityName) {
		Intent launchIntent;
		boolean success;

		if (context == null) {
			throw new IllegalArgumentException(decodedStrings[65]);
		}

		success = false;

		if (TextUtils.isEmpty(packageName)) {
			StringBuilder sb = new StringBuilder();
			sb.append(decodedStrings[67]);
			sb.append(packageName);
			Logger.markEnd();
		} else {
			launchIntent = getLaunchIntent(context, packageName);
			try {
				// The explicit component is built only when the package has no launch intent. An
				// empty activity name then returns false without trying.
				if (launchIntent == null) {
					if (TextUtils.isEmpty(activityName)) {
						Logger.onEmptyResponse();
						return success;
					}
					launchIntent = new Intent();
					launchIntent.setClassName(packageName, activityName);
					launchIntent.addCategory(decodedStrings[66]);
				}

				// setFlags replaces every flag the launch intent carried with NEW_TASK alone,
				// because the context may not be an activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(launchIntent);
				success = true;
			} catch (Exception e) {
				Logger.onRequestError();
			}
		}
		return success;
	}

	/**
	 * Matches the action plus the host package name as category. The result is true when at least
	 * one receiver declares both.
	 */
	public static boolean hasBroadcastReceiver(Context context, String action, boolean internal) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);

		intent.addCategory(context.getPackageName());

		List receivers = packageManager.queryBroadcastReceivers(intent, 0);
		return !receivers.isEmpty();
	}

	/**
	 * Entry 41 is used when there is no active network or no type name. Otherwise type and subtype
	 * are concatenated with nothing between them, so "MOBILE" and "LTE" give "MOBILELTE". A null
	 * subtype returns the type name alone.
	 */
	public static String getNetworkType(Context context) {
		String networkType = null;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodedStrings[40]);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info == null) {
			networkType = decodedStrings[41];
		} else {
			String typeName = info.getTypeName();
			String subtypeName = info.getSubtypeName();
			if (typeName == null) {
				networkType = decodedStrings[41];
			} else if (subtypeName != null) {
				networkType = typeName + "" + subtypeName;
			} else {
				return typeName;
			}
		}

		return networkType;
	}

	/**
	 * Holds the same identity fields as buildDeviceInfo, with the network type in place of the
	 * flag and screen size, and each field keyed by a table entry. A JSONException stops the
	 * remaining puts, and the object is returned with only the keys put before it.
	 */
	public static String buildDeviceInfoJson(Context context, String uuid) {
		String version = Build.VERSION.RELEASE;
		int apiLevel = Build.VERSION.SDK_INT;
		String androidVersion = version + "" + Integer.toString(apiLevel);
		String deviceModel = Build.MODEL;

		String appKey = ServicePrefs.getString(context, decodedStrings[50], decodedStrings[57]);
		String buildProduct = Build.DEVICE;

		String channel = PushConstants.channel;
		if (StringUtils.isEmpty(channel)) {
			channel = " ";
		}

		String netType = PushHelper.getNetworkType(context);

		JSONObject json = new JSONObject();
		try {
			json.put(decodedStrings[54], androidVersion);
			json.put(decodedStrings[51], deviceModel);
			json.put(decodedStrings[57], appKey);
			json.put(decodedStrings[52], buildProduct);
			json.put(decodedStrings[56], channel);
			json.put(decodedStrings[55], netType);
			json.put(decodedStrings[53], uuid);
		} catch (JSONException e) {
		}

		return json.toString();
	}

	private static String digestHex(String s) {
		String digest;
		try {
			MessageDigest md = MessageDigest.getInstance(decodedStrings[49]);
			char[] chars = s.toCharArray();
			byte[] bytes = new byte[chars.length];

			for (int i = 0; i < chars.length; i++) {
				bytes[i] = (byte) chars[i];
			}

			byte[] hash = md.digest(bytes);
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				int val = hash[i] & 0xff;

				if (val < 16) {
					hexValue.append("");
				}

				hexValue.append(Integer.toHexString(val));
			}
			digest = hexValue.toString();
		} catch (Exception e) {
			Logger.onEmptyResponse();
			digest = "";
		}
		return digest;
	}

	/**
	 * Releases the lock stored in WakeLockManager only while it is held. The reference stays
	 * stored, and the next acquireWakeLock replaces it.
	 */
	public static void releaseWakeLock() {
		PowerManager.WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();

		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			Logger.onEmptyResponse();
		}
	}

	/**
	 * No package or category is set, so a matching service in any installed app makes this true.
	 */
	private static boolean hasIntentService(Context context, String action, boolean internal) {
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent(action);

		List resolveInfoList = packageManager.queryIntentServices(intent, 0);

		return !resolveInfoList.isEmpty();
	}

	/**
	 * setPackage limits the query to the host app, and the loop stops at the first receiver whose
	 * class name equals receiverName. The query sees only receivers declared in a manifest.
	 */
	private static boolean isReceiverRegistered(Context context, String receiverName, String action) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);

		intent.setPackage(context.getPackageName());

		boolean registered = false;

		List resolveInfoList = packageManager.queryBroadcastReceivers(intent, 0);

		ResolveInfo resolveInfo;
		for (Iterator iterator = resolveInfoList.iterator(); iterator.hasNext();) {

			resolveInfo = (ResolveInfo) iterator.next();
			ActivityInfo activityInfo = resolveInfo.activityInfo;

			if (activityInfo != null && activityInfo.name.equals(receiverName)) {
				registered = true;
				break;
			}
		}

		return registered;
	}

	/**
	 * Returns an empty string with no active network. Upper-casing uses the default locale, so a
	 * Turkish locale turns 'i' into a dotted capital I.
	 */
	public static String getNetworkTypeUpper(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(decodedStrings[40]);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return "";
		} else {
			return networkInfo.getTypeName().toUpperCase(Locale.getDefault());
		}

	}

	/**
	 * A null context or empty permission throws. Otherwise the result is whether the permission is
	 * granted to the host package at the time of the call.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (context == null || TextUtils.isEmpty(permission)) {
			throw new IllegalArgumentException(decodedStrings[39]);
		}

		PackageManager pm = context.getPackageManager();
		boolean hasPerm = false;

		int result = pm.checkPermission(permission, context.getPackageName());

		if (result == PackageManager.PERMISSION_GRANTED) {
			hasPerm = true;
		}

		return hasPerm;
	}

	/**
	 * Rejects null, empty and shorter-than-10 ids, as well as any id equal to or starting with an
	 * excluded entry. With the entry "0123", "0123456789" is rejected, while "9876543210" passes
	 * if no other entry matches.
	 */
	private static boolean isAllowedId(String uuid) {
		boolean allowed = false;

		if (!StringUtils.isEmpty(uuid)) {
			if (uuid.length() >= 10) {
				allowed = true;

				for (int i = 0; i < excludedPrefixes.size(); i++) {
					if (uuid.equals(excludedPrefixes.get(i))) {
						allowed = false;
						break;
					} else if (uuid.startsWith((String) excludedPrefixes.get(i))) {
						allowed = false;
						break;
					}
				}
			}
		}

		return allowed;
	}

	/**
	 * Resolves an activity in the host package for action 79 with category 66. If none resolves,
	 * it returns silently. Otherwise it starts the resolved class explicitly with NEW_TASK.
	 */
	public static void launchPushActivity(Context context) {

		String actionUrl = null;

		Intent launchIntent = new Intent(decodedStrings[79]);

		String pkgName = context.getPackageName();
		launchIntent.setPackage(pkgName);

		if (!StringUtils.isEmpty(actionUrl)) {
			launchIntent.putExtra(decodedStrings[2], actionUrl);
		}

		launchIntent.addCategory(decodedStrings[66]);

		PackageManager packageManager = context.getPackageManager();
		ResolveInfo resolveInfo = packageManager.resolveActivity(launchIntent, 0);
		if (resolveInfo == null) {
			return;
		}

		StringBuilder sb1 = new StringBuilder();
		sb1.append(decodedStrings[78]);
		sb1.append(resolveInfo.activityInfo.name);
		Logger.markStart();

		launchIntent.setClassName(pkgName, resolveInfo.activityInfo.name);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(launchIntent);
	}

	/**
	 * True when the manifest declares the receiver class; a NameNotFoundException means false.
	 */
	public static boolean isReceiverDeclared(Context context, String receiverName) {
		PackageManager pkgManager = context.getPackageManager();
		String packageName = context.getPackageName();
		ComponentName compName = new ComponentName(packageName, receiverName);
		boolean declared = false;
		try {
			pkgManager.getReceiverInfo(compName, PackageManager.GET_META_DATA);

			declared = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return declared;
	}

	/**
	 * The loop body returns the array untouched for every length except 1, including empty input.
	 * For length 1 the while condition fails and the single char is XORed with 0x6d. decryptChars
	 * then applies 'h' (0x68), so the net change for a one-char entry is XOR 0x05.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		int charsLen;
		do {
			charsLen = chars.length;
			if (charsLen != 1) {
				return chars;
			}
		} while (charsLen == 0);

		chars[0] = (char) (chars[0] ^ 0x6d);
		return chars;
	}

	/**
	 * Opens the file through a view-style action with the MIME type from entry 58. Any exception
	 * from startActivity, such as no handler, reaches the caller.
	 */
	public static void installApk(Context context, String fileName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(decodedStrings[59]);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), decodedStrings[58]);
		context.startActivity(intent);
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pwm = (PowerManager) context.getSystemService(decodedStrings[80]);
		return pwm.isScreenOn();
	}

	/**
	 * Passing a null receiver returns the current sticky broadcast for action 37 without
	 * registering anything. The value is extra 38, or -1 when that extra is absent.
	 */
	public static int getBatteryLevel(Context context) {
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(decodedStrings[37]));

		return batteryIntent.getIntExtra(decodedStrings[38], -1);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * The id is regenerated and written back under key 31 when it is missing or fails isAllowedId.
	 * Later calls then return the stored value until the exclusion list changes.
	 */
	public static String getCachedDeviceId(Context context) {
		String cachedId = Prefs.getString(context, decodedStrings[31], "");

		if (StringUtils.isEmpty(cachedId) || !isAllowedId(cachedId)) {
			cachedId = generateDeviceId(context);
			Prefs.putString(context, decodedStrings[31], cachedId);
		}

		return cachedId;
	}

	/**
	 * Checks that the permission is defined on the device, not that the app holds it. The argument
	 * checks match hasPermission.
	 */
	private static boolean isPermissionDeclared(Context context, String permission) {
		if (context == null || TextUtils.isEmpty(permission)) {
			throw new IllegalArgumentException(decodedStrings[39]);
		}

		PackageManager pm = context.getPackageManager();
		boolean declared = false;
		try {
			pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
			declared = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return declared;
	}

	/**
	 * Creates a new partial wake lock on each call, tagged with entry 85, and stores it in
	 * WakeLockManager in place of the previous reference. It is acquired with no timeout, so it
	 * stays held until releaseWakeLock.
	 */
	public static void acquireWakeLock(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(decodedStrings[80]);

		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, decodedStrings[85]);

		WakeLockManager.getInstance().setWakeLock(wakeLock);

		if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
			WakeLockManager.getInstance().getWakeLock().acquire();
		}

		Logger.onEmptyResponse();
	}

	/**
	 * True when the manifest declares the service class; a NameNotFoundException means false.
	 */
	private static boolean isServiceDeclared(Context context, String serviceName) {
		PackageManager packageManager = context.getPackageManager();
		String pkgName = context.getPackageName();
		ComponentName cmpName = new ComponentName(pkgName, serviceName);
		boolean declared = false;

		try {
			packageManager.getServiceInfo(cmpName, PackageManager.GET_META_DATA);

			declared = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return declared;
	}

	/**
	 * Returns false when key 45 is unset and true when key 43 is unset. Otherwise parts[0] gives
	 * day digits and parts[1], split on entry 46, gives inclusive start and end hours. A digit d
	 * matches when DAY_OF_WEEK equals d + 1, since Calendar counts Sunday as 1.
	 */
	public static boolean isWithinPushWindow(Context context) {
		boolean windowPresent;
		try {
			String timeStr = Prefs.getString(context, decodedStrings[45], "");
			if (timeStr.equals("")) {
				Logger.markStart();
				windowPresent = false;
			} else {
				timeStr = Prefs.getString(context, decodedStrings[43], "");

				if (StringUtils.isEmpty(timeStr)) {
					Logger.markStart();
					windowPresent = true;
				} else {

					StringBuilder sb2 = new StringBuilder();
					sb2.append(decodedStrings[44]);
					sb2.append(timeStr);
					sb2.toString();
					Logger.markStart();

					String[] parts = timeStr.split("");

					String weekDays = parts[0];

					String hours = parts[1];

					char[] dayChars = weekDays.toCharArray();

					String[] hourRange = hours.split(decodedStrings[46]);

					Calendar calendar = Calendar.getInstance();

					int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

					int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

					// Example: days "135", hours 8 and 20, on a Wednesday at 14:00. DAY_OF_WEEK is
					// 4, which equals '3' + 1, and 14 lies in 8..20, so the result is true. Any
					// parse or index failure lands in the catch and returns true.
					for (char day : dayChars) {

						if (currentDayOfWeek == (Integer.valueOf(String.valueOf(day)) + 1)) {
							int startHour = Integer.valueOf(hourRange[0]);
							int endHour = Integer.valueOf(hourRange[1]);

							if (currentHour >= startHour && currentHour <= endHour) {
								windowPresent = true;
								return windowPresent;
							}
						}
					}
					return false;
				}
			}
		} catch (Exception e) {
			windowPresent = true;
		}

		return windowPresent;
	}

	/**
	 * True when the manifest declares the activity class; a NameNotFoundException means false.
	 */
	private static boolean isActivityDeclared(Context context, String activityName) {
		PackageManager packageManager = context.getPackageManager();
		String pkgName = context.getPackageName();
		ComponentName cmpName = new ComponentName(pkgName, activityName);
		boolean declared = false;
		try {
			packageManager.getActivityInfo(cmpName, PackageManager.GET_META_DATA);

			declared = true;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return declared;
	}

	/**
	 * Returns null for a package that is not installed. getLaunchIntentForPackage can also return
	 * null for an installed package that has no launcher entry.
	 */
	private static Intent getLaunchIntent(Context context, String packageName) {
		try {
			PackageManager manager = context.getPackageManager();
			if (manager.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
				return manager.getLaunchIntentForPackage(packageName);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return null;
	}

	/**
	 * Reads start hour, start minute, end hour and end minute from JSON under entries 70, 68, 71
	 * and 72. A missing value (-1), an out-of-range hour or minute, or malformed JSON gives false.
	 * Equal hours form a window inside a single hour, and a start hour after the end hour wraps
	 * past midnight.
	 */
	public static boolean isInQuietHours(Context context) {
		boolean quiet;
		quiet = false;

		String quietStr = Prefs.getString(context, decodedStrings[69], "");

		if (!TextUtils.isEmpty(quietStr)) {
			try {
				JSONObject json = new JSONObject(quietStr);

				int startHour = json.optInt(decodedStrings[70], -1);

				int startMin = json.optInt(decodedStrings[68], -1);

				int endHour = json.optInt(decodedStrings[71], -1);

				int endMin = json.optInt(decodedStrings[72], -1);

				if (startHour >= 0 && startMin >= 0 && endHour >= 0 && endMin >= 0 && startMin <= 59 && endMin <= 59
						&& endHour <= 23 && startHour <= 23) {

					Calendar calendar = Calendar.getInstance();

					int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
					int currentMinute = calendar.get(Calendar.MINUTE);

					if (startHour < endHour) {
						if ((currentHour > startHour && currentHour < endHour)
								|| (currentHour == startHour && currentMinute >= startMin)
								|| (currentHour == endHour && currentMinute <= endMin)) {
							return true;
						}
					} else if (startHour == endHour) {
						if (currentHour == startHour && currentMinute >= startMin && currentMinute <= endMin) {
							return true;
						}
					} else if (startHour > endHour) {
						// Wrapped example from 22:30 to 7:15: 23:10 and 3:00 are quiet, 7:10 is
						// quiet, and 22:10 and 7:20 are not.
						if ((currentHour > startHour && currentHour <= 23) || (currentHour >= 0 && currentHour < endHour)
								|| (currentHour == startHour && currentMinute >= startMin)
								|| (currentHour == endHour && currentMinute <= endMin)) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
			}
		}

		return quiet;
	}

	/**
	 * Checks run in order, and the first missing service or intent-service handler skips every
	 * later manifest check. Errors set the result to false, and warnings do not. The package-name
	 * and launcher-activity checks at the end run on every path.
	 */
	public static boolean checkPushSetup(final Context context) {
		StringBuilder builder;

		Logger.debug(decodedStrings[26], decodedStrings[30]);

		boolean allGood = true;

		if (!isServiceDeclared(context, PushService.class.getCanonicalName())) {
			builder = new StringBuilder();
			builder.append(decodedStrings[29]);
			builder.append(PushService.class.getCanonicalName());
			Logger.error(decodedStrings[26], builder.toString());
			allGood = false;
		} else if (!hasIntentService(context, decodedStrings[12], false)) {

			Logger.error(decodedStrings[26], decodedStrings[15]);
			allGood = false;
		} else if (!hasIntentService(context, decodedStrings[20], false)) {

			Logger.error(decodedStrings[26], decodedStrings[23]);
			allGood = false;
		} else {
			isServiceDeclared(context, DownloadService.class.getCanonicalName());

			// When the manifest lacks PushReceiver, the else branch logs an error and registers
			// receivers at runtime but leaves the result true.
			if (isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {

				// Logs a warning when the declared receiver also matches action 25 within the host
				// package.
				if (isReceiverRegistered(context, PushReceiver.class.getCanonicalName(), decodedStrings[25])) {
					Logger.warn(decodedStrings[26], decodedStrings[28]);
				}

				// Looks for a receiver with action 21 and the package category, the same pair that
				// registerPushReceivers uses for its high-priority filter.
				if (!hasBroadcastReceiver(context, decodedStrings[21], true)) {

					Logger.error(decodedStrings[26], decodedStrings[19]);
					allGood = false;
				} else if (!isReceiverDeclared(context, AlarmReceiver.class.getCanonicalName())) {
					builder = new StringBuilder();
					builder.append(decodedStrings[24]);
					builder.append(AlarmReceiver.class.getCanonicalName());
					Logger.error(decodedStrings[26], builder.toString());
					allGood = false;
				} else {

					isActivityDeclared(context, PushActivity.class.getCanonicalName());

					Intent messageIntent = new Intent(decodedStrings[27]);
					messageIntent.addCategory(context.getPackageName());
					context.getPackageManager().queryIntentActivities(messageIntent, 0);

					String pkgName = context.getPackageName();

					// The app-specific permission is the package name plus the suffix from entry
					// 14. It must be defined on the device before it is added to
					// declaredPermissions and checked for a grant.
					String permName = pkgName + decodedStrings[14];
					if (!isPermissionDeclared(context, permName)) {
						builder = new StringBuilder();
						builder.append(decodedStrings[13]);
						builder.append(permName);
						Logger.error(decodedStrings[26], builder.toString());
						allGood = false;
					} else {
						declaredPermissions.add(permName);
						// Stops at the first declared permission that is not granted, so only that
						// one is logged.
						for (final Iterator iterator = declaredPermissions.iterator(); iterator.hasNext();) {
							Object permission = iterator.next();

							if (!hasPermission(context.getApplicationContext(), (String) permission)) {
								builder = new StringBuilder();
								builder.append(decodedStrings[16]);
								builder.append(permission);
								Logger.error(decodedStrings[26], builder.toString());
								allGood = false;
								break;
							}
						}

						// The optional checks only run when every declared permission is granted
						if (allGood) {
							for (final Iterator iterator1 = requiredPermissions.iterator(); iterator1.hasNext();) {
								String permission = (String) iterator1.next();

								if (!hasPermission(context.getApplicationContext(), permission)) {
									builder = new StringBuilder();
									builder.append(decodedStrings[18]);

									builder.append(permission);
									Logger.warn(decodedStrings[26], builder.toString());
								}
							}

							for (final Iterator iterator2 = optionalPermissions.iterator(); iterator2.hasNext();) {
								String permission = (String) iterator2.next();

								if (!hasPermission(context.getApplicationContext(), permission)) {
									builder = new StringBuilder();
									builder.append(decodedStrings[18]);
									builder.append(permission);
									builder.append(decodedStrings[11]);
									Logger.warn(decodedStrings[26], builder.toString());
								}
							}
						}
					}
				}
			} else {
				builder = new StringBuilder();
				builder.append(decodedStrings[24]);
				builder.append(PushReceiver.class.getCanonicalName());
				Logger.error(decodedStrings[26], builder.toString());

				registerPushReceivers(context);
			}
		}

		// An empty package name fails the check on every path, even when all manifest checks
		// passed.
		String pkgName = PushConstants.packageName;
		if (StringUtils.isEmpty(pkgName)) {
			Logger.warn(decodedStrings[26], decodedStrings[17]);
			allGood = false;
		}

		// Verifies that the launcher activity extends one of the instrumented base classes unless
		// PushConstants disables the check. The outcome only logs a warning.
		if (!PushConstants.activityCheckDisabled && !isInstrumentedActivity(context)) {
			Logger.warn(decodedStrings[26], decodedStrings[22]);
		}

		return allGood;
	}

	/**
	 * Runs only under the same condition as registerPushReceivers: a runtime receiver exists and
	 * the manifest lacks PushReceiver. Failures such as the receiver not being registered on this
	 * context are swallowed. The field is kept, so a later registration reuses the instance.
	 */
	public static void unregisterPushReceiver(Context context) {
		if (pushReceiver != null && !isReceiverDeclared(context, PushReceiver.class.getCanonicalName())) {
			try {
				context.unregisterReceiver(pushReceiver);
			} catch (Exception e) {
				e.getMessage();
				Logger.countStep();
			}

		}
	}

	/**
	 * Hashes the Wi-Fi MAC address concatenated with the model through digestHex. Returns null
	 * when the MAC is null or empty, or when any step throws.
	 */
	private static String getMacDeviceId(Context context) {
		String macDeviceId = null;

		try {
			String service = decodedStrings[0];

			WifiManager wifiMan = (WifiManager) context.getSystemService(service);

			WifiInfo wifiInf = wifiMan.getConnectionInfo();

			String macAddr = wifiInf.getMacAddress();
			if (macAddr != null && !macAddr.equals("")) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append(decodedStrings[1]);
				sb1.append(macAddr);
				sb1.toString();
				Logger.markStart();
				String uuidStr = macAddr + Build.MODEL;
				macDeviceId = digestHex(uuidStr);
			}

		} catch (Exception e) {
			Logger.resetState();
		}

		return macDeviceId;
	}

	/**
	 * Tries sources in order: the telephony id (only with the permission in entry 35), the secure
	 * setting in entry 34, the MAC digest and then getOrCreateUuid. Each result must pass
	 * isAllowedId. A null from the last source becomes an empty string, and any exception jumps
	 * straight to getOrCreateUuid.
	 */
	private static String generateDeviceId(Context context) {
		String deviceId = "";
		try {
			boolean hasPermission = hasPermission(context, decodedStrings[35]);

			if (hasPermission) {

				TelephonyManager tm = (TelephonyManager) context.getSystemService(decodedStrings[32]);
				deviceId = tm.getDeviceId();
			}

			// Without the permission, deviceId is still empty here, so isAllowedId fails and the
			// next source is tried.
			if (!isAllowedId(deviceId)) {
				ContentResolver resolver = context.getContentResolver();

				deviceId = Settings.Secure.getString(resolver, decodedStrings[34]);

				// The secure setting is also rejected when its lower-case form equals entry 33.
				if (StringUtils.isEmpty(deviceId) || !isAllowedId(deviceId)
						|| decodedStrings[33].equals(deviceId.toLowerCase(Locale.getDefault()))) {
					deviceId = getMacDeviceId(context);
					if (StringUtils.isEmpty(deviceId) || !isAllowedId(deviceId)) {

						deviceId = getOrCreateUuid(context);

						if (deviceId == null) {
							deviceId = "";
						}
					}
				}
			}

		} catch (Exception e) {
			Logger.resetState();
			deviceId = getOrCreateUuid(context);
		}

		return deviceId;
	}

	/**
	 * Returns a value already stored under key 84 in preference file 83. Without mounted storage
	 * it creates a random UUID there, written with commit. With mounted storage it uses Prefs key
	 * 82, then the cache file, then a new time-based id, and never writes preference file 83.
	 */
	private static String getOrCreateUuid(Context context) {
		String preUUIDStr = "";

		Logger.onEmptyResponse();

		SharedPreferences sharedPreferences = context.getSharedPreferences(decodedStrings[83], Context.MODE_PRIVATE);
		preUUIDStr = sharedPreferences.getString(decodedStrings[84], null);

		if (StringUtils.isEmpty(preUUIDStr)) {
			if (!isExternalStorageMounted()) {

				sharedPreferences = context.getSharedPreferences(decodedStrings[83], Context.MODE_PRIVATE);
				preUUIDStr = sharedPreferences.getString(decodedStrings[84], null);

				if (preUUIDStr == null) {
					UUID uuid = UUID.randomUUID();

					String uuidText = uuid.toString();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(decodedStrings[84], uuidText);
					editor.commit();
					return uuidText;
				}
			} else {
				preUUIDStr = Prefs.getString(context, decodedStrings[82], null);

				if (preUUIDStr == null) {

					File file = new File(cacheFilePath);
					ArrayList names = null;
					// A first line already in the file is copied into Prefs and returned, so an
					// existing file value wins over a new id. A FileNotFoundException falls
					// through to create a new one.
					if (file.exists()) {
						try {
							names = FileUtil.readLines(new FileInputStream(file));
							if (names.size() > 0) {
								preUUIDStr = (String) names.get(0);
								Prefs.putString(context, decodedStrings[82], preUUIDStr);
								StringBuilder sb1 = new StringBuilder();
								sb1.append(decodedStrings[81]);
								sb1.append(preUUIDStr);
								Logger.markStart();
								return preUUIDStr;
							}
						} catch (FileNotFoundException e) {
						}
					}

					// Fallback id derived from the current time
					java.util.UUID uuid = UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes());
					String uuidStr = uuid.toString();

					// The time-based UUID is hashed, saved to Prefs first and only then written to
					// the file. The returned id is the same whether or not the file write
					// succeeds.
					preUUIDStr = StringUtils.hash(uuidStr);
					Prefs.putString(context, decodedStrings[82], preUUIDStr);

					try {
						file.createNewFile();
					} catch (IOException e) {
						Logger.resetState();
						return preUUIDStr;
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						// Writes the id with no line terminator, so readLines later yields it as
						// the first and only line.
						fos.write(preUUIDStr.getBytes());
						fos.flush();
						Logger.markStart();
						return preUUIDStr;
					} catch (IOException e) {
						Logger.resetState();
						return preUUIDStr;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								// ignore
							}
						}
					}

				}
			}
		}
		return preUUIDStr;
	}

	/**
	 * Resolves the host app's activity for action 79 with category 66 and loads its class. The
	 * result is true only if it extends InstrumentedActivity or InstrumentedListActivity. Any
	 * failure, including no resolved activity, gives false.
	 */
	private static boolean isInstrumentedActivity(final Context context) {
		boolean retval = false;
		try {
			Intent intent = new Intent(decodedStrings[79]);

			intent.setPackage(context.getPackageName());
			intent.addCategory(decodedStrings[66]);

			PackageManager pkgMgr = context.getPackageManager();

			ResolveInfo resolveInfo = pkgMgr.resolveActivity(intent, 0);

			ActivityInfo target = resolveInfo.activityInfo;

			if (target != null) {
				final Class<?> targetActivity = Class.forName(target.name);
				if (targetActivity != null) {
					retval = InstrumentedActivity.class.isAssignableFrom(targetActivity)
							|| InstrumentedListActivity.class.isAssignableFrom(targetActivity);
				}
			}
		} catch (Exception ignored) {
		}

		return retval;
	}

	/**
	 * One receiver instance is registered for several filters. The first two registrations sit
	 * outside the try, so a failure there reaches checkPushSetup, while failures in the later
	 * three are swallowed.
	 */
	private static void registerPushReceivers(Context context) {
		Logger.markStart();
		if (pushReceiver == null) {
			pushReceiver = new PushReceiver();
		}

		IntentFilter networkIntentFilter = new IntentFilter(decodedStrings[60]);

		context.registerReceiver(pushReceiver, networkIntentFilter);

		IntentFilter userPresentIntentFilter = new IntentFilter(decodedStrings[63]);
		context.registerReceiver(pushReceiver, userPresentIntentFilter);

		try {
			IntentFilter packageAddedFilter = new IntentFilter(decodedStrings[61]);
			// Package add and remove broadcasts carry a data URI, so these filters need the scheme
			// from entry 64 or they never match.
			packageAddedFilter.addDataScheme(decodedStrings[64]);
			IntentFilter packageRemovedFilter = new IntentFilter(decodedStrings[62]);
			packageRemovedFilter.addDataScheme(decodedStrings[64]);

			IntentFilter alarmIntentFilter = new IntentFilter(decodedStrings[21]);
			// High priority plus the host package category lets this receiver take action 21 ahead
			// of lower-priority receivers for the same broadcast.
			alarmIntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			alarmIntentFilter.addCategory(context.getPackageName());

			context.registerReceiver(pushReceiver, packageAddedFilter);
			context.registerReceiver(pushReceiver, packageRemovedFilter);
			context.registerReceiver(pushReceiver, alarmIntentFilter);
		} catch (Exception ex) {
		}

	}

	static {
		// Encoded string table, decoded once at class load
		String[] strings = new String[90];
		// Index order is fixed: every decodedStrings[n] reference in the class depends on the
		// position of its entry here.
		strings[0] = decryptChars(prepareChars(""));
		strings[1] = decryptChars(prepareChars(""));
		strings[2] = decryptChars(prepareChars(""));
		strings[3] = decryptChars(prepareChars(""));
		strings[4] = decryptChars(prepareChars(""));
		strings[5] = decryptChars(prepareChars(""));
		strings[6] = decryptChars(prepareChars(""));
		strings[7] = decryptChars(prepareChars(""));
		strings[8] = decryptChars(prepareChars(""));
		strings[9] = decryptChars(prepareChars(""));
		strings[10] = decryptChars(prepareChars(""));
		strings[11] = decryptChars(prepareChars(""));
		strings[12] = decryptChars(prepareChars(""));
		strings[13] = decryptChars(prepareChars(""));
		strings[14] = decryptChars(prepareChars(""));
		strings[15] = decryptChars(prepareChars(""));
		strings[16] = decryptChars(prepareChars(""));
		strings[17] = decryptChars(prepareChars(""));
		strings[18] = decryptChars(prepareChars(""));
		strings[19] = decryptChars(prepareChars(""));
		strings[20] = decryptChars(prepareChars(""));
		strings[21] = decryptChars(prepareChars(""));
		strings[22] = decryptChars(prepareChars(""));
		strings[23] = decryptChars(prepareChars(""));
		strings[24] = decryptChars(prepareChars(""));
		strings[25] = decryptChars(prepareChars(""));
		strings[26] = decryptChars(prepareChars(""));
		strings[27] = decryptChars(prepareChars(""));
		strings[28] = decryptChars(prepareChars(""));
		strings[29] = decryptChars(prepareChars(""));
		strings[30] = decryptChars(prepareChars(""));
		strings[31] = decryptChars(prepareChars(""));
		strings[32] = decryptChars(prepareChars(""));
		strings[33] = decryptChars(prepareChars(""));
		strings[34] = decryptChars(prepareChars(""));
		strings[35] = decryptChars(prepareChars(""));
		strings[36] = decryptChars(prepareChars(""));
		strings[37] = decryptChars(prepareChars(""));
		strings[38] = decryptChars(prepareChars(""));
		strings[39] = decryptChars(prepareChars(""));
		strings[40] = decryptChars(prepareChars(""));
		strings[41] = decryptChars(prepareChars(""));
		strings[42] = decryptChars(prepareChars(""));
		strings[43] = decryptChars(prepareChars(""));
		strings[44] = decryptChars(prepareChars(""));
		strings[45] = decryptChars(prepareChars(""));
		strings[46] = decryptChars(prepareChars(""));
		strings[47] = decryptChars(prepareChars(""));
		strings[48] = decryptChars(prepareChars(""));
		strings[49] = decryptChars(prepareChars(""));
		strings[50] = decryptChars(prepareChars(""));
		strings[51] = decryptChars(prepareChars(""));
		strings[52] = decryptChars(prepareChars(""));
		strings[53] = decryptChars(prepareChars(""));
		strings[54] = decryptChars(prepareChars(""));
		strings[55] = decryptChars(prepareChars(""));
		strings[56] = decryptChars(prepareChars(""));
		strings[57] = decryptChars(prepareChars(""));
		strings[58] = decryptChars(prepareChars(""));
		strings[59] = decryptChars(prepareChars(""));
		strings[60] = decryptChars(prepareChars(""));
		strings[61] = decryptChars(prepareChars(""));
		strings[62] = decryptChars(prepareChars(""));
		strings[63] = decryptChars(prepareChars(""));
		strings[64] = decryptChars(prepareChars(""));
		strings[65] = decryptChars(prepareChars(""));
		strings[66] = decryptChars(prepareChars(""));
		strings[67] = decryptChars(prepareChars(""));
		strings[68] = decryptChars(prepareChars(""));
		strings[69] = decryptChars(prepareChars(""));
		strings[70] = decryptChars(prepareChars(""));
		strings[71] = decryptChars(prepareChars(""));
		strings[72] = decryptChars(prepareChars(""));
		strings[73] = decryptChars(prepareChars(""));
		strings[74] = decryptChars(prepareChars(""));
		strings[75] = decryptChars(prepareChars(""));
		strings[76] = decryptChars(prepareChars(""));
		strings[77] = decryptChars(prepareChars(""));
		strings[78] = decryptChars(prepareChars(""));
		strings[79] = decryptChars(prepareChars(""));
		strings[80] = decryptChars(prepareChars(""));
		strings[81] = decryptChars(prepareChars(""));
		strings[82] = decryptChars(prepareChars(""));
		strings[83] = decryptChars(prepareChars(""));
		strings[84] = decryptChars(prepareChars(""));
		strings[85] = decryptChars(prepareChars(""));
		strings[86] = decryptChars(prepareChars(""));
		strings[87] = decryptChars(prepareChars(""));
		strings[88] = decryptChars(prepareChars(""));
		strings[89] = decryptChars(prepareChars(""));
		decodedStrings = strings;

		excludedPrefixes = new ArrayList();
		excludedPrefixes.add(decryptChars(prepareChars("")));
		excludedPrefixes.add(decryptChars(prepareChars("")));
		excludedPrefixes.add(decryptChars(prepareChars("")));
		excludedPrefixes.add(decryptChars(prepareChars("")));

		// Computed once at class load, so a storage directory that changes later is not reflected
		// in getOrCreateUuid.
		cacheFilePath = Environment.getExternalStorageDirectory().getPath() + decryptChars(prepareChars(""));
		declaredPermissions = new ArrayList();
		requiredPermissions = new ArrayList();

		declaredPermissions.add(decryptChars(prepareChars("")));
		declaredPermissions.add(decryptChars(prepareChars("")));
		declaredPermissions.add(decryptChars(prepareChars("")));
		declaredPermissions.add(decryptChars(prepareChars("")));
		declaredPermissions.add(decryptChars(prepareChars("")));

		requiredPermissions.add(decryptChars(prepareChars("")));

		optionalPermissions = new ArrayList();
		optionalPermissions.add(decryptChars(prepareChars("")));
		optionalPermissions.add(decryptChars(prepareChars("")));
		optionalPermissions.add(decryptChars(prepareChars("")));
		optionalPermissions.add(decryptChars(prepareChars("")));
	}

}
