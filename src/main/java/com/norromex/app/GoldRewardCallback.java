/*
 * Completion callback for spending wall points. On success it logs the amount, credits that much
 * gold and posts NC_GOLD_UPDATED; a failure is ignored.
 */
package com.norromex.app;

import com.renbezo.PointsCallback;
import com.norromex.utility.NotificationCenter;
import com.norromex.utility.StatsUtils;

class GoldRewardCallback implements PointsCallback {

	final GoldRewardListener owner;
	final int gold;

	GoldRewardCallback(GoldRewardListener owner, int gold) {
		this.owner = owner;
		this.gold = gold;
	}

	@Override
	public void onSuccess(long reward) {
		StatsUtils.logEventWith2(AppDelegateBase.getInstance(), "get_money", "got", gold + "", "from", "dianle");
		// Credits the gold amount fixed at construction, not the reward argument passed to this
		// method.
		AppDelegateBase.addGold(gold);
		NotificationCenter.getInstance().postNotification(
				"NC_GOLD_UPDATED", null);

	}

	@Override
	public void onFailure(String errorMsg) {

	}
}
