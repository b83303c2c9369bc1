/*
 * Runs one push message's display work on its own thread: messageInfo decides which path is taken,
 * while cacheInfo supplies the id, URL and resources and is the object finally shown. A message
 * with showType 1 is shown at once. A message with showType 0 and a one-character showFlag is
 * either shown directly or first has its page fetched over HTTP, its resources downloaded and the
 * page written to local storage. Each outcome is reported through ServiceHelper with a numeric
 * status, and 995 is always reported before a notification is shown.
 */
package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.codec.FileUtil;
import cn.jpush.android.codec.HttpUtil;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StorageDirs;
import cn.jpush.android.service.ServiceHelper;

final class DispatchThread extends Thread {
	private static final String[] strings;

	// Strings are stored XOR-obfuscated with a five-value key
	static {
		String[] s = new String[] { "", "", "" };
		for (int n = 0; n < s.length; n++) {
			char[] chars = s[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 105;
					break;
				}
				chars[i] = (char) (key ^ chars[i]);
			}
			s[n] = new String(chars).intern();
		}
		strings = s;
	}

	final PushInfo cacheInfo;
	final PushInfo messageInfo;
	final Context context;

	/**
	 * Parameter order differs from field order: the first argument is the message that steers run,
	 * and the last is the one that gets shown.
	 */
	DispatchThread(final PushInfo messageInfo, final Context context,
			final PushInfo cacheInfo) {
		this.messageInfo = messageInfo;
		this.context = context;
		this.cacheInfo = cacheInfo;
	}

	@Override
	public final void run() {
		if (messageInfo.showType == 1) {
			ServiceHelper.reportStatus(messageInfo.msgId, 995, context);
			NotificationHelper.showNotification(context, messageInfo);
			return;
		} else {
			// Only a showFlag of exactly one character continues; an empty or longer flag ends the
			// run with no status reported.
			if (messageInfo.showFlag.equals("")
					|| messageInfo.showFlag.length() > 1) {
				return;
			}
			if (messageInfo.showType != 0) {
				new StringBuilder(strings[2]).append(messageInfo.showType).toString();
				Logger.onEmptyResponse();
				return;
			}
		}
		// From here on the id and URL come from cacheInfo, while the download and
		// resource-requirement flags are still read from messageInfo.
		final String msgId = cacheInfo.msgId;
		final String url = cacheInfo.url;

		if (!messageInfo.needDownload) {
			ServiceHelper.reportStatus(msgId, 995, context);
			NotificationHelper.showNotification(context, cacheInfo);
			return;
		}

		if (!JsonHelper.isValidUrl(url)) {
			ServiceHelper.reportStatus(msgId, 996, context);
			return;
		}

		// Up to four attempts to fetch the message content
		boolean success = false;
		String page = null;
		// Stops at the first response that isInvalidResponse accepts; if all four are rejected,
		// success stays false and page holds the last rejected response.
		for (int i = 0; i < 4; i++) {
			page = HttpUtil.fetchString(url, 5,
					5000L);
			if (!HttpUtil.isInvalidResponse(page)) {
				success = true;
				break;
			}
		}

		if (!success) {
			Logger.onEmptyResponse();
			ServiceHelper.reportStatus(msgId, 1014, context);
			ServiceHelper.reportStatusWithInfo(msgId, 1021,
					PushHelper.buildDeviceInfoJson(context, url), context);
			return;
		}

		String baseUrl = url.substring(0, url.lastIndexOf("") + 1);
		success = PushMessage.downloadResourceList(cacheInfo.resources, context, baseUrl, msgId, cacheInfo.useAppDir());
		// Failed resource downloads only block display when messageInfo requires resources;
		// otherwise the page is still saved and shown.
		if (!messageInfo.requireResources || success) {
			String pagePath = cacheInfo.useAppDir() ? StorageDirs.getAppDir(context, msgId) + msgId + strings[1]
					: StorageDirs.getPrivateDir(context, msgId) + msgId;

			// localUrl is set only after the page is written, so a failed write leaves cacheInfo
			// unshown and reported as 1014.
			if (FileUtil.writeString(pagePath, page, context)) {
				cacheInfo.localUrl = strings[0] + pagePath;
				ServiceHelper.reportStatus(msgId, 995, context);
				NotificationHelper.showNotification(context, cacheInfo);
			} else {
				ServiceHelper.reportStatus(msgId, 1014, context);
				return;
			}
		} else {
			Logger.onEmptyResponse();
			ServiceHelper.reportStatus(msgId, 1014, context);
			return;
		}
	}
}
