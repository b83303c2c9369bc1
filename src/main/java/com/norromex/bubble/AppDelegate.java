/*
 * Prepares the app before the base startup runs: it fills the shared constants and installs a
 * BubbleConfig as config.
 */
package com.norromex.bubble;

import com.norromex.app.AppDelegateBase;

public class AppDelegate extends AppDelegateBase {
  @Override
  public void onCreate() {
    BubbleConfig.initConstants();
    config = new BubbleConfig();
    super.onCreate();
  }

}
