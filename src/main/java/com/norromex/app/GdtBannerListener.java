/*
 * Banner ad callbacks for the com.qq.e SDK that mirror the other banner listener. When an ad is
 * received they log it, expand adView into the activity's bView and fade it in; when no ad comes,
 * they log the error code.
 */
package com.norromex.app;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.norromex.utility.StatsUtils;

class GdtBannerListener extends AbstractBannerADListener {
	
	final AdableFragmentActivity activity;
	final View adView;
	
	GdtBannerListener(AdableFragmentActivity activity, View adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void onADReceiv() {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_gdt", "shown");
		Log.i("gdt", "banner shown");
        //显示一个banner，展开这个banner布局
		StatsUtils.expandAfterMeasure(adView, activity.bView);
		
        // Fades from transparent to opaque over 600 ms, and fill-after holds full opacity after
        // the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
         
        alphaAnimation.setDuration(600);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        activity.bView.startAnimation(alphaAnimation);
		
		
	}

	@Override
	public void onNoAD(int eCode) {
		// The error code is appended to the event value, so code 5 is logged as "NoAD eCode=5".
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_gdt", "NoAD eCode=" + eCode);
		Log.i("gdt", "bannerNoAD，eCode=" + eCode);
		
	}
}
