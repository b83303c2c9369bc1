/*
 * Color resource ids for the notice text button and hint.
 */
package com.norromex.floatwindow;

public final class R$color {

    public static final int float_notice_text_btn = 2131034112;

    public static final int float_notice_text_hint = 2131034113;
}
