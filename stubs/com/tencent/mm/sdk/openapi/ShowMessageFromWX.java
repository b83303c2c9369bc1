package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's ShowMessageFromWX. */
public final class ShowMessageFromWX {
    private ShowMessageFromWX() {
    }

    /** The request in which WeChat shows a message. */
    public static class Req extends BaseReq {
        @Override
        public int getType() {
            return 4;
        }
    }
}
