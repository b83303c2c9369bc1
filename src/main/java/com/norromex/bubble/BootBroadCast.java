/*
 * Starts the floating window on every broadcast this receiver gets, without checking the intent's
 * action or extras.
 */
package com.norromex.bubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norromex.floatwindow.FloatWindowService;

public class BootBroadCast extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    FloatWindowService.startFloatWindow(context); 
  }

}
