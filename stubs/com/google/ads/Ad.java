package com.google.ads;

/** Stand-in for old AdMob's Ad; AdView is one. */
public interface Ad {
}
