/*
 * Negative-button handler for the shareEmojiFromContext dialog. It stores the hide flag, then
 * sends the same static image request as the confirm handler; it holds a Context, not an Activity,
 * so nothing is finished.
 */
package com.norromex.utility.WeChat;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

class ContextOldVersionHideDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;
	final Context context;

	ContextOldVersionHideDialogListener(WeChatShareHelper inHelper,
			Context inContext, byte[] inImage, byte[] inThumb) {
		shareHelper = inHelper;
		context = inContext;
		imageBytes = inImage;
		thumbBytes = inThumb;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The key is shared with the activity flow, so hiding here also suppresses the dialog in
		// the second check of shareEmojiFromActivity.
		PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext()).edit()
				.putBoolean("homeviewWXOldHidden", true).commit();

		shareHelper.sendImageMessage(true, false,
				imageBytes, thumbBytes, null);
	} // onClick
} // Listener
