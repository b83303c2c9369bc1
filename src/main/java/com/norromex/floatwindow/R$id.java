/*
 * View id constants. small_window_layout is the root looked up by both floating views, and icon
 * through icon4 are the tab buttons.
 */
package com.norromex.floatwindow;

public final class R$id {

    public static final int btn_go_now = 2131427366;

    public static final int hint = 2131427365;

    /**
     * Shared by the small view's image and the tab view's first button.
     */
    public static final int icon = 2131427376;

    public static final int icon2 = 2131427377;

    public static final int icon3 = 2131427378;

    public static final int icon4 = 2131427379;

    public static final int small_window_layout = 2131427375;
}
