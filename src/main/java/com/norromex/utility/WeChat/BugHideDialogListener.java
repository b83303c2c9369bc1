/*
 * Negative-button handler for the same dialog. It records that the user hid the dialog, then sends
 * and finishes exactly as the confirm handler does: a static image, answered by transaction.
 */
package com.norromex.utility.WeChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

class BugHideDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;
	final String transaction;
	final Activity activity;

	BugHideDialogListener(WeChatShareHelper inHelper, Activity inActivity,
			byte[] inImage, byte[] inThumb, String inTransaction) {
		shareHelper = inHelper;
		activity = inActivity;
		imageBytes = inImage;
		thumbBytes = inThumb;
		transaction = inTransaction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With this flag true, shareEmojiFromActivity skips this dialog on later shares. commit
		// writes the flag synchronously before the send.
		PreferenceManager.getDefaultSharedPreferences(
				activity.getApplicationContext()).edit()
				.putBoolean("homeviewWXBugHidden", true).commit();

		shareHelper.sendImageMessage(true, true,
				imageBytes, thumbBytes, transaction);
		activity.finish();
	} // onClick
} // Listener
