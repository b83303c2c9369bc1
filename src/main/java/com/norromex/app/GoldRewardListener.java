/*
 * Points listener that turns received points into gold by spending them on the wall and passing
 * the amount to GoldRewardCallback.
 */
package com.norromex.app;

import com.renbezo.PointsListener;
import com.renbezo.WallLauncher;

final class GoldRewardListener implements PointsListener {

	@Override
	public void onPointsError(String rewardType) {

	}

	@Override
	public void onPointsReceived(String rewardType, long rewardAmount) {
		// The long is narrowed to int, and a zero or negative amount skips the spend.
		int gold = (int) rewardAmount;
		if (gold > 0) {
			WallLauncher.spendPoints(AppDelegateBase.getInstance(), gold,
					new GoldRewardCallback(this, gold));
		}
	}

}
