package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response base class (ProGuard name {@code b}). */
public class b {
    /** errCode: 0 ok, -2 user cancelled, -4 auth denied. */
    public int a;
}
