package com.google.ads;

/** Stand-in for old AdMob's error code (ProGuard name {@code e}); the stand-in never fails. */
public final class e {
    private e() {
    }
}
