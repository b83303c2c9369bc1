/*
 * Stand-in for the push SDK's alarm receiver (cn.jpush.android.service), the SDK's heartbeat: each
 * alarm wakes the push service.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, PushService.class));
        } catch (RuntimeException e) {
            // the service can't be started now (a background start refused): the next alarm tries again
        }
    }
}
