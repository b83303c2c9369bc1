/*
 * Hides the tab window on any matching broadcast, doing nothing when it is not attached.
 */
package com.norromex.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabRemoveReceiver extends BroadcastReceiver
{
    final FloatWindowService service;
    TabRemoveReceiver(FloatWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(FloatWindowManager.isTabWindowShowing())
        {
            // Passes the service rather than the receiver's context; getWindowManager keeps
            // whichever context arrived first anyway.
            FloatWindowManager.hideTabWindow(service);
        }
    }
}
