package com.google.ads;

/** Stand-in for old AdMob's AdSize: the one size AdableFragmentActivity asks for. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
