package com.melvoza.phone;

public final class R {

    public static final class id {

        public static final int time_ticker_image = 0x7f0c0038;

        public static final int time_ticker_view = 0x7f0c0037;

        public static final int timetable_class = 0x7f0c02ae;

        public static final int title = 0x7f0c004f;

        public static final int titleBar = 0x7f0c0025;

        public static final int titleBarView = 0x7f0c02ef;

        public static final int titleBottom = 0x7f0c0062;

        public static final int titleName = 0x7f0c0431;

        public static final int title_attachment_recyclerview = 0x7f0c04c7;

        public static final int title_back = 0x7f0c005b;

        public static final int title_bar = 0x7f0c005a;

        public static final int title_catagory_view = 0x7f0c00a0;

        public static final int title_layout = 0x7f0c00b1;

        public static final int title_more = 0x7f0c01a6;

        public static final int title_name = 0x7f0c01a5;

        public static final int title_view = 0x7f0c039e;

        public static final int titlebar = 0x7f0c02bd;

        public static final int titlebar_view = 0x7f0c02f6;

        public static final int titlename = 0x7f0c02f9;

        public static final int to_paymoney = 0x7f0c0189;

        public static final int to_share = 0x7f0c03fe;

        public static final int tool_arc_menu = 0x7f0c0373;

        public static final int tool_edit_state = 0x7f0c0123;

        public static final int tool_grid_view_empty = 0x7f0c031c;

        public static final int tool_icon = 0x7f0c0121;

        public static final int tool_name = 0x7f0c0122;

        public static final int tool_view = 0x7f0c0120;

        public static final int topBar0Main = 0x7f0c021f;

        public static final int topBar1Search = 0x7f0c0226;

        public static final int topBar2Annot = 0x7f0c022b;

        public static final int topBar3Delete = 0x7f0c0231;

        public static final int topBar4More = 0x7f0c0235;

        public static final int topBar5Accept = 0x7f0c023a;

        public static final int top_image = 0x7f0c0109;

        public static final int top_view = 0x7f0c0541;

        public static final int topic = 0x7f0c02ca;

        public static final int topic_bottom = 0x7f0c0500;

        public static final int topic_list = 0x7f0c02cc;

        public static final int topic_mode = 0x7f0c02cb;

        public static final int topic_next = 0x7f0c0048;

        public static final int topic_number = 0x7f0c0046;

        public static final int topic_option = 0x7f0c01f6;

        public static final int topic_option_check_state = 0x7f0c01f5;

        public static final int topic_option_progress_bg = 0x7f0c01f7;

        public static final int topic_option_progress_text = 0x7f0c01f8;

        public static final int topic_pre = 0x7f0c0047;

        public static final int topic_result = 0x7f0c02ce;

        public static final int topic_result_info = 0x7f0c02cd;

        public static final int topic_selection_mode = 0x7f0c03d2;

        public static final int topic_selection_mode_view = 0x7f0c03d1;

        public static final int topic_user = 0x7f0c045d;

        public static final int topic_viewpager = 0x7f0c0044;

        public static final int total = 0x7f0c01b9;

        public static final int total_number_edit_text = 0x7f0c02db;

        public static final int total_number_text = 0x7f0c02da;

        public static final int total_time = 0x7f0c005f;

        public static final int total_time_edit_text = 0x7f0c02dd;

        public static final int touch_view = 0x7f0c0073;

        public static final int two = 0x7f0c0014;

        public static final int twolistview = 0x7f0c04a3;

        public static final int twolistviewTitle = 0x7f0c04a2;

        public static final int twolistviewtitleView = 0x7f0c036e;

        public static final int twopopulistayout = 0x7f0c036d;

        public static final int txt_font = 0x7f0c0512;

        public static final int txt_read_view = 0x7f0c050d;

        public static final int txtview = 0x7f0c053f;

        public static final int type1 = 0x7f0c0501;

        public static final int type2 = 0x7f0c0503;

        public static final int type3 = 0x7f0c0505;

        public static final int type4 = 0x7f0c0507;

        public static final int type5 = 0x7f0c0509;

        public static final int type_topic = 0x7f0c045f;

        public static final int type_topic_line = 0x7f0c045c;

        public static final int typeselection = 0x7f0c0540;

        public static final int typetext1 = 0x7f0c0502;

        public static final int typetext2 = 0x7f0c0504;

        public static final int typetext3 = 0x7f0c0506;

        public static final int typetext4 = 0x7f0c0508;

        public static final int typetext5 = 0x7f0c050a;

        public static final int unbind_phone = 0x7f0c0274;

        public static final int underlineButton = 0x7f0c022e;

        public static final int unread_fragment_container = 0x7f0c0440;

        public static final int upgradeBtn = 0x7f0c0247;

        public static final int upgrade_info = 0x7f0c0244;

        public static final int upgrade_pb = 0x7f0c0245;

        public static final int upgrade_percent = 0x7f0c0246;

        public static final int upgrade_title = 0x7f0c0243;

        public static final int user = 0x7f0c00cc;

        public static final int userName = 0x7f0c0196;

        public static final int user_bind_info = 0x7f0c042f;

        public static final int user_bind_phone = 0x7f0c0275;

        public static final int user_binded_phone = 0x7f0c0270;

        public static final int user_blog_time = 0x7f0c0105;

        public static final int user_board = 0x7f0c012a;

        public static final int user_class = 0x7f0c0428;

        public static final int user_class_view = 0x7f0c0427;

        public static final int user_grade = 0x7f0c0445;

        public static final int user_header = 0x7f0c012c;

        public static final int user_header_board = 0x7f0c012b;

        public static final int user_header_checked = 0x7f0c012d;

        public static final int user_id_no = 0x7f0c0424;

        public static final int user_id_no_view = 0x7f0c0423;

        public static final int user_info_edittext = 0x7f0c0085;

        public static final int user_info_layout = 0x7f0c0519;

        public static final int user_info_list = 0x7f0c0481;

        public static final int user_level = 0x7f0c0442;

        public static final int user_name = 0x7f0c00ba;

        public static final int user_name_layout = 0x7f0c0443;

        public static final int user_name_view = 0x7f0c041a;

        public static final int user_nickname = 0x7f0c041c;

        public static final int user_nickname_view = 0x7f0c041b;

        public static final int user_phone = 0x7f0c042d;

        public static final int user_photo = 0x7f0c00b9;

        public static final int user_photo_board = 0x7f0c01e7;

        public static final int user_photo_bound = 0x7f0c00b8;

        public static final int user_photo_layout = 0x7f0c0419;

        public static final int user_praise_num = 0x7f0c010d;

        public static final int user_praise_num_image = 0x7f0c00c4;

        public static final int user_praise_num_more = 0x7f0c010c;

        public static final int user_praise_num_text = 0x7f0c00c5;

        public static final int user_praise_num_view = 0x7f0c00c3;

        public static final int user_replay_num = 0x7f0c010f;

        public static final int user_replay_num_image = 0x7f0c00c1;

        public static final int user_replay_num_more = 0x7f0c010e;

        public static final int user_replay_num_text = 0x7f0c00c2;

        public static final int user_replay_num_view = 0x7f0c00c0;

        public static final int user_school = 0x7f0c0426;

        public static final int user_school_info = 0x7f0c0444;

        public static final int user_school_view = 0x7f0c0425;

        public static final int user_sex = 0x7f0c0102;

        public static final int user_sex_view = 0x7f0c041f;

        public static final int user_signature = 0x7f0c041e;

        public static final int user_signature_view = 0x7f0c041d;

        public static final int user_student_no = 0x7f0c0422;

        public static final int user_student_no_title = 0x7f0c0421;

        public static final int user_student_no_view = 0x7f0c0420;

        public static final int user_valid_time_view = 0x7f0c042a;

        public static final int userschool = 0x7f0c01eb;

        public static final int valid_time = 0x7f0c042b;

        public static final int valid_time_arrow = 0x7f0c042c;

        public static final int versionList = 0x7f0c0384;

        public static final int video = 0x7f0c0362;

        public static final int video_container = 0x7f0c04f6;

        public static final int video_control = 0x7f0c0364;

        public static final int video_download = 0x7f0c01a2;

        public static final int video_download_view = 0x7f0c01a1;

        public static final int video_full_screen = 0x7f0c0368;

        public static final int video_play = 0x7f0c0365;

        public static final int video_seekbar = 0x7f0c0366;

        public static final int video_thumbnail_image = 0x7f0c0363;

        public static final int video_time = 0x7f0c0367;

        public static final int view_user_fine = 0x7f0c0106;

        public static final int view_user_praise_num = 0x7f0c0108;

        public static final int view_user_replay_num = 0x7f0c010a;

        public static final int view_user_top = 0x7f0c0107;

        public static final int viewfinder_view = 0x7f0c0087;

        public static final int vp_banner_parent = 0x7f0c02ed;

        public static final int webview = 0x7f0c0010;

        public static final int webview_progress_load = 0x7f0c02fb;

        public static final int weixin_iv = 0x7f0c029e;

        public static final int weixin_login = 0x7f0c0327;

        public static final int welcome_image = 0x7f0c0542;

        public static final int white_bottom = 0x7f0c0045;

        public static final int worklist = 0x7f0c0358;

        public static final int wrong_subject_collection_fragment_cotainer = 0x7f0c0055;

        public static final int wrong_subject_collection_recyclerview = 0x7f0c0439;

        public static final int wrong_subject_type_view = 0x7f0c0435;

        public static final int wrong_topic = 0x7f0c0460;

        public static final int wv_comm = 0x7f0c0433;

        public static final int wxcircle_iv = 0x7f0c029f;
    }

    public static final class drawable {

        public static final int activity_bg = 0x7f0202e2;

        public static final int activity_fragment_background = 0x7f020000;

        public static final int activity_fragment_background_shadow = 0x7f020001;

        public static final int adapter_scene_link_problem_item_empty_glod = 0x7f020002;

        public static final int adapter_scene_link_problem_item_glod = 0x7f020003;

        public static final int adapter_scene_link_problem_item_left_bg = 0x7f020004;

        public static final int adapter_scene_link_problem_item_right_bg = 0x7f020005;

        public static final int add_product_comment = 0x7f020006;

        public static final int advertising_experience_blue_bg = 0x7f020007;

        public static final int advertising_page1 = 0x7f020008;

        public static final int advertising_page2 = 0x7f020009;

        public static final int advertising_page3 = 0x7f02000a;

        public static final int advertising_page4 = 0x7f02000b;

        public static final int advertising_page5 = 0x7f02000c;

        public static final int advertising_skip_grey_bg = 0x7f02000d;

        public static final int all_select_checked = 0x7f02000e;

        public static final int all_select_uncheck = 0x7f02000f;

        public static final int app_download = 0x7f020010;

        public static final int app_updata_version = 0x7f020011;

        public static final int arrow_down_black = 0x7f020012;

        public static final int arrow_left = 0x7f020013;

        public static final int arrow_right = 0x7f020014;

        public static final int arrow_right_black_light = 0x7f020015;

        public static final int arrow_up_black = 0x7f020016;

        public static final int arrow_white_down = 0x7f020017;

        public static final int arrow_white_left = 0x7f020018;

        public static final int arrow_white_up = 0x7f020019;

        public static final int attach_file_name_edit = 0x7f02001a;

        public static final int attachmentlist_divider = 0x7f02001b;

        public static final int audio_file_download = 0x7f02001c;

        public static final int audio_finish_bg = 0x7f02001d;

        public static final int audio_finish_normal = 0x7f02001e;

        public static final int audio_finish_press = 0x7f02001f;

        public static final int audio_pause = 0x7f020020;

        public static final int audio_play = 0x7f020021;

        public static final int audio_play_mode_order = 0x7f020022;

        public static final int audio_play_mode_singlecycle = 0x7f020023;

        public static final int audio_play_next = 0x7f020024;

        public static final int audio_play_per = 0x7f020025;

        public static final int audio_play_press = 0x7f020026;

        public static final int audio_state_show_animal = 0x7f020027;

        public static final int audio_state_show_lyric = 0x7f020028;

        public static final int avi = 0x7f020029;

        public static final int banner_point_n = 0x7f02002a;

        public static final int banner_point_s = 0x7f02002b;

        public static final int bind = 0x7f02002c;

        public static final int bind_relation_commit = 0x7f02002d;

        public static final int black = 0x7f0202e3;

        public static final int blue_corner_bg_no_stroke = 0x7f02002e;

        public static final int blue_divider = 0x7f02002f;

        public static final int blue_point = 0x7f020030;

        public static final int book_mark_activty_light = 0x7f020031;

        public static final int book_mark_activty_light_max = 0x7f020032;

        public static final int book_mark_activty_light_min = 0x7f020033;

        public static final int bookmark = 0x7f020034;

        public static final int bookmark_ckecked = 0x7f020035;

        public static final int bookmark_tab_checked = 0x7f020036;

        public static final int bookmark_tab_unchecked = 0x7f020037;

        public static final int bookmark_unckecked = 0x7f020038;

        public static final int bookmoreinfo_invisible_menu = 0x7f020039;

        public static final int bookmoreinfo_visible_menu = 0x7f02003a;

        public static final int bottom_image = 0x7f02003b;

        public static final int btn_next = 0x7f02003c;

        public static final int btn_pause = 0x7f02003d;

        public static final int btn_play = 0x7f02003e;

        public static final int btn_prev = 0x7f02003f;

        public static final int busy = 0x7f020040;

        public static final int button = 0x7f020041;

        public static final int button_blue_bg = 0x7f020042;

        public static final int button_blue_bg_new = 0x7f020043;

        public static final int button_bound_white_bg = 0x7f020044;

        public static final int button_deep_grey_bg = 0x7f020045;

        public static final int button_grey_bg = 0x7f020046;

        public static final int button_lesson_archives_bg = 0x7f020047;

        public static final int button_light_blue_bg = 0x7f020048;

        public static final int button_light_green_bg = 0x7f020049;

        public static final int button_nattierblue_bg = 0x7f02004a;

        public static final int button_orange = 0x7f02004b;

        public static final int button_orange_bg = 0x7f02004c;

        public static final int button_pink_bg = 0x7f02004d;

        public static final int button_red_bg = 0x7f02004e;

        public static final int button_right_light_blue_bg = 0x7f02004f;

        public static final int button_right_light_grey_bg = 0x7f020050;

        public static final int button_white_bg = 0x7f020051;

        public static final int buy_product_bg = 0x7f020052;

        public static final int chapter_charge = 0x7f020053;

        public static final int chapter_free = 0x7f020054;

        public static final int circle = 0x7f020055;

        public static final int class_shedule_add = 0x7f020056;

        public static final int class_shedule_background = 0x7f020057;

        public static final int classshedule_icon = 0x7f020058;

        public static final int clip_point = 0x7f020059;

        public static final int close_view = 0x7f02005a;

        public static final int collection = 0x7f02005b;

        public static final int community_arithmetic = 0x7f02005c;

        public static final int community_brief_title_text_bg = 0x7f02005d;

        public static final int community_class_default_image = 0x7f02005e;

        public static final int community_evaluation = 0x7f02005f;

        public static final int community_followed = 0x7f020060;

        public static final int community_grade_default_image = 0x7f020061;

        public static final int community_objective = 0x7f020062;

        public static final int community_oral = 0x7f020063;

        public static final int community_title_flower_image = 0x7f020064;

        public static final int community_title_image = 0x7f020065;

        public static final int community_title_star_image = 0x7f020066;

        public static final int community_unfollow = 0x7f020067;

        public static final int community_written = 0x7f020068;

        public static final int composer_button = 0x7f020069;

        public static final int composer_button_normal = 0x7f02006a;

        public static final int composer_button_pressed = 0x7f02006b;

        public static final int composer_camera = 0x7f02006c;

        public static final int composer_icn_plus = 0x7f02006d;

        public static final int composer_icn_plus_normal = 0x7f02006e;

        public static final int composer_icn_plus_pressed = 0x7f02006f;

        public static final int composer_music = 0x7f020070;

        public static final int composer_place = 0x7f020071;

        public static final int composer_sleep = 0x7f020072;

        public static final int course_top_level_bg = 0x7f020073;

        public static final int cpb_background = 0x7f020074;

        public static final int darkdenim3 = 0x7f020075;

        public static final int database_divider = 0x7f020076;

        public static final int database_match_point = 0x7f020077;

        public static final int database_match_point_unselected = 0x7f020078;

        public static final int database_rectangle_blue_bg = 0x7f020079;

        public static final int database_rectangle_white_bg = 0x7f02007a;

        public static final int database_rectangle_white_blue_board_bg = 0x7f02007b;

        public static final int database_white_down_arrow = 0x7f02007c;

        public static final int default_photo = 0x7f02007d;

        public static final int default_ptr_flip = 0x7f02007e;

        public static final int default_ptr_rotate = 0x7f02007f;

        public static final int default_textbook = 0x7f020080;

        public static final int delete_red = 0x7f020081;

        public static final int delete_search_record = 0x7f020082;

        public static final int dialog_bg = 0x7f020083;

        public static final int dialog_bottom_bg = 0x7f020084;

        public static final int dialog_new_banner_bg = 0x7f020085;

        public static final int dialog_new_banner_check = 0x7f020086;

        public static final int dialog_new_banner_close = 0x7f020087;

        public static final int dialog_progress_bg = 0x7f020088;

        public static final int dialog_title_bg = 0x7f020089;

        public static final int do_evaluating_selected = 0x7f02008a;

        public static final int do_evaluating_unselect = 0x7f02008b;

        public static final int doc = 0x7f02008c;

        public static final int dot = 0x7f02008d;

        public static final int dot_selected = 0x7f02008e;

        public static final int dot_unselected = 0x7f02008f;

        public static final int download_app_progressbar_bg = 0x7f020090;

        public static final int downloading_progress_bar_style = 0x7f020091;

        public static final int duoduo_center_image = 0x7f020092;

        public static final int edit_input_enable = 0x7f020093;

        public static final int edit_white_bg = 0x7f020094;

        public static final int edittext_unenable_bg = 0x7f020095;

        public static final int eps = 0x7f020096;

        public static final int evaluating_dialog_image = 0x7f020097;

        public static final int evaluating_subject_selected = 0x7f020098;

        public static final int evaluating_subject_unselect = 0x7f020099;

        public static final int evaluating_time_ticker = 0x7f02009a;

        public static final int evaluation_fillblank_edittext_bg = 0x7f02009b;

        public static final int evaluation_fillblank_edittext_wrong_bg = 0x7f02009c;

        public static final int evaluation_flower = 0x7f02009d;

        public static final int evaluation_math_text_selected_bg = 0x7f02009e;

        public static final int evaluation_potato_thumb = 0x7f02009f;

        public static final int evaluation_potato_thumb_transparent = 0x7f0200a0;

        public static final int evaluation_progress_left_bg = 0x7f0200a1;

        public static final int evaluation_progress_right_bg = 0x7f0200a2;

        public static final int evaluation_seekbar_progress = 0x7f0200a3;

        public static final int expand_down = 0x7f0200a4;

        public static final int expand_up = 0x7f0200a5;

        public static final int feedback_icon = 0x7f0200a6;

        public static final int file_adapter_image_download = 0x7f0200a7;

        public static final int file_icon_mp4 = 0x7f0200a8;

        public static final int fine_icon = 0x7f0200a9;

        public static final int fine_image = 0x7f0200aa;

        public static final int finish_record_audio = 0x7f0200ab;

        public static final int firendscircle_share_default = 0x7f0200ac;

        public static final int firendscircle_unread_number = 0x7f0200ad;

        public static final int fragment_back = 0x7f0200ae;

        public static final int friends_circle_publish_blog_edittext_bg = 0x7f0200af;

        public static final int friends_circle_reply_edittext_bg = 0x7f0200b0;

        public static final int friendscircle_black_back = 0x7f0200b1;

        public static final int friendscircle_bottom_grey_bg = 0x7f0200b2;

        public static final int friendscircle_my = 0x7f0200b3;

        public static final int friendscircle_other = 0x7f0200b4;

        public static final int friendscircle_photo_default_bg = 0x7f0200b5;

        public static final int friendscircle_top_white_bg = 0x7f0200b6;

        public static final int friendscircle_unread_message_bg = 0x7f0200b7;

        public static final int friendscircle_unread_message_item_bg = 0x7f0200b8;

        public static final int grade_bottom_bg = 0x7f0200b9;

        public static final int grade_center_bg = 0x7f0200ba;

        public static final int grade_select_bg = 0x7f0200bb;

        public static final int grade_top_bg = 0x7f0200bc;

        public static final int grde = 0x7f0202e4;

        public static final int grey_corner_bg_no_stroke = 0x7f0200bd;

        public static final int growtree = 0x7f0200be;

        public static final int home_little_tool_more = 0x7f0200bf;

        public static final int home_module_app = 0x7f0200c0;

        public static final int home_module_app_festival = 0x7f0200c1;

        public static final int home_module_ebook = 0x7f0200c2;

        public static final int home_module_ebook_festival = 0x7f0200c3;

        public static final int home_module_mircovideo = 0x7f0200c4;

        public static final int home_module_mircovideo_festival = 0x7f0200c5;

        public static final int home_module_reading = 0x7f0200c6;

        public static final int home_module_reading_festival = 0x7f0200c7;

        public static final int home_module_sound = 0x7f0200c8;

        public static final int home_module_sound_festival = 0x7f0200c9;

        public static final int home_page_enter_button_bg = 0x7f0200ca;

        public static final int home_resource_app_bg = 0x7f0200cb;

        public static final int home_resource_ebook_bg = 0x7f0200cc;

        public static final int home_resource_eval_bg = 0x7f0200cd;

        public static final int home_resource_microvideo_bg = 0x7f0200ce;

        public static final int home_resource_reading_bg = 0x7f0200cf;

        public static final int home_resource_soundbook_bg = 0x7f0200d0;

        public static final int home_search_delete_icon = 0x7f0200d1;

        public static final int home_search_edit_bg = 0x7f0200d2;

        public static final int home_search_icon = 0x7f0200d3;

        public static final int home_sound_play_bg = 0x7f0200d4;

        public static final int home_tool_adapter_item_bg = 0x7f0200d5;

        public static final int homelist_divider_b = 0x7f0200d6;

        public static final int homework_add_objective = 0x7f0200d7;

        public static final int homework_arithmetic = 0x7f0200d8;

        public static final int homework_audio_close = 0x7f0200d9;

        public static final int homework_audio_pause = 0x7f0200da;

        public static final int homework_audio_play = 0x7f0200db;

        public static final int homework_blue_button_no_bronds = 0x7f0200dc;

        public static final int homework_button_bg = 0x7f0200dd;

        public static final int homework_button_grey_bg = 0x7f0200de;

        public static final int homework_button_press_bg = 0x7f0200df;

        public static final int homework_camera_shooting = 0x7f0200e0;

        public static final int homework_class_button_blue_bg = 0x7f0200e1;

        public static final int homework_class_button_blue_bound_bg = 0x7f0200e2;

        public static final int homework_class_list_bg = 0x7f0200e3;

        public static final int homework_condition_arrow_left = 0x7f0200e4;

        public static final int homework_condition_arrow_right = 0x7f0200e5;

        public static final int homework_delete_state = 0x7f0200e6;

        public static final int homework_down_arrow = 0x7f0200e7;

        public static final int homework_evaluation = 0x7f0200e8;

        public static final int homework_file_attachment = 0x7f0200e9;

        public static final int homework_list_arrow_down = 0x7f0200ea;

        public static final int homework_list_arrow_up = 0x7f0200eb;

        public static final int homework_list_icon_tip_bg = 0x7f0200ec;

        public static final int homework_number_bg = 0x7f0200ed;

        public static final int homework_objective = 0x7f0200ee;

        public static final int homework_oral = 0x7f0200ef;

        public static final int homework_popu_date_picker_bg = 0x7f0200f0;

        public static final int homework_popu_triangle = 0x7f0200f1;

        public static final int homework_score_black_bg = 0x7f0200f2;

        public static final int homework_score_solid_black_bg = 0x7f0200f3;

        public static final int homework_score_solid_orange_bg = 0x7f0200f4;

        public static final int homework_sound_recording = 0x7f0200f5;

        public static final int homework_state_class_bg = 0x7f0200f6;

        public static final int homework_state_class_name_bg = 0x7f0200f7;

        public static final int homework_state_dash_line_bg = 0x7f0200f8;

        public static final int homework_state_edittext_bg = 0x7f0200f9;

        public static final int homework_state_normal = 0x7f0200fa;

        public static final int homework_state_select = 0x7f0200fb;

        public static final int homework_statistical = 0x7f0200fc;

        public static final int homework_student_button_blue_bg = 0x7f0200fd;

        public static final int homework_student_button_grey_bg = 0x7f0200fe;

        public static final int homework_switch_off = 0x7f0200ff;

        public static final int homework_switch_on = 0x7f020100;

        public static final int homework_teacher_input = 0x7f020101;

        public static final int homework_teacher_input_ding = 0x7f020102;

        public static final int homework_teacher_input_pass = 0x7f020103;

        public static final int homework_title_more = 0x7f020104;

        public static final int homework_tool_add_attach = 0x7f020105;

        public static final int homework_tool_paste = 0x7f020106;

        public static final int homework_tool_picture = 0x7f020107;

        public static final int homework_tool_record = 0x7f020108;

        public static final int homework_tool_take_photo = 0x7f020109;

        public static final int homework_up_arrow = 0x7f02010a;

        public static final int homework_written = 0x7f02010b;

        public static final int homeworkattachment_play = 0x7f02010c;

        public static final int homeworkdelete = 0x7f02010d;

        public static final int horizational_recycler_divider = 0x7f02010e;

        public static final int ic_annot = 0x7f02010f;

        public static final int ic_annotation = 0x7f020110;

        public static final int ic_arrow_left = 0x7f020111;

        public static final int ic_arrow_right = 0x7f020112;

        public static final int ic_arrow_up = 0x7f020113;

        public static final int ic_calendar_left = 0x7f020114;

        public static final int ic_calendar_right = 0x7f020115;

        public static final int ic_cancel = 0x7f020116;

        public static final int ic_check = 0x7f020117;

        public static final int ic_clipboard = 0x7f020118;

        public static final int ic_dir = 0x7f020119;

        public static final int ic_doc = 0x7f02011a;

        public static final int ic_highlight = 0x7f02011b;

        public static final int ic_launcher3 = 0x7f02011c;

        public static final int ic_launcher_login_title = 0x7f02011d;

        public static final int ic_launcher_notification = 0x7f02011e;

        public static final int ic_link = 0x7f02011f;

        public static final int ic_list = 0x7f020120;

        public static final int ic_magnifying_glass = 0x7f020121;

        public static final int ic_more = 0x7f020122;

        public static final int ic_pen = 0x7f020123;
    }
}
