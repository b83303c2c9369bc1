/*
 * Send handler: it exports the current theme's content to a GIF, runs the purchase check for that
 * theme, and only when the check returns true shares gifData and thumbData through shareToWeChat.
 */
package com.norromex.bubble.UI;

import android.view.View;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.model.Theme;
import com.norromex.libview.DialogBuilder;

class XuanButtonClickListener implements View.OnClickListener {

  final MainActivityBase base;

  XuanButtonClickListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View v) {
    Theme t = base.editText.getXuanType();
    // Export runs before the check so that gifData and thumbData are filled by the time of
    // sharing.
    base.editText.exportGif();

    // If a purchase completes later, purchaseCallback applies the theme but does not share.
    DialogBuilder builder = new DialogBuilder(t.baseName, t.price, base.purchaseCallback);
    boolean success = AppDelegate.checkPurchase(base, t.baseName, t.price, builder);
    if (success) {
      base.shareToWeChat(base.editText.gifData, base.editText.thumbData, t.baseName);
    }
  }
}
