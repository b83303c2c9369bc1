/*
 * Runs two seconds after MainActivity.onCreate: it hides the splash image, then sets panelOpen and
 * toggles as a user action, which animates the panel open if the keyboard is down.
 */
package com.norromex.bubble.UI;

import android.view.View;

class SplashHideRunnable implements Runnable {
  
  final MainActivity activity;

  SplashHideRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.splashView.setVisibility(View.GONE);
    activity.panelOpen = true;
    activity.toggleInputPanel(false);
  }
}
