package com.norromex.app;

import android.view.View;

class ShowWeChatEntryClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	ShowWeChatEntryClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showWeChatEntry();
	}
}
