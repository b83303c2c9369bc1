/*
 * Stand-in for the push SDK's JavaScript bridge (cn.jpush.android.ui) that InAppMessageView adds to
 * its page's WebView: it holds the context and the message; the page's calls into it are not known.
 */
package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.cache.PushMessage;

public class JsInterface {

    final Context context;
    final PushMessage message;

    public JsInterface(Context context, PushMessage message) {
        this.context = context;
        this.message = message;
    }
}
