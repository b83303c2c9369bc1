/*
 * Click handler for the dialog that showUpdateReward may show: any button runs showNoticeIfNeeded,
 * and a true result sets dialogConfirmed so MainActivity skips the next recommendation schedule.
 */
package com.norromex.bubble.UI;

import android.content.DialogInterface;

import com.norromex.floatwindow.FloatWindowManager;

class MainDialogClickListener implements DialogInterface.OnClickListener {
  
  final MainActivity activity;

  MainDialogClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (FloatWindowManager.showNoticeIfNeeded(activity)) {
      activity.dialogConfirmed = true;
    }
  }
}
