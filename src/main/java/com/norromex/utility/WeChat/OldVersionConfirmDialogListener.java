/*
 * Positive-button handler for the second dialog in shareEmojiFromActivity, shown when the reported
 * support level is at or below its threshold. It sends a static image as the answer by
 * transaction, then finishes the activity that the method left open.
 */
package com.norromex.utility.WeChat;

import android.app.Activity;
import android.content.DialogInterface;

class OldVersionConfirmDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;
	final String transaction;
	final Activity activity;

	OldVersionConfirmDialogListener(WeChatShareHelper inHelper,
			byte[] inImage, byte[] inThumb, String inTransaction,
			Activity inActivity) {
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
		activity.finish();
	} // onClick
} // Listener
