/*
 * Callback that receives the Theme that changed.
 */
package com.norromex.bubble.UI.view;

import com.norromex.bubble.model.Theme;

public interface ThemeChangeListener {
    public void onThemeChanged(Theme sender);
}
