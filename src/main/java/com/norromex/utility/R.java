package com.norromex.utility;

public final class R {
    public static final class attr {
        public static final int acalcheight = 2130771974;
        public static final int aheight = 2130771973;
        public static final int aspect = 2130771971;
        public static final int awidth = 2130771972;
        public static final int bg = 2130771968;
        public static final int centered = 2130771994;
        public static final int click_remove_id = 2130771991;
        public static final int collapsed_height = 2130771975;
        public static final int drag_enabled = 2130771985;
        public static final int drag_handle_id = 2130771989;
        public static final int drag_scroll_start = 2130771976;
        public static final int drag_start_mode = 2130771988;
        public static final int drop_animation_duration = 2130771984;
        public static final int fillColor = 2130771998;
        public static final int fling_handle_id = 2130771990;
        public static final int float_alpha = 2130771981;
        public static final int float_background_color = 2130771978;
        public static final int max_drag_scroll_speed = 2130771977;
        public static final int pageColor = 2130771999;
        public static final int radius = 2130772000;
        public static final int remove_animation_duration = 2130771983;
        public static final int remove_enabled = 2130771987;
        public static final int remove_mode = 2130771979;
        public static final int rotate = 2130771969;
        public static final int selectedColor = 2130771995;
        public static final int slide_shuffle_speed = 2130771982;
        public static final int snap = 2130772001;
        public static final int sort_enabled = 2130771986;
        public static final int src = 2130771970;
        public static final int strokeColor = 2130772002;
        public static final int strokeWidth = 2130771996;
        public static final int track_drag_sort = 2130771980;
        public static final int unselectedColor = 2130771997;
        public static final int use_default_controller = 2130771992;
        public static final int vpiCirclePageIndicatorStyle = 2130771993;
    }

    public static final class dimen {
        public static final int BasicTextSize = 2131099653;
        public static final int ChattingContentMinHeight = 2131099659;
        public static final int ChattingTextSize = 2131099658;
        public static final int ConversationItemHeight = 2131099661;
        public static final int LargeAvatarSize = 2131099662;
        public static final int LargeTextSize = 2131099652;
        public static final int LargestTextSize = 2131099657;
        public static final int PreferenceItemHeight = 2131099660;
        public static final int SmallTextSize = 2131099655;
        public static final int SmallerTextSize = 2131099656;
        public static final int TitleTextSize = 2131099654;
        public static final int default_circle_indicator_radius = 2131099650;
        public static final int default_circle_indicator_stroke_width = 2131099651;
    }

    public static final class anim {
        public static final int push_up_in = 0x7f040001;
    }

    public static final class drawable {
        public static final int bind_trick = 0x7f020003;
        public static final int bind_trick_selected = 0x7f020004;
        public static final int btn_style_alert_dialog_background = 0x7f020005;
        public static final int btn_style_alert_dialog_button = 0x7f020006;
        public static final int btn_style_alert_dialog_button_normal = 0x7f020007;
        public static final int btn_style_alert_dialog_button_pressed = 0x7f020008;
        public static final int btn_style_alert_dialog_cancel = 0x7f020009;
        public static final int btn_style_alert_dialog_cancel_normal = 0x7f02000a;
        public static final int btn_style_alert_dialog_special = 0x7f02000b;
        public static final int btn_style_alert_dialog_special_normal = 0x7f02000c;
        public static final int btn_style_alert_dialog_special_pressed = 0x7f02000d;
        public static final int btn_style_one = 0x7f02000e;
        public static final int btn_style_one_disabled = 0x7f02000f;
        public static final int btn_style_one_focused = 0x7f020010;
        public static final int btn_style_one_normal = 0x7f020011;
        public static final int btn_style_one_pressed = 0x7f020012;
        public static final int ic_action_search = 2130837543;
        public static final int ic_dialog_alert = 2130837544;
        public static final int ic_launcher = 2130837545;
        public static final int intro0 = 2130837559;
        public static final int intro1 = 2130837560;
        public static final int intro_skip = 2130837561;
        public static final int mm_trans = 2130837562;
        public static final int nav_button_back_normal = 2130837563;
        public static final int nav_button_back_pressed = 2130837564;
        public static final int nav_button_back_selector = 2130837565;
        public static final int qqhelp1 = 0x7f020040;
        public static final int qqhelp2 = 0x7f020041;
        public static final int qqhelp3 = 0x7f020042;
        public static final int qqhelp4 = 0x7f020043;
        public static final int skip_normal = 2130837582;
        public static final int sticker_account_frame = 2130837584;
        public static final int sticker_money_add = 2130837585;
        public static final int sticker_money_frame = 2130837586;
        public static final int sticker_money_free = 2130837587;
        public static final int sticker_money_friends = 2130837588;
        public static final int sticker_money_logo = 2130837589;
        public static final int sticker_money_rating = 2130837590;
        public static final int sticker_money_share = 2130837591;
        public static final int svprogresshud_bg = 2130837592;
        public static final int title_bg = 2130837594;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131361792;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131296256;
        public static final int default_circle_indicator_snap = 2131296257;
    }

    public static final class layout {
        public static final int alert_dialog_menu_layout = 0x7f030003;
        public static final int alert_dialog_menu_list_layout = 0x7f030004;
        public static final int alert_dialog_menu_list_layout_cancel = 0x7f030005;
        public static final int alert_dialog_menu_list_layout_special = 0x7f030006;
        public static final int alert_dialog_menu_list_layout_title = 0x7f030007;
        public static final int alert_unlock = 0x7f030009;
        public static final int intro1_layout = 2130903053;
        public static final int intro2_layout = 2130903054;
        public static final int make_money_layout = 2130903055;
        public static final int qqhelptips_layout = 2130903056;
        public static final int svprogresshud = 2130903057;
        public static final int view_custom_horizontal_listview = 2130903058;
        public static final int view_downloading_notify = 2130903059;
        public static final int webalert = 2130903060;
        public static final int webview_layout = 2130903061;
    }

    public static final class string {
        public static final int add_to_weixin = 2131165209;
        public static final int app_name = 2131165184;
        public static final int crazy_rating = 2131165208;
        public static final int free_gold = 2131165205;
        public static final int home_btn_weixin_send = 2131165198;
        public static final int home_menu_share = 2131165202;
        public static final int home_menu_sina_weibo = 2131165201;
        public static final int home_menu_weixin = 2131165199;
        public static final int home_menu_weixincircle = 2131165200;
        public static final int invite_friends = 2131165207;
        public static final int money_account = 2131165204;
        public static final int money_fifty = 2131165211;
        public static final int money_get = 2131165196;
        public static final int money_hundred = 2131165210;
        public static final int share_to_friends = 2131165206;
        public static final int to_get = 2131165197;
        public static final int update_gift = 2131165203;
        public static final int unlock = 2131165193;
        public static final int unlock_hint = 2131165194;
        public static final int unlock_hint2 = 2131165195;
        public static final int app_cancel = 2131165192;
        public static final int app_ok = 2131165191;
        public static final int make_money_shareapp_title = 2131165212;
        public static final int make_money_shareapp_content = 2131165213;
        public static final int make_money_shareapp_url = 2131165214;
    }

    public static final class id {
        public static final int ScrollView = 2131427382;
        public static final int account = 2131427383;
        public static final int account_label = 2131427384;
        public static final int add_label = 2131427394;
        public static final int add_to_weixin = 2131427393;
        public static final int btnArea = 2131427399;
        public static final int btnHighlight = 2131427398;
        public static final int btn_back = 2131427352;
        public static final int btn_cancel = 2131427360;
        public static final int btn_get_money = 2131427368;
        public static final int btn_unlock = 2131427367;
        public static final int clickRemove = 2131427328;
        public static final int content_list = 2131427362;
        public static final int content_view_image = 2131427400;
        public static final int content_view_progress = 2131427402;
        public static final int content_view_text1 = 2131427401;
        public static final int crazy_rating = 2131427391;
        public static final int flingRemove = 2131427329;
        public static final int free_gold = 2131427385;
        public static final int hint = 2131427365;
        public static final int home_title = 2131427351;
        public static final int home_title_btngroup_normal = 2131427406;
        public static final int homeview_layout_title = 2131427404;
        public static final int imageview = 2131427380;
        public static final int info_wv = 2131427403;
        public static final int invite_friend_price = 2131427390;
        public static final int invite_friends = 2131427388;
        public static final int invite_label = 2131427389;
        public static final int onDown = 2131427330;
        public static final int onLongPress = 2131427331;
        public static final int onMove = 2131427332;
        public static final int parent = 2131427334;
        public static final int popup_layout = 2131427363;
        public static final int popup_text = 2131427364;
        public static final int progressBar1 = 2131427396;
        public static final int rating_label = 2131427392;
        public static final int share_label = 2131427387;
        public static final int share_to_friends = 2131427386;
        public static final int skip_btn = 2131427381;
        public static final int title_layout = 2131427395;
        public static final int waitloadingtextview = 2131427397;
        public static final int webview = 2131427405;
    }

    public static final class color {
        public static final int black = 2131034119;
        public static final int content_color = 2131034123;
        public static final int default_circle_indicator_fill_color = 2131034114;
        public static final int default_circle_indicator_page_color = 2131034115;
        public static final int default_circle_indicator_stroke_color = 2131034116;
        public static final int mm_btn_text = 2131034121;
        public static final int mm_style_one_btn_text = 2131034122;
        public static final int mm_style_two_btn_text = 2131034120;
        public static final int transparent = 2131034117;
        public static final int white = 2131034118;
    }

    public static final class style {
        public static final int AppTheme = 2131230721;
        public static final int DataSheetAnimation = 2131230726;
        public static final int MMButton = 2131230724;
        public static final int MMLineActionButton = 2131230725;
        public static final int MMLineButton = 2131230723;
        public static final int MMTheme_DataSheet = 2131230727;
        public static final int TitleText = 2131230722;
    }

    public static final class styleable {
        public static final int GifView_bg = 0;
        public static final int GifView_rotate = 1;
        public static final int RatioLinearLayout_acalcheight = 2;
        public static final int RatioLinearLayout_aheight = 1;
        public static final int RatioLinearLayout_awidth = 0;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int AspectKeptContainer_aspect = 1;
        public static final int AspectKeptContainer_src = 0;
        public static final int[] CirclePageIndicator = {};
        public static final int[] GifView = {2130771968, 2130771969};
        public static final int[] RatioLinearLayout = {2130771972, 2130771973, 2130771974};
        public static final int[] ViewPagerIndicator = {2130771993};
        public static final int[] AspectKeptContainer = {2130771970, 2130771971};
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] DragSortListView = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
    }
}
