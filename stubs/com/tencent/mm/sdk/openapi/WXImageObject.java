package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXImageObject. */
public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
