/*
 * Runnable that appends ad_id to the base URL built for name and sends it to AD_CLICK_URL.
 */
package com.renbezo;

import android.content.Context;

final class SendAdIdTask implements Runnable {
    final Context context;
    final String adId;
    final String name;

    SendAdIdTask(Context context, String name, String adId) {
        this.context = context;
        this.name = name;
        this.adId = adId;
    }

    @Override
    public void run() {
        String url = UrlBuilder.buildBaseUrl(context, name) + "&ad_id=" + adId;
        HttpClient.request(ServerUrls.AD_CLICK_URL, url);
    }
}
