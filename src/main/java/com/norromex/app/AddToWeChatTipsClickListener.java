/*
 * Click handler that delegates to the activity's showAddToWeChatTips and holds no state besides
 * that activity.
 */
package com.norromex.app;

import android.view.View;

class AddToWeChatTipsClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	AddToWeChatTipsClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showAddToWeChatTips();
	}
}
