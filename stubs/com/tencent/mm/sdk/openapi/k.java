package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's request that sends a message to WeChat (ProGuard name {@code k}). */
public class k extends a {
    /** message. */
    public WXMediaMessage b;
    /** scene: 0 chat, 1 timeline. */
    public int c_3;

    @Override
    public int a() {
        return 2;
    }
}
