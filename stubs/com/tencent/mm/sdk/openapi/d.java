package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's request in which WeChat asks this app for content (ProGuard name
 * {@code d}). The transaction comes from the Bundle's {@link f#EXTRA_REQ_TRANSACTION}.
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
