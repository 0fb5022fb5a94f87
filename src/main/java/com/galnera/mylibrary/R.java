package com.galnera.mylibrary;

public final class R {
    private R() {}

    public static final class anim {
        public static final int alpha_in_1000;
        public static final int dialog_enter;
        public static final int dialog_exit;
        public static final int indicator_no_animator;
        public static final int room_enter_test;
        public static final int room_enter_test_fast;
        public static final int room_exit_test;

        static {
            alpha_in_1000 = 2130771980;
            dialog_enter = 2130772028;
            dialog_exit = 2130772029;
            indicator_no_animator = 2130772032;
            room_enter_test = 2130772058;
            room_enter_test_fast = 2130772059;
            room_exit_test = 2130772060;
        }

        private anim() {}
    }

    public static final class array {
        public static final int main_color_array = 2130903040;

        private array() {}
    }

    public static final class attr {
        public static final int color_checked = 2130968877;
        public static final int color_tick = 2130968878;
        public static final int color_unchecked = 2130968879;
        public static final int color_unchecked_stroke = 2130968880;
        public static final int duration = 2130969025;
        public static final int sb_background = 2130969630;
        public static final int sb_border_width = 2130969631;
        public static final int sb_button_color = 2130969632;
        public static final int sb_checked = 2130969633;
        public static final int sb_checked_color = 2130969634;
        public static final int sb_checkedbutton_color = 2130969635;
        public static final int sb_checkline_color = 2130969636;
        public static final int sb_checkline_width = 2130969637;
        public static final int sb_effect_duration = 2130969638;
        public static final int sb_enable_effect = 2130969639;
        public static final int sb_shadow_color = 2130969640;
        public static final int sb_shadow_effect = 2130969641;
        public static final int sb_shadow_offset = 2130969642;
        public static final int sb_shadow_radius = 2130969643;
        public static final int sb_show_indicator = 2130969644;
        public static final int sb_uncheck_color = 2130969645;
        public static final int sb_uncheckbutton_color = 2130969646;
        public static final int sb_uncheckcircle_color = 2130969647;
        public static final int sb_uncheckcircle_radius = 2130969648;
        public static final int sb_uncheckcircle_width = 2130969649;
        public static final int stroke_width = 2130969838;

        private attr() {}
    }

    public static final class color {
        public static final int app_color_blue = 2131099678;
        public static final int app_color_f6 = 2131099679;
        public static final int app_color_red = 2131099680;
        public static final int black = 2131099688;
        public static final int colorPressed = 2131099718;
        public static final int colorPrimary = 2131099719;
        public static final int colorPrimaryDark = 2131099720;
        public static final int color_bg = 2131099728;
        public static final int color_cc = 2131099729;
        public static final int color_ee = 2131099730;
        public static final int color_item_pressed_main_eb = 2131099731;
        public static final int color_line = 2131099732;
        public static final int color_text3 = 2131099733;
        public static final int color_text6 = 2131099734;
        public static final int color_text9 = 2131099735;
        public static final int transparent = 2131100522;
        public static final int white = 2131100551;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int bottom_bar_height = 2131165269;
        public static final int height_line = 2131165367;
        public static final int top_bar_height = 2131165817;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_r10_88ffffff = 2131230834;
        public static final int bg_r8_item_pressed_left = 2131230848;
        public static final int bg_r8_item_pressed_left_right = 2131230849;
        public static final int bg_r8_item_pressed_right = 2131230850;
        public static final int bg_r8_white = 2131230851;
        public static final int default_avatar = 2131230952;
        public static final int default_image = 2131230953;
        public static final int ic_my_library_back = 2131231038;
        public static final int ic_my_library_back_black = 2131231039;
        public static final int ic_my_library_play = 2131231040;
        public static final int item_pressed_bg_t = 2131231054;
        public static final int item_pressed_bg_t_radius_l = 2131231055;
        public static final int item_pressed_bg_t_radius_l_r = 2131231056;
        public static final int item_pressed_bg_t_radius_r = 2131231057;
        public static final int item_pressed_bg_w = 2131231058;
        public static final int ps_album_bg = 2131231108;
        public static final int ps_audio_placeholder = 2131231110;
        public static final int ps_default_num_oval_normal = 2131231120;
        public static final int ps_default_num_oval_selected = 2131231121;
        public static final int ps_default_num_selector = 2131231122;
        public static final int ps_image_placeholder = 2131231152;
        public static final int ps_preview_checkbox_selector = 2131231160;
        public static final int ps_preview_gallery_bg = 2131231161;
        public static final int ps_select_complete_bg = 2131231165;
        public static final int ps_select_complete_normal_bg = 2131231166;
        public static final int text_pressed_999 = 2131231276;
        public static final int text_pressed_black = 2131231277;
        public static final int text_pressed_main = 2131231278;
        public static final int text_pressed_main_dark = 2131231279;
        public static final int text_pressed_white = 2131231280;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_left = 2131296426;
        public static final int btn_right = 2131296433;
        public static final int button = 2131296441;
        public static final int button2 = 2131296442;
        public static final int button3 = 2131296443;
        public static final int fiv = 2131296643;
        public static final int iv_del = 2131296739;
        public static final int iv_left = 2131296746;
        public static final int iv_right = 2131296767;
        public static final int iv_search = 2131296771;
        public static final int layout_empty = 2131296787;
        public static final int ll_background = 2131296815;
        public static final int ll_top = 2131296897;
        public static final int ll_topbar = 2131296898;
        public static final int mProgressBar = 2131296926;
        public static final int pb_progress = 2131297056;
        public static final int progressBar = 2131297069;
        public static final int progress_indicator = 2131297072;
        public static final int recyclerView = 2131297098;
        public static final int refreshLayout = 2131297107;
        public static final int rl_topbar = 2131297121;
        public static final int sp_bottom = 2131297184;
        public static final int sp_top = 2131297186;
        public static final int srl = 2131297202;
        public static final int sv_content = 2131297225;
        public static final int tab_layout = 2131297237;
        public static final int textView = 2131297271;
        public static final int textView2 = 2131297272;
        public static final int textView3 = 2131297273;
        public static final int tv_alipay = 2131297326;
        public static final int tv_content = 2131297349;
        public static final int tv_duration = 2131297369;
        public static final int tv_empty_text = 2131297370;
        public static final int tv_left = 2131297390;
        public static final int tv_right = 2131297433;
        public static final int tv_title = 2131297461;
        public static final int tv_topbar_title = 2131297464;
        public static final int tv_wxpay = 2131297474;
        public static final int v_cutting_line = 2131297518;
        public static final int view_pager2 = 2131297531;
        public static final int webView = 2131297539;
        public static final int webview = 2131297542;

        private id() {}
    }

    public static final class layout {
        public static final int activity_demo = 2131492906;
        public static final int activity_demo2 = 2131492907;
        public static final int activity_demo_pay = 2131492908;
        public static final int activity_demo_picker = 2131492909;
        public static final int activity_demo_picture_select = 2131492910;
        public static final int activity_general0 = 2131492917;
        public static final int activity_h5_view = 2131492918;
        public static final int activity_nav_list = 2131492933;
        public static final int activity_webview = 2131492964;
        public static final int dialog_common = 2131492998;
        public static final int dialog_common2 = 2131492999;
        public static final int dialog_my_progress = 2131493008;
        public static final int fragment_general0 = 2131493039;
        public static final int fragment_general1_no_nested = 2131493040;
        public static final int fragment_webview = 2131493052;
        public static final int gv_filter_image = 2131493058;
        public static final int item_demo = 2131493067;
        public static final int item_nav_list = 2131493106;
        public static final int layout_empty = 2131493183;
        public static final int layout_topbar = 2131493187;
        public static final int layout_topbar_only_back = 2131493188;
        public static final int layout_topbar_transparent = 2131493189;
        public static final int layout_video_loading_progress = 2131493190;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_add_image = 2131623982;
        public static final int ic_item_delete = 2131623993;
        public static final int iv_no_data = 2131624022;
        public static final int ps_ic_audio = 2131624069;
        public static final int ps_ic_grey_arrow = 2131624070;
        public static final int ps_ic_normal_back = 2131624071;
        public static final int ps_ic_video = 2131624072;

        private mipmap() {}
    }

    public static final class string {
        public static final int http_data_explain_error = 2131820739;
        public static final int http_loading = 2131820740;
        public static final int http_network_error = 2131820741;
        public static final int http_request_cancel = 2131820742;
        public static final int http_response_error = 2131820743;
        public static final int http_response_md5_error = 2131820744;
        public static final int http_response_null_body = 2131820745;
        public static final int http_server_error = 2131820746;
        public static final int http_server_out_time = 2131820747;
        public static final int http_token_error = 2131820748;
        public static final int http_unknown_error = 2131820749;
        public static final int ps_all_audio = 2131820860;
        public static final int ps_audio = 2131820861;
        public static final int ps_audio_empty = 2131820862;
        public static final int ps_audio_error = 2131820863;
        public static final int ps_camera = 2131820864;
        public static final int ps_camera_roll = 2131820865;
        public static final int ps_camera_roll_num = 2131820866;
        public static final int ps_cancel = 2131820867;
        public static final int ps_choose_limit_seconds = 2131820868;
        public static final int ps_choose_max_seconds = 2131820869;
        public static final int ps_choose_min_seconds = 2131820870;
        public static final int ps_completed = 2131820871;
        public static final int ps_confirm = 2131820872;
        public static final int ps_current_month = 2131820873;
        public static final int ps_current_week = 2131820874;
        public static final int ps_data_exception = 2131820875;
        public static final int ps_data_null = 2131820876;
        public static final int ps_default_original_image = 2131820877;
        public static final int ps_done = 2131820878;
        public static final int ps_done_front_num = 2131820879;
        public static final int ps_editor = 2131820880;
        public static final int ps_empty = 2131820881;
        public static final int ps_empty_audio_title = 2131820882;
        public static final int ps_empty_title = 2131820883;
        public static final int ps_error = 2131820884;
        public static final int ps_gif_tag = 2131820885;
        public static final int ps_go_setting = 2131820886;
        public static final int ps_jurisdiction = 2131820887;
        public static final int ps_know = 2131820888;
        public static final int ps_long_chart = 2131820889;
        public static final int ps_message_audio_max_num = 2131820890;
        public static final int ps_message_max_num = 2131820891;
        public static final int ps_message_video_max_num = 2131820892;
        public static final int ps_min_audio_num = 2131820893;
        public static final int ps_min_img_num = 2131820894;
        public static final int ps_min_video_num = 2131820895;
        public static final int ps_not_crop_data = 2131820896;
        public static final int ps_original_image = 2131820897;
        public static final int ps_pause_audio = 2131820898;
        public static final int ps_photograph = 2131820899;
        public static final int ps_play_audio = 2131820900;
        public static final int ps_please = 2131820901;
        public static final int ps_please_select = 2131820902;
        public static final int ps_preview = 2131820903;
        public static final int ps_preview_image_num = 2131820904;
        public static final int ps_preview_num = 2131820905;
        public static final int ps_prompt = 2131820906;
        public static final int ps_prompt_audio_content = 2131820907;
        public static final int ps_prompt_image_content = 2131820908;
        public static final int ps_prompt_video_content = 2131820909;
        public static final int ps_quit_audio = 2131820910;
        public static final int ps_record_video = 2131820911;
        public static final int ps_rule = 2131820912;
        public static final int ps_save_audio_error = 2131820913;
        public static final int ps_save_image_error = 2131820914;
        public static final int ps_save_success = 2131820915;
        public static final int ps_save_video_error = 2131820916;
        public static final int ps_select = 2131820917;
        public static final int ps_select_audio_max_second = 2131820918;
        public static final int ps_select_audio_min_second = 2131820919;
        public static final int ps_select_max_size = 2131820920;
        public static final int ps_select_min_size = 2131820921;
        public static final int ps_select_no_support = 2131820922;
        public static final int ps_select_video_max_second = 2131820923;
        public static final int ps_select_video_min_second = 2131820924;
        public static final int ps_send = 2131820925;
        public static final int ps_send_num = 2131820926;
        public static final int ps_stop_audio = 2131820927;
        public static final int ps_take_picture = 2131820928;
        public static final int ps_tape = 2131820929;
        public static final int ps_use_camera = 2131820930;
        public static final int ps_use_sound = 2131820931;
        public static final int ps_video_error = 2131820932;
        public static final int ps_video_toast = 2131820933;
        public static final int ps_warning = 2131820934;
        public static final int ps_webp_tag = 2131820935;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886090;
        public static final int ShowDialogBottom = 2131886478;
        public static final int custom_dialog = 2131887169;
        public static final int custom_dialog_progress_bar = 2131887171;

        private style() {}
    }

    public static final class styleable {
        public static final int[] SmoothCheckBox;
        public static final int SmoothCheckBox_color_checked = 0;
        public static final int SmoothCheckBox_color_tick = 1;
        public static final int SmoothCheckBox_color_unchecked = 2;
        public static final int SmoothCheckBox_color_unchecked_stroke = 3;
        public static final int SmoothCheckBox_duration = 4;
        public static final int SmoothCheckBox_stroke_width = 5;
        public static final int[] SwitchButton;
        public static final int SwitchButton_sb_background = 0;
        public static final int SwitchButton_sb_border_width = 1;
        public static final int SwitchButton_sb_button_color = 2;
        public static final int SwitchButton_sb_checked = 3;
        public static final int SwitchButton_sb_checked_color = 4;
        public static final int SwitchButton_sb_checkedbutton_color = 5;
        public static final int SwitchButton_sb_checkline_color = 6;
        public static final int SwitchButton_sb_checkline_width = 7;
        public static final int SwitchButton_sb_effect_duration = 8;
        public static final int SwitchButton_sb_enable_effect = 9;
        public static final int SwitchButton_sb_shadow_color = 10;
        public static final int SwitchButton_sb_shadow_effect = 11;
        public static final int SwitchButton_sb_shadow_offset = 12;
        public static final int SwitchButton_sb_shadow_radius = 13;
        public static final int SwitchButton_sb_show_indicator = 14;
        public static final int SwitchButton_sb_uncheck_color = 15;
        public static final int SwitchButton_sb_uncheckbutton_color = 16;
        public static final int SwitchButton_sb_uncheckcircle_color = 17;
        public static final int SwitchButton_sb_uncheckcircle_radius = 18;
        public static final int SwitchButton_sb_uncheckcircle_width = 19;

        static {
            SmoothCheckBox = new int[]{2130968877, 2130968878,
                    2130968879, 2130968880, 2130969025, 2130969838};
            SwitchButton = new int[]{2130969630,
                    2130969631, 2130969632, 2130969633, 2130969634, 2130969635,
                    2130969636, 2130969637, 2130969638, 2130969639, 2130969640,
                    2130969641, 2130969642, 2130969643, 2130969644, 2130969645,
                    2130969646, 2130969647, 2130969648, 2130969649};
        }

        private styleable() {}
    }
}
