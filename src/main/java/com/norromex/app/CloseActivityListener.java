/*
 * Click handler that simply finishes the make-money activity it was built with.
 */
package com.norromex.app;

import android.view.View;

class CloseActivityListener implements
View.OnClickListener {
	final MakeMoneyActivity activity;

	CloseActivityListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
