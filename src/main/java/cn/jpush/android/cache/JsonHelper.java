package cn.jpush.android.cache;

import android.content.Context;
import android.webkit.URLUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StringCipher;
import cn.jpush.android.service.ServiceHelper;

/** The messages' shared decisions (who handles a message, whether its content may be fetched) and JSON reading. */
public final class JsonHelper {

	private JsonHelper() {
	}

	/**
	 * Whether remote content may be fetched now: the message asks for remote handling and it is
	 * urgent (priority above 0) or the quiet hours are not on.
	 */
	public static boolean shouldDownload(boolean remote, int priority, Context context) {
		return remote && (priority > 0 || !PushHelper.isInQuietHours(context));
	}

	/**
	 * Whether the push service must take the message over instead of the app showing it at once:
	 * it asks for remote handling, or it is not urgent and the quiet hours are on.
	 */
	public static boolean needsServiceDispatch(boolean remote, int priority, Context context) {
		return remote || (priority <= 0 && PushHelper.isInQuietHours(context));
	}

	/** An http or https URL. */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		String trimmed = url.trim();
		if (!URLUtil.isNetworkUrl(trimmed)) {
			return false;
		}
		try {
			java.net.URL parsed = new java.net.URL(trimmed);
			return parsed.getHost() != null && parsed.getHost().length() > 0;
		} catch (java.net.MalformedURLException e) {
			return false;
		}
	}

	/**
	 * The object under the key, given inline or as JSON text; null (reported as unreadable, 996)
	 * when it is missing or not an object.
	 */
	public static JSONObject getJsonObject(Context context, String msgId, JSONObject value, String key) {
		JSONObject result = value == null ? null : value.optJSONObject(key);
		if (result == null && value != null) {
			result = parseObject(value.optString(key, null));
		}
		if (result == null) {
			Logger.onParseError();
			ServiceHelper.reportStatus(msgId, 996, context);
		}
		return result;
	}

	/**
	 * A message's content: an object given inline, as JSON text, or as coded text (StringCipher);
	 * null when there is none, and also (reported as unreadable, 996) when it can't be read.
	 */
	public static JSONObject parseContent(Context context, String msgId, JSONObject data, String key) {
		if (data == null || !data.has(key)) {
			return null;
		}
		JSONObject result = data.optJSONObject(key);
		if (result == null) {
			String text = data.optString(key, null);
			result = parseObject(text);
			if (result == null && text != null) {
				result = parseObject(StringCipher.decrypt(text.trim()));
			}
		}
		if (result == null) {
			Logger.onParseError();
			ServiceHelper.reportStatus(msgId, 996, context);
		}
		return result;
	}

	private static JSONObject parseObject(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(text.trim());
		} catch (JSONException e) {
			return null;
		}
	}
}
