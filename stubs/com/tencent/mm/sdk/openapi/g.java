package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPIEventHandler (ProGuard name {@code g}). */
public interface g {
    /** onReq. */
    void a(a req);

    /** onResp. */
    void a(b resp);
}
