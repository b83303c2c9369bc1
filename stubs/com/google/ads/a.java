package com.google.ads;

/** Stand-in for old AdMob's ad type (ProGuard name {@code a}); AdView is one. */
public interface a {
}
