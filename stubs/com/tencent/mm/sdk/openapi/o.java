package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's factory of its API object (ProGuard name {@code o}): never returns null. */
public class o {
    private o() {
    }

    public static f a(Context context, String appId) {
        return new f();
    }

    public static f a(Context context, String appId, boolean checkSignature) {
        return new f();
    }
}
