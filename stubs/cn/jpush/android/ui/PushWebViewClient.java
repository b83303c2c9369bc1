/*
 * Stand-in for the push SDK's WebView client (cn.jpush.android.ui) of InAppMessageView's page: a
 * plain WebViewClient.
 */
package cn.jpush.android.ui;

import android.webkit.WebViewClient;

import cn.jpush.android.cache.PushMessage;

public class PushWebViewClient extends WebViewClient {

    public PushWebViewClient(PushMessage message) {
    }
}
