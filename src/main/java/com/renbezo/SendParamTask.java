package com.renbezo;

import android.content.Context;

final class SendParamTask implements Runnable {
    final Context context;
    final String extra;
    final String key;

    SendParamTask(Context context, String name, String extra) {
        this.context = context;
        this.key = name;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The extra string is appended verbatim and must already be in key=value query form.
        String url = UrlBuilder.buildBaseUrl(context, key) + "&" + extra;
        HttpClient.request(ServerUrls.AD_REQUEST_URL, url);
    }
}
