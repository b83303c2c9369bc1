package com.norromex.app;

import android.view.View;

class HideWeChatEntryClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	HideWeChatEntryClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideWeChatEntry();
	}
}
