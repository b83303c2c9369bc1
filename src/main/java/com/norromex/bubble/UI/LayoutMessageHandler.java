/*
 * Maps keyboard messages from KeyboardLayoutListener to the activity: what 0 calls
 * onKeyboardShown, 1 calls onKeyboardHidden, and any other value does nothing.
 */
package com.norromex.bubble.UI;

import android.os.Handler;
import android.os.Message;

class LayoutMessageHandler implements Handler.Callback {

  final MainActivityBase base;

  LayoutMessageHandler(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        base.onKeyboardShown();
        break;
      case 1:
        base.onKeyboardHidden();
        break;
    }

    // Returning false lets the Handler's own handleMessage run as well; the plain Handler created
    // in MainActivityBase.onCreate does nothing there.
    return false;
  }
}
