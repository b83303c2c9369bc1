/*
 * Posted with a one-second delay by WXEntryActivityBase.onResp after a successful share sent with
 * request code 402. It posts NC_INVITE_COMPLETED with action "friend".
 */
package com.norromex.utility.WeChat;

import java.util.HashMap;

import com.norromex.utility.NotificationCenter;

class FriendInviteRunnable implements Runnable {
	final WXEntryActivityBase activity;

	FriendInviteRunnable(WXEntryActivityBase inActivity) {
		activity = inActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("action", "friend");
		NotificationCenter.getInstance().postNotification(
				"NC_INVITE_COMPLETED", info);
	} // run
}
