/*
 * Observer that writes a debug log line and then calls the activity's onConfigChanged whenever its
 * observable notifies it.
 */
package com.norromex.app;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

class ConfigUpdatedObserver implements Observer {
	
	final AdableFragmentActivity activity;
	
	ConfigUpdatedObserver(AdableFragmentActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void update(Observable observable, Object data) {
		Log.d("devtag", "devtagConfigUpdated");
		activity.onConfigChanged();
	}
	
}
