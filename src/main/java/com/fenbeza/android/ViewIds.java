package com.fenbeza.android;

// Constant resource identifiers for views, menu items, toolbars and buttons.
public final class ViewIds {
    /**
     * Values rise by exactly one per constant, in the order the names are listed, starting here.
     * Any new constant needs a number not already used in this class, because anything keyed by an
     * int id cannot tell two equal values apart.
     */
    public static final int ALT = 2131296256;
    /**
     * Every field here is a static final int with a literal value, so it is a compile-time
     * constant. Java copies the number into each class that reads it at build time. A changed
     * value reaches those classes only when they are recompiled.
     */
    public static final int BOTTOM_END = 2131296257;
    /**
     * Because these are compile-time constants, they can serve as switch case labels. Two
     * constants with the same value used as labels in one switch would stop that switch from
     * compiling.
     */
    public static final int BOTTOM_START = 2131296258;
    public static final int Between = 2131296259;
    public static final int BookClipListView = 2131296260;
    public static final int CTRL = 2131296261;
    public static final int CheckBox01 = 2131296262;
    public static final int ColorSelection = 2131296263;
    /**
     * The 24 ids CommonColorRadioButton0 to CommonColorRadioButton23 are ordered by comparing
     * names as text, not as numbers: 0, 1, 10 to 19, 2, 20 to 23, then 3 to 9. So the n-th button
     * cannot be found as CommonColorRadioButton0 + n. For example, 2131296264 + 2 = 2131296266,
     * which is CommonColorRadioButton10, not CommonColorRadioButton2.
     */
    public static final int CommonColorRadioButton0 = 2131296264;
    public static final int CommonColorRadioButton1 = 2131296265;
    public static final int CommonColorRadioButton10 = 2131296266;
    public static final int CommonColorRadioButton11 = 2131296267;
    public static final int CommonColorRadioButton12 = 2131296268;
    public static final int CommonColorRadioButton13 = 2131296269;
    public static final int CommonColorRadioButton14 = 2131296270;
    public static final int CommonColorRadioButton15 = 2131296271;
    public static final int CommonColorRadioButton16 = 2131296272;
    public static final int CommonColorRadioButton17 = 2131296273;
    public static final int CommonColorRadioButton18 = 2131296274;
    public static final int CommonColorRadioButton19 = 2131296275;
    /**
     * This comes right after CommonColorRadioButton19 (2131296275), because '1' sorts before '2'
     * at the first digit that differs. That gives 2131296276 here.
     */
    public static final int CommonColorRadioButton2 = 2131296276;
    public static final int CommonColorRadioButton20 = 2131296277;
    public static final int CommonColorRadioButton21 = 2131296278;
    public static final int CommonColorRadioButton22 = 2131296279;
    public static final int CommonColorRadioButton23 = 2131296280;
    public static final int CommonColorRadioButton3 = 2131296281;
    public static final int CommonColorRadioButton4 = 2131296282;
    public static final int CommonColorRadioButton5 = 2131296283;
    public static final int CommonColorRadioButton6 = 2131296284;
    public static final int CommonColorRadioButton7 = 2131296285;
    public static final int CommonColorRadioButton8 = 2131296286;
    public static final int CommonColorRadioButton9 = 2131296287;
    public static final int EditFunction = 2131296288;
    public static final int EvBaseView = 2131296289;
    public static final int EvBaseView_dummy_imgview = 2131296290;
    public static final int FUNCTION = 2131296291;
    public static final int FillColorSelection = 2131296292;
    public static final int InsertTable_Word_Cols = 2131296293;
    public static final int InsertTable_Word_DrawView = 2131296294;
    public static final int InsertTable_Word_Rows = 2131296295;
    public static final int ListFunction = 2131296296;
    public static final int ListItemIcon1 = 2131296297;
    public static final int ListItemText1 = 2131296298;
    public static final int ListSearchOption = 2131296299;
    public static final int ListSearchOptionButton = 2131296300;
    public static final int ListSearchOptionLayout = 2131296301;
    public static final int META = 2131296302;
    public static final int PageColorSelection = 2131296303;
    public static final int PageGradationSelection = 2131296304;
    public static final int RInputBar = 2131296305;
    /**
     * The three radio group ids are adjacent (2131296306 to 2131296308), and their single-digit
     * suffixes keep text order equal to numeric order.
     */
    public static final int RadioGroup0 = 2131296306;
    public static final int RadioGroup1 = 2131296307;
    public static final int RadioGroup2 = 2131296308;
    public static final int RightButton = 2131296309;
    public static final int RootView = 2131296310;
    public static final int SHIFT = 2131296311;
    public static final int SYM = 2131296312;
    public static final int ScrollSheetSort = 2131296313;
    public static final int TAG_LARGE_ICON = 2131296314;
    public static final int TOP_END = 2131296315;
    public static final int TOP_START = 2131296316;
    public static final int TableGrid = 2131296317;
    public static final int TextFunctionDef = 2131296318;
    public static final int TextFunctionDetail = 2131296319;
    public static final int TextFunctionTitle = 2131296320;
    public static final int TextNoItem = 2131296321;
    public static final int ThicknessButton = 2131296322;
    /**
     * This follows ThicknessButton (2131296322 then 2131296323) because the order is by character
     * code. Every upper-case name sorts before every lower-case one, so the capitalised block at
     * the top comes first.
     */
    public static final int about_button = 2131296323;
    public static final int acceptBtn = 2131296324;
    public static final int access_label_text_view = 2131296325;
    public static final int accessibility_action_clickable_span = 2131296326;
    /**
     * The 32 ids accessibility_custom_action_0 to accessibility_custom_action_31 follow the same
     * text order as the colour buttons. accessibility_custom_action_2 is 2131296339, twelve above
     * accessibility_custom_action_0 (2131296327), not two. Adding an index to the first id does
     * not give the matching action.
     */
    public static final int accessibility_custom_action_0 = 2131296327;
    public static final int accessibility_custom_action_1 = 2131296328;
    public static final int accessibility_custom_action_10 = 2131296329;
    public static final int accessibility_custom_action_11 = 2131296330;
    public static final int accessibility_custom_action_12 = 2131296331;
    public static final int accessibility_custom_action_13 = 2131296332;
    public static final int accessibility_custom_action_14 = 2131296333;
    public static final int accessibility_custom_action_15 = 2131296334;
    public static final int accessibility_custom_action_16 = 2131296335;
    public static final int accessibility_custom_action_17 = 2131296336;
    public static final int accessibility_custom_action_18 = 2131296337;
    public static final int accessibility_custom_action_19 = 2131296338;
    /**
     * This sits after accessibility_custom_action_19 (2131296338) and before
     * accessibility_custom_action_20 (2131296340), because the names are compared digit by digit.
     */
    public static final int accessibility_custom_action_2 = 2131296339;
    public static final int accessibility_custom_action_20 = 2131296340;
    public static final int accessibility_custom_action_21 = 2131296341;
    public static final int accessibility_custom_action_22 = 2131296342;
    public static final int accessibility_custom_action_23 = 2131296343;
    public static final int accessibility_custom_action_24 = 2131296344;
    public static final int accessibility_custom_action_25 = 2131296345;
    public static final int accessibility_custom_action_26 = 2131296346;
    public static final int accessibility_custom_action_27 = 2131296347;
    public static final int accessibility_custom_action_28 = 2131296348;
    public static final int accessibility_custom_action_29 = 2131296349;
    public static final int accessibility_custom_action_3 = 2131296350;
    public static final int accessibility_custom_action_30 = 2131296351;
    public static final int accessibility_custom_action_31 = 2131296352;
    public static final int accessibility_custom_action_4 = 2131296353;
    public static final int accessibility_custom_action_5 = 2131296354;
    public static final int accessibility_custom_action_6 = 2131296355;
    public static final int accessibility_custom_action_7 = 2131296356;
    public static final int accessibility_custom_action_8 = 2131296357;
    public static final int accessibility_custom_action_9 = 2131296358;
    public static final int account_icon = 2131296359;
    public static final int account_icon_layout = 2131296360;
    public static final int action0 = 2131296361;
    public static final int action_bar = 2131296362;
    public static final int action_bar_activity_content = 2131296363;
    public static final int action_bar_container = 2131296364;
    public static final int action_bar_root = 2131296365;
    public static final int action_bar_spinner = 2131296366;
    public static final int action_bar_subtitle = 2131296367;
    public static final int action_bar_title = 2131296368;
    public static final int action_container = 2131296369;
    public static final int action_context_bar = 2131296370;
    public static final int action_divider = 2131296371;
    public static final int action_image = 2131296372;
    public static final int action_menu_divider = 2131296373;
    public static final int action_menu_presenter = 2131296374;
    public static final int action_mode_bar = 2131296375;
    public static final int action_mode_bar_stub = 2131296376;
    public static final int action_mode_close_button = 2131296377;
    public static final int action_text = 2131296378;
    public static final int actionbar_buttons_group = 2131296379;
    public static final int actionbar_draw1 = 2131296380;
    public static final int actionbar_draw2 = 2131296381;
    public static final int actionbar_edit_actionbar = 2131296382;
    public static final int actionbar_edit_left_layout = 2131296383;
    public static final int actionbar_edit_mode = 2131296384;
    public static final int actionbar_edit_right_layout = 2131296385;
    public static final int actionbar_edit_root = 2131296386;
    public static final int actionbar_file_listview = 2131296387;
    public static final int actionbar_find = 2131296388;
    public static final int actionbar_full = 2131296389;
    public static final int actionbar_insert = 2131296390;
    public static final int actionbar_lasso = 2131296391;
    public static final int actionbar_layout_insert = 2131296392;
    public static final int actionbar_marster_insert = 2131296393;
    public static final int actionbar_master_done = 2131296394;
    public static final int actionbar_master_rightlayout = 2131296395;
    public static final int actionbar_master_title = 2131296396;
    public static final int actionbar_menu = 2131296397;
    public static final int actionbar_object_edit = 2131296398;
    public static final int actionbar_property = 2131296399;
    public static final int actionbar_redo = 2131296400;
    public static final int actionbar_rightlayout = 2131296401;
    public static final int actionbar_save = 2131296402;
    public static final int actionbar_switcher = 2131296403;
    public static final int actionbar_title = 2131296404;
    public static final int actionbar_undo = 2131296405;
    public static final int actionbar_undoredolayout = 2131296406;
    public static final int actionbar_user_menu = 2131296407;
    public static final int actionbar_view_actionbar = 2131296408;
    public static final int actionbar_view_left_layout = 2131296409;
    public static final int actionbar_view_mode = 2131296410;
    public static final int actionbar_view_right_layout = 2131296411;
    public static final int actionbar_view_root = 2131296412;
    public static final int actions = 2131296413;
    public static final int actiontitlebar_layout = 2131296414;
    public static final int activie_done_button = 2131296415;
    public static final int activity_chooser_view_content = 2131296416;
    public static final int activity_feed_event_filter = 2131296417;
    public static final int activity_feed_follow = 2131296418;
    public static final int activity_feed_unfollow = 2131296419;
    public static final int activity_normal = 2131296420;
    public static final int add = 2131296421;
    /**
     * A name with "Alt" appended sorts straight after its base name, so addContentLayoutAlt is
     * always addContentLayout + 1 here (2131296422 and 2131296423).
     */
    public static final int addContentLayout = 2131296422;
    public static final int addContentLayoutAlt = 2131296423;
    public static final int add_and_delete = 2131296424;
    public static final int add_email = 2131296425;
    public static final int add_share_layout = 2131296426;
    public static final int address_edittext = 2131296427;
    public static final int adjust_height = 2131296428;
    public static final int adjust_width = 2131296429;
    public static final int after_check = 2131296430;
    public static final int after_image = 2131296431;
    public static final int alertTitle = 2131296432;
    public static final int all = 2131296433;
    public static final int all_not_show = 2131296434;
    public static final int all_show = 2131296435;
    public static final int allocate_page_fragment = 2131296436;
    public static final int allow = 2131296437;
    public static final int always = 2131296438;
    public static final int anchor_arrange = 2131296439;
    public static final int anchor_border = 2131296440;
    public static final int anchor_chart_data = 2131296441;
    public static final int anchor_chart_format_fontface = 2131296442;
    public static final int anchor_chart_format_numbers = 2131296443;
    public static final int anchor_chart_format_outline = 2131296444;
    public static final int anchor_chart_layout_axis = 2131296445;
    public static final int anchor_chart_layout_guidelines = 2131296446;
    public static final int anchor_chart_layout_label = 2131296447;
    public static final int anchor_chart_type = 2131296448;
    public static final int anchor_effect = 2131296449;
    public static final int anchor_fill = 2131296450;
    public static final int anchor_image_adjust = 2131296451;
    public static final int anchor_image_arrange = 2131296452;
    public static final int anchor_image_effect = 2131296453;
    public static final int anchor_image_line = 2131296454;
    public static final int anchor_insert_shape = 2131296455;
    public static final int anchor_insert_shape_recent = 2131296456;
    public static final int anchor_line = 2131296457;
    public static final int anchor_opacity_all = 2131296458;
    public static final int anchor_pagebackground_apply_to = 2131296459;
    public static final int anchor_pagebackground_gradition = 2131296460;
    public static final int anchor_pagebackground_insert_image = 2131296461;
    public static final int anchor_pagebackground_outline_format = 2131296462;
    public static final int anchor_pagebackground_outline_setting = 2131296463;
    public static final int anchor_pagebackground_page_color = 2131296464;
    public static final int anchor_pagebackground_restricted = 2131296465;
    public static final int anchor_pagebackground_sample = 2131296466;
    public static final int anchor_pagebackground_urgency = 2131296467;
    public static final int anchor_pdf_annot_thickness = 2131296468;
    public static final int anchor_pdf_fill = 2131296469;
    public static final int anchor_pdf_pen = 2131296470;
    public static final int anchor_sheet_fill_the_cell = 2131296471;
    public static final int anchor_sheet_highlight = 2131296472;
    public static final int anchor_sheet_highlight_border = 2131296473;
    public static final int anchor_sheet_text_alignment = 2131296474;
    public static final int anchor_sheet_text_control = 2131296475;
    public static final int anchor_sheet_title_and_summary = 2131296476;
    public static final int anchor_text_direction = 2131296477;
    public static final int anchor_video_play = 2131296478;
    public static final int anchor_watermark_color_title = 2131296479;
    public static final int anchor_watermark_font_title = 2131296480;
    public static final int anchor_watermark_insert_image_title = 2131296481;
    public static final int anchor_watermark_layout_title = 2131296482;
    public static final int anchor_watermark_scale_title = 2131296483;
    public static final int anchor_watermark_size_title = 2131296484;
    public static final int anchor_watermark_text_title = 2131296485;
    public static final int anchor_word_text_alignment = 2131296486;
    public static final int anchor_word_text_fontcolor = 2131296487;
    public static final int anchor_word_text_fontface = 2131296488;
    public static final int anchor_word_text_fonthighlight = 2131296489;
    public static final int anchor_word_text_fontsize = 2131296490;
    public static final int anchor_word_text_indent = 2131296491;
    public static final int anchor_word_text_list = 2131296492;
    public static final int anchor_word_text_spacing = 2131296493;
    public static final int ani_timing_layout = 2131296494;
    public static final int animation_hand = 2131296495;
    public static final int annot_btn_delete_text = 2131296496;
    public static final int annot_check = 2131296497;
    public static final int annot_icon = 2131296498;
    public static final int annot_item_indicator = 2131296499;
    public static final int annot_item_page = 2131296500;
    public static final int annot_item_text = 2131296501;
    public static final int annot_item_time = 2131296502;
    public static final int annot_list_view = 2131296503;
    public static final int annot_next_btn = 2131296504;
    public static final int annotaion_scrollview = 2131296505;
    public static final int anyone_radio_button = 2131296506;
    public static final int app_version = 2131296507;
    public static final int application_icon = 2131296508;
    public static final int application_name = 2131296509;
    public static final int application_read_only = 2131296510;
    public static final int apply_btn = 2131296511;
    public static final int apply_to_doc_short = 2131296512;
    public static final int apply_to_doc_text = 2131296513;
    public static final int apply_to_group = 2131296514;
    public static final int apply_to_layout = 2131296515;
    public static final int arrange_textwrapping = 2131296516;
    public static final int ascending_frame = 2131296517;
    public static final int async = 2131296518;
    public static final int authMessage;
    public static final int authText = 2131296520;
    public static final int author = 2131296521;
    public static final int author_name = 2131296522;
    public static final int auto = 2131296523;
    public static final int autofilter_item = 2131296524;
    public static final int b1c = 2131296525;
    public static final int b2c = 2131296526;
    public static final int b3c = 2131296527;
    public static final int back_button = 2131296528;
    public static final int barrier = 2131296529;
    public static final int before_image = 2131296530;
    public static final int beginning = 2131296531;
    public static final int between_edit_text_1 = 2131296532;
    public static final int between_edit_text_2 = 2131296533;
    public static final int blocking = 2131296534;
    public static final int bold = 2131296535;
    public static final int bookclip_add_button = 2131296536;
    public static final int bookclip_edit = 2131296537;
    public static final int bookmark_fragment = 2131296538;
    public static final int bookmark_ll_empty = 2131296539;
    /**
     * The suffixes 01 to 20 are padded to two digits, so text order matches numeric order for
     * these twenty ids. border_line_01 + (n - 1) gives border_line_n for n from 1 to 20. For
     * example, 2131296540 + 19 = 2131296559, which is border_line_20.
     */
    public static final int border_line_01 = 2131296540;
    public static final int border_line_02 = 2131296541;
    public static final int border_line_03 = 2131296542;
    public static final int border_line_04 = 2131296543;
    public static final int border_line_05 = 2131296544;
    public static final int border_line_06 = 2131296545;
    public static final int border_line_07 = 2131296546;
    public static final int border_line_08 = 2131296547;
    public static final int border_line_09 = 2131296548;
    public static final int border_line_10 = 2131296549;
    public static final int border_line_11 = 2131296550;
    public static final int border_line_12 = 2131296551;
    public static final int border_line_13 = 2131296552;
    public static final int border_line_14 = 2131296553;
    public static final int border_line_15 = 2131296554;
    public static final int border_line_16 = 2131296555;
    public static final int border_line_17 = 2131296556;
    public static final int border_line_18 = 2131296557;
    public static final int border_line_19 = 2131296558;
    public static final int border_line_20 = 2131296559;
    /**
     * Both group ids come after the twenty numbered lines, because "group" sorts after any digit.
     * The hwp variant is one above the plain group.
     */
    public static final int border_line_group = 2131296560;
    public static final int border_line_group_hwp = 2131296561;
    public static final int bottom = 2131296562;
    public static final int bottomBar = 2131296563;
    public static final int bottomPageCenter = 2131296564;
    public static final int bottomPageLeft = 2131296565;
    public static final int bottomPageRight = 2131296566;
    public static final int bottom_buttons_add_share = 2131296567;
    public static final int bottom_divider = 2131296568;
    public static final int bottom_divider_endpoint_item = 2131296569;
    public static final int bottom_divider_left_item = 2131296570;
    public static final int bottom_divider_view = 2131296571;
    public static final int bottom_row_divider = 2131296572;
    public static final int bottom_shadow = 2131296573;
    public static final int bottom_sheet_list = 2131296574;
    public static final int bottompadding = 2131296575;
    public static final int broadcast_mode_ink_view = 2131296576;
    public static final int broadcast_mode_ink_view2 = 2131296577;
    public static final int bt_cancel_file_save_select_folder = 2131296578;
    public static final int bt_confirm_file_save_select_folder = 2131296579;
    public static final int btnCreate = 2131296580;
    /**
     * As with other "Alt" names, each btnCreate...Alt id is its base id plus one. btnCreateAudio
     * is 2131296581 and btnCreateAudioAlt is 2131296582. btnCreatePhoto has no Alt entry, so
     * btnCreateVideo directly follows it.
     */
    public static final int btnCreateAudio = 2131296581;
    public static final int btnCreateAudioAlt = 2131296582;
    public static final int btnCreateDocument = 2131296583;
    public static final int btnCreateDocumentAlt = 2131296584;
    public static final int btnCreateFolder = 2131296585;
    public static final int btnCreateFolderAlt = 2131296586;
    public static final int btnCreatePhoto = 2131296587;
    public static final int btnCreateVideo = 2131296588;
    public static final int btnCreateVideoAlt = 2131296589;
    public static final int btnDone = 2131296590;
    public static final int btnFind = 2131296591;
    public static final int btnFindDelete = 2131296592;
    public static final int btnFindNextFind = 2131296593;
    public static final int btnFindOption = 2131296594;
    public static final int btnFindPrevFind = 2131296595;
    public static final int btnFull = 2131296596;
    public static final int btnLayout = 2131296597;
    public static final int btnLoginWithBrowser = 2131296598;
    public static final int btnMenu = 2131296599;
    public static final int btnOk = 2131296600;
    public static final int btnProperties = 2131296601;
    public static final int btnRedo = 2131296602;
    public static final int btnReplace = 2131296603;
    public static final int btnReplaceAll = 2131296604;
    public static final int btnReplaceDelete = 2131296605;
    public static final int btnReplaceFindDelete = 2131296606;
    public static final int btnReplaceNextFind = 2131296607;
    public static final int btnReplaceOption = 2131296608;
    public static final int btnTTS = 2131296609;
    public static final int btnUndo = 2131296610;
    /**
     * The upload buttons follow the same pattern: btnUploadFile 2131296611 then btnUploadFileAlt
     * 2131296612, and btnUploadPhoto 2131296613 then btnUploadPhotoAlt 2131296614.
     */
    public static final int btnUploadFile = 2131296611;
    public static final int btnUploadFileAlt = 2131296612;
    public static final int btnUploadPhoto = 2131296613;
    public static final int btnUploadPhotoAlt = 2131296614;
    public static final int btnUploadPhotosVideos = 2131296615;
    public static final int btnUploadVideo = 2131296616;
    public static final int btnUploadVideoAlt = 2131296617;
    public static final int btnUserMenu = 2131296618;
    public static final int btn_add_share = 2131296619;
    public static final int btn_add_share_spacer = 2131296620;
    public static final int btn_addsheet = 2131296621;
    public static final int btn_clear_all = 2131296622;
    public static final int btn_forgot_password = 2131296623;
    public static final int btn_horizontal_align = 2131296624;
    public static final int btn_login = 2131296625;
    public static final int btn_logout = 2131296626;
    public static final int btn_logout_all = 2131296627;
    public static final int btn_no = 2131296628;
    public static final int btn_resend_confirmation = 2131296629;
    public static final int btn_send = 2131296630;
    public static final int btn_send_email = 2131296631;
    public static final int btn_settings = 2131296632;
    public static final int btn_show_uploads = 2131296633;
    public static final int btn_sign_login = 2131296634;
    public static final int btn_sign_up = 2131296635;
    /**
     * The three sort-by ids come first, then the three sort-key ids. So btn_sort_keyN is
     * btn_sort_byN + 3 for N from 1 to 3, for example 2131296636 + 3 = 2131296639.
     */
    public static final int btn_sort_by1 = 2131296636;
    public static final int btn_sort_by2 = 2131296637;
    public static final int btn_sort_by3 = 2131296638;
    public static final int btn_sort_key1 = 2131296639;
    public static final int btn_sort_key2 = 2131296640;
    public static final int btn_sort_key3 = 2131296641;
    public static final int btn_vertical_align = 2131296642;
    public static final int btnchartaxis = 2131296643;
    public static final int btnchartlegend = 2131296644;
    public static final int btnchartxlabelslope = 2131296645;
    public static final int btnchartylabelslope = 2131296646;
    public static final int buttom = 2131296647;
    public static final int button = 2131296648;
    /**
     * The two-digit padding from 01 to 16 keeps these sixteen ids in numeric order. button01center
     * + (n - 1) gives the n-th one, for example 2131296649 + 15 = 2131296664 for button16center.
     */
    public static final int button01center = 2131296649;
    public static final int button02center = 2131296650;
    public static final int button03center = 2131296651;
    public static final int button04center = 2131296652;
    public static final int button05center = 2131296653;
    public static final int button06center = 2131296654;
    public static final int button07center = 2131296655;
    public static final int button08center = 2131296656;
    public static final int button09center = 2131296657;
    public static final int button10center = 2131296658;
    public static final int button11center = 2131296659;
    public static final int button12center = 2131296660;
    public static final int button13center = 2131296661;
    public static final int button14center = 2131296662;
    public static final int button15center = 2131296663;
    public static final int button16center = 2131296664;
    /**
     * Capitalised suffixes such as Apply, Clear and Excel sort before the underscore forms below,
     * because upper-case letters come before '_'. That puts buttonWord (2131296671) just before
     * button_01.
     */
    public static final int buttonApply = 2131296665;
    public static final int buttonClear = 2131296666;
    public static final int buttonExcel = 2131296667;
    public static final int buttonPanel = 2131296668;
    public static final int buttonPowerPoint = 2131296669;
    public static final int buttonUploadFile = 2131296670;
    public static final int buttonWord = 2131296671;
    /**
     * Each numbered button is followed directly by its _check id, so the two kinds alternate.
     * button_0n is 2131296672 + 2 × (n - 1), and its _check id is one above. For n = 6 that gives
     * 2131296682 and 2131296683.
     */
    public static final int button_01 = 2131296672;
    public static final int button_01_check = 2131296673;
    public static final int button_02 = 2131296674;
    public static final int button_02_check = 2131296675;
    public static final int button_03 = 2131296676;
    public static final int button_03_check = 2131296677;
    public static final int button_04 = 2131296678;
    public static final int button_04_check = 2131296679;
    public static final int button_05 = 2131296680;
    public static final int button_05_check = 2131296681;
    public static final int button_06 = 2131296682;
    public static final int button_06_check = 2131296683;
}
