package net.prirara.utils.exoplayerhelper;

/**
 * Resource identifiers and styleable indexes.
 */
public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int adSize = 2130968611;
        public static final int adSizes = 2130968612;
        public static final int adUnitId = 2130968613;
        public static final int ad_marker_color = 2130968614;
        public static final int ad_marker_width = 2130968615;
        public static final int auto_show = 2130968638;
        public static final int bar_height = 2130968645;
        public static final int buffered_color = 2130968669;
        public static final int buttonSize = 2130968678;
        public static final int circleCrop = 2130968697;
        public static final int colorScheme = 2130968715;
        public static final int controller_layout_id = 2130968736;
        public static final int default_artwork = 2130968753;
        public static final int fastforward_increment = 2130968810;
        public static final int hide_on_touch = 2130968886;
        public static final int imageAspectRatio = 2130968899;
        public static final int imageAspectRatioAdjust = 2130968900;
        public static final int played_ad_marker_color = 2130969070;
        public static final int played_color = 2130969071;
        public static final int player_layout_id = 2130969072;
        public static final int repeat_toggle_modes = 2130969103;
        public static final int resize_mode = 2130969105;
        public static final int rewind_increment = 2130969111;
        public static final int scopeUris = 2130969122;
        public static final int scrubber_color = 2130969125;
        public static final int scrubber_disabled_size = 2130969126;
        public static final int scrubber_dragged_size = 2130969127;
        public static final int scrubber_enabled_size = 2130969129;
        public static final int show_timeout = 2130969155;
        public static final int surface_type = 2130969184;
        public static final int touch_target_height = 2130969252;
        public static final int unplayed_color = 2130969256;
        public static final int use_artwork = 2130969259;
        public static final int use_controller = 2130969260;
    }

    public static final class color {
        private color() {}

        public static final int bufferedColor = 2131099692;
        public static final int common_google_signin_btn_text_dark = 2131099705;
        public static final int common_google_signin_btn_text_dark_default = 2131099706;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099707;
        public static final int common_google_signin_btn_text_dark_focused = 2131099708;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099709;
        public static final int common_google_signin_btn_text_light = 2131099710;
        public static final int common_google_signin_btn_text_light_default = 2131099711;
        public static final int common_google_signin_btn_text_light_disabled = 2131099712;
        public static final int common_google_signin_btn_text_light_focused = 2131099713;
        public static final int common_google_signin_btn_text_light_pressed = 2131099714;
        public static final int common_google_signin_btn_tint = 2131099715;
        public static final int exo_edit_mode_background_color = 2131099738;
        public static final int playedColor = 2131099822;
        public static final int progressBarColor = 2131099834;
        public static final int scrubberColor = 2131099837;
        public static final int unplayedColor = 2131099863;
    }
    public static final class dimen {
        private dimen() {}

        public static final int exo_media_button_height = 2131165311;
        public static final int exo_media_button_width = 2131165312;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131230817;
        public static final int common_google_signin_btn_icon_dark = 2131230818;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230819;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230820;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230821;
        public static final int common_google_signin_btn_icon_disabled = 2131230822;
        public static final int common_google_signin_btn_icon_light = 2131230823;
        public static final int common_google_signin_btn_icon_light_focused = 2131230824;
        public static final int common_google_signin_btn_icon_light_normal = 2131230825;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230826;
        public static final int common_google_signin_btn_text_dark = 2131230827;
        public static final int common_google_signin_btn_text_dark_focused = 2131230828;
        public static final int common_google_signin_btn_text_dark_normal = 2131230829;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230830;
        public static final int common_google_signin_btn_text_disabled = 2131230831;
        public static final int common_google_signin_btn_text_light = 2131230832;
        public static final int common_google_signin_btn_text_light_focused = 2131230833;
        public static final int common_google_signin_btn_text_light_normal = 2131230834;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230835;
        public static final int exo_controls_fastforward = 2131230844;
        public static final int exo_controls_next = 2131230847;
        public static final int exo_controls_pause = 2131230848;
        public static final int exo_controls_play = 2131230849;
        public static final int exo_controls_previous = 2131230850;
        public static final int exo_controls_repeat_all = 2131230851;
        public static final int exo_controls_repeat_off = 2131230852;
        public static final int exo_controls_repeat_one = 2131230853;
        public static final int exo_controls_rewind = 2131230854;
        public static final int exo_edit_mode_logo = 2131230856;
        public static final int googleg_disabled_color_18 = 2131230884;
        public static final int googleg_standard_color_18 = 2131230885;
        public static final int pause_btn = 2131230983;
        public static final int play_btn_big = 2131230987;
        public static final int mute_ic = 2131230968;
        public static final int sound_on_ic = 2131230998;

    }

    public static final class id {
        private id() {}

        public static final int adjust_height = 2131361836;
        public static final int adjust_width = 2131361837;
        public static final int auto = 2131361842;
        public static final int button = 2131361867;
        public static final int center = 2131361874;
        public static final int dark = 2131361903;
        public static final int exo_artwork = 2131361946;
        public static final int exo_content_frame = 2131361948;
        public static final int exo_controller = 2131361949;
        public static final int exo_controller_placeholder = 2131361950;
        public static final int exo_duration = 2131361951;
        public static final int exo_ffwd = 2131361953;
        public static final int exo_next = 2131361954;
        public static final int exo_overlay = 2131361955;
        public static final int exo_pause = 2131361956;
        public static final int exo_play = 2131361957;
        public static final int exo_position = 2131361958;
        public static final int exo_prev = 2131361959;
        public static final int exo_progress = 2131361960;
        public static final int exo_repeat_toggle = 2131361961;
        public static final int exo_rew = 2131361962;
        public static final int exo_shutter = 2131361964;
        public static final int exo_subtitles = 2131361965;
        public static final int fill = 2131361972;
        public static final int fit = 2131361975;
        public static final int fixed_height = 2131361977;
        public static final int fixed_width = 2131361978;
        public static final int icon_only = 2131362023;
        public static final int light = 2131362083;
        public static final int muteBtn = 2131362124;
        public static final int none = 2131362128;
        public static final int normal = 2131362129;
        public static final int progressBar = 2131362157;
        public static final int radio = 2131362161;
        public static final int standard = 2131362222;
        public static final int surface_view = 2131362229;
        public static final int text = 2131362234;
        public static final int text2 = 2131362235;
        public static final int texture_view = 2131362243;
        public static final int thumbImg = 2131362244;
        public static final int wide = 2131362310;
        public static final int wrap_content = 2131362313;
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 2131427335;
    }

    public static final class layout {
        private layout() {}

        public static final int exo_playback_control_view = 2131492937;
        public static final int exo_simple_player_view = 2131492941;

    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689533;
        public static final int common_google_play_services_enable_button = 2131689538;
        public static final int common_google_play_services_enable_text = 2131689539;
        public static final int common_google_play_services_enable_title = 2131689540;
        public static final int common_google_play_services_install_button = 2131689541;
        public static final int common_google_play_services_install_text = 2131689542;
        public static final int common_google_play_services_install_title = 2131689543;
        public static final int common_google_play_services_notification_ticker = 2131689544;
        public static final int common_google_play_services_unknown_issue = 2131689545;
        public static final int common_google_play_services_unsupported_text = 2131689546;
        public static final int common_google_play_services_update_button = 2131689547;
        public static final int common_google_play_services_update_text = 2131689548;
        public static final int common_google_play_services_update_title = 2131689549;
        public static final int common_google_play_services_updating_text = 2131689550;
        public static final int common_google_play_services_wear_update_text = 2131689551;
        public static final int common_open_on_phone = 2131689552;
        public static final int common_signin_button_text = 2131689553;
        public static final int common_signin_button_text_long = 2131689554;
        public static final int error_instantiating_decoder = 2131689571;
        public static final int error_no_decoder = 2131689573;
        public static final int error_no_secure_decoder = 2131689574;
        public static final int error_querying_decoders = 2131689575;
        public static final int exo_controls_fastforward_description = 2131689579;
        public static final int exo_controls_next_description = 2131689581;
        public static final int exo_controls_pause_description = 2131689582;
        public static final int exo_controls_play_description = 2131689583;
        public static final int exo_controls_previous_description = 2131689584;
        public static final int exo_controls_repeat_all_description = 2131689585;
        public static final int exo_controls_repeat_off_description = 2131689586;
        public static final int exo_controls_repeat_one_description = 2131689587;
        public static final int exo_controls_rewind_description = 2131689588;
        public static final int exo_controls_stop_description = 2131689590;
        public static final int s1 = 2131689680;
        public static final int s2 = 2131689681;
        public static final int s3 = 2131689682;
        public static final int s4 = 2131689683;
        public static final int s5 = 2131689684;
        public static final int s6 = 2131689685;

    }

    public static final class style {
        private style() {}

        public static final int ExoMediaButton = 2131755182;
        public static final int ExoMediaButton_FastForward = 2131755183;
        public static final int ExoMediaButton_Next = 2131755184;
        public static final int ExoMediaButton_Pause = 2131755185;
        public static final int ExoMediaButton_Play = 2131755186;
        public static final int ExoMediaButton_Previous = 2131755187;
        public static final int ExoMediaButton_Rewind = 2131755188;

        public static final int Theme_IAPTheme = 2131755384;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AdsAttrs = new int[]{
                attr.adSize,
                attr.adSizes,
                attr.adUnitId
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] AspectRatioFrameLayout = new int[] {
                attr.resize_mode,
        };

        public static final int AspectRatioFrameLayout_resize_mode = 0;

        public static final int[] DefaultTimeBar = new int[] {
                attr.ad_marker_color,
                attr.ad_marker_width,
                attr.bar_height,
                attr.buffered_color,
                attr.played_ad_marker_color,
                attr.played_color,
                attr.scrubber_color,
                attr.scrubber_disabled_size,
                attr.scrubber_dragged_size,
                2130969128,
                attr.scrubber_enabled_size,
                attr.touch_target_height,
                attr.unplayed_color,
        };

        public static final int DefaultTimeBar_ad_marker_color = 0;
        public static final int DefaultTimeBar_ad_marker_width = 1;
        public static final int DefaultTimeBar_bar_height = 2;
        public static final int DefaultTimeBar_buffered_color = 3;
        public static final int DefaultTimeBar_played_ad_marker_color = 4;
        public static final int DefaultTimeBar_played_color = 5;
        public static final int DefaultTimeBar_scrubber_color = 6;
        public static final int DefaultTimeBar_scrubber_disabled_size = 7;
        public static final int DefaultTimeBar_scrubber_dragged_size = 8;
        public static final int DefaultTimeBar_scrubber_drawable = 9;
        public static final int DefaultTimeBar_scrubber_enabled_size = 10;
        public static final int DefaultTimeBar_touch_target_height = 11;
        public static final int DefaultTimeBar_unplayed_color = 12;

        public static final int[] LoadingImageView = new int[] {
                attr.circleCrop,
                attr.imageAspectRatio,
                attr.imageAspectRatioAdjust,
        };

        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] SignInButton = new int[] {
                attr.buttonSize,
                attr.colorScheme,
                attr.scopeUris,
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
