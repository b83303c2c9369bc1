package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API object (ProGuard name {@code f}). WeChat is another app, so this
 * stand-in sends nothing anywhere: it keeps what it was sent in {@link #sent} (requests and
 * responses, in order) and the last registered app id in {@link #registeredAppId}, for a run to read.
 *
 * {@link #a(Intent, g)} reads these extras of an Intent that stands for WeChat's call:
 * <ul>
 * <li>{@link #EXTRA_COMMAND_TYPE} (int): 3 = WeChat asks for content (request {@link d}),
 * 4 = WeChat shows a message (request {@link n}); any other positive type is a response {@link b}
 * to a request this app sent.</li>
 * <li>{@link #EXTRA_REQ_TRANSACTION} (String): transaction of a request.</li>
 * <li>{@link #EXTRA_RESP_ERRCODE} (int, default 0): errCode of a response.</li>
 * </ul>
 * An Intent without {@link #EXTRA_COMMAND_TYPE} is not WeChat's: the call returns false.
 */
public class f {
    public static final String EXTRA_COMMAND_TYPE = "wechat_call_type";
    public static final String EXTRA_REQ_TRANSACTION = "wechat_call_transaction";
    public static final String EXTRA_RESP_ERRCODE = "wechat_call_result";

    /** API level the stand-in WeChat reports: above 553779201 (0x21020001), so GIFs go as emoji. */
    public static final int SUPPORTED_API = 0x21050001;

    /** Every request ({@link a}) and response ({@link b}) sent through any instance, in order. */
    public static final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());
    /** The app id last passed to {@link #a(String)}, or null. */
    public static volatile String registeredAppId;

    f() {
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        registeredAppId = appId;
        return true;
    }

    /** The API level of the installed WeChat. */
    public int a() {
        return SUPPORTED_API;
    }

    /** Builds the request or response from the Intent's extras and hands it to the handler. */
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
            handler.a(new n());
        } else if (type > 0) {
            b resp = new b();
            resp.a = extras.getInt(EXTRA_RESP_ERRCODE, 0);
            handler.a(resp);
        } else {
            return false;
        }
        return true;
    }

    /** Sends a request to WeChat. */
    public boolean a(a req) {
        if (req == null) {
            return false;
        }
        sent.add(req);
        return true;
    }

    /** Sends a response to WeChat. */
    public boolean a(b resp) {
        if (resp == null) {
            return false;
        }
        sent.add(resp);
        return true;
    }
}
