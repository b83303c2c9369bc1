/*
 * Carries a type-2 push action parsed from JSON and dispatches it in onPrepare by actionType: 0
 * forwards the action to the service when the network is up, 1 shows a notification, and anything
 * else is only logged. Parsing must come before onPrepare, since the fields start null and
 * actionType starts at 0.
 */
package cn.jpush.android.cache;

import android.content.Context;

import org.json.JSONObject;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.service.ServiceHelper;

public final class PushAction extends PushMessage {
	public String alertTitle;
	public int actionType;
	public String remark;
	public String packageName;
	public String extra;
	public String downloadUrl;

	public PushAction() {
		type = 2;
	}

	@Override
	public final boolean parseFromJson(final Context paramContext,
			final JSONObject paramJSONObject) {
		Logger.prepareLog();
		// Absent keys fall back to 0 or the empty string, and the method returns true whatever the
		// object holds.
		actionType = paramJSONObject.optInt(strings[0], 0);
		alertTitle = paramJSONObject.optString(strings[1], "");
		extra = paramJSONObject.optString(strings[4], "");
		downloadUrl = paramJSONObject.optString(strings[2], "");
		packageName = paramJSONObject.optString(strings[3], "");
		return true;
	}

	@Override
	public final void onPrepare(final Context context) {
		Logger.prepareLog();
		// Status 995 is reported before the action type is checked, so it is sent even when the
		// action is then dropped for lack of network or an unknown type.
		ServiceHelper.reportStatus(msgId, 995, context);
		if (actionType == 0) {
			if (PushHelper.isNetworkConnected(context)) {
				ServiceHelper.sendToService(context, this);
			}
		} else if (actionType == 1) {
			NotificationHelper.showNotification(context, this);
		} else {
			new StringBuilder(strings[5]).append(actionType).toString();
			Logger.onEmptyResponse();
		}
	}

	private static final String[] strings;

	// Strings are stored XOR-obfuscated with a five-value key
	static {
		String[] s = new String[] { "", "", "", "", "", "" };
		for (int n = 0; n < s.length; n++) {
			char[] chars = s[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 38;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			s[n] = new String(chars).intern();
		}
		strings = s;
	}
}
