package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's GetMessageFromWX.Req (ProGuard name {@code d}): WeChat asks this
 * app for content. The transaction comes from the Bundle's {@code _wxapi_basereq_transaction}.
 */
public class d extends a {
    public d(Bundle bundle) {
        if (bundle != null) {
            a = bundle.getString(f.EXTRA_REQ_TRANSACTION);
        }
    }

    @Override
    public int a() {
        return 3;
    }
}
