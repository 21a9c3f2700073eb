package com.android.databinding.library;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968868;
        public static final int fontProviderAuthority = 2130968870;
        public static final int fontProviderCerts = 2130968871;
        public static final int fontProviderFetchStrategy = 2130968872;
        public static final int fontProviderFetchTimeout = 2130968873;
        public static final int fontProviderPackage = 2130968874;
        public static final int fontProviderQuery = 2130968875;
        public static final int fontStyle = 2130968876;
        public static final int fontWeight = 2130968878;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099783;
        public static final int notification_icon_bg_color = 2131099784;
        public static final int ripple_material_light = 2131099801;
        public static final int secondary_text_default_material_light = 2131099803;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165295;
        public static final int compat_button_inset_vertical_material = 2131165296;
        public static final int compat_button_padding_horizontal_material = 2131165297;
        public static final int compat_button_padding_vertical_material = 2131165298;
        public static final int compat_control_corner_material = 2131165299;
        public static final int notification_action_icon_size = 2131165424;
        public static final int notification_action_text_size = 2131165425;
        public static final int notification_big_circle_margin = 2131165426;
        public static final int notification_content_margin_start = 2131165427;
        public static final int notification_large_icon_height = 2131165428;
        public static final int notification_large_icon_width = 2131165429;
        public static final int notification_main_column_padding_top = 2131165430;
        public static final int notification_media_narrow_margin = 2131165431;
        public static final int notification_right_icon_size = 2131165432;
        public static final int notification_right_side_padding_top = 2131165433;
        public static final int notification_small_icon_background_padding = 2131165434;
        public static final int notification_small_icon_size_as_large = 2131165435;
        public static final int notification_subtext_size = 2131165436;
        public static final int notification_top_pad = 2131165437;
        public static final int notification_top_pad_large_text = 2131165438;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231162;
        public static final int notification_bg = 2131231163;
        public static final int notification_bg_low = 2131231164;
        public static final int notification_bg_low_normal = 2131231165;
        public static final int notification_bg_low_pressed = 2131231166;
        public static final int notification_bg_normal = 2131231167;
        public static final int notification_bg_normal_pressed = 2131231168;
        public static final int notification_icon_background = 2131231169;
        public static final int notification_template_icon_bg = 2131231170;
        public static final int notification_template_icon_low_bg = 2131231171;
        public static final int notification_tile_bg = 2131231172;
        public static final int notify_panel_notification_icon_bg = 2131231173;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131296281;
        public static final int action_divider = 2131296283;
        public static final int action_image = 2131296284;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296293;
        public static final int async = 2131296329;
        public static final int blocking = 2131296340;
        public static final int chronometer = 2131296398;
        public static final int dataBinding;
        public static final int forever = 2131296464;
        public static final int icon = 2131296482;
        public static final int icon_group = 2131296483;
        public static final int info = 2131296506;
        public static final int italic = 2131296516;
        public static final int line1 = 2131296542;
        public static final int line3 = 2131296543;
        public static final int normal = 2131296616;
        public static final int notification_background = 2131296617;
        public static final int notification_main_column = 2131296618;
        public static final int notification_main_column_container = 2131296619;
        public static final int right_icon = 2131296664;
        public static final int right_side = 2131296665;
        public static final int text = 2131296756;
        public static final int text2 = 2131296758;
        public static final int time = 2131296770;
        public static final int title = 2131296771;

        static {
            dataBinding = 2131296418;
        }
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361811;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131492961;
        public static final int notification_action_tombstone = 2131492962;
        public static final int notification_template_custom_big = 2131492969;
        public static final int notification_template_icon_group = 2131492970;
        public static final int notification_template_part_chronometer = 2131492974;
        public static final int notification_template_part_time = 2131492975;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131755190;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820838;
        public static final int TextAppearance_Compat_Notification_Info = 2131820839;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820841;
        public static final int TextAppearance_Compat_Notification_Time = 2131820844;
        public static final int TextAppearance_Compat_Notification_Title = 2131820846;
        public static final int Widget_Compat_NotificationActionContainer = 2131821029;
        public static final int Widget_Compat_NotificationActionText = 2131821030;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        static {
            int[] iArr = new int[6];
            iArr[0] = 2130968870;
            iArr[1] = 2130968871;
            iArr[2] = 2130968872;
            iArr[3] = 2130968873;
            iArr[4] = 2130968874;
            iArr[5] = 2130968875;
            FontFamily = iArr;
            int[] iArr2 = new int[10];
            iArr2[0] = 16844082;
            iArr2[1] = 16844083;
            iArr2[2] = 16844095;
            iArr2[3] = 16844143;
            iArr2[4] = 16844144;
            iArr2[5] = 2130968868;
            iArr2[6] = 2130968876;
            iArr2[7] = 2130968877;
            iArr2[8] = 2130968878;
            iArr2[9] = 2130969293;
            FontFamilyFont = iArr2;
        }
    }
}
