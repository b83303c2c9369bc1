/*
 * Negative-button handler for the second dialog in shareEmojiFromActivity. It sets the hide flag,
 * then sends and finishes like the confirm handler.
 */
package com.norromex.utility.WeChat;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

class OldVersionHideDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;
	final String transaction;
	final Activity activity;

	OldVersionHideDialogListener(WeChatShareHelper inHelper,
			Activity inActivity, byte[] inImage, byte[] inThumb,
			String inTransaction) {
		shareHelper = inHelper;
		activity = inActivity;
		imageBytes = inImage;
		thumbBytes = inThumb;
		transaction = inTransaction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Once this flag is set, shareEmojiFromActivity skips the dialog and forces convert
		// itself. shareEmojiFromContext reads the same key.
		PreferenceManager.getDefaultSharedPreferences(
				activity.getApplicationContext()).edit()
				.putBoolean("homeviewWXOldHidden", true).commit();

		shareHelper.sendImageMessage(true, true,
				imageBytes, thumbBytes, transaction);
		activity.finish();
	} // onClick
} // Listener
