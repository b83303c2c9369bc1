package com.norromex.app;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norromex.utility.StatsUtils;

//打开市场的评分页面
class MarketRatingDialogListener implements
android.content.DialogInterface.OnClickListener {
	final ActionObserver owner;

	MarketRatingDialogListener(ActionObserver owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Throws ActivityNotFoundException when no installed app handles the market scheme,
			// which skips the success log below.
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ owner.activity.getPackageName() + "#rate")));
			StatsUtils.logEventWith2(AppDelegateBase.getInstance(), "rating",
					"market", "installed", "fromWhere", "alert_click");
		} catch (ActivityNotFoundException e) {
			// The which argument is ignored, so any button bound to this listener ends here on
			// failure.
			Toast.makeText(owner.activity, "没有安装市场!",
					Toast.LENGTH_SHORT).show();
			StatsUtils.logEventWith2(AppDelegateBase.getInstance(), "rating",
					"market", "unInstalled", "fromWhere", "alert_click");
			e.printStackTrace();
		}
	}
}
