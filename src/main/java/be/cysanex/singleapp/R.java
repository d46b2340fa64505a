package be.cysanex.singleapp;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static int fb_advertiser_id_collection_enabled = 2130968581;
        public static int fb_auto_log_app_events_enabled = 2130968582;
        public static int fb_hybrid_app_events = 2130968583;
    }

    public static final class color {
        private color() {}

        public static int cdv_splashscreen_background = 2131034166;
        public static int icon_bg = 2131034253;
    }

    public static final class drawable {
        private drawable() {}

        public static int bonuscard = 2131165272;
        public static int bonuscard_aspect_ratio = 2131165273;
        public static int bonuscard_bottom = 2131165274;
        public static int bonuscard_bottom_aspect_ratio = 2131165275;
        public static int bonuscard_center = 2131165276;
        public static int bonuscard_center_aspect_ratio = 2131165277;
        public static int bonuscard_center_bottom_aspect_ratio = 2131165278;
        public static int bonuscard_left = 2131165279;
        public static int bonuscard_left_aspect_ratio = 2131165280;
        public static int bonuscard_left_center_aspect_ratio = 2131165281;
        public static int bonuscard_right = 2131165282;
        public static int bonuscard_right_aspect_ratio = 2131165283;
        public static int bonuscard_right_center_aspect_ratio = 2131165284;
        public static int bonuscard_top = 2131165285;
        public static int bonuscard_top_aspect_ratio = 2131165286;
        public static int bonuscard_vip = 2131165287;
        public static int bonuscard_vip_bottom = 2131165288;
        public static int bonuscard_vip_center = 2131165289;
        public static int bonuscard_vip_left = 2131165290;
        public static int bonuscard_vip_right = 2131165291;
        public static int bonuscard_vip_top = 2131165292;
        public static int example_ean13 = 2131165350;
        public static int ic_action_next_item = 2131165353;
        public static int ic_action_previous_item = 2131165354;
        public static int ic_action_remove = 2131165355;
        public static int ic_cdv_splashscreen = 2131165357;
        public static int ic_push_notification_logo = 2131165368;
        public static int invoice_card = 2131165370;
        public static int invoice_card_bottom = 2131165371;
        public static int invoice_card_center = 2131165372;
        public static int invoice_card_left = 2131165373;
        public static int invoice_card_right = 2131165374;
        public static int invoice_card_top = 2131165375;
        public static int notificationicon = 2131165425;
        public static int notificationiconsmall = 2131165426;
        public static int pushiconnotificationicon = 2131165454;
    }

    public static final class id {
        private id() {}

        public static int bonuscard_aspect_ratio = 2131230878;
        public static int bonuscard_bottom_aspect_ratio = 2131230879;
        public static int bonuscard_center_aspect_ratio = 2131230880;
        public static int bonuscard_center_bottom_aspect_ratio = 2131230881;
        public static int bonuscard_left_aspect_ratio = 2131230882;
        public static int bonuscard_left_center_aspect_ratio = 2131230883;
        public static int bonuscard_right_aspect_ratio = 2131230884;
        public static int bonuscard_right_center_aspect_ratio = 2131230885;
        public static int bonuscard_top_aspect_ratio = 2131230886;
        public static int container_barcode = 2131230987;
        public static int image_barcode = 2131231156;
        public static int image_bonus_card_bottom = 2131231157;
        public static int image_bonus_card_left = 2131231158;
        public static int image_bonus_card_right = 2131231159;
        public static int image_bonus_card_top = 2131231160;
        public static int label_anonymous_no_cards = 2131231177;
        public static int label_barcode = 2131231178;
        public static int label_digit_1 = 2131231179;
        public static int label_digits_2_7 = 2131231180;
        public static int label_digits_8_13 = 2131231181;
        public static int label_logged_in_no_cards = 2131231182;
        public static int layout_barcode_parts = 2131231186;
        public static int layout_center = 2131231187;
        public static int widget_root = 2131231728;
    }

    public static final class layout {
        private layout() {}

        public static int activity_c_m_p = 2131427356;
        public static int bonuscard_vip_widget = 2131427357;
        public static int loyalty_card_widget = 2131427397;
        public static int my_invoice_card_widget = 2131427452;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
    }

    public static final class raw {
        private raw() {}

        public static int recognized_barcode_beep = 2131623937;
        public static int unknown_barcode_beep = 2131623938;
    }

    public static final class string {
        private string() {}

        public static int activity_name = 2131689499;
        public static int app_name = 2131689501;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689510;
        public static int default_web_client_id = 2131689553;
        public static int fb_app_id = 2131689566;
        public static int fb_app_name = 2131689567;
        public static int fb_client_token = 2131689568;
        public static int firebase_database_url = 2131689570;
        public static int gcm_defaultSenderId = 2131689571;
        public static int google_api_key = 2131689573;
        public static int google_app_id = 2131689574;
        public static int google_crash_reporting_api_key = 2131689575;
        public static int google_storage_bucket = 2131689576;
        public static int launcher_name = 2131689581;
        public static int project_id = 2131689702;
    }

    public static final class style {
        private style() {}

        public static int Theme_AppCompat_Translucent = 2131755563;
        public static int Theme_App_SplashScreen = 2131755540;
        public static int Theme_Transparent = 2131755646;
    }

    public static final class xml {
        private xml() {}

        public static int cdv_core_file_provider_paths = 2131886080;
        public static int config = 2131886081;
        public static int loyalty_card_widget_info = 2131886083;
        public static int network_security_config = 2131886084;
        public static int opener_paths = 2131886085;
        public static int sharing_paths = 2131886086;
    }
}
