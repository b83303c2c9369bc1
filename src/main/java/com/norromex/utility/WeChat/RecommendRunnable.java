/*
 * Run one second after onResp first records a recommendation for the bound package. It posts the
 * same notification name as RateMeRunnable, told apart only by action "recommend".
 */
package com.norromex.utility.WeChat;

import java.util.HashMap;

import com.norromex.utility.NotificationCenter;

class RecommendRunnable implements Runnable {
	final WXEntryActivityBase activity;

	RecommendRunnable(WXEntryActivityBase inActivity) {
		activity = inActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("action", "recommend");
		NotificationCenter.getInstance().postNotification(
				"NC_SHOW_RATE_ME_ON_SEND_SUCCESS", info);
	} // run
}
