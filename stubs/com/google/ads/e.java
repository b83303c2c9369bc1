package com.google.ads;

/** Stand-in for old AdMob's AdRequest.ErrorCode (ProGuard name {@code e}); the stand-in never fails. */
public final class e {
    private e() {
    }
}
