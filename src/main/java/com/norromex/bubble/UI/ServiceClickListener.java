/*
 * Share button click: calls openMakeMoney on the AppDelegate instance with the activity, and
 * ignores the clicked view.
 */
package com.norromex.bubble.UI;

import android.view.View;

import com.norromex.bubble.AppDelegate;

class ServiceClickListener implements View.OnClickListener {
  
  final MainActivityBase base;

  ServiceClickListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View v) {
    AppDelegate.getInstance().openMakeMoney(base);
  }
}
