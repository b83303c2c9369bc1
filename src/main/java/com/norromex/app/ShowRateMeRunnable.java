/*
 * Runnable that, when run, posts NC_SHOW_RATE_ME_ON_SEND_SUCCESS with a map whose action entry is
 * makemoney_wechat_completed, so observers of that notification can react.
 */
package com.norromex.app;

import java.util.HashMap;

import com.norromex.utility.NotificationCenter;

class ShowRateMeRunnable implements Runnable {
	final AdableFragmentActivity activity;

	ShowRateMeRunnable(AdableFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap data = new HashMap();
		data.put("action", "makemoney_wechat_completed");
		NotificationCenter.getInstance().postNotification(
				"NC_SHOW_RATE_ME_ON_SEND_SUCCESS", data);
	}
}
