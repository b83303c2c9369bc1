/*
 * Stand-in for the push SDK's WebView client (cn.jpush.android.ui) of InAppMessageView's page: a
 * plain WebViewClient that holds the message.
 */
package cn.jpush.android.ui;

import android.webkit.WebViewClient;

import cn.jpush.android.cache.PushMessage;

public class PushWebViewClient extends WebViewClient {

    final PushMessage message;

    public PushWebViewClient(PushMessage message) {
        this.message = message;
    }
}
