package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's IWXAPI (ProGuard name {@code f}). WeChat is another app, so this
 * stand-in sends nothing anywhere: it keeps what it was sent in {@link #sent} (requests and
 * responses, in order) and the last registered app id in {@link #registeredAppId}, for a run to read.
 *
 * Intent extras convention read by {@link #a(Intent, g)} (the ones the real SDK uses):
 * <ul>
 * <li>{@code _wxapi_command_type} (int): 3 = WeChat asks for content (get-message request {@link d}),
 * 4 = WeChat shows a message (request {@link n}); any other positive type (1 auth, 2 send message)
 * is a response {@link b} to a request this app sent.</li>
 * <li>{@code _wxapi_basereq_transaction} (String): transaction of a request (types 3 and 4).</li>
 * <li>{@code _wxapi_baseresp_errcode} (int, default 0): errCode of a response (0 ok, -2 cancelled,
 * -4 denied).</li>
 * </ul>
 * An Intent without {@code _wxapi_command_type} is not WeChat's: handleIntent returns false.
 */
public class f {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_REQ_TRANSACTION = "_wxapi_basereq_transaction";
    public static final String EXTRA_RESP_ERRCODE = "_wxapi_baseresp_errcode";

    /** API level the stand-in WeChat reports: above 553779201 (0x21020001), so GIFs go as emoji. */
    public static final int SUPPORTED_API = 0x21050001;

    /** Every request ({@link a}) and response ({@link b}) sent through any instance, in order. */
    public static final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());
    /** The app id last passed to registerApp, or null. */
    public static volatile String registeredAppId;

    final Context context;
    final String appId;

    f(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** registerApp. */
    public boolean a(String appId) {
        registeredAppId = appId;
        return true;
    }

    /** getWXAppSupportAPI. */
    public int a() {
        return SUPPORTED_API;
    }

    /** handleIntent: builds the request/response from the Intent's extras and hands it to the handler. */
    public boolean a(Intent intent, g handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        int type = extras.getInt(EXTRA_COMMAND_TYPE, 0);
        if (type == 3) {
            handler.a(new d(extras));
        } else if (type == 4) {
            handler.a(new n(extras));
        } else if (type > 0) {
            b resp = new b();
            resp.a = extras.getInt(EXTRA_RESP_ERRCODE, 0);
            handler.a(resp);
        } else {
            return false;
        }
        return true;
    }

    /** sendReq. */
    public boolean a(a req) {
        if (req == null) {
            return false;
        }
        sent.add(req);
        return true;
    }

    /** sendResp. */
    public boolean a(b resp) {
        if (resp == null) {
            return false;
        }
        sent.add(resp);
        return true;
    }
}
