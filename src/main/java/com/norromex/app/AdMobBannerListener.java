package com.norromex.app;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.google.ads.a;
import com.google.ads.c;
import com.google.ads.e;
import com.norromex.utility.StatsUtils;

class AdMobBannerListener implements c{
	
	final AdableFragmentActivity activity ;
	
	final View adView;
	
	AdMobBannerListener(AdableFragmentActivity activity, View adView){
		this.activity = activity;
		
		this.adView = adView;
	}
	

	@Override
	public void a(a view) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "shown");
        //显示一个banner，展开这个banner布局
		StatsUtils.expandAfterMeasure(adView, activity.avView);
		
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1.0f);
         
        alphaAnimation.setDuration(600);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        activity.avView.startAnimation(alphaAnimation);
	}

	@Override
	public void a(a view, e errorCode) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "failed");
		
	}

	@Override
	public void b(a view) {
		
	}

	@Override
	public void c(a view) {
		
	}

	@Override
	public void d(a view) {
		StatsUtils.logEvent(AppDelegateBase.getInstance(), "ad_banner", "status_admob", "clicked");
		
	}
	
}
