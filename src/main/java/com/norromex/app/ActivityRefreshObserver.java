/*
 * Observer that forwards every notification it receives to the activity's onRefresh, ignoring the
 * observable and the payload.
 */
package com.norromex.app;

import java.util.Observable;
import java.util.Observer;

class ActivityRefreshObserver implements Observer {
	final AdableFragmentActivity activity;

	ActivityRefreshObserver(AdableFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		activity.onRefresh();
	}
}
