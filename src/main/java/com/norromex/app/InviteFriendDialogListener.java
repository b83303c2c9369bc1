/*
 * Dialog handler run after a friend invite. It saves the points value under MakeMoneyInviteFriend,
 * adds the remotely configured invite price in gold, posts NC_GOLD_UPDATED and refreshes the
 * activity's reward views.
 */
package com.norromex.app;

import android.content.DialogInterface;

import com.norromex.utility.NotificationCenter;
import com.norromex.utility.PrefsHelper;
import com.norromex.utility.RemoteConfig;

class InviteFriendDialogListener implements android.content.DialogInterface.OnClickListener  {

	final int points;
	final MakeMoneyActivity activity;

	InviteFriendDialogListener(MakeMoneyActivity activity, int points) {
		this.activity = activity;
		this.points = points;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored as text, so 3 is saved as "3".
		PrefsHelper.getInstance().putString2("MakeMoneyInviteFriend", points + "");
		AppDelegateBase.getInstance().addGold(RemoteConfig.getInstance().getInviteFriendPrice());
		NotificationCenter.getInstance().postNotification("NC_GOLD_UPDATED", null);
		activity.refreshRewardViews();
	}

}
