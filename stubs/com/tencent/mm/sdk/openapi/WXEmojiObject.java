package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXEmojiObject. */
public class WXEmojiObject {
    public byte[] emojiData;

    public WXEmojiObject(byte[] emojiData) {
        this.emojiData = emojiData;
    }
}
