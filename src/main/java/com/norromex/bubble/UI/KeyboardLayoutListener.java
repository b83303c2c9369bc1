/*
 * Detects the soft keyboard on each layout pass by comparing the root view height with the base
 * view height in dp, and reports the result to the activity's handler.
 */
package com.norromex.bubble.UI;

import android.view.ViewTreeObserver;

import com.norromex.bubble.AppDelegate;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  
  final MainActivityBase base;

  KeyboardLayoutListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onGlobalLayout() {
    // Example: root 1920 px, view 1200 px, density 3 gives 240 dp, which is above 150 and counts
    // as keyboard shown.
    int keyboardHeight = (int)((base.view.getRootView().getHeight() - base.view.getHeight()) / AppDelegate
        .getInstance().density);
    if (keyboardHeight > 150) {
      if (base.panelOpen) {
        // close the panel when the keyboard shows
        base.panelOpen = false;
        // Passing true makes toggleInputPanel set the margin directly instead of animating.
        base.toggleInputPanel(true);
      }

      // The message is queued, so onKeyboardShown runs after this layout callback returns; it is
      // sent on every layout pass, not only on changes.
      base.handler.sendMessage(base.handler.obtainMessage(0));
    } else {
      base.handler.sendMessage(base.handler.obtainMessage(1));
    }
  }
}
