/*
 * Reselects a theme after the theme list changes or the activity resumes. It tries, in order: the
 * edit text's theme looked up again by name, the name saved by selectXuan, and the first stored
 * theme. The chosen theme is applied without a purchase check, and the select view then reloads
 * its data.
 */
package com.norromex.bubble.UI;

import com.norromex.bubble.model.Theme;
import com.norromex.bubble.model.ThemeStorage;
import com.norromex.utility.PrefsHelper;

import java.util.Observable;
import java.util.Observer;

class XuanUpdateObserver implements Observer {

  final MainActivityBase base;

  XuanUpdateObserver(MainActivityBase base) {
    this.base = base;
  }

  @Override
  public void update(Observable observable, Object data) {
    Theme oldTheme = base.editText.getXuanType();
    if (oldTheme != null) {
      // The lookup by name picks up the instance from the updated storage, and it returns null if
      // that theme is gone.
      oldTheme = ThemeStorage.getInstance().findByName(oldTheme.baseName);
    }

    if (oldTheme == null) {
      // the current bubble is missing, fall back to the saved one
      String prevBaseName = PrefsHelper.getInstance().getString("");
      if (prevBaseName != null) {
        oldTheme = ThemeStorage.getInstance().findByName(prevBaseName);
      }
    }

    if (oldTheme == null) {
      // use first theme as default
      oldTheme = (Theme)ThemeStorage.getInstance().themes.get(0);
    }

    // selectXuan saves this name again, so the preference fallback tracks the last reselected
    // theme.
    base.selectXuan(oldTheme, false);
    base.xuanSelectView.refreshData();
  }
}
