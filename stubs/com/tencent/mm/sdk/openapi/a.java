package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's BaseReq (ProGuard name {@code a}). */
public abstract class a {
    /** transaction. */
    public String a;

    /** getType: 2 send message, 3 WeChat asks for content, 4 WeChat shows a message. */
    public abstract int a();
}
