/*
 * Dialog handler that marks MakeMoneyInviteSquare as Y, grants 100 gold, broadcasts
 * NC_GOLD_UPDATED and redraws the reward views.
 */
package com.norromex.app;

import android.content.DialogInterface;

import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;

//分享到广场成功后的回调
class InviteSquareDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final MakeMoneyActivity activity;

	InviteSquareDialogListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsHelper.getInstance().putString2("MakeMoneyInviteSquare", "Y");
		AppDelegateBase.getInstance().addGold(100);
		// The broadcast comes after addGold so that observers read the new balance.
		NotificationCenter.getInstance().postNotification("NC_GOLD_UPDATED", null);
		activity.refreshRewardViews();
		
	}

}
