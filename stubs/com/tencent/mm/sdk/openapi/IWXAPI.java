package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's IWXAPI. WeChat is another app, so this stand-in sends nothing
 * anywhere: it keeps what it was sent in {@link #sent} (requests and responses, in order) and the
 * last registered app id in {@link #registeredAppId}, for a run to read.
 *
 * {@link #handleIntent(Intent, IWXAPIEventHandler)} reads these extras of an Intent that stands for
 * WeChat's call:
 * <ul>
 * <li>{@link #EXTRA_COMMAND_TYPE} (int): 3 = WeChat asks for content ({@link GetMessageFromWX.Req}),
 * 4 = WeChat shows a message ({@link ShowMessageFromWX.Req}); any other positive type is a
 * response {@link BaseResp} to a request this app sent.</li>
 * <li>{@link #EXTRA_REQ_TRANSACTION} (String): transaction of a request.</li>
 * <li>{@link #EXTRA_RESP_ERRCODE} (int, default 0): errCode of a response.</li>
 * </ul>
 * An Intent without {@link #EXTRA_COMMAND_TYPE} is not WeChat's: the call returns false.
 */
public class IWXAPI {
    public static final String EXTRA_COMMAND_TYPE = "wechat_call_type";
    public static final String EXTRA_REQ_TRANSACTION = "wechat_call_transaction";
    public static final String EXTRA_RESP_ERRCODE = "wechat_call_result";

    /** API level the stand-in WeChat reports: above 553779201 (0x21020001), so GIFs go as emoji. */
    public static final int SUPPORTED_API = 0x21050001;

    /** Every request ({@link BaseReq}) and response ({@link BaseResp}) sent through any instance, in order. */
    public static final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());
    /** The app id last passed to {@link #registerApp(String)}, or null. */
    public static volatile String registeredAppId;

    IWXAPI() {
    }

    /** Registers the app id. */
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    /** The API level of the installed WeChat. */
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    /** Builds the request or response from the Intent's extras and hands it to the handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        int type = extras.getInt(EXTRA_COMMAND_TYPE, 0);
        if (type == 3) {
            handler.onReq(new GetMessageFromWX.Req(extras));
        } else if (type == 4) {
            handler.onReq(new ShowMessageFromWX.Req());
        } else if (type > 0) {
            BaseResp resp = new BaseResp();
            resp.errCode = extras.getInt(EXTRA_RESP_ERRCODE, 0);
            handler.onResp(resp);
        } else {
            return false;
        }
        return true;
    }

    /** Sends a request to WeChat. */
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        sent.add(req);
        return true;
    }

    /** Sends a response to WeChat. */
    public boolean sendResp(BaseResp resp) {
        if (resp == null) {
            return false;
        }
        sent.add(resp);
        return true;
    }
}
