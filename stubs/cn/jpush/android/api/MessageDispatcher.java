/*
 * Stand-in for the push SDK's in-app message dispatcher (cn.jpush.android.api): a silent message
 * goes to the app as a broadcast (PushHelper.sendMessageBroadcast); one whose popup is off
 * (popupEnabled false) becomes a notification; any other opens PushActivity, which shows it in an
 * InAppMessageView.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.cache.InAppMessage;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.ui.PushActivity;

public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void dispatch(Context context, InAppMessage message) {
        try {
            if (message.isSilent) {
                PushHelper.sendMessageBroadcast(context, message);
            } else if (!message.popupEnabled) {
                NotificationHelper.showNotification(context, message);
            } else {
                Intent intent = PushHelper.buildMessageIntent(context, message, message.isLocal());
                intent.setClass(context, PushActivity.class);
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
    }
}
