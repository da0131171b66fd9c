package com.talvarex.crut;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int action_bar_pressed_state = 2131034139;
        public static int activity_background = 2131034140;
        public static int black = 2131034147;
        public static int black_87 = 2131034148;
        public static int card_item_enable_color = 2131034159;
        public static int cards_container_background = 2131034160;
        public static int chalo_primary = 2131034165;
        public static int ic_launcher_background = 2131034321;
        public static int loader_color = 2131034322;
        public static int orange_primary = 2131034363;
        public static int splashBackground = 2131034378;
        public static int white = 2131034400;
        public static int white_action_bar_pressed_state = 2131034401;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int action_bar_selector = 2131165269;
        public static int activebusbarrowmarker = 2131165270;
        public static int activebusbarrowmarker1 = 2131165271;
        public static int activebusmarker = 2131165272;
        public static int alert_routescreen = 2131165273;
        public static int auto_stop_map_trip_details = 2131165276;
        public static int autoicon = 2131165277;
        public static int baseline_arrow_forward_24 = 2131165280;
        public static int bus_stop_map_trip_details = 2131165289;
        public static int busnearbyselected = 2131165290;
        public static int busnearbyunselected = 2131165291;
        public static int busstopicon = 2131165292;
        public static int busstopnearbyselected = 2131165293;
        public static int endmarker = 2131165321;
        public static int gps_delay_window = 2131165396;
        public static int green_with_white_border = 2131165397;
        public static int homescreen_logo = 2131165398;
        public static int ic_launcher_background = 2131165410;
        public static int ic_launcher_foreground = 2131165411;
        public static int live_bus2 = 2131165417;
        public static int live_bus2_delay = 2131165418;
        public static int live_bus2_direction = 2131165419;
        public static int live_bus2_direction_delay = 2131165420;
        public static int live_bus_delay = 2131165421;
        public static int live_bus_direction_delay = 2131165422;
        public static int notificationicon = 2131165438;
        public static int orange_rounded_button = 2131165440;
        public static int splash = 2131165450;
        public static int startmarker = 2131165451;
        public static int stopmarker = 2131165452;
        public static int stopmarker1 = 2131165453;
        public static int taxistopicon = 2131165454;
        public static int train_trip_planner = 2131165458;
        public static int walkingicon = 2131165459;
        public static int walkingpersonicon = 2131165460;
        public static int white_rounded_button = 2131165461;
        public static int wifiicon = 2131165462;
    }

    public static final class font {
        private font() {
        }

        public static int notosansregular = 2131230720;
    }

    public static final class id {
        private id() {
        }

        public static int alert_icon1 = 2131296318;
        public static int alert_icon2 = 2131296319;
        public static int bus_direction_icon = 2131296337;
        public static int bus_halted1 = 2131296338;
        public static int bus_halted2 = 2131296339;
        public static int bus_halted_data1 = 2131296340;
        public static int bus_halted_data2 = 2131296341;
        public static int bus_icon = 2131296342;
        public static int buses_data1 = 2131296343;
        public static int buses_data2 = 2131296344;
        public static int divider1 = 2131296377;
        public static int divider2 = 2131296378;
        public static int eta_data_container1 = 2131296389;
        public static int eta_data_container2 = 2131296390;
        public static int fetching = 2131296400;
        public static int frequency_data = 2131296409;
        public static int image_view1 = 2131296591;
        public static int image_view2 = 2131296592;
        public static int info_icon = 2131296594;
        public static int info_layout = 2131296595;
        public static int next_bus = 2131296623;
        public static int see_more_buses = 2131296676;
        public static int text_title = 2131296726;
        public static int timing_not_available = 2131296731;
        public static int updated_time = 2131296749;
        public static int view_timetable = 2131296752;
        public static int webview = 2131296759;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131492892;
        public static int bus_icon_layout = 2131492897;
        public static int bus_name_icon = 2131492898;
        public static int custom_info_window = 2131492900;
        public static int splash_screen = 2131493012;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755036;
        public static int custom_url_scheme = 2131755066;
        public static int default_web_client_id = 2131755067;
        public static int freshchat_file_provider_authority = 2131755193;
        public static int gcm_defaultSenderId = 2131755247;
        public static int google_api_key = 2131755248;
        public static int google_app_id = 2131755249;
        public static int google_crash_reporting_api_key = 2131755250;
        public static int google_storage_bucket = 2131755251;
        public static int halted = 2131755252;
        public static int halted_auto = 2131755253;
        public static int package_name = 2131755258;
        public static int project_id = 2131755264;
        public static int title_activity_main = 2131755267;
    }

    public static final class style {
        private style() {
        }

        public static int AppSplashTheme = 2131820550;
        public static int AppTheme = 2131820551;
        public static int AppTheme_NoActionBar = 2131820552;
        public static int AppTheme_NoActionBarLaunch = 2131820553;
        public static int HomeActivityTheme = 2131820755;
        public static int HotlineTheme = 2131820756;
        public static int Theme_Freshchat_SelectedTheme = 2131820902;
        public static int freshchat_category_icon_style = 2131821205;
        public static int freshchat_contact_us_button_style = 2131821206;
        public static int freshchat_faq_category_list_description_style = 2131821207;
        public static int freshchat_faq_category_list_item_style = 2131821208;
        public static int freshchat_faq_category_name_text_style = 2131821209;
        public static int freshchat_faq_downvote_button_style = 2131821210;
        public static int freshchat_faq_list_item_style = 2131821211;
        public static int freshchat_faq_upvote_button_style = 2131821212;
        public static int freshchat_list_style = 2131821213;
        public static int freshchat_voting_prompt_text_style = 2131821214;
        public static int freshchat_voting_prompt_view_style = 2131821215;
    }

    public static final class xml {
        private xml() {
        }

        public static int config = 2131951616;
        public static int file_paths = 2131951617;
        public static int network_security_config = 2131951621;
    }
}
