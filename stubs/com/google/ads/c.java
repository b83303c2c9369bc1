package com.google.ads;

/** Stand-in for old AdMob's banner listener (ProGuard name {@code c}); AdMobBannerListener is one. */
public interface c {
    /** The banner has an ad to show. */
    void a(a ad);

    /** No ad came. */
    void a(a ad, e error);

    void b(a ad);

    void c(a ad);

    /** The ad was clicked. */
    void d(a ad);
}
