/*
 * Stand-in for the push SDK's receiver (cn.jpush.android.service): it satisfies PushHelper's manifest check.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
