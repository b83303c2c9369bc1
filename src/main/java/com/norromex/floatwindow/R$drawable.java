/*
 * Drawable resource ids for the notice dialog, the install backgrounds and the floating icons.
 * FloatWindowSmallView switches between floaticon and floaticon2 depending on whether a newer
 * small window flag is pending.
 */
package com.norromex.floatwindow;

public final class R$drawable {

    public static final int float_notice_dialog_bg = 2130837533;

    public static final int float_notice_dialog_button_bg = 2130837534;

    public static final int float_notice_dialog_button_bg_normal = 2130837535;

    public static final int float_notice_dialog_button_bg_pressed = 2130837536;

    /**
     * Default small window icon, set when hasNewSmallWindowFlag returns 0.
     */
    public static final int floaticon = 2130837537;

    /**
     * Alternate icon, set when a newer flag is pending. A tap while it shows commits the flag.
     */
    public static final int floaticon2 = 2130837538;

    public static final int ic_launcher = 2130837545;

    /**
     * Each tab icon has a normal and a pressed drawable plus a selector entry further down.
     */
    public static final int icon_bubble_normal = 2130837546;

    public static final int icon_bubble_pressed = 2130837547;

    public static final int icon_show_normal = 2130837548;

    public static final int icon_show_pressed = 2130837549;

    public static final int icon_sound_normal = 2130837550;

    public static final int icon_sound_pressed = 2130837551;

    public static final int icon_xuan_normal = 2130837552;

    public static final int icon_xuan_pressed = 2130837553;

    public static final int install_bg_bubble = 2130837554;

    public static final int install_bg_show = 2130837555;

    public static final int install_bg_sound = 2130837556;

    public static final int install_bg_xuan = 2130837557;

    public static final int install_button_bg = 2130837558;

    public static final int selector_icon_bubble = 2130837572;

    public static final int selector_icon_show = 2130837573;

    public static final int selector_icon_sound = 2130837574;

    public static final int selector_icon_xuan = 2130837575;
}
