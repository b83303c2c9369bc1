package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's request base class (ProGuard name {@code a}). */
public abstract class a {
    /** transaction. */
    public String a;

    /** The request's type: 3 WeChat asks for content, 4 WeChat shows a message. */
    public abstract int a();
}
