/*
 * Observer that calls the make-money activity's refreshRewardViews on every notification and
 * ignores the payload.
 */
package com.norromex.app;

import java.util.Observable;
import java.util.Observer;

class MakeMoneyRefreshObserver implements Observer {
	
	final MakeMoneyActivity activity;

	MakeMoneyRefreshObserver(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.refreshRewardViews();
	}

}
