/*
 * Click handler for the banner's skip button. It hides the banner container with an animation and
 * logs a cancel event tagged with the recommendation id.
 */
package com.norromex.app;

import android.view.View;

import com.norromex.utility.StatsUtils;

class RecommendCancelListener implements View.OnClickListener {

	final RecommendImageLoadListener parent;

	RecommendCancelListener(RecommendImageLoadListener parent) {
		this.parent = parent;
	}

	public void onClick(View v) {
		AppDelegateBase.hideWithAnimation(parent.parent.container);
		StatsUtils.logEventWith2(AppDelegateBase.getInstance(),
				"recommand_screen", "click", "cancel", "recommand_id",
				parent.parent.recommandId );
	}
}
