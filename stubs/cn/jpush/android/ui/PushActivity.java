/*
 * Stand-in for the push SDK's message screen (cn.jpush.android.ui): shows the PushMessage its
 * Intent carries (under any extra; PushHelper.buildMessageIntent's) in an InAppMessageView: the
 * page (a PushInfo's localUrl, an in-app message's local page) when there is one, the in-app
 * message's downloaded icon and picture (InAppHandler.showImages). The view's action button closes
 * the screen. Without a message the screen closes at once.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.cache.InAppHandler;
import cn.jpush.android.cache.InAppMessage;
import cn.jpush.android.cache.InAppMessageView;
import cn.jpush.android.cache.PushInfo;
import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.cache.RichContent;
import cn.jpush.android.codec.StringUtils;

public class PushActivity extends Activity {

    private PushMessage message;
    private InAppMessageView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = messageOf(getIntent());
        if (message == null) {
            finish();
            return;
        }
        view = new InAppMessageView(this, message);
        setContentView(view);

        String page = pageOf(message);
        if (!StringUtils.isEmpty(page)) {
            view.showWebPage(page, false, true);
        }
        RichContent content = message instanceof InAppMessage ? ((InAppMessage) message).richContent : null;
        if (content != null) {
            InAppHandler.showImages(view, content.iconPath, content.imagePath);
        }
        view.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (view != null) {
            view.destroyWebView();
        }
        super.onDestroy();
    }

    private static PushMessage messageOf(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof PushMessage) {
                return (PushMessage) value;
            }
        }
        return null;
    }

    private static String pageOf(PushMessage message) {
        if (message instanceof PushInfo) {
            return ((PushInfo) message).localUrl;
        }
        if (message instanceof InAppMessage && ((InAppMessage) message).richContent != null) {
            return ((InAppMessage) message).richContent.localPath;
        }
        return null;
    }
}
