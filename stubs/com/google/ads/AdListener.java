package com.google.ads;

/** Stand-in for old AdMob's AdListener; AdMobBannerListener is one. */
public interface AdListener {
    /** The banner has an ad to show. */
    void onReceiveAd(Ad ad);

    /** No ad came. */
    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    /** The ad was clicked. */
    void onLeaveApplication(Ad ad);
}
