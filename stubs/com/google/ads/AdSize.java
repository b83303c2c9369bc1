package com.google.ads;

/** Stand-in for old AdMob's AdSize. */
public final class AdSize {
    /** BANNER (320x50). */
    public static final AdSize b = new AdSize();

    private AdSize() {
    }
}
