/*
 * Click handler that finishes the web view activity with RESULT_CANCELED, so the caller receives a
 * cancelled result.
 */
package com.norromex.app;

import android.app.Activity;
import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
