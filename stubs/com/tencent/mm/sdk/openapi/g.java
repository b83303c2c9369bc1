package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's handler of WeChat's requests and responses (ProGuard name {@code g}). */
public interface g {
    void a(a req);

    void a(b resp);
}
