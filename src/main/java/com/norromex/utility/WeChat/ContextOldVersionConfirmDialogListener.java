/*
 * Positive-button handler for the dialog in shareEmojiFromContext. It sends the stored bytes as a
 * static image in a new request, not as an answer by transaction, and finishes nothing.
 */
package com.norromex.utility.WeChat;

import android.content.DialogInterface;

class ContextOldVersionConfirmDialogListener implements DialogInterface.OnClickListener {
	final WeChatShareHelper shareHelper;
	final byte[] imageBytes;
	final byte[] thumbBytes;

	ContextOldVersionConfirmDialogListener(WeChatShareHelper inHelper,
			byte[] inImage, byte[] inThumb) {
		shareHelper = inHelper;
		imageBytes = inImage;
		thumbBytes = inThumb;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shareHelper.sendImageMessage(true, false,
				imageBytes, thumbBytes, null);
	} // onClick
} // Listener
