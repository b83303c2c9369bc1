/*
 * Click handler that calls the make-money activity's openWall and keeps no state besides that
 * activity.
 */
package com.norromex.app;

import android.view.View;

class OpenWallClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;
	

	OpenWallClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openWall();
	}
}
