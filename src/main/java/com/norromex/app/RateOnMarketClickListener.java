/*
 * Click handler that delegates to the make-money activity's rateOnMarket and holds only that
 * activity reference.
 */
package com.norromex.app;

import android.view.View;

class RateOnMarketClickListener implements View.OnClickListener {
	
	final MakeMoneyActivity activity;

	RateOnMarketClickListener(MakeMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.rateOnMarket();
	}
	

}
