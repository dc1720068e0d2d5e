package com.fenbeza.android;

/**
 * Holds int ids as static final fields. No two fields share a value, and values rise with the
 * field name in plain character order. For example, authMessage is 2131296519, style46 is
 * 2131299147 and zoom_percent is 2131299550. A new field needs a value no other field uses, or two
 * names would stand for the same id.
 */
public final class ViewIds {
    /**
     * A blank final: its value comes from the static block below, like the other fields here
     * without an initializer. It is not a constant expression, so other classes read it at run
     * time instead of copying the number in when they compile. Because of that it cannot be used
     * as a case label in a switch. Giving it an inline initializer would make it a constant again,
     * and callers would then copy its value when they compile.
     */
    public static final int authMessage;

    public static final int closeButton;

    public static final int contactList;

    public static final int context_action_switch;

    public static final int empty_list_view;

    public static final int expandableListView;

    public static final int icon;

    /**
     * Values in this group are not consecutive. For example, list_header_date is 2131298105 and
     * list_header_title is 2131298106, but nothing here uses 2131296520 to 2131298104. Only the
     * inline run starting at style46 is gap-free.
     */
    public static final int list_header_date;

    public static final int list_header_title;

    public static final int password_strength_indication_bar;

    public static final int progressBar;

    public static final int row_divider;

    public static final int shared_link_data;

    public static final int shared_link_follow_icon;

    public static final int shared_link_generate_password_button;

    public static final int shared_link_name;

    public static final int shared_link_options_button_image;

    public static final int shared_link_password_enter_field;

    public static final int shared_link_password_title;

    /**
     * Has an initializer, so it is a compile-time constant. Classes that use it copy 2131299147 in
     * when they compile. If the value changes here, those classes keep the old number until they
     * are recompiled. From here to zoom_percent, each field is one more than the one before,
     * except where a blank final takes the value in between.
     */
    public static final int style46 = 2131299147;

    public static final int style47 = 2131299148;

    public static final int style48 = 2131299149;

    public static final int style49 = 2131299150;

    /**
     * Sorts between style49 and style50 because order is by characters, not by the number in the
     * name. That gives 2131299150 for style49, 2131299151 for style5 and 2131299152 for style50.
     * style6 through style9 fall into the sequence the same way.
     */
    public static final int style5 = 2131299151;

    public static final int style50 = 2131299152;

    public static final int style51 = 2131299153;

    public static final int style52 = 2131299154;

    public static final int style53 = 2131299155;

    public static final int style54 = 2131299156;

    public static final int style55 = 2131299157;

    public static final int style56 = 2131299158;

    public static final int style57 = 2131299159;

    public static final int style58 = 2131299160;

    public static final int style59 = 2131299161;

    public static final int style6 = 2131299162;

    public static final int style60 = 2131299163;

    public static final int style61 = 2131299164;

    public static final int style62 = 2131299165;

    public static final int style63 = 2131299166;

    public static final int style64 = 2131299167;

    public static final int style65 = 2131299168;

    public static final int style66 = 2131299169;

    public static final int style67 = 2131299170;

    public static final int style68 = 2131299171;

    public static final int style69 = 2131299172;

    public static final int style7 = 2131299173;

    public static final int style70 = 2131299174;

    public static final int style71 = 2131299175;

    public static final int style72 = 2131299176;

    public static final int style8 = 2131299177;

    public static final int style9 = 2131299178;

    public static final int style_delete = 2131299179;

    public static final int sub_text = 2131299180;

    public static final int submenuarrow = 2131299181;

    public static final int submit_area = 2131299182;

    public static final int submit_feedback_button = 2131299183;

    public static final int success_message = 2131299184;

    public static final int surface_view = 2131299185;

    public static final int svEdit = 2131299186;

    public static final int swipe_refresh = 2131299187;

    public static final int switchAllowAllToShare = 2131299188;

    public static final int switchAllowShare = 2131299189;

    public static final int switchHide = 2131299190;

    public static final int switchHideAccount = 2131299191;

    public static final int switchLoginFenbezaCorporate = 2131299192;

    public static final int switchNotifyOnShare = 2131299193;

    public static final int switchTermsOfService = 2131299194;

    public static final int symbol_divider1 = 2131299195;

    public static final int symbol_divider2 = 2131299196;

    public static final int symbol_divider3 = 2131299197;

    public static final int symbol_divider4 = 2131299198;

    public static final int symbol_frame = 2131299199;

    public static final int symbol_image = 2131299200;

    public static final int symbol_recent_01 = 2131299201;

    public static final int symbol_recent_02 = 2131299202;

    public static final int symbol_recent_03 = 2131299203;

    public static final int symbol_recent_04 = 2131299204;

    public static final int symbol_recent_05 = 2131299205;

    public static final int symbol_recent_06 = 2131299206;

    public static final int symbol_recent_layer = 2131299207;

    public static final int sync_ep_layout = 2131299208;

    public static final int sync_layout = 2131299209;

    public static final int sync_on_selector = 2131299210;

    public static final int syncing_status_icon = 2131299211;

    public static final int fenbeza_actionbar_copy = 2131299212;

    public static final int fenbeza_actionbar_create_folder = 2131299213;

    public static final int fenbeza_actionbar_move = 2131299214;

    public static final int fenbeza_actionbar_select = 2131299215;

    public static final int fenbeza_actionbar_title = 2131299216;

    public static final int fenbeza_actionbar_upload = 2131299217;

    public static final int tab1 = 2131299218;

    public static final int tab1_contents = 2131299219;

    public static final int tab1_text = 2131299220;

    public static final int tab2 = 2131299221;

    public static final int tab2_contents = 2131299222;

    public static final int tab2_text = 2131299223;

    public static final int tab3 = 2131299224;

    public static final int tab3_contents = 2131299225;

    public static final int tab4_contents = 2131299226;

    public static final int tab5_contents = 2131299227;

    public static final int tabLayout = 2131299228;

    public static final int tabMode = 2131299229;

    public static final int tab_layout = 2131299230;

    public static final int tab_search = 2131299231;

    public static final int tab_search_mask = 2131299232;

    public static final int tabcontent = 2131299233;

    public static final int tableLine = 2131299234;

    public static final int table_border01 = 2131299235;

    public static final int table_border02 = 2131299236;

    public static final int tablet_actionbar_lasso = 2131299237;

    public static final int tablet_edit_toolbar_freedraw_Panning = 2131299238;

    public static final int tablet_toolbar_erase = 2131299239;

    public static final int tablet_toolbar_erase_all = 2131299240;

    public static final int tablet_toolbar_group = 2131299241;

    public static final int tablet_toolbar_highlighter = 2131299242;

    public static final int tablet_toolbar_pen = 2131299243;

    public static final int tablet_toolbar_ruler = 2131299244;

    public static final int tablet_view_toolbar_erase = 2131299245;

    public static final int tablet_view_toolbar_eraseall = 2131299246;

    public static final int tablet_view_toolbar_freedraw_panning = 2131299247;

    public static final int tablet_view_toolbar_group = 2131299248;

    public static final int tablet_view_toolbar_highlight = 2131299249;

    public static final int tablet_view_toolbar_lasso = 2131299250;

    public static final int tablet_view_toolbar_pen = 2131299251;

    public static final int tablet_view_toolbar_ruler = 2131299252;

    public static final int tablet_view_toolbar_setting = 2131299253;

    public static final int tag_accessibility_actions = 2131299254;

    public static final int tag_accessibility_clickable_spans = 2131299255;

    public static final int tag_accessibility_heading = 2131299256;

    public static final int tag_accessibility_pane_title = 2131299257;

    public static final int tag_screen_reader_focusable = 2131299258;

    public static final int tag_transition_group = 2131299259;

    public static final int tag_unhandled_key_event_manager = 2131299260;

    public static final int tag_unhandled_key_listeners = 2131299261;

    public static final int te_actionbar_edit_root = 2131299262;

    public static final int te_actionbar_parent = 2131299263;

    public static final int te_actionbar_switcher = 2131299264;

    public static final int test_checkbox_android_button_tint = 2131299265;

    public static final int test_checkbox_app_button_tint = 2131299266;

    public static final int text = 2131299267;

    public static final int text1 = 2131299268;

    public static final int text2 = 2131299269;

    public static final int textEnd = 2131299270;

    public static final int textError = 2131299271;

    public static final int textSpacerNoButtons = 2131299272;

    public static final int textSpacerNoTitle = 2131299273;

    public static final int textStart = 2131299274;

    public static final int textView1 = 2131299275;

    public static final int textViewFolderName = 2131299276;

    public static final int textViewTermsOfService = 2131299277;

    public static final int textWatcher = 2131299278;

    public static final int text_content_view = 2131299279;

    public static final int text_decimalplaces = 2131299280;

    public static final int text_decimalplaces_currency = 2131299281;

    public static final int text_fragment = 2131299282;

    public static final int text_input_end_icon = 2131299283;

    public static final int text_input_start_icon = 2131299284;

    public static final int text_left_to_right = 2131299285;

    public static final int text_orientationList_item = 2131299286;

    public static final int text_password = 2131299287;

    public static final int text_progress = 2131299288;

    public static final int text_progress_layout = 2131299289;

    public static final int text_right_to_left = 2131299290;

    public static final int text_seperator = 2131299291;

    public static final int text_sheet_name = 2131299292;

    public static final int text_showing_edittext = 2131299293;

    public static final int text_size_02 = 2131299294;

    public static final int text_size_03 = 2131299295;

    public static final int text_size_04 = 2131299296;

    public static final int text_size_05 = 2131299297;

    public static final int text_size_06 = 2131299298;

    public static final int text_size_07 = 2131299299;

    public static final int text_size_08 = 2131299300;

    public static final int text_size_09 = 2131299301;

    public static final int text_size_10 = 2131299302;

    public static final int text_size_11 = 2131299303;

    public static final int text_size_12 = 2131299304;

    public static final int text_size_13 = 2131299305;

    public static final int text_size_14 = 2131299306;

    public static final int text_size_15 = 2131299307;

    public static final int text_size_auto = 2131299308;

    public static final int text_sort_detail = 2131299309;

    public static final int text_view = 2131299310;

    public static final int textdirection01 = 2131299311;

    public static final int textdirection02 = 2131299312;

    public static final int textinput_counter = 2131299313;

    public static final int textinput_error = 2131299314;

    public static final int textinput_helper_text = 2131299315;

    public static final int texture_view = 2131299316;

    public static final int textview_guide = 2131299317;

    public static final int thumbnail_image = 2131299318;

    public static final int thumbnail_pagenumber = 2131299319;

    public static final int time = 2131299320;

    public static final int time_minus_btn1 = 2131299321;

    public static final int time_minus_btn2 = 2131299322;

    public static final int time_minus_btn3 = 2131299323;

    public static final int time_plus_btn1 = 2131299324;

    public static final int time_plus_btn2 = 2131299325;

    public static final int time_plus_btn3 = 2131299326;

    public static final int title = 2131299327;

    public static final int titleDividerNoCustom = 2131299328;

    public static final int title_changes_content_show = 2131299329;

    public static final int title_display_reviewer = 2131299330;

    public static final int title_for_review = 2131299331;

    public static final int title_holder = 2131299332;

    public static final int title_menu_more = 2131299333;

    public static final int title_menu_new = 2131299334;

    public static final int title_symbol = 2131299335;

    public static final int title_symbol_used = 2131299336;

    public static final int title_template = 2131299337;

    public static final int title_text = 2131299338;

    public static final int title_url = 2131299339;

    public static final int toast_edit_text = 2131299340;

    public static final int toast_view_text = 2131299341;

    public static final int toc_item_check = 2131299342;

    public static final int toc_item_check_layout = 2131299343;

    public static final int toc_item_icon = 2131299344;

    public static final int toc_item_layout = 2131299345;

    public static final int toc_item_list_move = 2131299346;

    public static final int toc_item_text = 2131299347;

    public static final int toc_list_view = 2131299348;

    public static final int toolbar = 2131299349;

    public static final int toolbar_erase = 2131299350;

    public static final int toolbar_eraseall = 2131299351;

    public static final int toolbar_freedraw = 2131299352;

    public static final int toolbar_freedraw_FreeLine = 2131299353;

    public static final int toolbar_freedraw_FreeLineSet = 2131299354;

    public static final int toolbar_freedraw_Lasso = 2131299355;

    public static final int toolbar_freedraw_Panning = 2131299356;

    public static final int toolbar_freedraw_Shape = 2131299357;

    public static final int toolbar_freedraw_StickyNote = 2131299358;

    public static final int toolbar_freedraw_Text = 2131299359;

    public static final int toolbar_freedraw_shape_arrow = 2131299360;

    public static final int toolbar_freedraw_shape_circle = 2131299361;

    public static final int toolbar_freedraw_shape_line = 2131299362;

    public static final int toolbar_freedraw_shape_rectangle = 2131299363;

    public static final int toolbar_freedraw_shape_textbox = 2131299364;

    public static final int toolbar_group = 2131299365;

    public static final int toolbar_pen = 2131299366;

    public static final int top = 2131299367;

    public static final int topPageCenter = 2131299368;

    public static final int topPageLeft = 2131299369;

    public static final int topPageRight = 2131299370;

    public static final int topPanel = 2131299371;

    public static final int top_divider_view = 2131299372;

    public static final int top_list_divider = 2131299373;

    public static final int top_stroke_view = 2131299374;

    public static final int toppadding = 2131299375;

    public static final int total_page = 2131299376;

    public static final int touch_outside = 2131299377;

    public static final int trace_apply_btn = 2131299378;

    public static final int trace_cancel_btn = 2131299379;

    public static final int trace_next_btn = 2131299380;

    public static final int trace_prev_btn = 2131299381;

    public static final int transform_info = 2131299382;

    public static final int transform_info_textview = 2131299383;

    public static final int transition_current_scene = 2131299384;

    public static final int transition_layout_save = 2131299385;

    public static final int transition_position = 2131299386;

    public static final int transition_scene_layoutid_cache = 2131299387;

    public static final int transition_transform = 2131299388;

    public static final int translucent_checkbox = 2131299389;

    public static final int tree_line_hide = 2131299390;

    public static final int tts_bar = 2131299391;

    public static final int tts_next = 2131299392;

    public static final int tts_play_pause = 2131299393;

    public static final int tts_prev = 2131299394;

    public static final int tutorial_container = 2131299395;

    public static final int tutorial_indicator_container = 2131299396;

    public static final int tutorial_indicator_switcher = 2131299397;

    public static final int tvCopy = 2131299398;

    public static final int tvCut = 2131299399;

    public static final int tvEncodingItem = 2131299400;

    public static final int tvFormatIcon = 2131299401;

    public static final int tvMore = 2131299402;

    public static final int tvPaste = 2131299403;

    public static final int tvSearch = 2131299404;

    public static final int tvSelectAll = 2131299405;

    public static final int tvShare = 2131299406;

    public static final int tvTTSTitle = 2131299407;

    public static final int tvTitle = 2131299408;

    public static final int tv_about_info = 2131299409;

    public static final int tv_about_version = 2131299410;

    public static final int tv_conditional_text = 2131299411;

    public static final int tv_fontsize1 = 2131299412;

    public static final int tv_fontsize2 = 2131299413;

    public static final int tv_fontsize3 = 2131299414;

    public static final int tv_fontsize4 = 2131299415;

    public static final int tv_fontsize5 = 2131299416;

    public static final int tv_fontsize6 = 2131299417;

    public static final int tv_order_num = 2131299418;

    public static final int tv_preview_page_num = 2131299419;

    public static final int tv_printing = 2131299420;

    public static final int tv_rule_desc = 2131299421;

    public static final int tv_rule_name = 2131299422;

    public static final int tv_sheet_list_popup = 2131299423;

    public static final int tv_shtabletotalsrow_average = 2131299424;

    public static final int tv_shtabletotalsrow_count = 2131299425;

    public static final int tv_shtabletotalsrow_count_numbers = 2131299426;

    public static final int tv_shtabletotalsrow_max = 2131299427;

    public static final int tv_shtabletotalsrow_min = 2131299428;

    public static final int tv_shtabletotalsrow_none = 2131299429;

    public static final int tv_shtabletotalsrow_stddev = 2131299430;

    public static final int tv_shtabletotalsrow_sum = 2131299431;

    public static final int tv_shtabletotalsrow_var = 2131299432;

    public static final int tv_te_Preference_fontsize = 2131299433;

    public static final int tv_te_preferences_Encoding = 2131299434;

    public static final int tvmoreTTS = 2131299435;

    public static final int txt = 2131299436;

    public static final int txt_connector_url = 2131299437;

    public static final int txt_nagative = 2131299438;

    public static final int txt_nagative_currency = 2131299439;

    public static final int txt_search = 2131299440;

    public static final int txt_sheet_insertcells = 2131299441;

    public static final int txt_symbol = 2131299442;

    public static final int txt_title = 2131299443;

    public static final int txt_url = 2131299444;

    public static final int unchecked = 2131299445;

    public static final int uniform = 2131299446;

    public static final int unlabeled = 2131299447;

    public static final int up = 2131299448;

    public static final int upload_conflict_message = 2131299449;

    public static final int upload_conflict_multiple_container = 2131299450;

    public static final int upload_conflict_multiple_switch = 2131299451;

    public static final int upload_layout_staging = 2131299452;

    public static final int upload_layout_staging_container = 2131299453;

    public static final int upload_list_layout = 2131299454;

    public static final int uploading_state = 2131299455;

    /**
     * This blank final and the next three take 2131299456 to 2131299459. That fills the run
     * between uploading_state at 2131299455 and usage_bandwidth_used_this_month at 2131299460. An
     * inline field given any of these four values would clash with one of them.
     */
    public static final int uploads_buttons_container;

    public static final int uploads_left_btn;

    /**
     * Assigned 2131299458 in the static block; uploads_right_btn follows at 2131299459.
     */
    public static final int uploads_list;

    public static final int uploads_right_btn;

    public static final int usage_bandwidth_used_this_month = 2131299460;

    public static final int usage_over_cellular_networks = 2131299461;

    public static final int usage_row = 2131299462;

    public static final int usage_total = 2131299463;

    public static final int useLogo = 2131299464;

    public static final int userWaterMarkImageView = 2131299465;

    public static final int user_email_info = 2131299466;

    public static final int user_header_container = 2131299467;

    public static final int user_image = 2131299468;

    public static final int user_name = 2131299469;

    public static final int user_name_info = 2131299470;

    public static final int user_none = 2131299471;

    public static final int user_photo_info = 2131299472;

    public static final int user_text = 2131299473;

    public static final int user_watermark = 2131299474;

    public static final int user_watermark_group = 2131299475;

    public static final int v_rule_item_check = 2131299476;

    public static final int v_rule_item_check_frame = 2131299477;

    public static final int v_rule_item_move = 2131299478;

    public static final int v_rule_type_gragient = 2131299479;

    public static final int v_rule_type_icon1 = 2131299480;

    public static final int v_rule_type_icon2 = 2131299481;

    public static final int v_rule_type_icon3 = 2131299482;

    public static final int v_rule_type_icon4 = 2131299483;

    public static final int v_rule_type_icon5 = 2131299484;

    public static final int v_rule_type_solid = 2131299485;

    public static final int v_rule_type_text = 2131299486;

    public static final int veiw_actionbar_undoredolayout = 2131299487;

    public static final int version_message = 2131299488;

    public static final int vfs_status_icons_flipper = 2131299489;

    public static final int video_framelayout = 2131299490;

    public static final int videoframelayout = 2131299491;

    public static final int videoview = 2131299492;

    /**
     * Assigned 2131299493 in the static block. That is the one value between videoview at
     * 2131299492 and view_actionbar_redo at 2131299494.
     */
    public static final int viewBackground;

    public static final int view_actionbar_redo = 2131299494;

    public static final int view_actionbar_undo = 2131299495;

    public static final int view_attach_layout = 2131299496;

    public static final int view_eula_text = 2131299497;

    public static final int view_eula_title = 2131299498;

    public static final int view_offset_helper = 2131299499;

    public static final int view_toolbar_erase = 2131299500;

    public static final int view_toolbar_eraseall = 2131299501;

    public static final int view_toolbar_freedraw_panning = 2131299502;

    public static final int view_toolbar_group = 2131299503;

    public static final int view_toolbar_lasso = 2131299504;

    public static final int view_toolbar_pen = 2131299505;

    public static final int visible = 2131299506;

    public static final int visible_removing_fragment_view_tag = 2131299507;

    public static final int warning_icon = 2131299508;

    public static final int water_mark_restricted_01 = 2131299509;

    public static final int water_mark_restricted_02 = 2131299510;

    public static final int water_mark_restricted_03 = 2131299511;

    public static final int water_mark_restricted_04 = 2131299512;

    public static final int water_mark_sample_01 = 2131299513;

    public static final int water_mark_sample_02 = 2131299514;

    public static final int water_mark_sample_03 = 2131299515;

    public static final int water_mark_sample_04 = 2131299516;

    public static final int water_mark_urgency_01 = 2131299517;

    public static final int water_mark_urgency_02 = 2131299518;

    public static final int water_mark_urgency_03 = 2131299519;

    public static final int water_mark_urgency_04 = 2131299520;

    public static final int watermark_layout_sub_text = 2131299521;

    public static final int watermark_text_inputfield = 2131299522;

    public static final int watermark_text_sub_text = 2131299523;

    public static final int wdgt_shared_link_downloads = 2131299524;

    /**
     * Assigned 2131299525 in the static block. That is the one value between
     * wdgt_shared_link_downloads at 2131299524 and wheel_group at 2131299526.
     */
    public static final int webView;

    public static final int wheel_group = 2131299526;

    public static final int wheel_view = 2131299527;

    public static final int when_playing = 2131299528;

    public static final int wide = 2131299529;

    public static final int width_group = 2131299530;

    public static final int withText = 2131299531;

    public static final int word_bookmark_tab_content = 2131299532;

    public static final int word_go_select_list_button = 2131299533;

    public static final int word_pagebreak_dividing = 2131299534;

    public static final int word_pagelayout_apply = 2131299535;

    public static final int word_pagelayout_column = 2131299536;

    public static final int word_pagelayout_margins = 2131299537;

    public static final int word_pagelayout_orientation = 2131299538;

    public static final int word_pagelayout_page_dividing = 2131299539;

    public static final int word_pagelayout_section_dividing = 2131299540;

    public static final int word_pagelayout_size = 2131299541;

    public static final int word_text_fonteffect = 2131299542;

    public static final int word_text_showing_edittext = 2131299543;

    public static final int wrap = 2131299544;

    public static final int wrap_content = 2131299545;

    public static final int write_scrollview = 2131299546;

    public static final int zeroHeightView = 2131299547;

    public static final int zoom = 2131299548;

    public static final int zoom_pagelist_grid = 2131299549;

    /**
     * Highest value in the class. A value one above it is free of every field shown.
     */
    public static final int zoom_percent = 2131299550;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Each blank final declared above must be assigned exactly once here. Leaving one out, or
        // assigning it twice, fails to compile. Reading any of these fields from another class
        // first initializes this class, so this block runs before that read. Code outside the
        // class therefore never sees the default 0. The order of the lines here does not change
        // any value, since no assignment reads another field.
        authMessage = 2131296519;
        closeButton = 2131296835;
        contactList = 2131296905;
        context_action_switch = 2131296927;
        empty_list_view = 2131297131;
        expandableListView = 2131297182;
        icon = 2131297927;
        list_header_date = 2131298105;
        list_header_title = 2131298106;
        password_strength_indication_bar = 2131298437;
        progressBar = 2131298518;
        row_divider = 2131298631;
        // Adjacent names here do not have adjacent values. For example, shared_link_data is
        // 2131298748 and shared_link_follow_icon is 2131298751. Changing one of them does not call
        // for changing its neighbour.
        shared_link_data = 2131298748;
        shared_link_follow_icon = 2131298751;
        shared_link_generate_password_button = 2131298752;
        shared_link_name = 2131298754;
        shared_link_options_button_image = 2131298755;
        shared_link_password_enter_field = 2131298757;
        shared_link_password_title = 2131298761;
        // Must stay 2131299456 to 2131299459 and distinct from uploading_state at 2131299455 and
        // usage_bandwidth_used_this_month at 2131299460. Those two are constants that other
        // classes copy in when they compile.
        uploads_buttons_container = 2131299456;
        uploads_left_btn = 2131299457;
        uploads_list = 2131299458;
        uploads_right_btn = 2131299459;
        // Must stay distinct from videoview at 2131299492 and view_actionbar_redo at 2131299494.
        // Both neighbours are constants that other classes copy in when they compile.
        viewBackground = 2131299493;
        // Must stay distinct from wdgt_shared_link_downloads at 2131299524 and wheel_group at
        // 2131299526. Both neighbours are constants that other classes copy in when they compile.
        webView = 2131299525;
    }
}
