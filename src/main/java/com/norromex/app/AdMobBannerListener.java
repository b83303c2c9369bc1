/*
 * Banner ad callbacks that log each outcome under the ad_banner event and reveal the banner area
 * when an ad arrives. The constructor takes the activity whose avView is expanded and faded in,
 * and the ad view that is measured before the expansion. The screen-present and dismiss callbacks
 * do nothing.
 */
package com.norromex.app;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.norromex.utility.StatsUtils;

class AdMobBannerListener implements AdListener{
	
	final AdableFragmentActivity activity ;
	
	final View adView;
	
	AdMobBannerListener(AdableFragmentActivity activity, View adView){
		this.activity = activity;
		
		this.adView = adView;
	}
	

	@Override
	public void onReceiveAd(Ad view) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "shown");
        //显示一个banner，展开这个banner布局
		StatsUtils.expandAfterMeasure(adView, activity.avView);
		
        // Fades from fully transparent to opaque over 600 ms, and fill-after keeps the final
        // opacity once the animation ends instead of snapping back.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
         
        alphaAnimation.setDuration(600);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        activity.avView.startAnimation(alphaAnimation);
	}

	@Override
	public void onFailedToReceiveAd(Ad view, AdRequest.ErrorCode errorCode) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "failed");
		
	}

	@Override
	public void onPresentScreen(Ad view) {
		
	}

	@Override
	public void onDismissScreen(Ad view) {
		
	}

	@Override
	public void onLeaveApplication(Ad view) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "clicked");
		
	}
	
}
