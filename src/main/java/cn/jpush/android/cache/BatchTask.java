package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.codec.Logger;
import cn.jpush.android.service.ServiceHelper;

/**
 * Prepares a message with a list of files on its own thread: downloads them all
 * (PushMessage.downloadResources, which reports and drops the message when one fails), then
 * reports the message with the given status and delivers it (InAppMessage.deliver).
 */
final class BatchTask extends Thread {

	private final InAppMessage owner;
	private final Context context;
	private final int mode;
	private final InAppMessage message;

	BatchTask(InAppMessage owner, Context context, int mode, InAppMessage message) {
		this.owner = owner;
		this.context = context;
		this.mode = mode;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			if (PushMessage.downloadResources(context, message) == null) {
				return;
			}
			ServiceHelper.reportStatus(message.msgId, mode, context);
			InAppMessage.deliver(owner, message, context);
		} catch (RuntimeException e) {
			Logger.errorWithException("", "", e);
		}
	}
}
