package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPIEventHandler, the handler of WeChat's requests and responses. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
