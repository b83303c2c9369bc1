/*
 * Stand-in for the push SDK's notification maker (cn.jpush.android.api): a message becomes a
 * status-bar notification (id: its msgId's hash) titled with its title (getTitle, else the title
 * field, else the app's name) and showing its body (else its description); a tap opens PushActivity
 * with the message. Sound and vibration (showNotificationWithFlags) are left off in quiet hours.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StringUtils;
import cn.jpush.android.service.ServiceHelper;
import cn.jpush.android.ui.PushActivity;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void showNotification(Context context, PushMessage message) {
        showNotificationWithFlags(context, message, message.hasSound, false);
    }

    public static void showNotificationWithFlags(Context context, PushMessage message, boolean sound, boolean vibrate) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = message.msgId == null ? 0 : message.msgId.hashCode();

            String title = message.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = message.title;
            }
            if (StringUtils.isEmpty(title)) {
                title = ServiceHelper.getAppName(context);
            }
            String text = StringUtils.isEmpty(message.body) ? message.description : message.body;

            Intent open = PushHelper.buildMessageIntent(context, message, message.isLocal());
            open.setClass(context, PushActivity.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent tap = PendingIntent.getActivity(context, id, open, flags);

            boolean quiet = PushHelper.isInQuietHours(context);
            int defaults = 0;
            if (sound && !quiet) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (vibrate && !quiet) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            int icon = context.getApplicationInfo().icon;
            if (icon == 0) {
                icon = android.R.drawable.stat_notify_chat;
            }
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text == null ? "" : text)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(defaults)
                    .setContentIntent(tap)
                    .build();
            manager.notify(id, notification);
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
    }
}
