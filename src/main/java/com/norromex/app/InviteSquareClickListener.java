/*
 * Click listener that makes the make-money screen's invite-square button call its activity's
 * inviteSquare.
 */
package com.norromex.app;

import android.view.View;

class InviteSquareClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	InviteSquareClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inviteSquare();
	}
}
