/*
 * Positive-button handler for the first warning dialog in shareEmojiFromActivity. It holds the
 * share data until the click, then answers WeChat's request by transaction with a static image and
 * finishes the activity.
 */
package com.norromex.utility.WeChat;

import android.app.Activity;
import android.content.DialogInterface;

class BugConfirmDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;
	final String transaction;
	final Activity activity;

	BugConfirmDialogListener(WeChatShareHelper inHelper, byte[] inImage,
			byte[] inThumb, String inTransaction, Activity inActivity) {
		shareHelper = inHelper;
		imageBytes = inImage;
		thumbBytes = inThumb;
		transaction = inTransaction;
		activity = inActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shareHelper.sendImageMessage(true, true,
				imageBytes, thumbBytes, transaction);
		// The activity is finished only here, because shareEmojiFromActivity returned without
		// finishing it when it showed the dialog.
		activity.finish();
	} // onClick
} // Listener
