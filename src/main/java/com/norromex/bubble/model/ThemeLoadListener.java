/*
 * Callback run when a theme's download task has finished.
 */
package com.norromex.bubble.model;

public interface ThemeLoadListener {
    public void onThemeLoaded(Theme theme);
}
