package com.zenrodex.secure;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static final int rotate_clockwise = 0x7f01002e;
    }

    public static final class array {

        private array() {
        }

        public static final int bypass_private_ip_address = 0x7f030000;
    }

    public static final class attr {

        private attr() {
        }

        public static final int active_centre_button_background_color = 0x7f040027;
        public static final int active_centre_button_icon_color = 0x7f040028;
        public static final int active_item_color = 0x7f040029;
        public static final int bnc_mode = 0x7f040075;
        public static final int bt_active = 0x7f04008c;
        public static final int bt_badgeBackgroundColor = 0x7f04008d;
        public static final int bt_badgeText = 0x7f04008e;
        public static final int bt_badgeTextColor = 0x7f04008f;
        public static final int bt_badgeTextSize = 0x7f040090;
        public static final int bt_colorActive = 0x7f040091;
        public static final int bt_colorInactive = 0x7f040092;
        public static final int bt_duration = 0x7f040093;
        public static final int bt_icon = 0x7f040094;
        public static final int bt_iconHeight = 0x7f040095;
        public static final int bt_iconWidth = 0x7f040096;
        public static final int bt_padding = 0x7f040097;
        public static final int bt_shape = 0x7f040098;
        public static final int bt_shapeColor = 0x7f040099;
        public static final int bt_showShapeAlways = 0x7f04009a;
        public static final int bt_title = 0x7f04009b;
        public static final int bt_titlePadding = 0x7f04009c;
        public static final int bt_titleSize = 0x7f04009d;
        public static final int centre_button_color = 0x7f0400c2;
        public static final int centre_button_icon = 0x7f0400c3;
        public static final int centre_part_linear = 0x7f0400c4;
        public static final int colorBackground = 0x7f040112;
        public static final int colorItem2Background = 0x7f04011b;
        public static final int colorItemBackground = 0x7f04011c;
        public static final int colorMainBg = 0x7f04011d;
        public static final int colorMainText = 0x7f04011e;
        public static final int colorText = 0x7f040140;
        public static final int colorText70 = 0x7f040141;
        public static final int color_checked = 0x7f040142;
        public static final int color_tick = 0x7f040143;
        public static final int color_unchecked = 0x7f040144;
        public static final int color_unchecked_stroke = 0x7f040145;
        public static final int duration = 0x7f0401b8;
        public static final int fill_color = 0x7f040200;
        public static final int inactive_centre_button_icon_color = 0x7f040266;
        public static final int inactive_item_color = 0x7f040267;
        public static final int np_divider = 0x7f04039e;
        public static final int np_dividerColor = 0x7f04039f;
        public static final int np_dividerDistance = 0x7f0403a0;
        public static final int np_dividerThickness = 0x7f0403a1;
        public static final int np_fadingEdgeEnabled = 0x7f0403a2;
        public static final int np_fadingEdgeStrength = 0x7f0403a3;
        public static final int np_formatter = 0x7f0403a4;
        public static final int np_height = 0x7f0403a5;
        public static final int np_hideWheelUntilFocused = 0x7f0403a6;
        public static final int np_lineSpacingMultiplier = 0x7f0403a7;
        public static final int np_max = 0x7f0403a8;
        public static final int np_maxFlingVelocityCoefficient = 0x7f0403a9;
        public static final int np_min = 0x7f0403aa;
        public static final int np_order = 0x7f0403ab;
        public static final int np_orientation = 0x7f0403ac;
        public static final int np_scrollerEnabled = 0x7f0403ad;
        public static final int np_selectedTextAlign = 0x7f0403ae;
        public static final int np_selectedTextColor = 0x7f0403af;
        public static final int np_selectedTextSize = 0x7f0403b0;
        public static final int np_selectedTextStrikeThru = 0x7f0403b1;
        public static final int np_selectedTextUnderline = 0x7f0403b2;
        public static final int np_textAlign = 0x7f0403b3;
        public static final int np_textColor = 0x7f0403b4;
        public static final int np_textSize = 0x7f0403b5;
        public static final int np_textStrikeThru = 0x7f0403b6;
        public static final int np_textUnderline = 0x7f0403b7;
        public static final int np_typeface = 0x7f0403b8;
        public static final int np_value = 0x7f0403b9;
        public static final int np_wheelItemCount = 0x7f0403ba;
        public static final int np_width = 0x7f0403bb;
        public static final int np_wrapSelectorWheel = 0x7f0403bc;
        public static final int pause_bg = 0x7f0403dd;
        public static final int play_bg = 0x7f0403ea;
        public static final int roundSelector = 0x7f040423;
        public static final int sb_background = 0x7f040426;
        public static final int sb_border_width = 0x7f040427;
        public static final int sb_button_color = 0x7f040428;
        public static final int sb_checked = 0x7f040429;
        public static final int sb_checked_color = 0x7f04042a;
        public static final int sb_checkedbutton_color = 0x7f04042b;
        public static final int sb_checkline_color = 0x7f04042c;
        public static final int sb_checkline_width = 0x7f04042d;
        public static final int sb_effect_duration = 0x7f04042e;
        public static final int sb_enable_effect = 0x7f04042f;
        public static final int sb_shadow_color = 0x7f040430;
        public static final int sb_shadow_effect = 0x7f040431;
        public static final int sb_shadow_offset = 0x7f040432;
        public static final int sb_shadow_radius = 0x7f040433;
        public static final int sb_show_indicator = 0x7f040434;
        public static final int sb_uncheck_color = 0x7f040435;
        public static final int sb_uncheckbutton_color = 0x7f040436;
        public static final int sb_uncheckcircle_color = 0x7f040437;
        public static final int sb_uncheckcircle_radius = 0x7f040438;
        public static final int sb_uncheckcircle_width = 0x7f040439;
        public static final int space_background_color = 0x7f040476;
        public static final int space_item_icon_only_size = 0x7f040477;
        public static final int space_item_icon_size = 0x7f040478;
        public static final int space_item_text_size = 0x7f040479;
        public static final int stroke_width = 0x7f0404a1;
        public static final int toolbarPopupTheme = 0x7f04054a;
    }

    public static final class bool {

        private bool() {
        }

        public static final int config_materialPreferenceIconSpaceReserved = 0x7f050002;
    }

    public static final class color {

        private color() {
        }

        public static final int colorAccent = 0x7f060031;
        public static final int colorAccentDark = 0x7f060032;
        public static final int colorAccentLight = 0x7f060033;
        public static final int colorAccentTest = 0x7f060034;
        public static final int colorPing = 0x7f060035;
        public static final int colorPingRed = 0x7f060036;
        public static final int colorPrimary = 0x7f060037;
        public static final int colorPrimaryDark = 0x7f060038;
        public static final int colorSelected = 0x7f060039;
        public static final int colorText = 0x7f06003a;
        public static final int colorText2 = 0x7f06003b;
        public static final int transparent = 0x7f06029d;
        public static final int white = 0x7f06029e;
        public static final int white_text_color = 0x7f06029f;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int layout_margin_top_height = 0x7f0700a3;
        public static final int server_height = 0x7f0702cb;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int applogo = 0x7f080079;
        public static final int baseline_radio_button_checked_24 = 0x7f08007c;
        public static final int bg = 0x7f08007d;
        public static final int bgads = 0x7f08007e;
        public static final int bgserver = 0x7f08007f;
        public static final int bgsplash = 0x7f080080;
        public static final int btn_cancel_background = 0x7f080081;
        public static final int circle_bg_small = 0x7f08008b;
        public static final int circle_progress_small = 0x7f08008c;
        public static final int circle_progress_splash = 0x7f08008d;
        public static final int connecting_ic = 0x7f0800a2;
        public static final int flag = 0x7f0800aa;
        public static final int ic_close_grey_800_24dp = 0x7f0800b1;
        public static final int ic_stat_name = 0x7f0800bb;
        public static final int list_dervers = 0x7f0800bd;
        public static final int rectangl_bottom_dialog = 0x7f08010a;
        public static final int round_button2 = 0x7f08010b;
        public static final int round_card = 0x7f08010c;
        public static final int rounded_corner_dialog_shape = 0x7f08010d;
        public static final int status_cheking = 0x7f08010f;
        public static final int status_connect = 0x7f080110;
        public static final int status_disconnect = 0x7f080111;
        public static final int tick_server = 0x7f080113;
        public static final int vpn_connected = 0x7f080116;
        public static final int vpn_dis_connect = 0x7f080117;
    }

    public static final class id {

        private id() {
        }

        public static final int Connection_VPN_Manager = 0x7f090004;
        public static final int TXT_ping_details = 0x7f09000f;
        public static final int Toast_Connect = 0x7f090010;
        public static final int Toast_img = 0x7f090011;
        public static final int Toast_loading = 0x7f090012;
        public static final int Toast_text = 0x7f090013;
        public static final int animationView = 0x7f090058;
        public static final int ascending = 0x7f09005d;
        public static final int btn_cncl = 0x7f09007a;
        public static final int btn_dscnt = 0x7f09007b;
        public static final int btn_later = 0x7f09007c;
        public static final int btn_now = 0x7f09007d;
        public static final int btn_retry = 0x7f09007e;
        public static final int descending = 0x7f0900b5;
        public static final int home_cons_layout = 0x7f0900fd;
        public static final int horizontal = 0x7f0900ff;
        public static final int infoContainer = 0x7f090110;
        public static final int inside = 0x7f090111;
        public static final int layoutIndicator = 0x7f09011b;
        public static final int linearLayout_title = 0x7f090123;
        public static final int linear_ads = 0x7f090124;
        public static final int linear_main = 0x7f090125;
        public static final int listServer = 0x7f090127;
        public static final int ll_dialog_frame = 0x7f090129;
        public static final int logo = 0x7f09012b;
        public static final int nav_view = 0x7f090171;
        public static final int packed = 0x7f09018b;
        public static final int parent = 0x7f09018d;
        public static final int progressBar = 0x7f0901a1;
        public static final int recycler_view = 0x7f0901a8;
        public static final int selectedTextAlignCenter = 0x7f0901db;
        public static final int selectedTextAlignLeft = 0x7f0901dc;
        public static final int selectedTextAlignRight = 0x7f0901dd;
        public static final int spread = 0x7f0901f6;
        public static final int test = 0x7f090219;
        public static final int textAds = 0x7f09021c;
        public static final int textAlignCenter = 0x7f09021d;
        public static final int textAlignLeft = 0x7f09021e;
        public static final int textAlignRight = 0x7f09021f;
        public static final int textView14 = 0x7f090225;
        public static final int textView16 = 0x7f090226;
        public static final int tvName = 0x7f090242;
        public static final int tvRemarks = 0x7f090243;
        public static final int tvTestResult = 0x7f090244;
        public static final int vertical = 0x7f09024a;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_ads = 0x7f0c001c;
        public static final int activity_home = 0x7f0c001d;
        public static final int activity_splash = 0x7f0c001e;
        public static final int dialog_lang = 0x7f0c0036;
        public static final int dialog_server = 0x7f0c0037;
        public static final int dialog_update = 0x7f0c0038;
        public static final int disconnect_dialog = 0x7f0c0039;
        public static final int item_recycler_footer = 0x7f0c003d;
        public static final int item_recycler_main = 0x7f0c003e;
    }

    public static final class string {

        private string() {
        }

        public static final int Checking = 0x7f100000;
        public static final int Checkingyourconnection = 0x7f100001;
        public static final int Connected = 0x7f100002;
        public static final int DisConnected = 0x7f100003;
        public static final int Exit = 0x7f100004;
        public static final int Retry = 0x7f100005;
        public static final int Update = 0x7f100006;
        public static final int app_name = 0x7f100023;
        public static final int app_tile_first_use = 0x7f100024;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f100031;
        public static final int connection_test_available = 0x7f100044;
        public static final int connection_test_error = 0x7f100045;
        public static final int connection_test_error_status_code = 0x7f100046;
        public static final int do_you_want_to_disconnect = 0x7f10004a;
        public static final int en = 0x7f10004b;
        public static final int fa = 0x7f100050;
        public static final int filter_config_all = 0x7f100057;
        public static final int gcm_defaultSenderId = 0x7f100058;
        public static final int google_api_key = 0x7f100059;
        public static final int google_app_id = 0x7f10005a;
        public static final int google_crash_reporting_api_key = 0x7f10005b;
        public static final int google_storage_bucket = 0x7f10005c;
        public static final int lang = 0x7f100060;
        public static final int migration_fail = 0x7f100082;
        public static final int migration_success = 0x7f100083;
        public static final int plise = 0x7f1000d9;
        public static final int project_id = 0x7f1000db;
        public static final int title_del_duplicate_config_count = 0x7f1000ed;
        public static final int toast_decoding_failed = 0x7f1000ee;
        public static final int toast_failure = 0x7f1000ef;
        public static final int toast_incorrect_protocol = 0x7f1000f0;
        public static final int toast_malformed_josn = 0x7f1000f1;
        public static final int toast_none_data = 0x7f1000f2;
        public static final int toast_success = 0x7f1000f3;
    }

    public static final class style {

        private style() {
        }

        public static final int AppTheme = 0x7f110009;
        public static final int Dialog = 0x7f11011e;
        public static final int SheetDialog = 0x7f1101b6;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] BubbleNavigationConstraintView = {
                0x7f040075
        };
        public static final int BubbleNavigationConstraintView_bnc_mode = 0;
        public static final int[] BubbleToggleView = {
                0x7f04008c,
                0x7f04008d,
                0x7f04008e,
                0x7f04008f,
                0x7f040090,
                0x7f040091,
                0x7f040092,
                0x7f040093,
                0x7f040094,
                0x7f040095,
                0x7f040096,
                0x7f040097,
                0x7f040098,
                0x7f040099,
                0x7f04009a,
                0x7f04009b,
                0x7f04009c,
                0x7f04009d
        };
        public static final int BubbleToggleView_bt_active = 0;
        public static final int BubbleToggleView_bt_badgeBackgroundColor = 1;
        public static final int BubbleToggleView_bt_badgeText = 2;
        public static final int BubbleToggleView_bt_badgeTextColor = 3;
        public static final int BubbleToggleView_bt_badgeTextSize = 4;
        public static final int BubbleToggleView_bt_colorActive = 5;
        public static final int BubbleToggleView_bt_colorInactive = 6;
        public static final int BubbleToggleView_bt_duration = 7;
        public static final int BubbleToggleView_bt_icon = 8;
        public static final int BubbleToggleView_bt_iconHeight = 9;
        public static final int BubbleToggleView_bt_iconWidth = 10;
        public static final int BubbleToggleView_bt_padding = 11;
        public static final int BubbleToggleView_bt_shape = 12;
        public static final int BubbleToggleView_bt_shapeColor = 13;
        public static final int BubbleToggleView_bt_showShapeAlways = 14;
        public static final int BubbleToggleView_bt_title = 15;
        public static final int BubbleToggleView_bt_titlePadding = 16;
        public static final int BubbleToggleView_bt_titleSize = 17;
        public static final int[] NumberPicker = {
                0x7f04039e,
                0x7f04039f,
                0x7f0403a0,
                0x7f0403a1,
                0x7f0403a2,
                0x7f0403a3,
                0x7f0403a4,
                0x7f0403a5,
                0x7f0403a6,
                0x7f0403a7,
                0x7f0403a8,
                0x7f0403a9,
                0x7f0403aa,
                0x7f0403ab,
                0x7f0403ac,
                0x7f0403ad,
                0x7f0403ae,
                0x7f0403af,
                0x7f0403b0,
                0x7f0403b1,
                0x7f0403b2,
                0x7f0403b3,
                0x7f0403b4,
                0x7f0403b5,
                0x7f0403b6,
                0x7f0403b7,
                0x7f0403b8,
                0x7f0403b9,
                0x7f0403ba,
                0x7f0403bb,
                0x7f0403bc
        };
        public static final int NumberPicker_np_divider = 0;
        public static final int NumberPicker_np_dividerColor = 1;
        public static final int NumberPicker_np_dividerDistance = 2;
        public static final int NumberPicker_np_dividerThickness = 3;
        public static final int NumberPicker_np_fadingEdgeEnabled = 4;
        public static final int NumberPicker_np_fadingEdgeStrength = 5;
        public static final int NumberPicker_np_formatter = 6;
        public static final int NumberPicker_np_height = 7;
        public static final int NumberPicker_np_hideWheelUntilFocused = 8;
        public static final int NumberPicker_np_lineSpacingMultiplier = 9;
        public static final int NumberPicker_np_max = 10;
        public static final int NumberPicker_np_maxFlingVelocityCoefficient = 11;
        public static final int NumberPicker_np_min = 12;
        public static final int NumberPicker_np_order = 13;
        public static final int NumberPicker_np_orientation = 14;
        public static final int NumberPicker_np_scrollerEnabled = 15;
        public static final int NumberPicker_np_selectedTextAlign = 16;
        public static final int NumberPicker_np_selectedTextColor = 17;
        public static final int NumberPicker_np_selectedTextSize = 18;
        public static final int NumberPicker_np_selectedTextStrikeThru = 19;
        public static final int NumberPicker_np_selectedTextUnderline = 20;
        public static final int NumberPicker_np_textAlign = 21;
        public static final int NumberPicker_np_textColor = 22;
        public static final int NumberPicker_np_textSize = 23;
        public static final int NumberPicker_np_textStrikeThru = 24;
        public static final int NumberPicker_np_textUnderline = 25;
        public static final int NumberPicker_np_typeface = 26;
        public static final int NumberPicker_np_value = 27;
        public static final int NumberPicker_np_wheelItemCount = 28;
        public static final int NumberPicker_np_width = 29;
        public static final int NumberPicker_np_wrapSelectorWheel = 30;
        public static final int[] PlayPauseView = {
                0x7f040200,
                0x7f0403dd,
                0x7f0403ea
        };
        public static final int PlayPauseView_fill_color = 0;
        public static final int PlayPauseView_pause_bg = 1;
        public static final int PlayPauseView_play_bg = 2;
        public static final int[] SmoothCheckBox = {
                0x7f040142,
                0x7f040143,
                0x7f040144,
                0x7f040145,
                0x7f0401b8,
                0x7f0404a1
        };
        public static final int SmoothCheckBox_color_checked = 0;
        public static final int SmoothCheckBox_color_tick = 1;
        public static final int SmoothCheckBox_color_unchecked = 2;
        public static final int SmoothCheckBox_color_unchecked_stroke = 3;
        public static final int SmoothCheckBox_duration = 4;
        public static final int SmoothCheckBox_stroke_width = 5;
        public static final int[] SpaceNavigationView = {
                0x7f040027,
                0x7f040028,
                0x7f040029,
                0x7f0400c2,
                0x7f0400c3,
                0x7f0400c4,
                0x7f040266,
                0x7f040267,
                0x7f040476,
                0x7f040477,
                0x7f040478,
                0x7f040479
        };
        public static final int SpaceNavigationView_active_centre_button_background_color = 0;
        public static final int SpaceNavigationView_active_centre_button_icon_color = 1;
        public static final int SpaceNavigationView_active_item_color = 2;
        public static final int SpaceNavigationView_centre_button_color = 3;
        public static final int SpaceNavigationView_centre_button_icon = 4;
        public static final int SpaceNavigationView_centre_part_linear = 5;
        public static final int SpaceNavigationView_inactive_centre_button_icon_color = 6;
        public static final int SpaceNavigationView_inactive_item_color = 7;
        public static final int SpaceNavigationView_space_background_color = 8;
        public static final int SpaceNavigationView_space_item_icon_only_size = 9;
        public static final int SpaceNavigationView_space_item_icon_size = 10;
        public static final int SpaceNavigationView_space_item_text_size = 11;
        public static final int[] SwitchButton = {
                0x7f040426,
                0x7f040427,
                0x7f040428,
                0x7f040429,
                0x7f04042a,
                0x7f04042b,
                0x7f04042c,
                0x7f04042d,
                0x7f04042e,
                0x7f04042f,
                0x7f040430,
                0x7f040431,
                0x7f040432,
                0x7f040433,
                0x7f040434,
                0x7f040435,
                0x7f040436,
                0x7f040437,
                0x7f040438,
                0x7f040439
        };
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
    }
}
