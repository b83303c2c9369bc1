/*
 * Handles a message of type 3 that is routed by its actionType. parseFromJson reads that value
 * after the base fields, and onPrepare uses it to start an activity (1) or show a notification
 * (0), unless JsonHelper says the message must go through the service first.
 */
package cn.jpush.android.cache;

import android.content.Context;

import org.json.JSONObject;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.service.ServiceHelper;

public final class PopupAction extends InAppMessage {
	public PopupAction() {
		type = 3;
		richContent = null;
	}

	@Override
	public final void onPrepare(final Context context) {
		Logger.prepareLog();
		// The service check comes first, so a message that needs service dispatch is forwarded
		// even when its actionType is 0 or 1.
		if (JsonHelper.needsServiceDispatch(isRemoteNotify, inAppPriority,
				context)) {
			ServiceHelper.sendToService(context, this);
		} else if (actionType == 1) {
			context.startActivity(PushHelper.buildMessageIntent(
					context, this, true));
		} else if (actionType == 0) {
			NotificationHelper
					.showNotificationWithFlags(context, this, true,
							true);
		} else {
			new StringBuilder(strings[1]).append(actionType).toString();
			Logger.onEmptyResponse();
		}
	}

	@Override
	public final boolean parseFromJson(Context paramContext,
			JSONObject paramJSONObject) {
		Logger.prepareLog();
		boolean bool = super.parseFromJson(paramContext, paramJSONObject);
		// A missing or non-numeric key yields 0, which onPrepare treats as the notification path.
		actionType = paramJSONObject.optInt(strings[0], 0);
		return bool;
	}

	private static final String[] strings;

	// Strings are stored XOR-obfuscated with a five-value key
	static {
		String[] s = new String[] { "", "" };
		for (int n = 0; n < s.length; n++) {
			char[] chars = s[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 45;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			s[n] = new String(chars).intern();
		}
		strings = s;
	}
}
