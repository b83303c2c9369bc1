/*
 * Where a theme's data and images are read from.
 */
package com.norromex.bubble.model;

public enum ThemeSource {
    HOT,
    DOWNLOADED,
    PACKAGED,
    PACKAGED_SOUND,
    RECENT,
}
