/*
 * Runs 150 ms after toggleInputPanel hides the keyboard to open the panel: it sets panelOpen,
 * lifts the animating lock, and then toggles as a keyboard-driven change.
 */
package com.norromex.bubble.UI;

class KeyboardHideRunnable implements Runnable {

  final MainActivityBase base;

  KeyboardHideRunnable(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void run() {
    base.panelOpen = true;
    // The lock must be cleared before the call, or toggleInputPanel would return at once.
    base.animating = false;
    base.toggleInputPanel(true);
  }
}
