package com.norromex.bubble.UI;

import com.norromex.bubble.UI.view.BuyXuanListener;
import com.norromex.bubble.model.Theme;

class ButtonUnlockListener implements BuyXuanListener {
  
  final MainActivityBase base;

  ButtonUnlockListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onButtonUnlock(Theme theme) {
    base.playXuan(theme);
  }
}
