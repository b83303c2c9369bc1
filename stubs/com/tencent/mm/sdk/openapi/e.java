package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response that gives WeChat the content it asked for (ProGuard name {@code e}). */
public class e extends b {
    /** transaction (of the request it answers). */
    public String c_3;
    /** message. */
    public WXMediaMessage d;
}
