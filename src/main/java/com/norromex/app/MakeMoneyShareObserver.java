/*
 * Observer that routes a share result by the action entry in the notification payload.
 */
package com.norromex.app;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

//分享后的通知响应
class MakeMoneyShareObserver implements Observer {
	
	final MakeMoneyActivity activity;

	MakeMoneyShareObserver(MakeMoneyActivity activity) {
		this.activity = activity;
	}


	@Override
	public void update(Observable observable, Object data) {
		HashMap param = (HashMap)data;
		// Expects data to be a HashMap holding a String under action. The value square opens the
		// invite dialog, friend shows the success message, and any other value does nothing.
		if(((String)param.get("action")).compareTo("square") == 0) {
			activity.showInviteSquareDialog();
		} else if(((String)param.get("action")).compareTo("friend") == 0) {
			activity.showInviteFriendSuccess();
		}
	}

}
