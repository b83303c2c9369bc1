/*
 * Opens MainActivityFloat's install dialog when a broadcast carries an app_name extra, but only
 * while a float activity is resumed.
 */
package com.norromex.bubble.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AppNameReceiver extends BroadcastReceiver {
  
  final MainActivityFloat activity;

  AppNameReceiver(MainActivityFloat activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // current is null between onPause and onResume, so broadcasts that arrive then are dropped.
    if (MainActivityFloat.current == null) {
      return;
    }
    Bundle bundle = intent.getExtras();
    if (!bundle.containsKey("app_name")) {
      return;
    }
    String appName = bundle.getString("app_name");
    // A key that is present but mapped to null is ignored.
    if (appName != null) {
      activity.showOverlayDialog(appName);
    }
  }
}
