package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.StringUtils;
import cn.jpush.android.service.ServiceHelper;

/**
 * Prepares one in-app message on its own thread: downloads its icon and picture (kept in the rich
 * content's iconPath and imagePath; one that fails leaves "" and the message goes on without it),
 * reports the message with the given status and delivers it (InAppMessage.deliver).
 */
final class SingleTask extends Thread {

	private final InAppMessage owner;
	private final InAppMessage message;
	private final Context context;
	private final int mode;

	SingleTask(InAppMessage owner, InAppMessage message, Context context, int mode) {
		this.owner = owner;
		this.message = message;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			RichContent content = message.richContent;
			if (content != null) {
				content.iconPath = download(content.iconUrl);
				content.imagePath = download(content.imageUrl);
			}
			ServiceHelper.reportStatus(message.msgId, mode, context);
			InAppMessage.deliver(owner, message, context);
		} catch (RuntimeException e) {
			Logger.errorWithException("", "", e);
		}
	}

	private String download(String url) {
		if (!JsonHelper.isValidUrl(url)) {
			return "";
		}
		try {
			return PushMessage.downloadResource(url.trim(), message.msgId, StringUtils.hash(url.trim()), context);
		} catch (RuntimeException e) {
			Logger.errorWithException("", "", e);
			return "";
		}
	}
}
