package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130903040;
        public static final int circleCrop = 2130903041;
        public static final int colorScheme = 2130903042;
        public static final int imageAspectRatio = 2130903043;
        public static final int imageAspectRatioAdjust = 2130903044;
        public static final int scopeUris = 2130903045;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2130968576;
        public static final int common_google_signin_btn_text_dark = 2130968577;
        public static final int common_google_signin_btn_text_dark_default = 2130968578;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968579;
        public static final int common_google_signin_btn_text_dark_focused = 2130968580;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968581;
        public static final int common_google_signin_btn_text_light = 2130968582;
        public static final int common_google_signin_btn_text_light_default = 2130968583;
        public static final int common_google_signin_btn_text_light_disabled = 2130968584;
        public static final int common_google_signin_btn_text_light_focused = 2130968585;
        public static final int common_google_signin_btn_text_light_pressed = 2130968586;
        public static final int common_plus_signin_btn_text_dark = 2130968587;
        public static final int common_plus_signin_btn_text_dark_default = 2130968588;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130968589;
        public static final int common_plus_signin_btn_text_dark_focused = 2130968590;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130968591;
        public static final int common_plus_signin_btn_text_light = 2130968592;
        public static final int common_plus_signin_btn_text_light_default = 2130968593;
        public static final int common_plus_signin_btn_text_light_disabled = 2130968594;
        public static final int common_plus_signin_btn_text_light_focused = 2130968595;
        public static final int common_plus_signin_btn_text_light_pressed = 2130968596;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131034156;
        public static final int common_google_signin_btn_icon_dark = 2131034157;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131034158;
        public static final int common_google_signin_btn_icon_dark_focused = 2131034159;
        public static final int common_google_signin_btn_icon_dark_normal = 2131034160;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131034161;
        public static final int common_google_signin_btn_icon_light = 2131034162;
        public static final int common_google_signin_btn_icon_light_disabled = 2131034163;
        public static final int common_google_signin_btn_icon_light_focused = 2131034164;
        public static final int common_google_signin_btn_icon_light_normal = 2131034165;
        public static final int common_google_signin_btn_icon_light_pressed = 2131034166;
        public static final int common_google_signin_btn_text_dark = 2131034167;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034168;
        public static final int common_google_signin_btn_text_dark_focused = 2131034169;
        public static final int common_google_signin_btn_text_dark_normal = 2131034170;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034171;
        public static final int common_google_signin_btn_text_light = 2131034172;
        public static final int common_google_signin_btn_text_light_disabled = 2131034173;
        public static final int common_google_signin_btn_text_light_focused = 2131034174;
        public static final int common_google_signin_btn_text_light_normal = 2131034175;
        public static final int common_google_signin_btn_text_light_pressed = 2131034176;
        public static final int common_ic_googleplayservices = 2131034177;
        public static final int common_plus_signin_btn_icon_dark = 2131034178;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131034179;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131034180;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131034181;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131034182;
        public static final int common_plus_signin_btn_icon_light = 2131034183;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131034184;
        public static final int common_plus_signin_btn_icon_light_focused = 2131034185;
        public static final int common_plus_signin_btn_icon_light_normal = 2131034186;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131034187;
        public static final int common_plus_signin_btn_text_dark = 2131034188;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034189;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034190;
        public static final int common_plus_signin_btn_text_dark_normal = 2131034191;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034192;
        public static final int common_plus_signin_btn_text_light = 2131034193;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034194;
        public static final int common_plus_signin_btn_text_light_focused = 2131034195;
        public static final int common_plus_signin_btn_text_light_normal = 2131034196;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034197;
    }

    public static final class id {
        public static final int adjust_height = 2131099668;
        public static final int adjust_width = 2131099669;
        public static final int auto = 2131099828;
        public static final int dark = 2131099975;
        public static final int icon_only = 2131100093;
        public static final int light = 2131100157;
        public static final int none = 2131100193;
        public static final int standard = 2131100310;
        public static final int wide = 2131100383;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131296269;
        public static final int auth_google_play_services_client_google_display_name = 2131296270;
        public static final int common_google_play_services_api_unavailable_text = 2131296275;
        public static final int common_google_play_services_enable_button = 2131296276;
        public static final int common_google_play_services_enable_text = 2131296277;
        public static final int common_google_play_services_enable_title = 2131296278;
        public static final int common_google_play_services_install_button = 2131296279;
        public static final int common_google_play_services_install_text_phone = 2131296280;
        public static final int common_google_play_services_install_text_tablet = 2131296281;
        public static final int common_google_play_services_install_title = 2131296282;
        public static final int common_google_play_services_invalid_account_text = 2131296283;
        public static final int common_google_play_services_invalid_account_title = 2131296284;
        public static final int common_google_play_services_network_error_text = 2131296285;
        public static final int common_google_play_services_network_error_title = 2131296286;
        public static final int common_google_play_services_notification_ticker = 2131296287;
        public static final int common_google_play_services_restricted_profile_text = 2131296288;
        public static final int common_google_play_services_restricted_profile_title = 2131296289;
        public static final int common_google_play_services_sign_in_failed_text = 2131296290;
        public static final int common_google_play_services_sign_in_failed_title = 2131296291;
        public static final int common_google_play_services_unknown_issue = 2131296292;
        public static final int common_google_play_services_unsupported_text = 2131296293;
        public static final int common_google_play_services_unsupported_title = 2131296294;
        public static final int common_google_play_services_update_button = 2131296295;
        public static final int common_google_play_services_update_text = 2131296296;
        public static final int common_google_play_services_update_title = 2131296297;
        public static final int common_google_play_services_updating_text = 2131296298;
        public static final int common_google_play_services_updating_title = 2131296299;
        public static final int common_google_play_services_wear_update_text = 2131296300;
        public static final int common_open_on_phone = 2131296301;
        public static final int common_signin_button_text = 2131296302;
        public static final int common_signin_button_text_long = 2131296303;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] LoadingImageView = new int[]{2130903041, 2130903043, 2130903044};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SignInButton = new int[]{2130903040, 2130903042, 2130903045};
    }
}
