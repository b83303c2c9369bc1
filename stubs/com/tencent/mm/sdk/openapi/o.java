package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's WXAPIFactory (ProGuard name {@code o}): never returns null. */
public class o {
    private o() {
    }

    /** createWXAPI(context, appId). */
    public static f a(Context context, String appId) {
        return new f(context, appId);
    }

    /** createWXAPI(context, appId, checkSignature). */
    public static f a(Context context, String appId, boolean checkSignature) {
        return new f(context, appId);
    }
}
