package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the WeChat SDK's WXMediaMessage. */
public class WXMediaMessage {
    /** A WXImageObject, WXEmojiObject or WXWebpageObject. */
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /** Stores the bitmap as JPEG bytes in thumbData. */
    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
