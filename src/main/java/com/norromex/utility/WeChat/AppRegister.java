package com.norromex.utility.WeChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norromex.app.AppDelegateBase;

/**
 * Receiver that registers the configured weChatAppId with the API object built here; when
 * weChatAppId is null it does nothing.
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (AppDelegateBase.getInstance().config.weChatAppId != null) {
            api.registerApp(AppDelegateBase.getInstance().config.weChatAppId);
            Log.e("baby", "onReceive,getWXAppSupportAPI()=" + api.getWXAppSupportAPI());
        } // Register to WeChat
    } // Register to WeChat
}
