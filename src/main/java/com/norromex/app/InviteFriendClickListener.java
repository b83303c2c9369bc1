/*
 * Click listener that makes the make-money screen's invite-friend button call its activity's
 * inviteFriend.
 */
package com.norromex.app;

import android.view.View;

class InviteFriendClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	InviteFriendClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inviteFriend();
	}
}
