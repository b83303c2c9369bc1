/*
 * Finishes the float activity when a broadcast for FloatWindowManager.actionBubble arrives;
 * MainActivityFloat registers it from onCreate until onDestroy.
 */
package com.norromex.bubble.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
  
  final MainActivityFloat activity;

  FinishReceiver(MainActivityFloat activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any exception thrown by finish is caught and dropped here.
    try {
      activity.finish();
    } catch (Exception e) {
    }
  }
}
