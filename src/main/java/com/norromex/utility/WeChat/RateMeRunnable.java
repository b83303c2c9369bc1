/*
 * Run one second after WXEntryActivityBase.onResp counts a second or later successful share while
 * the rateMe module is enabled. It posts NC_SHOW_RATE_ME_ON_SEND_SUCCESS with action "rate".
 */
package com.norromex.utility.WeChat;

import java.util.HashMap;

import com.norromex.utility.NotificationCenter;

class RateMeRunnable implements Runnable {
	final WXEntryActivityBase activity;

	RateMeRunnable(WXEntryActivityBase inActivity) {
		activity = inActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("action", "rate");
		NotificationCenter.getInstance().postNotification(
				"NC_SHOW_RATE_ME_ON_SEND_SUCCESS", info);
	} // run
}
