package zct.hsgd.winarouter;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755324;
        public static final int TextAppearance_Compat_Notification_Info = 2131755325;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755326;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755327;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755328;
        public static final int TextAppearance_Compat_Notification_Media = 2131755329;
        public static final int TextAppearance_Compat_Notification_Time = 2131755330;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755331;
        public static final int TextAppearance_Compat_Notification_Title = 2131755332;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755333;
        public static final int Widget_Compat_NotificationActionContainer = 2131755460;
        public static final int Widget_Compat_NotificationActionText = 2131755461;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {2130968800, 2130968808, 2130968809};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131693962;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493341;
        public static final int notification_action_tombstone = 2131493342;
        public static final int notification_media_action = 2131493343;
        public static final int notification_media_cancel_action = 2131493344;
        public static final int notification_template_big_media = 2131493345;
        public static final int notification_template_big_media_custom = 2131493346;
        public static final int notification_template_big_media_narrow = 2131493347;
        public static final int notification_template_big_media_narrow_custom = 2131493348;
        public static final int notification_template_custom_big = 2131493349;
        public static final int notification_template_icon_group = 2131493350;
        public static final int notification_template_lines_media = 2131493351;
        public static final int notification_template_media = 2131493352;
        public static final int notification_template_media_custom = 2131493353;
        public static final int notification_template_part_chronometer = 2131493354;
        public static final int notification_template_part_time = 2131493355;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427339;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131361821;
        public static final int action_container = 2131361831;
        public static final int action_divider = 2131361833;
        public static final int action_image = 2131361834;
        public static final int action_text = 2131361842;
        public static final int actions = 2131361844;
        public static final int async = 2131361894;
        public static final int blocking = 2131361918;
        public static final int cancel_action = 2131362031;
        public static final int chronometer = 2131362060;
        public static final int end_padder = 2131362350;
        public static final int forever = 2131362432;
        public static final int icon = 2131362505;
        public static final int icon_group = 2131362506;
        public static final int info = 2131362849;
        public static final int italic = 2131362865;
        public static final int line1 = 2131363037;
        public static final int line3 = 2131363039;
        public static final int media_actions = 2131363191;
        public static final int normal = 2131363309;
        public static final int notification_background = 2131363311;
        public static final int notification_main_column = 2131363312;
        public static final int notification_main_column_container = 2131363313;
        public static final int right_icon = 2131363600;
        public static final int right_side = 2131363602;
        public static final int status_bar_latest_event_content = 2131363807;
        public static final int text = 2131363888;
        public static final int text2 = 2131363889;
        public static final int time = 2131363912;
        public static final int title = 2131363921;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231664;
        public static final int notification_bg = 2131231665;
        public static final int notification_bg_low = 2131231666;
        public static final int notification_bg_low_normal = 2131231667;
        public static final int notification_bg_low_pressed = 2131231668;
        public static final int notification_bg_normal = 2131231669;
        public static final int notification_bg_normal_pressed = 2131231670;
        public static final int notification_icon_background = 2131231671;
        public static final int notification_template_icon_bg = 2131231672;
        public static final int notification_template_icon_low_bg = 2131231673;
        public static final int notification_tile_bg = 2131231674;
        public static final int notify_panel_notification_icon_bg = 2131231675;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165326;
        public static final int compat_button_inset_vertical_material = 2131165327;
        public static final int compat_button_padding_horizontal_material = 2131165328;
        public static final int compat_button_padding_vertical_material = 2131165329;
        public static final int compat_control_corner_material = 2131165330;
        public static final int notification_action_icon_size = 2131165568;
        public static final int notification_action_text_size = 2131165569;
        public static final int notification_big_circle_margin = 2131165570;
        public static final int notification_content_margin_start = 2131165571;
        public static final int notification_large_icon_height = 2131165572;
        public static final int notification_large_icon_width = 2131165573;
        public static final int notification_main_column_padding_top = 2131165574;
        public static final int notification_media_narrow_margin = 2131165575;
        public static final int notification_right_icon_size = 2131165576;
        public static final int notification_right_side_padding_top = 2131165577;
        public static final int notification_small_icon_background_padding = 2131165578;
        public static final int notification_small_icon_size_as_large = 2131165579;
        public static final int notification_subtext_size = 2131165580;
        public static final int notification_top_pad = 2131165581;
        public static final int notification_top_pad_large_text = 2131165582;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131100081;
        public static final int notification_icon_bg_color = 2131100082;
        public static final int notification_material_background_media_default_color = 2131100083;
        public static final int primary_text_default_material_dark = 2131100092;
        public static final int ripple_material_light = 2131100117;
        public static final int secondary_text_default_material_dark = 2131100120;
        public static final int secondary_text_default_material_light = 2131100121;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968800;
        public static final int fontProviderAuthority = 2130968802;
        public static final int fontProviderCerts = 2130968803;
        public static final int fontProviderFetchStrategy = 2130968804;
        public static final int fontProviderFetchTimeout = 2130968805;
        public static final int fontProviderPackage = 2130968806;
        public static final int fontProviderQuery = 2130968807;
        public static final int fontStyle = 2130968808;
        public static final int fontWeight = 2130968809;
    }
}
