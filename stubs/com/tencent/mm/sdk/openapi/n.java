package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's request in which WeChat shows a message (ProGuard name {@code n}). */
public class n extends a {
    @Override
    public int a() {
        return 4;
    }
}
