/*
 * Runnable that reports an ad action. It builds the base URL from the device ID and appends
 * action, ad_id, pack_name and trigger_pack as given, without encoding. The result is sent to
 * ENTER_CALLBACK_URL through HttpClient.request.
 */
package com.renbezo;

import android.content.Context;

final class SendActionTask implements Runnable {
    final Context context;
    final String action;
    final String adId;
    final String packName;
    final String triggerPack;

    SendActionTask(Context context, String action, String adId, String packName, String triggerPack) {
        this.context = context;
        this.action = action;
        this.adId = adId;
        this.packName = packName;
        this.triggerPack = triggerPack;
    }

    @Override
    public void run() {
        String deviceId = DeviceInfo.getDeviceId(context);
        String body = "action=" + action + "&ad_id=" + adId + "&pack_name=" + packName + "&trigger_pack=" + triggerPack;
        String url = UrlBuilder.buildBaseUrl(context, deviceId) + "&" + body;
        HttpClient.request(ServerUrls.ENTER_CALLBACK_URL, url);
    }
}
