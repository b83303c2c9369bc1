/*
 * Completes selectXuan once a theme is ready. With reloadXuan true, it runs the purchase check
 * first and applies the theme only if the check returns true; with false, it applies the theme
 * directly. The loading dialog is dismissed in every case, whether or not selectXuan showed one.
 */
package com.norromex.bubble.UI;

import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.model.Theme;
import com.norromex.bubble.model.ThemeLoadListener;
import com.norromex.libview.DialogBuilder;

import org.calbeto.LoadingDialog;

class XuanLoadCallback implements ThemeLoadListener {
  
  final MainActivityBase base;
  final boolean reloadXuan;

  XuanLoadCallback(MainActivityBase base, boolean reloadXuan) {
    this.base = base;
    this.reloadXuan = reloadXuan;
  }

  @Override
  public void onThemeLoaded(Theme t) {
    // Starts as true, so the theme is applied whenever no check is requested.
    boolean success = true;
    if (reloadXuan) {
      DialogBuilder builder = new DialogBuilder(t.baseName, t.price, base.purchaseCallback);
      // A purchase that finishes later reaches purchaseCallback instead of this method.
      success = AppDelegate.checkPurchase(base, t.baseName, t.price, builder);
    }
    if (success) {
      base.editText.setXuanType(t);
    }

    LoadingDialog.dismiss(base);
  }
}
