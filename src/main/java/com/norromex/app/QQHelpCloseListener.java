/*
 * Click handler that finishes the help activity it holds when its view is clicked.
 */
package com.norromex.app;

import android.view.View;

class QQHelpCloseListener implements View.OnClickListener {
	final QQHelpActivity activity;

	QQHelpCloseListener(QQHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
