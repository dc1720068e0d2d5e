package com.fenbeza.android;

// View identifier constants for the page layout, password, PDF, pen drawing, search and settings screens.
public final class ViewIds {

    public static final int outline_right_title = 2131298294;
    public static final int outline_top = 2131298295;
    public static final int outline_top_title = 2131298296;
    public static final int outter_tv = 2131298297;
    public static final int packed = 2131298298;
    public static final int page = 2131298299;
    public static final int pageNumber_tv = 2131298300;
    public static final int page_border_group = 2131298301;
    /**
     * The two-digit suffixes keep 01 to 08 in numeric order. Gradient n is 2131298301 + n, so 01
     * is 2131298302 and 08 is 2131298309.
     */
    public static final int page_color_gradient_01 = 2131298302;
    public static final int page_color_gradient_02 = 2131298303;
    public static final int page_color_gradient_03 = 2131298304;
    public static final int page_color_gradient_04 = 2131298305;
    public static final int page_color_gradient_05 = 2131298306;
    public static final int page_color_gradient_06 = 2131298307;
    public static final int page_color_gradient_07 = 2131298308;
    public static final int page_color_gradient_08 = 2131298309;
    public static final int page_color_outline_width = 2131298310;
    public static final int page_description = 2131298311;
    public static final int page_image = 2131298312;
    public static final int page_info = 2131298313;
    public static final int page_outline_settings_box = 2131298314;
    public static final int page_outline_settings_none = 2131298315;
    public static final int page_outline_settings_shadow = 2131298316;
    public static final int page_text = 2131298317;
    public static final int page_thumbnail = 2131298318;
    public static final int page_thumbnail_land_list = 2131298319;
    public static final int page_thumbnail_open_close_btn = 2131298320;
    public static final int page_thumbnail_port_list = 2131298321;
    public static final int page_title = 2131298322;
    public static final int pageinfo = 2131298323;
    public static final int pagelayout_button_all_page = 2131298324;
    public static final int pagelayout_button_current_page = 2131298325;
    public static final int pagelayout_button_current_section = 2131298326;
    /**
     * Columns 1 to 3 are contiguous, 2131298327 to 2131298329, and columns_custom follows at
     * 2131298330. Arithmetic on a column count that goes past 3 lands on custom, not on a fourth
     * column.
     */
    public static final int pagelayout_columns_1 = 2131298327;
    public static final int pagelayout_columns_2 = 2131298328;
    public static final int pagelayout_columns_3 = 2131298329;
    public static final int pagelayout_columns_custom = 2131298330;
    /**
     * The custom margin controls alternate between spin and text for bottom, left, right and top,
     * in name order. So left_spin (2131298334) is not next to top_spin (2131298338).
     */
    public static final int pagelayout_custom_bottom_spin = 2131298331;
    public static final int pagelayout_custom_bottom_text = 2131298332;
    public static final int pagelayout_custom_layer = 2131298333;
    public static final int pagelayout_custom_left_spin = 2131298334;
    public static final int pagelayout_custom_left_text = 2131298335;
    public static final int pagelayout_custom_right_spin = 2131298336;
    public static final int pagelayout_custom_right_text = 2131298337;
    public static final int pagelayout_custom_top_spin = 2131298338;
    public static final int pagelayout_custom_top_text = 2131298339;
    public static final int pagelayout_layer = 2131298340;
    public static final int pagelayout_margins_custom = 2131298341;
    public static final int pagelayout_margins_default = 2131298342;
    public static final int pagelayout_margins_narrow = 2131298343;
    public static final int pagelayout_margins_wide = 2131298344;
    public static final int pagelayout_orientation_horizontal = 2131298345;
    public static final int pagelayout_orientation_vertical = 2131298346;
    public static final int pagelayout_page_dividing_1 = 2131298347;
    public static final int pagelayout_page_dividing_2 = 2131298348;
    public static final int pagelayout_section_dividing_1 = 2131298349;
    public static final int pagelayout_section_dividing_2 = 2131298350;
    /**
     * Sizes run a3, a4, a5, letter because of name order, not paper dimensions. a4 is 2131298352
     * and letter is 2131298354.
     */
    public static final int pagelayout_size_a3 = 2131298351;
    public static final int pagelayout_size_a4 = 2131298352;
    public static final int pagelayout_size_a5 = 2131298353;
    public static final int pagelayout_size_letter = 2131298354;
    public static final int pager = 2131298355;
    public static final int pagerContainer = 2131298356;
    public static final int panelList = 2131298357;
    public static final int panelNumberList = 2131298358;
    public static final int panelSpacing = 2131298359;
    public static final int panel_edit_chart_style = 2131298360;
    public static final int panel_edit_content_linear = 2131298361;
    public static final int panel_edit_content_linear_potrait = 2131298362;
    public static final int panel_edit_frame_style = 2131298363;
    public static final int panel_edit_scroll_view = 2131298364;
    public static final int panel_edit_table_style = 2131298365;
    public static final int panel_head_item1 = 2131298366;
    public static final int panel_head_item2 = 2131298367;
    public static final int panel_head_item3 = 2131298368;
    public static final int panel_head_item4 = 2131298369;
    public static final int panel_head_item5 = 2131298370;
    public static final int panel_img_numbersList = 2131298371;
    public static final int panel_main_base_layout = 2131298372;
    public static final int panel_main_body = 2131298373;
    public static final int panel_main_head = 2131298374;
    public static final int panel_main_loading = 2131298375;
    public static final int panel_main_root = 2131298376;
    public static final int panel_txt_numbersList = 2131298377;
    public static final int panelindent = 2131298378;
    /**
     * The panorama support fields sit between panelindent and parallax only because of their
     * names. They share no numeric block with the panel constants.
     */
    public static final int panorama_admin_email = 2131298379;
    public static final int panorama_support_include_log_file_layout = 2131298380;
    public static final int panorama_support_include_log_file_switcher = 2131298381;
    public static final int panorama_support_include_log_file_text = 2131298382;
    public static final int panorama_support_issue_type = 2131298383;
    public static final int panorama_support_message = 2131298384;
    public static final int panorama_support_submit_button = 2131298385;
    public static final int panorama_your_email = 2131298386;
    public static final int parallax = 2131298387;
    public static final int parent = 2131298388;
    public static final int parentPanel = 2131298389;
    public static final int parent_folder_name_text = 2131298390;
    public static final int parent_folder_path_text = 2131298391;
    public static final int parent_matrix = 2131298392;
    /**
     * participantsList (2131298393) and participants_list (2131298396) are distinct constants with
     * distinct values. Using one for the other addresses a different view.
     */
    public static final int participantsList = 2131298393;
    public static final int participants_filtering_message = 2131298394;
    public static final int participants_filtering_progress = 2131298395;
    public static final int participants_list = 2131298396;
    public static final int pass_alert_message = 2131298397;
    public static final int passcode_change_view = 2131298398;
    public static final int passcode_checkbox = 2131298399;
    public static final int passcode_edit_fields = 2131298400;
    /**
     * Layout n is 2131298400 + n for n from 1 to 4. Each numN edit text below sits exactly 4 above
     * the layout with the same number: layout_1 is 2131298401 and num1 is 2131298405.
     */
    public static final int passcode_edit_text_layout_1 = 2131298401;
    public static final int passcode_edit_text_layout_2 = 2131298402;
    public static final int passcode_edit_text_layout_3 = 2131298403;
    public static final int passcode_edit_text_layout_4 = 2131298404;
    public static final int passcode_num1_edit_text = 2131298405;
    public static final int passcode_num2_edit_text = 2131298406;
    public static final int passcode_num3_edit_text = 2131298407;
    public static final int passcode_num4_edit_text = 2131298408;
    /**
     * Digit d is 2131298409 + d for d from 0 to 9, so 0 is 2131298409 and 9 is 2131298418. The
     * back and unlink buttons come next at 2131298419 and 2131298420. An offset past 9 therefore
     * reaches those buttons, not another digit.
     */
    public static final int passcode_pad_0_button = 2131298409;
    public static final int passcode_pad_1_button = 2131298410;
    public static final int passcode_pad_2_button = 2131298411;
    public static final int passcode_pad_3_button = 2131298412;
    public static final int passcode_pad_4_button = 2131298413;
    public static final int passcode_pad_5_button = 2131298414;
    public static final int passcode_pad_6_button = 2131298415;
    public static final int passcode_pad_7_button = 2131298416;
    public static final int passcode_pad_8_button = 2131298417;
    public static final int passcode_pad_9_button = 2131298418;
    public static final int passcode_pad_back_button = 2131298419;
    public static final int passcode_pad_unlink_button = 2131298420;
    public static final int passcode_switch_view = 2131298421;
    public static final int passcode_title = 2131298422;
    /**
     * password and the password_* entries that follow are separate constants. A shared prefix does
     * not make them the same view.
     */
    public static final int password = 2131298423;
    public static final int password_confirm_view = 2131298424;
    public static final int password_confirm_view_layout = 2131298425;
    public static final int password_edit_view = 2131298426;
    public static final int password_edit_view_layout = 2131298427;
    public static final int password_edittext = 2131298428;
    public static final int password_fragment = 2131298429;
    public static final int password_generator = 2131298430;
    public static final int password_generator_on_setup_password = 2131298431;
    public static final int password_info_button = 2131298432;
    public static final int password_label_text_view = 2131298433;
    public static final int password_layout = 2131298434;
    public static final int password_picker_visibility_group = 2131298435;
    public static final int password_strength = 2131298436;
    public static final int password_strength_indication_bar;
    public static final int password_strength_text_view = 2131298438;
    public static final int password_switch = 2131298439;
    public static final int password_toggle = 2131298440;
    /**
     * The pdf_* entries form one run from 2131298441 to 2131298455, all in name order, so annot,
     * annotlist, bookmark, list, page, presentation, property and toc interleave by spelling.
     */
    public static final int pdf_annot_edittext = 2131298441;
    public static final int pdf_annot_property = 2131298442;
    public static final int pdf_annot_title = 2131298443;
    public static final int pdf_annot_view = 2131298444;
    public static final int pdf_annotlist_rootview = 2131298445;
    public static final int pdf_bookmark_fragment = 2131298446;
    public static final int pdf_list_indicator = 2131298447;
    public static final int pdf_page_listitem_image = 2131298448;
    public static final int pdf_page_listitem_image_port = 2131298449;
    public static final int pdf_page_listitem_pagenum = 2131298450;
    public static final int pdf_page_listitem_view = 2131298451;
    public static final int pdf_presentation_main = 2131298452;
    public static final int pdf_property_main = 2131298453;
    public static final int pdf_toc_empty_layout = 2131298454;
    public static final int pdf_toc_list_layout = 2131298455;
    public static final int peekHeight = 2131298456;
    public static final int pen_chang_option = 2131298457;
    public static final int pen_drawing_seekbar = 2131298458;
    /**
     * Two-digit suffixes keep 10, 11 and 12 after 09. Color n is 2131298458 + n, so 01 is
     * 2131298459 and 12 is 2131298470.
     */
    public static final int pendraw_color01 = 2131298459;
    public static final int pendraw_color02 = 2131298460;
    public static final int pendraw_color03 = 2131298461;
    public static final int pendraw_color04 = 2131298462;
    public static final int pendraw_color05 = 2131298463;
    public static final int pendraw_color06 = 2131298464;
    public static final int pendraw_color07 = 2131298465;
    public static final int pendraw_color08 = 2131298466;
    public static final int pendraw_color09 = 2131298467;
    public static final int pendraw_color10 = 2131298468;
    public static final int pendraw_color11 = 2131298469;
    public static final int pendraw_color12 = 2131298470;
    /**
     * Highlighter, pencle and straight types are not contiguous. Preview and the six sizes sit
     * between pencle (2131298472) and straight (2131298480).
     */
    public static final int pendraw_highlighter_type = 2131298471;
    public static final int pendraw_pencle_type = 2131298472;
    public static final int pendraw_preview = 2131298473;
    /**
     * Size n is 2131298473 + n for n from 1 to 6. Size 1 is 2131298474 and size 6 is 2131298479.
     */
    public static final int pendraw_size_1 = 2131298474;
    public static final int pendraw_size_2 = 2131298475;
    public static final int pendraw_size_3 = 2131298476;
    public static final int pendraw_size_4 = 2131298477;
    public static final int pendraw_size_5 = 2131298478;
    public static final int pendraw_size_6 = 2131298479;
    public static final int pendraw_straight_type = 2131298480;
    public static final int percent = 2131298481;
    public static final int percent_textview = 2131298482;
    public static final int percents = 2131298483;
    public static final int permission_fragment = 2131298484;
    public static final int permission_root = 2131298485;
    public static final int permissions = 2131298486;
    public static final int permissions_switch = 2131298487;
    public static final int permissions_switch_container = 2131298488;
    /**
     * pers n is 2131298488 + n for n from 1 to 5. perspective_shadow_2003 follows at 2131298494.
     */
    public static final int pers1 = 2131298489;
    public static final int pers2 = 2131298490;
    public static final int pers3 = 2131298491;
    public static final int pers4 = 2131298492;
    public static final int pers5 = 2131298493;
    public static final int perspective_shadow_2003 = 2131298494;
    public static final int perspective_tv = 2131298495;
    public static final int picker_button = 2131298496;
    public static final int pin = 2131298497;
    public static final int plus_minus_toggle_image_button_1 = 2131298498;
    public static final int plus_minus_toggle_image_button_2 = 2131298499;
    public static final int popup_layout = 2131298500;
    public static final int popup_menu_icon_name = 2131298501;
    public static final int popup_menu_name = 2131298502;
    public static final int popup_search_list_item_tv = 2131298503;
    public static final int port_space = 2131298504;
    public static final int prev_btn = 2131298505;
    public static final int prev_next_group = 2131298506;
    public static final int preview_image = 2131298507;
    public static final int preview_image_file_size = 2131298508;
    public static final int preview_image_layout = 2131298509;
    /**
     * Print controls are ordered by name: all, current, edit layout, end page, page, start page.
     * So start page (2131298515) lies above end page (2131298513).
     */
    public static final int print_all = 2131298510;
    public static final int print_current = 2131298511;
    public static final int print_edit_layout = 2131298512;
    public static final int print_end_page = 2131298513;
    public static final int print_page = 2131298514;
    public static final int print_start_page = 2131298515;
    public static final int privacy_policy_button = 2131298516;
    public static final int progress = 2131298517;
    public static final int progressBar;
    public static final int progress_bar = 2131298519;
    public static final int progress_circular = 2131298520;
    public static final int progress_horizontal = 2131298521;
    public static final int provide_quick_feedback_ = 2131298522;
    public static final int quick_navigation_bar_spinner = 2131298523;
    public static final int quick_navigation_fragment_holder = 2131298524;
    public static final int quota_info = 2131298525;
    public static final int quota_item = 2131298526;
    public static final int radio = 2131298527;
    public static final int radio_btn = 2131298528;
    public static final int ran_ep_layout = 2131298529;
    public static final int ratingBar = 2131298530;
    public static final int rbtn_orientation_01 = 2131298531;
    public static final int rbtn_orientation_02 = 2131298532;
    public static final int read_only_warning = 2131298533;
    /**
     * recent_01 to recent_06 run from 2131298534 to 2131298539. recent_color_0 to recent_color_7
     * form a separate run that starts right after.
     */
    public static final int recent_01 = 2131298534;
    public static final int recent_02 = 2131298535;
    public static final int recent_03 = 2131298536;
    public static final int recent_04 = 2131298537;
    public static final int recent_05 = 2131298538;
    public static final int recent_06 = 2131298539;
    /**
     * Color slot n is 2131298540 + n for n from 0 to 7. This series counts from 0, while recent_01
     * above counts from 1.
     */
    public static final int recent_color_0 = 2131298540;
    public static final int recent_color_1 = 2131298541;
    public static final int recent_color_2 = 2131298542;
    public static final int recent_color_3 = 2131298543;
    public static final int recent_color_4 = 2131298544;
    public static final int recent_color_5 = 2131298545;
    public static final int recent_color_6 = 2131298546;
    public static final int recent_color_7 = 2131298547;
    public static final int recent_color_area = 2131298548;
    public static final int recent_color_group = 2131298549;
    public static final int recent_file_icon = 2131298550;
    public static final int recent_folder_section = 2131298551;
    public static final int recent_folders_title = 2131298552;
    public static final int recent_layer = 2131298553;
    public static final int recentlyUploadFolders = 2131298554;
    public static final int recipient_relativeLayout = 2131298555;
    public static final int recipients = 2131298556;
    public static final int recipientsList = 2131298557;
    public static final int recipients_edit_text = 2131298558;
    public static final int recipients_label_text_view = 2131298559;
    public static final int recipients_radio_button = 2131298560;
    public static final int recipients_radio_group = 2131298561;
    public static final int recipients_visibility_group = 2131298562;
    public static final int reflectMain = 2131298563;
    public static final int reflectSize = 2131298564;
    public static final int reflectTrans = 2131298565;
    /**
     * Option n is 2131298565 + n for n from 1 to 6. reflectoptionlist follows at 2131298572, so it
     * is the next value after option 6.
     */
    public static final int reflectoption1 = 2131298566;
    public static final int reflectoption2 = 2131298567;
    public static final int reflectoption3 = 2131298568;
    public static final int reflectoption4 = 2131298569;
    public static final int reflectoption5 = 2131298570;
    public static final int reflectoption6 = 2131298571;
    public static final int reflectoptionlist = 2131298572;
    public static final int relative_content = 2131298573;
    public static final int replace_bar = 2131298574;
    public static final int replace_btn = 2131298575;
    public static final int replace_completion = 2131298576;
    public static final int replace_completion_button = 2131298577;
    public static final int replace_completion_textview = 2131298578;
    public static final int replace_dst_delete_button = 2131298579;
    public static final int replace_dst_edit = 2131298580;
    public static final int replace_edittext = 2131298581;
    public static final int replace_layout = 2131298582;
    public static final int replace_layout_left = 2131298583;
    public static final int replace_src_delete_button = 2131298584;
    public static final int replace_src_edit = 2131298585;
    public static final int replaceall_btn = 2131298586;
    public static final int require_pass_visibility_group = 2131298587;
    public static final int resendConfirmationCode = 2131298588;
    public static final int resetPassword = 2131298589;
    public static final int reset_password_title = 2131298590;
    public static final int resize_height_edittext = 2131298591;
    public static final int resize_height_text = 2131298592;
    public static final int resize_image_fragment = 2131298593;
    public static final int resize_width_edittext = 2131298594;
    public static final int resize_width_text = 2131298595;
    public static final int revertButton = 2131298596;
    public static final int review_app_button = 2131298597;
    public static final int rfind_bg = 2131298598;
    public static final int rg_apply_group = 2131298599;
    public static final int rg_column = 2131298600;
    public static final int rg_line_type = 2131298601;
    public static final int rg_orientation = 2131298602;
    public static final int rg_size = 2131298603;
    public static final int right = 2131298604;
    public static final int rightButton = 2131298605;
    public static final int right_icon = 2131298606;
    public static final int right_link_state_guideline = 2131298607;
    public static final int right_recipient_guideline = 2131298608;
    public static final int right_side = 2131298609;
    public static final int root_container = 2131298610;
    public static final int root_view = 2131298611;
    public static final int rotateLinearlayout = 2131298612;
    public static final int rotate_fragment = 2131298613;
    /**
     * Rotate type n is 2131298613 + n for n from 1 to 5. Type 01 is 2131298614 and type 05 is
     * 2131298618.
     */
    public static final int rotate_type_01 = 2131298614;
    public static final int rotate_type_02 = 2131298615;
    public static final int rotate_type_03 = 2131298616;
    public static final int rotate_type_04 = 2131298617;
    public static final int rotate_type_05 = 2131298618;
    public static final int rotationMain = 2131298619;
    public static final int rotationNone = 2131298620;
    public static final int rounded = 2131298621;
    public static final int row = 2131298622;
    /**
     * Row button n is 2131298622 + n for n from 1 to 8. Button 1 is 2131298623 and button 8 is
     * 2131298630.
     */
    public static final int row_btn_1 = 2131298623;
    public static final int row_btn_2 = 2131298624;
    public static final int row_btn_3 = 2131298625;
    public static final int row_btn_4 = 2131298626;
    public static final int row_btn_5 = 2131298627;
    public static final int row_btn_6 = 2131298628;
    public static final int row_btn_7 = 2131298629;
    public static final int row_btn_8 = 2131298630;
    public static final int row_divider;
    public static final int rowbuttonlayout = 2131298632;
    public static final int rowoutlineview = 2131298633;
    public static final int ruler_balloon = 2131298634;
    public static final int ruler_view = 2131298635;
    public static final int sans = 2131298636;
    public static final int save_as_edit_fragment = 2131298637;
    public static final int save_as_gridview = 2131298638;
    public static final int save_as_view_fragment = 2131298639;
    public static final int save_attention_layout = 2131298640;
    public static final int save_error = 2131298641;
    public static final int save_location_icon = 2131298642;
    public static final int save_non_transition_alpha = 2131298643;
    public static final int save_overlay_view = 2131298644;
    public static final int save_pendraw_checkbox = 2131298645;
    public static final int saveas_btn = 2131298646;
    public static final int saveas_editformat = 2131298647;
    public static final int saveas_editname = 2131298648;
    public static final int saveas_filename = 2131298649;
    public static final int saveas_folder = 2131298650;
    public static final int saveas_location = 2131298651;
    public static final int sb_gallery = 2131298652;
    public static final int sb_gallery_layout = 2131298653;
    public static final int sb_next = 2131298654;
    public static final int sb_prev = 2131298655;
    public static final int scale = 2131298656;
    /**
     * Name order puts scale_50 after scale_200, so values do not follow the percentage. scale_200
     * is 2131298658, scale_50 is 2131298659 and scale_500 is 2131298660. scale_auto and
     * scale_group follow.
     */
    public static final int scale_100 = 2131298657;
    public static final int scale_200 = 2131298658;
    public static final int scale_50 = 2131298659;
    public static final int scale_500 = 2131298660;
    public static final int scale_auto = 2131298661;
    public static final int scale_group = 2131298662;
    public static final int screen = 2131298663;
    public static final int scroll = 2131298664;
    public static final int scrollChartView = 2131298665;
    /**
     * Down sorts before Up by name, so scrollIndicatorDown (2131298666) is one below
     * scrollIndicatorUp (2131298667).
     */
    public static final int scrollIndicatorDown = 2131298666;
    public static final int scrollIndicatorUp = 2131298667;
    public static final int scrollLayout = 2131298668;
    /**
     * scrollView (2131298669) and scrollview (2131298672) differ only in letter case and are
     * distinct constants. Picking the wrong one addresses a different view.
     */
    public static final int scrollView = 2131298669;
    public static final int scroll_about_info = 2131298670;
    public static final int scrollable = 2131298671;
    public static final int scrollview = 2131298672;
    public static final int search = 2131298673;
    public static final int search_badge = 2131298674;
    public static final int search_bar = 2131298675;
    public static final int search_button = 2131298676;
    public static final int search_close_btn = 2131298677;
    public static final int search_edit = 2131298678;
    public static final int search_edit_frame = 2131298679;
    public static final int search_go_btn = 2131298680;
    public static final int search_history_delete = 2131298681;
    public static final int search_history_item_title = 2131298682;
    public static final int search_history_list_view = 2131298683;
    public static final int search_mag_icon = 2131298684;
    public static final int search_options = 2131298685;
    public static final int search_plate = 2131298686;
    public static final int search_result_text_group = 2131298687;
    public static final int search_src_text = 2131298688;
    public static final int search_voice_btn = 2131298689;
    /**
     * The slide-show controller entries are ordered by name: first, last, next, previous. So
     * previous (2131298694) is above next (2131298693).
     */
    public static final int sec_slide_show_controller = 2131298690;
    public static final int sec_slide_show_controller_first = 2131298691;
    public static final int sec_slide_show_controller_last = 2131298692;
    public static final int sec_slide_show_controller_next = 2131298693;
    public static final int sec_slide_show_controller_previous = 2131298694;
    public static final int sec_slide_show_controller_tvout = 2131298695;
    public static final int sec_slide_show_note_close = 2131298696;
    public static final int selectAll = 2131298697;
    public static final int selectRecipientMsg = 2131298698;
    public static final int selectRecipientTitle = 2131298699;
    public static final int select_button = 2131298700;
    public static final int select_dialog_listview = 2131298701;
    public static final int select_folder_listview = 2131298702;
    public static final int select_recipient = 2131298703;
    public static final int selected = 2131298704;
    public static final int selected_filters_view = 2131298705;
    public static final int send_logs = 2131298706;
    public static final int separate_line_01 = 2131298707;
    public static final int separate_line_02 = 2131298708;
    public static final int separate_line_03 = 2131298709;
    public static final int separate_line_04 = 2131298710;
    public static final int separate_line_05 = 2131298711;
    public static final int separate_line_06 = 2131298712;
    public static final int separate_line_07 = 2131298713;
    public static final int separate_line_08 = 2131298714;
    public static final int separate_line_09 = 2131298715;
    public static final int serif = 2131298716;
    public static final int service_branch_edit_text = 2131298717;
    public static final int service_spinner = 2131298718;
    public static final int settings_item_selected = 2131298719;
    public static final int settings_item_sub_title = 2131298720;
    public static final int settings_item_title = 2131298721;
    public static final int settings_view = 2131298722;
    /**
     * shadowIn n is 2131298722 + n for n from 1 to 9, using single-digit suffixes. shadowIn1 is
     * 2131298723 and shadowIn9 is 2131298731, the highest value listed.
     */
    public static final int shadowIn1 = 2131298723;
    public static final int shadowIn2 = 2131298724;
    public static final int shadowIn3 = 2131298725;
    public static final int shadowIn4 = 2131298726;
    public static final int shadowIn5 = 2131298727;
    public static final int shadowIn6 = 2131298728;
    public static final int shadowIn7 = 2131298729;
    public static final int shadowIn8 = 2131298730;
    public static final int shadowIn9 = 2131298731;
}
