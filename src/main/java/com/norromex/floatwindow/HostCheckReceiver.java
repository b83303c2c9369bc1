/*
 * Stops the floating-window service when another host outranks this app or the file check fails.
 */
package com.norromex.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HostCheckReceiver extends BroadcastReceiver
{
    final FloatWindowService service;
    HostCheckReceiver(FloatWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String installedHost = FloatWindowManager
                .resolveInstalledHost(context);
        // resolveInstalledHost returns this app's own name only when no higher-priority host meets
        // its version minimum. So a mismatch, or a false isAllowedByFile, hides the small window
        // first and then stops the service.
        if (installedHost
                .compareTo(context.getPackageName()) != 0
                || !FloatWindowService
                .isAllowedByFile(context))
        {
            FloatWindowManager.hideSmallWindow(context);
            context.stopService(new Intent(context,
                    FloatWindowService.class));
        }
    }
}
