/*
 * Dimension resource ids for the activity's horizontal and vertical margins.
 */
package com.norromex.floatwindow;

public final class R$dimen {

    public static final int activity_horizontal_margin = 2131099648;

    public static final int activity_vertical_margin = 2131099649;
}
