package com.google.ads;

/** Stand-in for old AdMob's Ad interface (ProGuard name {@code a}); AdView is one. */
public interface a {
}
