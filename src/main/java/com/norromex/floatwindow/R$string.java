/*
 * String resource ids for the app name, the settings action, a greeting and the floating window
 * notice with its open, go-now and never-show-again labels.
 */
package com.norromex.floatwindow;

public final class R$string {

    public static final int action_settings = 2131165185;

    public static final int app_name = 2131165184;

    public static final int float_notice = 2131165189;

    public static final int float_notice_open = 2131165190;

    public static final int go_now = 2131165187;

    public static final int hello_world = 2131165186;

    public static final int never_show_again = 2131165188;
}
