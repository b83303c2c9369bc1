/*
 * Stand-in for the push SDK's link to its service and server (cn.jpush.android.service). Messages
 * handed to the service (sendToService, enqueueMessage) go to PushService by startService, with the
 * message under PushService.EXTRA_PUSH_MESSAGE. The push server can't be had: the status reports
 * that the part sends it go nowhere.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.cache.InAppMessage;
import cn.jpush.android.cache.PushMessage;

public final class ServiceHelper {

    private ServiceHelper() {
    }

    /** The push service takes the message over (PushService.handOver). */
    public static void sendToService(Context context, PushMessage message) {
        handToService(context, message);
    }

    /** The push service queues the in-app message and fetches its page (PushService.handOver). */
    public static void enqueueMessage(Context context, InAppMessage message) {
        handToService(context, message);
    }

    private static void handToService(Context context, PushMessage message) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra(PushService.EXTRA_PUSH_MESSAGE, message);
        context.startService(intent);
    }

    public static void reportStatus(String msgId, int code, Context context) {
    }

    public static void reportStatusWithInfo(String msgId, int code, String info, Context context) {
    }

    public static void reportStatusWithDetail(String msgId, int code, String detail, Context context) {
    }

    /** A report for later (for a message whose app is installed already); it goes nowhere too. */
    public static void scheduleAction(String msgId, int code, Context context) {
    }

    public static void reportMessageStatus(String msgId, int code, Context context) {
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        PackageManager pm = context.getPackageManager();
        CharSequence label = info == null || pm == null ? null : info.loadLabel(pm);
        return label == null ? context.getPackageName() : label.toString();
    }
}
