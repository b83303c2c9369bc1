package com.google.ads;

/** Stand-in for old AdMob's AdListener (ProGuard name {@code c}). */
public interface c {
    /** onReceiveAd. */
    void a(a ad);

    /** onFailedToReceiveAd. */
    void a(a ad, e error);

    /** onPresentScreen. */
    void b(a ad);

    /** onDismissScreen. */
    void c(a ad);

    /** onLeaveApplication (the ad was clicked). */
    void d(a ad);
}
