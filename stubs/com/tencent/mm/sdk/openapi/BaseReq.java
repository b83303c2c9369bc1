package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's BaseReq, the base class of requests. */
public abstract class BaseReq {
    public String transaction;

    /** The request's type: 3 WeChat asks for content, 4 WeChat shows a message. */
    public abstract int getType();
}
