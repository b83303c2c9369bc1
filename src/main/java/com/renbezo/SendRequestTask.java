/*
 * Runnable that sends the base URL for name, plus a single c parameter holding value unencoded, to
 * IMPORT_AD_CLICK_URL.
 */
package com.renbezo;

import android.content.Context;

final class SendRequestTask implements Runnable {
    final Context context;
    final String name;
    final String value;

    SendRequestTask(Context context, String name, String value) {
        this.context = context;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        String url = UrlBuilder.buildBaseUrl(context, name);
        String body = "c=" + value;
        HttpClient.request(ServerUrls.IMPORT_AD_CLICK_URL, url + "&" + body);
    }
}
