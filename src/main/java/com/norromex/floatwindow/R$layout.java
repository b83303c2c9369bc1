/*
 * Layout ids. float_window_small and float_window_tab are inflated by the small and tab floating
 * views.
 */
package com.norromex.floatwindow;

public final class R$layout {

    public static final int activity_main = 2130903040;

    public static final int alert_float_window_notice = 2130903048;

    public static final int float_window_small = 2130903051;

    public static final int float_window_tab = 2130903052;
}
