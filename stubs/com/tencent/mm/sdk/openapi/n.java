package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's ShowMessageFromWX.Req (ProGuard name {@code n}). */
public class n extends a {
    public n(Bundle bundle) {
        if (bundle != null) {
            a = bundle.getString(f.EXTRA_REQ_TRANSACTION);
        }
    }

    @Override
    public int a() {
        return 4;
    }
}
