/*
 * Purchase result callback: it removes ads, treats the result string as a theme base name, starts
 * that theme's download in ThemeStorage, and applies it to the edit text.
 */
package com.norromex.bubble.UI;

import com.norromex.app.ResultCallback;
import com.norromex.bubble.model.Theme;
import com.norromex.bubble.model.ThemeStorage;

class XuanChangeListener implements ResultCallback {
  
  final MainActivityBase base;

  XuanChangeListener(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void onResult(String result) {
    base.destroyAds();
    // findByName may return null for an unknown name, and that value is passed on as is.
    Theme theme = ThemeStorage.getInstance().findByName(result);
    ThemeStorage.getInstance().download(theme);
    base.editText.setXuanType(ThemeStorage.getInstance().findByName(result));
  }

}
