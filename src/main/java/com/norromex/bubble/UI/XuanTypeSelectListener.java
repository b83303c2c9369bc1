/*
 * Handles a theme picked in the select view according to the remote force rank. Rank 2 selects
 * with the purchase check inside the load callback. Rank 1 runs the check right away and then
 * selects without a check, so the theme is applied whatever the check returns. Any other value
 * selects without a check.
 */
package com.norromex.bubble.UI;

import com.norromex.app.AppDelegateBase;
import com.norromex.bubble.AppDelegate;
import com.norromex.bubble.UI.view.ThemeChangeListener;
import com.norromex.bubble.model.Theme;
import com.norromex.libview.DialogBuilder;
import com.norromex.utility.RemoteConfig;

class XuanTypeSelectListener implements ThemeChangeListener {
  
  final MainActivityBase base;

  XuanTypeSelectListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onThemeChanged(Theme t) {
    if (RemoteConfig.getInstance().getForceRank() == 2) {
      base.selectXuan(t, true);
    } else if (RemoteConfig.getInstance().getForceRank() == 1) {
      AppDelegate.getInstance();
      DialogBuilder builder = new DialogBuilder(t.baseName, t.price, base.purchaseCallback);
      // Here the check result is not used; it only starts the purchase flow, whose outcome goes to
      // purchaseCallback.
      AppDelegateBase.checkPurchase(base, t.baseName, t.price, builder);
      base.selectXuan(t, false);
    } else {
      base.selectXuan(t, false);
    }
  }

}
