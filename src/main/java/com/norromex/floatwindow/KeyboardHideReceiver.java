/*
 * Broadcast receiver that sets the floating-window service's keyboardShown flag to false, undoing
 * what KeyboardShowReceiver sets.
 */
package com.norromex.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class KeyboardHideReceiver extends BroadcastReceiver
{
    final FloatWindowService service;
    KeyboardHideReceiver(FloatWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        service.keyboardShown = false;
    }

}
