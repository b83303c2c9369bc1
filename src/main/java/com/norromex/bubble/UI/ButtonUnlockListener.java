/*
 * Forwards an unlock press from the theme select view to playXuan, which runs the purchase check
 * for that theme.
 */
package com.norromex.bubble.UI;

import com.norromex.bubble.model.Theme;

class ButtonUnlockListener implements com.norromex.bubble.UI.view.ButtonUnlockListener {
  
  final MainActivityBase base;

  ButtonUnlockListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onButtonUnlock(Theme theme) {
    base.playXuan(theme);
  }
}
