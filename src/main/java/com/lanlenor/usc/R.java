package com.lanlenor.usc;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_down = 0x7f010020;
        public static final int slide_in = 0x7f010021;
        public static final int slide_in_left = 0x7f010022;
        public static final int slide_in_right = 0x7f010023;
        public static final int slide_out = 0x7f010024;
        public static final int slide_up = 0x7f010025;
    }

    public static final class bool {
        private bool() {
        }

        public static final int ga_autoActivityTracking = 0x7f050002;
        public static final int ga_reportUncaughtExceptions = 0x7f050003;
    }

    public static final class color {
        private color() {
        }

        public static final int bottomNavText = 0x7f060022;
        public static final int chatusernameText = 0x7f060034;
        public static final int circle_stroke_color = 0x7f060036;
        public static final int colorBlack = 0x7f060038;
        public static final int colorOldBlue = 0x7f060039;
        public static final int colorPrimary = 0x7f06003a;
        public static final int colorPrimaryDark = 0x7f06003b;
        public static final int colorWhite = 0x7f06003c;
        public static final int faqAnswerBG = 0x7f06007c;
        public static final int gradientMiddle = 0x7f060081;
        public static final int green_transparent = 0x7f060084;
        public static final int grey_text = 0x7f060085;
        public static final int highlighterlines_color = 0x7f060088;
        public static final int ic_launcher_background = 0x7f060089;
        public static final int measurelines_color = 0x7f0600ac;
        public static final int speakerBG = 0x7f06025e;
        public static final int textLight = 0x7f060267;
        public static final int text_grey_color = 0x7f060268;
        public static final int textureColor = 0x7f060269;
        public static final int transparent = 0x7f06026c;
        public static final int transparent_black = 0x7f06026d;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int add = 0x7f080056;
        public static final int add_job_icon = 0x7f080057;
        public static final int add_style = 0x7f080058;
        public static final int app_logo = 0x7f08005c;
        public static final int app_logo_dark = 0x7f08005d;
        public static final int app_logo_half = 0x7f08005e;
        public static final int app_logo_new = 0x7f08005f;
        public static final int app_new_logo = 0x7f080060;
        public static final int app_new_logo_pngg = 0x7f080061;
        public static final int armarker = 0x7f080062;
        public static final int arrow_back = 0x7f080063;
        public static final int arrow_down = 0x7f080064;
        public static final int arrow_forward = 0x7f080065;
        public static final int arrow_up = 0x7f080066;
        public static final int arrow_white = 0x7f080067;
        public static final int bg_rounded_black_transparent = 0x7f08006a;
        public static final int black_gradient = 0x7f08006b;
        public static final int bottom_board = 0x7f08006c;
        public static final int bottom_schedule = 0x7f08006d;
        public static final int btn_next = 0x7f080072;
        public static final int cal_bg = 0x7f080077;
        public static final int cal_icon = 0x7f080078;
        public static final int cal_small = 0x7f080079;
        public static final int cc_new_map = 0x7f08007a;
        public static final int chat = 0x7f08007b;
        public static final int chat_receiver_shape = 0x7f08007c;
        public static final int chat_send_shape = 0x7f08007d;
        public static final int create_account_btn = 0x7f080093;
        public static final int dollar = 0x7f08009a;
        public static final int drpdown_soccer_field = 0x7f08009b;
        public static final int drpdwn_education = 0x7f08009c;
        public static final int drpdwn_master = 0x7f08009d;
        public static final int drpdwn_meeting = 0x7f08009e;
        public static final int drpdwn_my_schedule = 0x7f08009f;
        public static final int drpdwn_presenters = 0x7f0800a0;
        public static final int drpdwn_social = 0x7f0800a1;
        public static final int edit_interest = 0x7f0800a2;
        public static final int edit_profile = 0x7f0800a3;
        public static final int education = 0x7f0800a4;
        public static final int empty_list = 0x7f0800a5;
        public static final int eventmapmarker = 0x7f0800a6;
        public static final int ew_branding = 0x7f0800a7;
        public static final int exhibit_hall_map = 0x7f0800a8;
        public static final int exhibitor = 0x7f0800a9;
        public static final int explore = 0x7f0800f9;
        public static final int filter = 0x7f0800fa;
        public static final int google_g = 0x7f0800fb;
        public static final int hall_image = 0x7f0800fe;
        public static final int home = 0x7f0800ff;
        public static final int home_white_icon = 0x7f080100;
        public static final int ic_action_infowindow_arrow = 0x7f080101;
        public static final int ic_chat_image = 0x7f080102;
        public static final int ic_clock = 0x7f080103;
        public static final int ic_diploma = 0x7f080105;
        public static final int ic_dot = 0x7f080106;
        public static final int ic_education = 0x7f080107;
        public static final int ic_launcher_foreground = 0x7f08010b;
        public static final int ic_location = 0x7f08010c;
        public static final int ic_main_parking_point_2 = 0x7f08010d;
        public static final int ic_right = 0x7f080113;
        public static final int ic_room = 0x7f080114;
        public static final int ic_save = 0x7f080117;
        public static final int ic_share = 0x7f080118;
        public static final int ic_special = 0x7f080119;
        public static final int infowindowbg = 0x7f08011a;
        public static final int interzum_hall = 0x7f08011b;
        public static final int iv_cancel = 0x7f08011c;
        public static final int iv_close = 0x7f08011d;
        public static final int iv_close_white = 0x7f08011e;
        public static final int iv_default_user = 0x7f08011f;
        public static final int iv_fb = 0x7f080120;
        public static final int iv_instagram = 0x7f080121;
        public static final int iv_linkedin = 0x7f080122;
        public static final int iv_more = 0x7f080123;
        public static final int iv_new_setting = 0x7f080124;
        public static final int iv_setting = 0x7f080125;
        public static final int iv_twitter = 0x7f080126;
        public static final int iv_up_arrow = 0x7f080127;
        public static final int iv_website = 0x7f080128;
        public static final int job_days_icon = 0x7f080129;
        public static final int job_filter_close_icon = 0x7f08012a;
        public static final int job_salary_icon = 0x7f08012b;
        public static final int job_type_icon = 0x7f08012c;
        public static final int left_arrow = 0x7f08012d;
        public static final int lets_talk_icon = 0x7f08012e;
        public static final int location = 0x7f08012f;
        public static final int location_bg = 0x7f080130;
        public static final int logo_half_dark = 0x7f080132;
        public static final int logo_text = 0x7f080133;
        public static final int map = 0x7f080134;
        public static final int map_center_loc = 0x7f080135;
        public static final int map_pin = 0x7f080136;
        public static final int menu_icon = 0x7f080141;
        public static final int message = 0x7f080142;
        public static final int message_send = 0x7f080143;
        public static final int more = 0x7f080144;
        public static final int nav_announcement = 0x7f08014f;
        public static final int nav_contact_us = 0x7f080150;
        public static final int nav_eula = 0x7f080151;
        public static final int nav_faq = 0x7f080152;
        public static final int nav_schedule = 0x7f080153;
        public static final int nav_settings = 0x7f080154;
        public static final int nav_signout = 0x7f080155;
        public static final int nav_user = 0x7f080156;
        public static final int new_home_bg = 0x7f080158;
        public static final int notification = 0x7f080159;
        public static final int notification_new = 0x7f080162;
        public static final int notification_zero = 0x7f080166;
        public static final int partners = 0x7f080168;
        public static final int password = 0x7f080169;
        public static final int pin_white = 0x7f08016a;
        public static final int placehoder_image = 0x7f08016b;
        public static final int profile = 0x7f080171;
        public static final int rally = 0x7f080176;
        public static final int rally_silver = 0x7f080177;
        public static final int read_count_bg = 0x7f080178;
        public static final int registration_btn = 0x7f080179;
        public static final int right_double = 0x7f08017a;
        public static final int room = 0x7f08017b;
        public static final int roundcorner_user_image = 0x7f08017d;
        public static final int rounded_greenborder_imageview = 0x7f08017e;
        public static final int scan = 0x7f08017f;
        public static final int search = 0x7f080182;
        public static final int search_blue = 0x7f080183;
        public static final int send_iv = 0x7f080185;
        public static final int smile = 0x7f080186;
        public static final int speakers = 0x7f080187;
        public static final int svg_contact_us = 0x7f080188;
        public static final int svg_eula = 0x7f080189;
        public static final int svg_faq = 0x7f08018a;
        public static final int svg_schedule = 0x7f08018b;
        public static final int svg_settings = 0x7f08018c;
        public static final int svg_signout = 0x7f08018d;
        public static final int tab_top_bg = 0x7f08018e;
        public static final int temp_exh_iv = 0x7f08018f;
        public static final int temp_exhiv = 0x7f080190;
        public static final int top_bar_second = 0x7f080194;
        public static final int top_second_bg = 0x7f080195;
        public static final int topbar_bg = 0x7f080196;
        public static final int topbar_bottom = 0x7f080197;
        public static final int user = 0x7f080199;
        public static final int user_outline = 0x7f08019a;
        public static final int user_sqr_temp = 0x7f08019b;
        public static final int user_temp = 0x7f08019c;
        public static final int visible = 0x7f08019e;
        public static final int visible_off = 0x7f08019f;
        public static final int woman_presenter = 0x7f0801a0;
    }

    public static final class id {
        private id() {
        }

        public static final int adRatings = 0x7f0a004d;
        public static final int announcementDateTV = 0x7f0a005a;
        public static final int announcementRCV = 0x7f0a005b;
        public static final int announcementTV = 0x7f0a005c;
        public static final int brandingIV = 0x7f0a0074;
        public static final int cardDateTv = 0x7f0a0080;
        public static final int cardDayTv = 0x7f0a0081;
        public static final int card_infowindowAdPins = 0x7f0a0082;
        public static final int constraintLayout = 0x7f0a009e;
        public static final int etSearch = 0x7f0a00d9;
        public static final int imageCard = 0x7f0a0141;
        public static final int imgSpecial = 0x7f0a0144;
        public static final int img_fragment_location = 0x7f0a0145;
        public static final int img_infowindowAdPins = 0x7f0a0146;
        public static final int img_infowindowAdPins_arrow = 0x7f0a0147;
        public static final int ivBack = 0x7f0a0150;
        public static final int ivImage = 0x7f0a0151;
        public static final int llHeader = 0x7f0a015f;
        public static final int llRoot = 0x7f0a0160;
        public static final int llSearch = 0x7f0a0161;
        public static final int map = 0x7f0a0162;
        public static final int mapfragment = 0x7f0a0163;
        public static final int noUserBlockedTV = 0x7f0a01aa;
        public static final int presenterListRCV = 0x7f0a01d9;
        public static final int progressBar = 0x7f0a01da;
        public static final int splash_video = 0x7f0a0218;
        public static final int tvUpdate = 0x7f0a0267;
        public static final int txt_infowindowAdPins_description = 0x7f0a0268;
        public static final int txt_infowindowAdPins_eventname = 0x7f0a0269;
        public static final int txt_infowindowoffer_description = 0x7f0a026a;
        public static final int userArrow = 0x7f0a0271;
        public static final int userCharTv = 0x7f0a0272;
        public static final int userLastMsgTv = 0x7f0a0273;
        public static final int userListRcv = 0x7f0a0274;
        public static final int userNameLL = 0x7f0a0275;
        public static final int userNameTv = 0x7f0a0276;
        public static final int userProfileIv = 0x7f0a0277;
        public static final int userReadCountTv = 0x7f0a0278;
        public static final int userReresh = 0x7f0a0279;
        public static final int userUnblockTv = 0x7f0a027a;
        public static final int userarrowLL = 0x7f0a027b;
        public static final int ux_fragment = 0x7f0a027c;
        public static final int view_infowindowAdPins = 0x7f0a027f;
        public static final int webView = 0x7f0a0287;
        public static final int weekCard = 0x7f0a0289;
        public static final int weekListRCV = 0x7f0a028a;
        public static final int zoomin_close = 0x7f0a0299;
        public static final int zoomin_img = 0x7f0a029a;
        public static final int zoomin_save = 0x7f0a029b;
        public static final int zoomin_share = 0x7f0a029c;
    }

    public static final class integer {
        private integer() {
        }

        public static final int ga_sessionTimeout = 0x7f0b000b;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_ar_geo_ad = 0x7f0d001d;
        public static final int activity_zoomin = 0x7f0d001f;
        public static final int announcement_item = 0x7f0d0023;
        public static final int announcement_layout = 0x7f0d0024;
        public static final int ar_sandbox_image = 0x7f0d0025;
        public static final int autocomplete_place_item = 0x7f0d0027;
        public static final int block_user_list_item = 0x7f0d0028;
        public static final int chat_user_layout = 0x7f0d002b;
        public static final int dialog_web_view = 0x7f0d003f;
        public static final int fragment_web_view = 0x7f0d004d;
        public static final int layoutmap_eventdetail_adpins = 0x7f0d004e;
        public static final int loading_dialog = 0x7f0d004f;
        public static final int map_activity = 0x7f0d0050;
        public static final int map_fragment = 0x7f0d0051;
        public static final int sandbox_jumbotron = 0x7f0d0094;
        public static final int schedule_week_item = 0x7f0d0097;
        public static final int schedule_week_layout = 0x7f0d0098;
        public static final int splash_screen = 0x7f0d009c;
        public static final int user_list_item = 0x7f0d00af;
        public static final int user_title = 0x7f0d00b0;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;
    }

    public static final class raw {
        private raw() {
        }

        public static final int augmented_video_model = 0x7f110000;
        public static final int jumbotron_flipped = 0x7f110002;
        public static final int usc_flash_1 = 0x7f110011;
    }

    public static final class string {
        private string() {
        }

        public static final int _dollar = 0x7f120005;
        public static final int about = 0x7f120021;
        public static final int about_event = 0x7f120022;
        public static final int about_me = 0x7f120023;
        public static final int added_to_your_personal_schedule = 0x7f120024;
        public static final int address = 0x7f120025;
        public static final int affiliation = 0x7f120026;
        public static final int age = 0x7f120027;
        public static final int all = 0x7f120028;
        public static final int all_job_types = 0x7f120029;
        public static final int all_jobs = 0x7f12002a;
        public static final int all_jobs_small = 0x7f12002b;
        public static final int all_notification_will_show_here = 0x7f12002c;
        public static final int already_have_a_reset_code = 0x7f12002d;
        public static final int already_have_an_account = 0x7f12002e;
        public static final int announcements = 0x7f120030;
        public static final int api_output_date_format = 0x7f120031;
        public static final int app_name = 0x7f120032;
        public static final int app_not_updated = 0x7f120033;
        public static final int ar_geo_ad_screen = 0x7f120035;
        public static final int arcore_not_installed = 0x7f120036;
        public static final int arcore_not_supported = 0x7f120037;
        public static final int arcore_not_updated = 0x7f120038;
        public static final int assistant_coach = 0x7f120039;
        public static final int attendees = 0x7f12003a;
        public static final int back = 0x7f12003b;
        public static final int bio = 0x7f12003c;
        public static final int block = 0x7f12003d;
        public static final int block_user = 0x7f12003e;
        public static final int booth = 0x7f12003f;
        public static final int by_jobs = 0x7f120042;
        public static final int camera_and_location_permission_request = 0x7f120043;
        public static final int cancel = 0x7f120044;
        public static final int category = 0x7f120045;
        public static final int certificate = 0x7f120046;
        public static final int certificate_list = 0x7f120047;
        public static final int certificates = 0x7f120048;
        public static final int change = 0x7f120049;
        public static final int chat = 0x7f12004d;
        public static final int chat_notification = 0x7f12004e;
        public static final int city = 0x7f120050;
        public static final int city_map = 0x7f120051;
        public static final int classroom_session = 0x7f120052;
        public static final int close = 0x7f120054;
        public static final int cloud_name = 0x7f120057;
        public static final int cloudinary_key = 0x7f120058;
        public static final int cloudinary_secrate = 0x7f120059;
        public static final int club_leader = 0x7f12005a;
        public static final int coaches_communities = 0x7f12005b;
        public static final int coaches_comunities = 0x7f12005c;
        public static final int coaching_the_complete_player = 0x7f12005d;
        public static final int college = 0x7f12005e;
        public static final int college_coach = 0x7f12005f;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120060;
        public static final int comming_soon = 0x7f120061;
        public static final int communication_settings = 0x7f120074;
        public static final int company_name = 0x7f120075;
        public static final int confirm_password = 0x7f120076;
        public static final int confirm_password_error = 0x7f120077;
        public static final int contact = 0x7f120078;
        public static final int contact_us = 0x7f120079;
        public static final int convention_center = 0x7f12007a;
        public static final int copy_message = 0x7f12007b;
        public static final int country = 0x7f12007d;
        public static final int create_new_password = 0x7f12007e;
        public static final int default_web_client_id = 0x7f120084;
        public static final int delete = 0x7f120085;
        public static final int delete_account = 0x7f120086;
        public static final int delete_account_message = 0x7f120087;
        public static final int diploma = 0x7f120088;
        public static final int diploma_nd_certificate = 0x7f120089;
        public static final int diplomas = 0x7f12008a;
        public static final int director_of_ciaching_diploma = 0x7f12008b;
        public static final int director_of_coaching = 0x7f12008c;
        public static final int do_you_want_to_block_user = 0x7f12008d;
        public static final int do_you_want_to_report_user = 0x7f12008e;
        public static final int dont_have_an_account = 0x7f120090;
        public static final int edit = 0x7f120092;
        public static final int edit_profile = 0x7f120093;
        public static final int elite_youth = 0x7f120094;
        public static final int email = 0x7f120095;
        public static final int email_is_require = 0x7f120096;
        public static final int error_could_not_connect = 0x7f120097;
        public static final int eula = 0x7f120099;
        public static final int exhibit_floor = 0x7f12009a;
        public static final int exhibit_hall_map = 0x7f12009b;
        public static final int exhibitors = 0x7f12009c;
        public static final int exit_msg = 0x7f12009d;
        public static final int explore_anaheim = 0x7f1200d4;
        public static final int explore_us = 0x7f1200d5;
        public static final int face_book = 0x7f1200d9;
        public static final int faq = 0x7f1200dd;
        public static final int feedback = 0x7f1200df;
        public static final int feedback_suggestions = 0x7f1200e0;
        public static final int field_session = 0x7f1200e1;
        public static final int filter_by = 0x7f1200e2;
        public static final int filter_type = 0x7f1200e3;
        public static final int filters = 0x7f1200e4;
        public static final int filters_ = 0x7f1200e5;
        public static final int firebase_auth_email = 0x7f1200e6;
        public static final int firebase_auth_password = 0x7f1200e7;
        public static final int firebase_database_url = 0x7f1200e8;
        public static final int first_name = 0x7f1200e9;
        public static final int firstname_is_required = 0x7f1200ea;
        public static final int force_update_message = 0x7f1200eb;
        public static final int forgot_password = 0x7f1200ec;
        public static final int frequently_ask_questions = 0x7f1200ed;
        public static final int full_job_description = 0x7f1200ee;
        public static final int full_name = 0x7f1200ef;
        public static final int futsal_session = 0x7f1200f0;
        public static final int ga_sampleFrequency = 0x7f1200f1;
        public static final int ga_trackingId = 0x7f1200f2;
        public static final int gcm_defaultSenderId = 0x7f1200f3;
        public static final int general_setting = 0x7f1200f4;
        public static final int gk_level_1 = 0x7f1200f5;
        public static final int goal_keeping = 0x7f1200f6;
        public static final int goalkeeping_level_1 = 0x7f1200f7;
        public static final int google_api_key = 0x7f1200f8;
        public static final int google_app_id = 0x7f1200f9;
        public static final int google_crash_reporting_api_key = 0x7f1200fa;
        public static final int google_maps_key = 0x7f1200fb;
        public static final int google_storage_bucket = 0x7f1200fc;
        public static final int high_school = 0x7f1200fe;
        public static final int high_school_coach = 0x7f1200ff;
        public static final int image_saved_successful = 0x7f120106;
        public static final int innovation_hub = 0x7f120109;
        public static final int input_date_format = 0x7f12010a;
        public static final int interest = 0x7f12010b;
        public static final int invalid_email = 0x7f12010d;
        public static final int invalid_username = 0x7f12010e;
        public static final int job_board = 0x7f120110;
        public static final int job_description_star = 0x7f120111;
        public static final int job_details = 0x7f120112;
        public static final int job_details_small = 0x7f120113;
        public static final int job_post = 0x7f120114;
        public static final int job_title_star = 0x7f120115;
        public static final int job_type = 0x7f120116;
        public static final int job_type_small = 0x7f120117;
        public static final int job_type_star = 0x7f120118;
        public static final int job_types = 0x7f120119;
        public static final int last_name = 0x7f12011a;
        public static final int lastname_is_required = 0x7f12011b;
        public static final int let_s_talk = 0x7f12011c;
        public static final int lets_talk = 0x7f12011d;
        public static final int level = 0x7f12011e;
        public static final int levels = 0x7f12011f;
        public static final int loading = 0x7f120121;
        public static final int loading_message = 0x7f120122;
        public static final int location_star = 0x7f120123;
        public static final int login_sucessfull = 0x7f120124;
        public static final int login_with_google = 0x7f120125;
        public static final int logout = 0x7f120126;
        public static final int mail = 0x7f120127;
        public static final int maps = 0x7f120128;
        public static final int marketing_producer = 0x7f120129;
        public static final int master = 0x7f12012a;
        public static final int master_schedule = 0x7f12012b;
        public static final int maximum = 0x7f120140;
        public static final int meal_function = 0x7f120141;
        public static final int meeting = 0x7f120142;
        public static final int minimum = 0x7f120146;
        public static final int modern_trends_of_the_game = 0x7f120147;
        public static final int more_detail = 0x7f120148;
        public static final int my_jobs = 0x7f12016c;
        public static final int my_schedule = 0x7f12016d;
        public static final int no = 0x7f12016f;
        public static final int no_notification = 0x7f120170;
        public static final int no_user_blocked = 0x7f120171;
        public static final int not_now = 0x7f120172;
        public static final int not_now_ = 0x7f120173;
        public static final int notification = 0x7f120175;
        public static final int ok = 0x7f120177;
        public static final int online = 0x7f120179;
        public static final int or = 0x7f12017a;
        public static final int organization = 0x7f12017b;
        public static final int organizer = 0x7f12017c;
        public static final int output_date_format = 0x7f12017d;
        public static final int partners = 0x7f12017e;
        public static final int password = 0x7f12017f;
        public static final int password_is_require = 0x7f120180;
        public static final int password_is_short = 0x7f120181;
        public static final int password_not_match = 0x7f120182;
        public static final int per_month = 0x7f120188;
        public static final int per_week = 0x7f120189;
        public static final int per_year = 0x7f12018a;
        public static final int personal_schedule = 0x7f12018b;
        public static final int phone = 0x7f12018c;
        public static final int phone_number = 0x7f12018d;
        public static final int please_enter_email = 0x7f120199;
        public static final int please_enter_job_title = 0x7f12019a;
        public static final int please_enter_otp_code = 0x7f12019b;
        public static final int please_enter_text = 0x7f12019c;
        public static final int please_enter_your_email_for_reset_pwd = 0x7f12019d;
        public static final int presenter = 0x7f12019e;
        public static final int presenters = 0x7f12019f;
        public static final int pro = 0x7f1201a0;
        public static final int profile = 0x7f1201a1;
        public static final int project_id = 0x7f1201a2;
        public static final int recent = 0x7f1201a3;
        public static final int recent_chats = 0x7f1201a4;
        public static final int refree_exprience = 0x7f1201a5;
        public static final int region_location_small = 0x7f1201a6;
        public static final int region_locations = 0x7f1201a7;
        public static final int register_now = 0x7f1201a8;
        public static final int remember_me = 0x7f1201a9;
        public static final int reply = 0x7f1201aa;
        public static final int report = 0x7f1201ab;
        public static final int report_issue = 0x7f1201ac;
        public static final int reset = 0x7f1201ad;
        public static final int reset_password = 0x7f1201ae;
        public static final int room = 0x7f1201af;
        public static final int salary = 0x7f1201b0;
        public static final int save = 0x7f1201b1;
        public static final int sceneform_requires_android_n = 0x7f1201b2;
        public static final int sceneform_requires_opengl = 0x7f1201b3;
        public static final int schedule_details = 0x7f1201b4;
        public static final int search_dot = 0x7f1201b5;
        public static final int search_in_chat = 0x7f1201b6;
        public static final int search_result = 0x7f1201b8;
        public static final int search_user = 0x7f1201b9;
        public static final int search_user_to_send_message = 0x7f1201ba;
        public static final int send = 0x7f1201bc;
        public static final int send_daily_upadate_about_jobs = 0x7f1201bd;
        public static final int session_type = 0x7f1201be;
        public static final int sessions = 0x7f1201bf;
        public static final int setting = 0x7f1201c0;
        public static final int share = 0x7f1201c1;
        public static final int show_all = 0x7f1201c2;
        public static final int show_on_profile = 0x7f1201c3;
        public static final int show_pay_by = 0x7f1201c4;
        public static final int sign_as_administrator = 0x7f1201c5;
        public static final int sign_in = 0x7f1201c6;
        public static final int sign_out = 0x7f1201c7;
        public static final int sign_up = 0x7f1201c8;
        public static final int social = 0x7f1201ca;
        public static final int social_meal_function = 0x7f1201cb;
        public static final int speaker_detail = 0x7f1201cd;
        public static final int speakers = 0x7f1201ce;
        public static final int sponsores = 0x7f1201cf;
        public static final int state = 0x7f1201d0;
        public static final int state_location = 0x7f1201d1;
        public static final int state_location_small = 0x7f1201d2;
        public static final int submit = 0x7f1201d4;
        public static final int tags = 0x7f1201d6;
        public static final int terms_of_services = 0x7f1201d8;
        public static final int title = 0x7f1201d9;
        public static final int to = 0x7f1201da;
        public static final int track = 0x7f1201db;
        public static final int twitter = 0x7f1201dc;
        public static final int type = 0x7f1201dd;
        public static final int type_your_message = 0x7f1201de;
        public static final int type_your_message_here = 0x7f1201df;
        public static final int typing = 0x7f1201e0;
        public static final int unblock = 0x7f1201e1;
        public static final int united_soccer_coaches = 0x7f1201e2;
        public static final int update = 0x7f1201e3;
        public static final int update_app_message = 0x7f1201e4;
        public static final int urban_soccer_diploma = 0x7f1201e5;
        public static final int user_signout_message = 0x7f1201e6;
        public static final int username = 0x7f1201e7;
        public static final int username_email = 0x7f1201e8;
        public static final int username_is_require = 0x7f1201e9;
        public static final int username_is_sort = 0x7f1201ea;
        public static final int username_to_long = 0x7f1201eb;
        public static final int usys_wprkshop = 0x7f1201ec;
        public static final int verify_your_email = 0x7f1201ed;
        public static final int version = 0x7f1201ee;
        public static final int website = 0x7f1201ef;
        public static final int what_drives_winning = 0x7f1201f0;
        public static final int women = 0x7f1201f1;
        public static final int yes = 0x7f1201f2;
        public static final int your_email = 0x7f1201f3;
        public static final int your_new_password_must_be_different_from_previous_used_password = 0x7f1201f4;
        public static final int your_password = 0x7f1201f5;
        public static final int youth = 0x7f1201f6;
        public static final int youth_coach = 0x7f1201f7;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme_NoActionBar = 0x7f130009;
        public static final int RatingBar = 0x7f130128;
        public static final int SlideDialogTheme = 0x7f13014f;
        public static final int Theme_DarkActionBar = 0x7f1301ca;
        public static final int Theme_UnitedSoccerCoaches = 0x7f130204;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f150001;
        public static final int network_security_config = 0x7f150004;
    }
}
