/*
 * Clears the activity's overlayDialog when the dialog is cancelled, so a later showOverlayDialog,
 * which returns early while the field is set, can open a new one.
 */
package com.norromex.bubble.UI;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
  
  final MainActivityFloat activity;

  DialogCancelListener(MainActivityFloat activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.overlayDialog = null;
  }
}
