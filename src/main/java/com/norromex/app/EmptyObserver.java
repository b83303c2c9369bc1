/*
 * Observer whose update body is empty, so it keeps an activity reference but does nothing when
 * notified.
 */
package com.norromex.app;

import java.util.Observable;
import java.util.Observer;

class EmptyObserver implements Observer {
	
	final AdableFragmentActivity activity;

	EmptyObserver(AdableFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

}
