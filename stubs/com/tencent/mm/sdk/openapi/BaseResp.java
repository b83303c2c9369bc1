package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's BaseResp, the base class of responses. */
public class BaseResp {
    /** 0 ok, -2 user cancelled, -4 auth denied. */
    public int errCode;
}
