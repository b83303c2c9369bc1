/*
 * Stand-in for the push SDK's message screen (cn.jpush.android.ui): shows the PushMessage its
 * Intent carries (under any extra; PushHelper.buildMessageIntent's) in an InAppMessageView: the
 * page (a PushInfo's localUrl, an in-app message's local page) when there is one, the in-app
 * message's downloaded icon and picture (InAppHandler.showImages). The view's action button opens
 * the message's app when it is installed, else its http(s) link, or installs a banner's first
 * downloaded file, and closes the screen. Without a message the screen closes at once.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.cache.InAppHandler;
import cn.jpush.android.cache.InAppMessageView;
import cn.jpush.android.cache.JsonHelper;
import cn.jpush.android.cache.PushAction;
import cn.jpush.android.cache.PushInfo;
import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.cache.PushMessage2;
import cn.jpush.android.cache.RichContent;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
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
        RichContent content = message instanceof PushMessage2 ? ((PushMessage2) message).richContent : null;
        if (content != null) {
            InAppHandler.showImages(view, content.iconPath, content.imagePath);
        }
        view.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act();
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
        if (message instanceof PushMessage2 && ((PushMessage2) message).richContent != null) {
            return ((PushMessage2) message).richContent.localPath;
        }
        return null;
    }

    private void act() {
        try {
            if (message instanceof PushMessage2) {
                PushMessage2 inApp = (PushMessage2) message;
                if (!StringUtils.isEmpty(inApp.packageName) && PushHelper.isPackageInstalled(this, inApp.packageName)) {
                    PushHelper.startActivitySafely(this, inApp.packageName, null);
                    return;
                }
                String link = inApp.richContent == null ? null : inApp.richContent.link;
                if (JsonHelper.isValidUrl(link)) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
                    browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browse);
                }
            } else if (message instanceof PushAction && message.savedPaths != null && !message.savedPaths.isEmpty()) {
                PushHelper.installApk(this, (String) message.savedPaths.get(0));
            }
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
    }
}
