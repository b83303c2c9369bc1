/*
 * Runnable that signs a request with an MD5 token made from the package name, the app key and
 * DeviceInfo.SECRET, joined in that order. It sends token, ad_id and the package name to
 * TOKEN_URL, using a base URL built with an empty name.
 */
package com.renbezo;

import android.content.Context;

import java.net.URLEncoder;

final class SendTokenTask implements Runnable {
    final String packageName;
    final Context context;
    final String adId;

    SendTokenTask(String packName, Context context, String adId) {
        this.packageName = packName;
        this.context = context;
        this.adId = adId;
    }

    @Override
    public void run() {
        String token = UrlBuilder.md5(packageName + UrlBuilder.getAppKey(context) + DeviceInfo.SECRET);
        String url = UrlBuilder.buildBaseUrl(context, "");
        // Only p is URL-encoded. token is an MD5 string and adId is appended as given.
        String body = "token=" + token + "&ad_id=" + adId + "&p=" + URLEncoder.encode(packageName);
        HttpClient.request(ServerUrls.TOKEN_URL, url + "&" + body);
    }
}
