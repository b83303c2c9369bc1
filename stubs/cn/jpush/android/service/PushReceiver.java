/*
 * Stand-in for the push SDK's receiver (cn.jpush.android.service): PushHelper registers it at run
 * time for network, user-present, package and alarm broadcasts when the manifest does not declare
 * it. Each broadcast wakes the push service, as the SDK's did to keep its connection.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, PushService.class));
        } catch (RuntimeException e) {
            // the service can't be started now (a background start refused): the next wake-up tries again
        }
    }
}
