/*
 * On any touch of the edit text, marks the panel closed and moves it as a keyboard-driven change.
 */
package com.norromex.bubble.UI;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {

  final MainActivityBase base;

  EditTouchListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    base.panelOpen = false;
    base.toggleInputPanel(true);
    // Returning false leaves the touch unconsumed, so the edit text still handles it as usual.
    return false;
  }
}
