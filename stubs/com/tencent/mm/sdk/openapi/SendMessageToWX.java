package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's SendMessageToWX. */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    /** The request that sends a message to WeChat. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
