/*
 * Stand-in for the push SDK's service (cn.jpush.android.service). The push server can't be had,
 * so nothing connects anywhere; the service sets the part going and is where a message enters.
 *
 * - onCreate: the setup, on the service's worker thread: PushHelper.checkPushSetup (the manifest
 *   check, which registers PushReceiver at run time when the manifest does not declare it) and
 *   the device id (PushHelper.getCachedDeviceId), kept in deviceId.
 * - onStartCommand with EXTRA_MESSAGE (the message JSON text: where a delivered message enters), EXTRA_MESSAGE_ID
 *   and EXTRA_KIND (the message class's name: InAppMessage, the default, PushAction or PopupAction):
 *   the message is made, read (PushMessage.parseConfig) and, when that succeeds, prepared (onPrepare).
 * - onStartCommand with EXTRA_PUSH_MESSAGE (a PushMessage, from ServiceHelper.sendToService or
 *   enqueueMessage): handOver.
 * Work runs in order on one worker thread; awaitIdle waits for it (the threads the messages start
 * themselves are not waited for). logLevel and pushEnabled are the part's log settings (Logger logs
 * only while pushEnabled, at logLevel and above; the facade's debug mode lowers logLevel).
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.PushConstants;
import cn.jpush.android.api.MessageDispatcher;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.cache.InAppMessage;
import cn.jpush.android.cache.MessageKey;
import cn.jpush.android.cache.PopupAction;
import cn.jpush.android.cache.PushAction;
import cn.jpush.android.cache.PushInfo;
import cn.jpush.android.cache.PushMessage;
import cn.jpush.android.codec.Logger;
import cn.jpush.android.codec.PushHelper;
import cn.jpush.android.codec.StringUtils;

public class PushService extends Service {

    public static int logLevel = Log.INFO;

    public static boolean pushEnabled = true;

    /** Extra: the message JSON text (String). */
    public static final String EXTRA_MESSAGE = JSONObject.class.getName();

    /** Extra: the message id (String). */
    public static final String EXTRA_MESSAGE_ID = MessageKey.class.getName();

    /** Extra: the name of the message's class (String); InAppMessage when absent. */
    public static final String EXTRA_KIND = Class.class.getName();

    /** Extra: a PushMessage handed over by ServiceHelper (Serializable). */
    public static final String EXTRA_PUSH_MESSAGE = PushMessage.class.getName();

    /** The device id the setup found. */
    public static volatile String deviceId;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, PushService.class.getSimpleName());
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = getApplicationContext();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                setUp(context);
            }
        });
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            final Context context = getApplicationContext();
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    handle(context, intent);
                }
            });
        }
        return START_STICKY;
    }

    /** Waits until the work queued so far is done; false when it took longer than the timeout. */
    public static boolean awaitIdle(long timeoutMillis) {
        Future<?> marker = WORKER.submit(new Runnable() {
            @Override
            public void run() {
            }
        });
        try {
            marker.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void setUp(Context context) {
        if (StringUtils.isEmpty(PushConstants.packageName)) {
            PushConstants.packageName = context.getPackageName();
        }
        try {
            PushHelper.checkPushSetup(context);
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
        try {
            deviceId = PushHelper.getCachedDeviceId(context);
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
    }

    static void handle(Context context, Intent intent) {
        try {
            Serializable handed = intent.getSerializableExtra(EXTRA_PUSH_MESSAGE);
            if (handed instanceof PushMessage) {
                handOver(context, (PushMessage) handed);
                return;
            }
            String json = intent.getStringExtra(EXTRA_MESSAGE);
            if (json != null) {
                receive(context, json, intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_KIND));
            }
        } catch (RuntimeException e) {
            Logger.errorWithException("", "", e);
        }
    }

    /** A message as the server delivers it: made by kind, read, and prepared when read. */
    static void receive(Context context, String json, String msgId, String kind) {
        PushMessage message;
        if (PushAction.class.getName().equals(kind)) {
            message = new PushAction();
        } else if (PopupAction.class.getName().equals(kind)) {
            message = new PopupAction();
        } else {
            message = new InAppMessage();
        }
        message.msgId = msgId;
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            ServiceHelper.reportStatus(msgId, 996, context);
            return;
        }
        if (message.parseConfig(context, data)) {
            message.onPrepare(context);
        }
    }

    /**
     * A message the part handed over: an in-app message's page is fetched and notified (its
     * PushInfo), a popup is shown (MessageDispatcher), a page is dispatched, and a banner's files
     * are downloaded (PushMessage.downloadResources) and the banner notified.
     */
    static void handOver(Context context, PushMessage message) {
        if (message instanceof InAppMessage) {
            InAppMessage inApp = (InAppMessage) message;
            if (inApp.richContent != null) {
                inApp.richContent.message.onPrepare(context);
            } else {
                MessageDispatcher.dispatch(context, inApp);
            }
        } else if (message instanceof PushInfo) {
            message.onPrepare(context);
        } else if (PushMessage.downloadResources(context, message) != null) {
            NotificationHelper.showNotification(context, message);
        }
    }
}
