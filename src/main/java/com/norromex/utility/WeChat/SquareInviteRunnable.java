/*
 * Posted one second after a successful share sent with request code 401. It posts
 * NC_INVITE_COMPLETED with action "square", so listeners tell it apart from the friend case only
 * by action.
 */
package com.norromex.utility.WeChat;

import java.util.HashMap;

import com.norromex.utility.NotificationCenter;

class SquareInviteRunnable implements Runnable {
	final WXEntryActivityBase activity;

	SquareInviteRunnable(WXEntryActivityBase inActivity) {
		activity = inActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("action", "square");
		NotificationCenter.getInstance().postNotification(
				"NC_INVITE_COMPLETED", info);
	} // run
}
