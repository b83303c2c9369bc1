/*
 * Style resource ids for the app's base theme and its theme.
 */
package com.norromex.floatwindow;

public final class R$style {

    public static final int AppBaseTheme = 2131230720;

    public static final int AppTheme = 2131230721;
}
