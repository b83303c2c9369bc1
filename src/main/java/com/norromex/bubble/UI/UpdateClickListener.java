/*
 * Install button of the overlay dialog: it closes the dialog and starts UpdateService with the
 * name's tab title, the redirect URL and this app's package name as extras.
 */
package com.norromex.bubble.UI;

import android.content.Intent;
import android.view.View;

import com.norromex.floatwindow.FloatWindowManager;
import com.norromex.utility.update.UpdateService;

class UpdateClickListener implements View.OnClickListener {
  
  final MainActivityFloat activity;

  final String url;
  final String xuanName;

  UpdateClickListener(MainActivityFloat activity, String url, String xuanName) {
    this.activity = activity;
    this.url = url;
    this.xuanName = xuanName;
  }

  @Override
  public void onClick(View v) {
    // cancel also reaches DialogCancelListener, which clears the same field; clearing it here as
    // well leaves it null at once, so showOverlayDialog can open a new dialog.
    activity.overlayDialog.cancel();
    activity.overlayDialog = null;

    Intent i = new Intent(activity, UpdateService.class);
    // tabTitleFor maps the name to the title passed as appName.
    i.putExtra("appName", FloatWindowManager.tabTitleFor(xuanName));
    i.putExtra("url", url);
    i.putExtra("packageName", activity.getApplicationInfo().packageName);
    activity.startService(i);
  }

}
