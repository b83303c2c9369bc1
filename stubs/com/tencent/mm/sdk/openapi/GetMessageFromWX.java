package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's GetMessageFromWX. */
public final class GetMessageFromWX {
    private GetMessageFromWX() {
    }

    /**
     * The request in which WeChat asks this app for content. The transaction comes from the
     * Bundle's {@link IWXAPI#EXTRA_REQ_TRANSACTION}.
     */
    public static class Req extends BaseReq {
        public Req(Bundle bundle) {
            if (bundle != null) {
                transaction = bundle.getString(IWXAPI.EXTRA_REQ_TRANSACTION);
            }
        }

        @Override
        public int getType() {
            return 3;
        }
    }

    /** The response that gives WeChat the content it asked for. */
    public static class Resp extends BaseResp {
        /** transaction of the request it answers. */
        public String transaction;
        public WXMediaMessage message;
    }
}
