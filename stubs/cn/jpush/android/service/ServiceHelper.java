/*
 * Stand-in for the push SDK's link to its service and server (cn.jpush.android.service). Messages
 * handed to the service (sendToService, enqueueMessage) go to PushService by startService, with the
 * message under PushService.EXTRA_PUSH_MESSAGE. The push server can't be had: what the part
 * reports to it (a message's status codes, with their info) is kept here in order, for a run or a
 * test to read (reports, clearReports).
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.cache.PushMessage2;

public final class ServiceHelper {

    /** One status report: the message id, the code, the info sent with it (or null), and how it was sent. */
    public static final class Report {
        public final String msgId;
        public final int code;
        public final String info;
        public final Kind kind;

        Report(String msgId, int code, String info, Kind kind) {
            this.msgId = msgId;
            this.code = code;
            this.info = info;
            this.kind = kind;
        }
    }

    /** Which call made a report. */
    public enum Kind { STATUS, STATUS_WITH_INFO, STATUS_WITH_DETAIL, SCHEDULED, MESSAGE_STATUS }

    private static final List<Report> REPORTS = new ArrayList<Report>();

    private ServiceHelper() {
    }

    /** The push service takes the message over (PushService.handOver). */
    public static void sendToService(Context context, PushMessage message) {
        handToService(context, message);
    }

    /** The push service queues the in-app message and fetches its page (PushService.handOver). */
    public static void enqueueMessage(Context context, PushMessage2 message) {
        handToService(context, message);
    }

    private static void handToService(Context context, PushMessage message) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra(PushService.EXTRA_PUSH_MESSAGE, message);
        context.startService(intent);
    }

    public static void reportStatus(String msgId, int code, Context context) {
        add(msgId, code, null, Kind.STATUS);
    }

    public static void reportStatusWithInfo(String msgId, int code, String info, Context context) {
        add(msgId, code, info, Kind.STATUS_WITH_INFO);
    }

    public static void reportStatusWithDetail(String msgId, int code, String detail, Context context) {
        add(msgId, code, detail, Kind.STATUS_WITH_DETAIL);
    }

    /** A report the SDK sent later (for a message whose app is installed already). */
    public static void scheduleAction(String msgId, int code, Context context) {
        add(msgId, code, null, Kind.SCHEDULED);
    }

    public static void reportMessageStatus(String msgId, int code, Context context) {
        add(msgId, code, null, Kind.MESSAGE_STATUS);
    }

    /** The app's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        PackageManager pm = context.getPackageManager();
        CharSequence label = info == null || pm == null ? null : info.loadLabel(pm);
        return label == null ? context.getPackageName() : label.toString();
    }

    private static void add(String msgId, int code, String info, Kind kind) {
        synchronized (REPORTS) {
            REPORTS.add(new Report(msgId, code, info, kind));
        }
    }

    /** The reports so far, oldest first. */
    public static List<Report> reports() {
        synchronized (REPORTS) {
            return new ArrayList<Report>(REPORTS);
        }
    }

    public static void clearReports() {
        synchronized (REPORTS) {
            REPORTS.clear();
        }
    }
}
