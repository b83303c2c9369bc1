/*
 * rightButton click: flips panelOpen, then moves the panel to the new state as a user action
 * rather than a keyboard-driven one.
 */
package com.norromex.bubble.UI;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  
  final MainActivityBase base;

  ToggleClickListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onClick(View v) {
    base.panelOpen = !base.panelOpen;
    base.toggleInputPanel(false);
  }
}
