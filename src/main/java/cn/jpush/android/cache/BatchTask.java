package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.codec.Logger;
import cn.jpush.android.service.ServiceHelper;

/**
 * Prepares a message with a list of files on its own thread: downloads them all
 * (PushMessage.downloadResources, which reports and drops the message when one fails), then
 * reports the message with the given status and delivers it (PushMessage2.deliver).
 */
final class BatchTask extends Thread {

	private final PushMessage2 owner;
	private final Context context;
	private final int mode;
	private final PushMessage2 message;

	BatchTask(PushMessage2 owner, Context context, int mode, PushMessage2 message) {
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
			PushMessage2.deliver(owner, message, context);
		} catch (RuntimeException e) {
			Logger.errorWithException("", "", e);
		}
	}
}
