/*
 * Runnable that appends a preformatted extra query string to the base URL built for name and sends
 * it to AD_REQUEST_URL. extra must hold its own key=value pairs.
 */
package com.renbezo;

import android.content.Context;

final class SendParamTask implements Runnable {
    final Context context;
    final String extra;
    final String name;

    SendParamTask(Context context, String name, String extra) {
        this.context = context;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public void run() {
        String url = UrlBuilder.buildBaseUrl(context, name) + "&" + extra;
        HttpClient.request(ServerUrls.AD_REQUEST_URL, url);
    }
}
