package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXWebpageObject. */
public class WXWebpageObject {
    public String webpageUrl;
}
