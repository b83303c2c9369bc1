/*
 * Stand-in for the push SDK's JavaScript bridge (cn.jpush.android.ui) that InAppMessageView adds to
 * its page's WebView; the page's calls into it are not known.
 */
package cn.jpush.android.ui;

import android.content.Context;

import cn.jpush.android.cache.PushMessage;

public class JsInterface {

    public JsInterface(Context context, PushMessage message) {
    }
}
