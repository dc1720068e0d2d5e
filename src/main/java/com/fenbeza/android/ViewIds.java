/*
 * Holds one int per name as public static final fields of a final class with no methods. The only
 * code that runs is the static initializer at the end, which assigns the 25 fields declared
 * without a value. Every other field is given a literal, which makes it a constant variable, so
 * its value is inlined into each class that names it at compile time. The 25 statically assigned
 * fields are instead read from this class at run time. Across long runs the values climb by one in
 * ASCII order of the names, so neighbours by name usually differ by exactly one.
 */
package com.fenbeza.android;

// Constant resource identifiers for views, menu items, toolbars and buttons.
public final class ViewIds {
    /**
     * ALT, 2131296256 (0x7f090000), is the smallest value in the class and zoom_percent,
     * 2131299550, the largest, a span of 3294. Both stay more than 16 million below
     * Integer.MAX_VALUE (2147483647), so every value here is a positive int.
     */
    public static final int ALT = 2131296256;
    /**
     * BOTTOM_END and BOTTOM_START sit at 2131296257 and 2131296258, right after ALT, because an
     * all-capital name sorts before a mixed-case one with the same first letter: 'O' (79) is below
     * 'e' (101), so BOTTOM_ precedes Between.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int Between = 2131296259;
    public static final int BookClipListView = 2131296260;
    /**
     * CTRL comes before CheckBox01 because 'T' (84) is below 'h' (104). As a result ALT, CTRL,
     * FUNCTION, META, SHIFT and SYM are scattered at 2131296256, 2131296261, 2131296291,
     * 2131296302, 2131296311 and 2131296312 rather than forming one block.
     */
    public static final int CTRL = 2131296261;
    /**
     * CheckBox01 and checkBox01 (2131296797) differ only in the case of the first letter but are
     * separate fields 535 apart. A case slip in a reference therefore compiles and silently picks
     * the other id.
     */
    public static final int CheckBox01 = 2131296262;
    public static final int ColorSelection = 2131296263;
    /**
     * The suffixes 0 to 23 sort as text, not as numbers, so an id is not button 0 plus the suffix.
     * The order is 0, 1, 10 to 19, 2, 20 to 23, then 3 to 9, which gives CommonColorRadioButton10
     * the value 2131296266 and CommonColorRadioButton2 the value 2131296276.
     */
    public static final int CommonColorRadioButton0 = 2131296264;
    public static final int CommonColorRadioButton1 = 2131296265;
    /**
     * For a suffix n from 10 to 19 the id is 2131296256 + n, e.g. 15 gives 2131296271. This holds
     * only because 10 to 19 come straight after 1 in text order.
     */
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
     * Twelve above CommonColorRadioButton0, because 1 and 10 to 19 come between them in text
     * order. Suffixes 20 to 23 then take 2131296277 to 2131296280, before 3 appears at 2131296281.
     */
    public static final int CommonColorRadioButton2 = 2131296276;
    public static final int CommonColorRadioButton20 = 2131296277;
    public static final int CommonColorRadioButton21 = 2131296278;
    public static final int CommonColorRadioButton22 = 2131296279;
    public static final int CommonColorRadioButton23 = 2131296280;
    /**
     * For a single-digit suffix d from 3 to 9 the id is 2131296278 + d, e.g. 3 gives 2131296281
     * and 9 gives 2131296287.
     */
    public static final int CommonColorRadioButton3 = 2131296281;
    public static final int CommonColorRadioButton4 = 2131296282;
    public static final int CommonColorRadioButton5 = 2131296283;
    public static final int CommonColorRadioButton6 = 2131296284;
    public static final int CommonColorRadioButton7 = 2131296285;
    public static final int CommonColorRadioButton8 = 2131296286;
    /**
     * Highest of the 24 radio-button ids despite its small suffix. Code that walks these buttons
     * by index has to map each index through the names rather than add it to
     * CommonColorRadioButton0.
     */
    public static final int CommonColorRadioButton9 = 2131296287;
    public static final int EditFunction = 2131296288;
    public static final int EvBaseView = 2131296289;
    public static final int EvBaseView_dummy_imgview = 2131296290;
    /**
     * FUNCTION sorts ahead of FillColorSelection because 'U' (85) is below 'i' (105), the same
     * capitals-first rule that places BOTTOM_ before Between.
     */
    public static final int FUNCTION = 2131296291;
    public static final int FillColorSelection = 2131296292;
    /**
     * The three InsertTable_Word_ ids, Cols, DrawView and Rows, are consecutive, 2131296293 to
     * 2131296295, in the alphabetical order of their last word.
     */
    public static final int InsertTable_Word_Cols = 2131296293;
    public static final int InsertTable_Word_DrawView = 2131296294;
    public static final int InsertTable_Word_Rows = 2131296295;
    public static final int ListFunction = 2131296296;
    public static final int ListItemIcon1 = 2131296297;
    public static final int ListItemText1 = 2131296298;
    public static final int ListSearchOption = 2131296299;
    public static final int ListSearchOptionButton = 2131296300;
    public static final int ListSearchOptionLayout = 2131296301;
    /**
     * META lands at 2131296302, between ListSearchOptionLayout and PageColorSelection, purely by
     * sort order; nothing places it numerically next to ALT, CTRL or SHIFT.
     */
    public static final int META = 2131296302;
    public static final int PageColorSelection = 2131296303;
    public static final int PageGradationSelection = 2131296304;
    public static final int RInputBar = 2131296305;
    /**
     * RadioGroup0 to RadioGroup2 are consecutive, so RadioGroupK is 2131296306 + K for K from 0 to
     * 2. RInputBar precedes them at 2131296305 because 'I' (73) sorts below 'a' (97).
     */
    public static final int RadioGroup0 = 2131296306;
    public static final int RadioGroup1 = 2131296307;
    public static final int RadioGroup2 = 2131296308;
    /**
     * RightButton and rightButton (2131298605) differ only in first-letter case and are 2296
     * apart, so mixing them up compiles but addresses a different id.
     */
    public static final int RightButton = 2131296309;
    public static final int RootView = 2131296310;
    public static final int SHIFT = 2131296311;
    public static final int SYM = 2131296312;
    public static final int ScrollSheetSort = 2131296313;
    public static final int TAG_LARGE_ICON = 2131296314;
    /**
     * TOP_END and TOP_START are 58 above their BOTTOM_ counterparts (2131296257 and 2131296258),
     * because every name from Between to TAG_LARGE_ICON sorts between the two pairs.
     */
    public static final int TOP_END = 2131296315;
    public static final int TOP_START = 2131296316;
    public static final int TableGrid = 2131296317;
    public static final int TextFunctionDef = 2131296318;
    public static final int TextFunctionDetail = 2131296319;
    public static final int TextFunctionTitle = 2131296320;
    public static final int TextNoItem = 2131296321;
    public static final int ThicknessButton = 2131296322;
    /**
     * about_button is the first name starting with a lowercase letter. Every capital-initial name
     * above, ALT through ThicknessButton, therefore holds a smaller value, from 2131296256 to
     * 2131296322.
     */
    public static final int about_button = 2131296323;
    public static final int acceptBtn = 2131296324;
    public static final int access_label_text_view = 2131296325;
    public static final int accessibility_action_clickable_span = 2131296326;
    /**
     * Thirty-two ids, suffixes 0 to 31, are laid out in text order: 0, 1, 10 to 19, 2, 20 to 29,
     * 3, 30, 31, then 4 to 9. Only pieces of the run follow a formula, so look an id up by name
     * rather than computing it from accessibility_custom_action_0.
     */
    public static final int accessibility_custom_action_0 = 2131296327;
    public static final int accessibility_custom_action_1 = 2131296328;
    /**
     * For a suffix n from 10 to 19 the id is 2131296319 + n, e.g. 10 gives 2131296329 and 19 gives
     * 2131296338.
     */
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
     * Twelve above action_0 because 1 and 10 to 19 sort between them. Suffixes 20 to 29 then
     * follow as 2131296320 + n, e.g. 25 gives 2131296345.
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
    /**
     * accessibility_custom_action_3 at 2131296350 lands after 29 and before 30 and 31 (2131296351
     * and 2131296352), the only two-digit suffixes starting with 3.
     */
    public static final int accessibility_custom_action_3 = 2131296350;
    public static final int accessibility_custom_action_30 = 2131296351;
    public static final int accessibility_custom_action_31 = 2131296352;
    /**
     * For a single digit d from 4 to 9 the id is 2131296349 + d, e.g. 4 gives 2131296353 and 9
     * gives 2131296358.
     */
    public static final int accessibility_custom_action_4 = 2131296353;
    public static final int accessibility_custom_action_5 = 2131296354;
    public static final int accessibility_custom_action_6 = 2131296355;
    public static final int accessibility_custom_action_7 = 2131296356;
    public static final int accessibility_custom_action_8 = 2131296357;
    public static final int accessibility_custom_action_9 = 2131296358;
    public static final int account_icon = 2131296359;
    public static final int account_icon_layout = 2131296360;
    /**
     * The digit '0' (48) sorts below '_' (95), so action0 precedes every action_ name and takes
     * 2131296361, right after account_icon_layout.
     */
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
    /**
     * actionbar_ names come after the whole action_ run, which ends with action_text at
     * 2131296378, because '_' (95) sorts below 'b' (98). actionbar_buttons_group starts the new
     * run at 2131296379.
     */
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
    /**
     * actions, at 2131296413, follows the last actionbar_ name (actionbar_view_root, 2131296412)
     * because 's' (115) sorts above both '_' and 'b'. It is therefore 52 away from action0 despite
     * sharing its stem.
     */
    public static final int actions = 2131296413;
    public static final int actiontitlebar_layout = 2131296414;
    public static final int activie_done_button = 2131296415;
    public static final int activity_chooser_view_content = 2131296416;
    public static final int activity_feed_event_filter = 2131296417;
    public static final int activity_feed_follow = 2131296418;
    public static final int activity_feed_unfollow = 2131296419;
    public static final int activity_normal = 2131296420;
    /**
     * The order is add, then addContentLayout and addContentLayoutAlt, then add_and_delete.
     * Uppercase 'C' (67) sorts below '_' (95), so the camel-case names take 2131296422 and
     * 2131296423 before add_and_delete at 2131296424.
     */
    public static final int add = 2131296421;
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
    /**
     * The anchor_ names form one unbroken run of 55 ids, 2131296439 to 2131296493, ordered by the
     * text after the prefix. The chart, image, pagebackground, pdf, sheet, video, watermark and
     * word subgroups therefore each sit together.
     */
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
    /**
     * annotaion_scrollview comes after every annot_ name because at the sixth character '_' (95)
     * sorts below 'a' (97).
     */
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
    /**
     * Declared without a value; the static initializer sets it to 2131296519, the slot between
     * async (2131296518) and authText (2131296520). As a blank final it cannot be a case label in
     * a switch, and reading it from another class first makes ViewIds initialise.
     */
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
     * Zero-padded suffixes keep text order equal to numeric order, so border_line_NN is 2131296539
     * + NN for NN from 1 to 20, e.g. 07 gives 2131296546 and 20 gives 2131296559.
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
     * border_line_group and border_line_group_hwp (2131296560 and 2131296561) follow
     * border_line_20 because the letter 'g' sorts above every digit.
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
    /**
     * bt_cancel_file_save_select_folder and bt_confirm_file_save_select_folder (2131296578 and
     * 2131296579) precede every btn name because '_' (95) sorts below 'n' (110).
     */
    public static final int bt_cancel_file_save_select_folder = 2131296578;
    public static final int bt_confirm_file_save_select_folder = 2131296579;
    /**
     * btn followed by a capital sorts below btn_ because capitals (65 to 90) precede '_' (95).
     * btnCreate to btnUserMenu take 2131296580 to 2131296618, and btn_add_share starts at
     * 2131296619.
     */
    public static final int btnCreate = 2131296580;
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
    public static final int btn_sort_by1 = 2131296636;
    public static final int btn_sort_by2 = 2131296637;
    public static final int btn_sort_by3 = 2131296638;
    public static final int btn_sort_key1 = 2131296639;
    public static final int btn_sort_key2 = 2131296640;
    public static final int btn_sort_key3 = 2131296641;
    public static final int btn_vertical_align = 2131296642;
    /**
     * The btnchart names come after every btn_ name since '_' (95) sorts below 'c' (99). The btn
     * stem is therefore split into three separate runs: capital after btn, underscore after btn,
     * and lowercase after btn.
     */
    public static final int btnchartaxis = 2131296643;
    public static final int btnchartlegend = 2131296644;
    public static final int btnchartxlabelslope = 2131296645;
    public static final int btnchartylabelslope = 2131296646;
    public static final int buttom = 2131296647;
    public static final int button = 2131296648;
    /**
     * button NN center is 2131296648 + NN for NN from 01 to 16, counting up from button itself at
     * 2131296648, e.g. button09center is 2131296657.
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
     * buttonApply and the other capitalised button names follow button16center because digits (48
     * to 57) sort below capitals. They precede button_01 because capitals sort below '_'.
     */
    public static final int buttonApply = 2131296665;
    public static final int buttonClear = 2131296666;
    public static final int buttonExcel = 2131296667;
    public static final int buttonPanel = 2131296668;
    public static final int buttonPowerPoint = 2131296669;
    public static final int buttonUploadFile = 2131296670;
    public static final int buttonWord = 2131296671;
    /**
     * Each of button_01 to button_08 is immediately followed by its _check id. In that range
     * button_NN is 2131296670 + 2×NN and button_NN_check is one more, e.g. button_05 is 2131296680
     * and button_05_check is 2131296681.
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


    public static final int button_07 = 2131296684;

    public static final int button_07_check = 2131296685;

    public static final int button_08 = 2131296686;

    public static final int button_08_check = 2131296687;

    /**
     * Only button_01 to button_08 have a _check partner, so from here the step drops to one.
     * button_NN is 2131296679 + NN for NN from 09 to 26, e.g. button_26 is 2131296705; applying
     * the doubled formula past 08 gives wrong ids.
     */
    public static final int button_09 = 2131296688;

    public static final int button_10 = 2131296689;

    public static final int button_11 = 2131296690;

    public static final int button_12 = 2131296691;

    public static final int button_13 = 2131296692;

    public static final int button_14 = 2131296693;

    public static final int button_15 = 2131296694;

    public static final int button_16 = 2131296695;

    public static final int button_17 = 2131296696;

    public static final int button_18 = 2131296697;

    public static final int button_19 = 2131296698;

    public static final int button_20 = 2131296699;

    public static final int button_21 = 2131296700;

    public static final int button_22 = 2131296701;

    public static final int button_23 = 2131296702;

    public static final int button_24 = 2131296703;

    public static final int button_25 = 2131296704;

    public static final int button_26 = 2131296705;

    /**
     * The button_autofilter_ ids, 2131296706 to 2131296710, come after button_26 because letters
     * sort above digits.
     */
    public static final int button_autofilter_cancel = 2131296706;

    public static final int button_autofilter_clear = 2131296707;

    public static final int button_autofilter_ok = 2131296708;

    public static final int button_autofilter_sort_acending = 2131296709;

    public static final int button_autofilter_sort_descending = 2131296710;

    public static final int button_color_picker = 2131296711;

    public static final int button_container = 2131296712;

    public static final int button_datavalidation_cancel = 2131296713;

    public static final int button_datavalidation_ok = 2131296714;

    public static final int button_del = 2131296715;

    public static final int button_double = 2131296716;

    public static final int button_empty = 2131296717;

    public static final int button_layout = 2131296718;

    public static final int button_single = 2131296719;

    public static final int button_single_half = 2131296720;

    public static final int button_text = 2131296721;

    public static final int bytes_picker = 2131296722;

    public static final int cache_file_size = 2131296723;

    public static final int callsubmenu = 2131296724;

    public static final int camera_permission = 2131296725;

    public static final int cancel_action = 2131296726;

    public static final int cancel_button = 2131296727;

    public static final int cancel_download = 2131296728;

    /**
     * cell_style_button_NN is 2131296728 + NN for NN from 01 to 24, since zero padding keeps the
     * run in numeric order, e.g. cell_style_button_12 is 2131296740.
     */
    public static final int cell_style_button_01 = 2131296729;

    public static final int cell_style_button_02 = 2131296730;

    public static final int cell_style_button_03 = 2131296731;

    public static final int cell_style_button_04 = 2131296732;

    public static final int cell_style_button_05 = 2131296733;

    public static final int cell_style_button_06 = 2131296734;

    public static final int cell_style_button_07 = 2131296735;

    public static final int cell_style_button_08 = 2131296736;

    public static final int cell_style_button_09 = 2131296737;

    public static final int cell_style_button_10 = 2131296738;

    public static final int cell_style_button_11 = 2131296739;

    public static final int cell_style_button_12 = 2131296740;

    public static final int cell_style_button_13 = 2131296741;

    public static final int cell_style_button_14 = 2131296742;

    public static final int cell_style_button_15 = 2131296743;

    public static final int cell_style_button_16 = 2131296744;

    public static final int cell_style_button_17 = 2131296745;

    public static final int cell_style_button_18 = 2131296746;

    public static final int cell_style_button_19 = 2131296747;

    public static final int cell_style_button_20 = 2131296748;

    public static final int cell_style_button_21 = 2131296749;

    public static final int cell_style_button_22 = 2131296750;

    public static final int cell_style_button_23 = 2131296751;

    public static final int cell_style_button_24 = 2131296752;

    /**
     * center, center_horizontal and center_vertical are consecutive because a name sorts before
     * any longer name it is a prefix of, and 'h' sorts below 'v'.
     */
    public static final int center = 2131296753;

    public static final int center_horizontal = 2131296754;

    public static final int center_vertical = 2131296755;

    public static final int chains = 2131296756;

    /**
     * chart followed by a capital sorts below chart_. So chartAxisDataLabel to
     * chartShowDataHideCell take 2131296757 to 2131296779, chart_frame starts at 2131296780, and
     * lowercase chartfontface resumes at 2131296788.
     */
    public static final int chartAxisDataLabel = 2131296757;

    public static final int chartAxisLabel = 2131296758;

    public static final int chartAxisLabelForm = 2131296759;

    public static final int chartAxisLine = 2131296760;

    public static final int chartAxisLineForm = 2131296761;

    public static final int chartAxisMainLineForm = 2131296762;

    public static final int chartAxisMajorTick = 2131296763;

    public static final int chartAxisYLog = 2131296764;

    public static final int chartAxisYLogForm = 2131296765;

    public static final int chartChangeRowCol = 2131296766;

    public static final int chartDataLabel = 2131296767;

    public static final int chartDataRangeEditText = 2131296768;

    public static final int chartDataRangeLinearLayout = 2131296769;

    public static final int chartGuideslinesX = 2131296770;

    public static final int chartGuideslinesXForm = 2131296771;

    public static final int chartGuideslinesY = 2131296772;

    public static final int chartGuideslinesYForm = 2131296773;

    public static final int chartLabelTitle = 2131296774;

    public static final int chartNegNumText = 2131296775;

    public static final int chartNumberSpin = 2131296776;

    public static final int chartOriData = 2131296777;

    public static final int chartPlotBorderChart = 2131296778;

    public static final int chartShowDataHideCell = 2131296779;

    public static final int chart_frame = 2131296780;

    public static final int chart_image = 2131296781;

    public static final int chart_layout_x_axis_form = 2131296782;

    public static final int chart_layout_x_axis_title = 2131296783;

    public static final int chart_layout_y_axis_form = 2131296784;

    public static final int chart_layout_y_axis_title = 2131296785;

    public static final int chart_type_landscape = 2131296786;

    public static final int chart_type_portait = 2131296787;

    public static final int chartfontface = 2131296788;

    public static final int chartfontname = 2131296789;

    public static final int chartfontsize = 2131296790;

    public static final int chartframeborderChart = 2131296791;

    /**
     * check at 2131296792 precedes checkAxisLabel because a name sorts before any longer name that
     * starts with it.
     */
    public static final int check = 2131296792;

    public static final int checkAxisLabel = 2131296793;

    public static final int checkAxisLine = 2131296794;

    public static final int checkAxisMajorTick = 2131296795;

    public static final int checkAxisYLog = 2131296796;

    /**
     * checkBox01 sits between checkAxisYLog and checkChartDataLabel since 'B' (66) is below 'C'
     * (67). Lowercase checkbox, at 2131296813, comes after every check_ name because 'b' (98)
     * follows '_' (95).
     */
    public static final int checkBox01 = 2131296797;

    public static final int checkChartDataLabel = 2131296798;

    public static final int checkGuideslinesX = 2131296799;

    public static final int checkGuideslinesY = 2131296800;

    public static final int checkLabelTitle = 2131296801;

    public static final int checkOriData = 2131296802;

    public static final int checkPlotBorderChart = 2131296803;

    public static final int checkShowDataHideCell = 2131296804;

    public static final int checkShowDataHideCellForm = 2131296805;

    public static final int checkTableBandRow = 2131296806;

    public static final int checkTableFirstCol = 2131296807;

    public static final int checkTableHeadRow = 2131296808;

    public static final int checkTableSummaryRow = 2131296809;

    public static final int check_layout_x_axis_title = 2131296810;

    public static final int check_layout_y_axis_title = 2131296811;

    public static final int check_seperator = 2131296812;

    public static final int checkbox = 2131296813;

    public static final int checkboxTitle = 2131296814;

    public static final int checkbox_repeat_video = 2131296815;

    public static final int checked = 2131296816;

    public static final int checked_reviewer_listitem = 2131296817;

    public static final int checkframeborderChart = 2131296818;

    public static final int chip = 2131296819;

    public static final int chip_group = 2131296820;

    /**
     * Each choose_account_ id is directly followed by its _divider partner, so the six ids run in
     * pairs from 2131296821 to 2131296826.
     */
    public static final int choose_account_ns = 2131296821;

    public static final int choose_account_ns_divider = 2131296822;

    public static final int choose_account_sp = 2131296823;

    public static final int choose_account_sp_divider = 2131296824;

    public static final int choose_account_syncp = 2131296825;

    public static final int choose_account_syncp_divider = 2131296826;

    public static final int choose_connector_spinner = 2131296827;

    public static final int chronometer = 2131296828;

    public static final int clear = 2131296829;

    public static final int clear_cache = 2131296830;

    public static final int clear_sync_settings_and_data_button = 2131296831;

    public static final int clear_text = 2131296832;

    public static final int clip_horizontal = 2131296833;

    public static final int clip_vertical = 2131296834;

    /**
     * Set in the static initializer to 2131296835, between clip_vertical (2131296834) and
     * close_button (2131296836). closeButton and close_button differ only by case and an
     * underscore, yet they are one apart and not interchangeable.
     */
    public static final int closeButton;

    public static final int close_button = 2131296836;

    public static final int cm_action_bar_prev_find = 2131296837;

    public static final int cm_btn_sign_up = 2131296838;

    public static final int cm_menu_icon = 2131296839;

    public static final int cm_menu_list = 2131296840;

    public static final int cm_menu_name = 2131296841;

    public static final int cm_menu_radio = 2131296842;

    public static final int cm_menu_stat = 2131296843;

    public static final int cm_setting_list = 2131296844;

    public static final int cm_title_bar = 2131296845;

    public static final int cm_title_text = 2131296846;

    /**
     * col_btn_K is 2131296846 + K for K from 1 to 8, e.g. col_btn_8 is 2131296854. row_btn_1 to
     * row_btn_8 further down follow the same pattern from their own base.
     */
    public static final int col_btn_1 = 2131296847;

    public static final int col_btn_2 = 2131296848;

    public static final int col_btn_3 = 2131296849;

    public static final int col_btn_4 = 2131296850;

    public static final int col_btn_5 = 2131296851;

    public static final int col_btn_6 = 2131296852;

    public static final int col_btn_7 = 2131296853;

    public static final int col_btn_8 = 2131296854;

    public static final int colbuttonlayout = 2131296855;

    public static final int collapseActionView = 2131296856;

    public static final int color = 2131296857;

    public static final int color_select_auto = 2131296858;

    public static final int color_select_auto_button = 2131296859;

    public static final int colorpickerLinearlayout = 2131296860;

    public static final int colorpicker_blue_inputfield = 2131296861;

    public static final int colorpicker_color = 2131296862;

    public static final int colorpicker_green_inputfield = 2131296863;

    public static final int colorpicker_hue = 2131296864;

    public static final int colorpicker_main = 2131296865;

    public static final int colorpicker_red_inputfield = 2131296866;

    public static final int coloutlineview = 2131296867;

    public static final int column_border = 2131296868;

    public static final int column_item_container = 2131296869;

    public static final int column_number = 2131296870;

    public static final int column_number_title = 2131296871;

    public static final int column_space = 2131296872;

    public static final int column_space_title = 2131296873;

    public static final int column_width = 2131296874;

    public static final int column_width_title = 2131296875;

    /**
     * Nine ids sharing one long prefix, consecutive from 2131296876 to 2131296884 in the
     * alphabetical order of their final words.
     */
    public static final int com_mixpanel_android_button_exit_wrapper = 2131296876;

    public static final int com_mixpanel_android_image_close = 2131296877;

    public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296878;

    public static final int com_mixpanel_android_notification_button = 2131296879;

    public static final int com_mixpanel_android_notification_gradient = 2131296880;

    public static final int com_mixpanel_android_notification_image = 2131296881;

    public static final int com_mixpanel_android_notification_second_button = 2131296882;

    public static final int com_mixpanel_android_notification_subtext = 2131296883;

    public static final int com_mixpanel_android_notification_title = 2131296884;

    public static final int commitTextView = 2131296885;

    public static final int common_actionbar_image_button = 2131296886;

    public static final int common_actionbar_image_button2 = 2131296887;

    public static final int common_actionbar_layout = 2131296888;

    public static final int common_actionbar_text_button = 2131296889;

    public static final int common_actionbar_title = 2131296890;

    public static final int common_bookmark_select_fragment = 2131296891;

    public static final int company_name_info = 2131296892;

    public static final int compose_email_button = 2131296893;

    public static final int conditional_cell_highlight_view = 2131296894;

    public static final int conditional_format_data_bar_view = 2131296895;

    public static final int conditional_format_rules_delete_all_button = 2131296896;

    public static final int conditional_format_rules_delete_button = 2131296897;

    public static final int conditional_item_container = 2131296898;

    public static final int confirm_button = 2131296899;

    public static final int confirmationCode = 2131296900;

    public static final int connector_login_appbar_drop_shadow = 2131296901;

    public static final int connector_login_tip = 2131296902;

    public static final int connector_selector = 2131296903;

    public static final int connector_url = 2131296904;

    /**
     * Set in the static initializer to 2131296905, between connector_url (2131296904) and
     * contactStatus (2131296906). Capital 'L' and 'S' order it before contactStatus.
     */
    public static final int contactList;

    public static final int contactStatus = 2131296906;

    public static final int contact_body = 2131296907;

    public static final int contact_email = 2131296908;

    public static final int contact_header = 2131296909;

    public static final int contact_icon = 2131296910;

    public static final int contact_name = 2131296911;

    public static final int contact_support_ = 2131296912;

    public static final int contact_view = 2131296913;

    public static final int container = 2131296914;

    public static final int container_account_name = 2131296915;

    public static final int container_icon = 2131296916;

    public static final int container_nickname = 2131296917;

    public static final int container_site_url = 2131296918;

    public static final int containing_folder_name = 2131296919;

    public static final int content = 2131296920;

    public static final int contentPanel = 2131296921;

    public static final int content_divider = 2131296922;

    public static final int content_scroller = 2131296923;

    public static final int content_text = 2131296924;

    public static final int content_view = 2131296925;

    public static final int context_action_icon = 2131296926;

    /**
     * Set in the static initializer to 2131296927, between context_action_icon (2131296926) and
     * context_action_title (2131296928). As a blank final it is not a constant expression, so it
     * cannot label a switch case.
     */
    public static final int context_action_switch;

    public static final int context_action_title = 2131296928;

    public static final int context_menu_select = 2131296929;

    /**
     * The context_menu_vfs_ names run without a break from 2131296930 to 2131296964. They are
     * grouped as file, folder, then syncpoint by the word after vfs_.
     */
    public static final int context_menu_vfs_file_copy_shared_link = 2131296930;

    public static final int context_menu_vfs_file_create_shared_link = 2131296931;

    public static final int context_menu_vfs_file_send_file_as_attachment = 2131296932;

    public static final int context_menu_vfs_file_share = 2131296933;

    public static final int context_menu_vfs_file_share_file = 2131296934;

    public static final int context_menu_vfs_file_share_link_to_file = 2131296935;

    public static final int context_menu_vfs_file_sharing_history = 2131296936;

    public static final int context_menu_vfs_file_sync = 2131296937;

    public static final int context_menu_vfs_file_view_versions = 2131296938;

    public static final int context_menu_vfs_folder_create = 2131296939;

    public static final int context_menu_vfs_folder_create_audio = 2131296940;

    public static final int context_menu_vfs_folder_create_document = 2131296941;

    public static final int context_menu_vfs_folder_create_photo = 2131296942;

    public static final int context_menu_vfs_folder_create_video = 2131296943;

    public static final int context_menu_vfs_folder_open = 2131296944;

    public static final int context_menu_vfs_folder_sync = 2131296945;

    public static final int context_menu_vfs_folder_upload = 2131296946;

    public static final int context_menu_vfs_folder_upload_file = 2131296947;

    public static final int context_menu_vfs_folder_upload_photo = 2131296948;

    public static final int context_menu_vfs_folder_upload_video = 2131296949;

    public static final int context_menu_vfs_syncpoint_create = 2131296950;

    public static final int context_menu_vfs_syncpoint_create_audio = 2131296951;

    public static final int context_menu_vfs_syncpoint_create_document = 2131296952;

    public static final int context_menu_vfs_syncpoint_create_photo = 2131296953;

    public static final int context_menu_vfs_syncpoint_create_video = 2131296954;

    public static final int context_menu_vfs_syncpoint_open = 2131296955;

    public static final int context_menu_vfs_syncpoint_storage_type = 2131296956;

    public static final int context_menu_vfs_syncpoint_storage_type_encrypted = 2131296957;

    public static final int context_menu_vfs_syncpoint_storage_type_unencrypted = 2131296958;

    public static final int context_menu_vfs_syncpoint_sync = 2131296959;

    public static final int context_menu_vfs_syncpoint_synchronization_condition = 2131296960;

    public static final int context_menu_vfs_syncpoint_upload = 2131296961;

    public static final int context_menu_vfs_syncpoint_upload_file = 2131296962;

    public static final int context_menu_vfs_syncpoint_upload_photo = 2131296963;

    public static final int context_menu_vfs_syncpoint_upload_video = 2131296964;

    public static final int coordinator = 2131296965;

    public static final int copy_link_btn = 2131296966;

    public static final int copy_password = 2131296967;

    public static final int copy_password_btn = 2131296968;

    public static final int copy_password_image = 2131296969;

    public static final int countFiller = 2131296970;

    public static final int countInsight = 2131296971;

    public static final int create_link_button = 2131296972;

    public static final int create_password_message = 2131296973;

    public static final int created_link_group = 2131296974;

    public static final int created_link_state = 2131296975;

    public static final int created_password_for_shared_link = 2131296976;

    public static final int current_folder_options = 2131296977;

    public static final int current_folder_options_fragment_holder = 2131296978;

    public static final int current_folder_options_shadow = 2131296979;

    public static final int current_page = 2131296980;

    public static final int custom = 2131296981;

    public static final int customPanel = 2131296982;

    public static final int custom_connector_edit_text = 2131296983;

    public static final int custom_password_fields_group = 2131296984;

    public static final int custom_url_edit_text = 2131296985;

    public static final int customlayout = 2131296986;

    public static final int cut = 2131296987;

    public static final int dark = 2131296988;

    public static final int dataBinding = 2131296989;

    public static final int data_sheet_actionbar = 2131296990;

    public static final int data_sheet_cellinfo = 2131296991;

    public static final int data_sheet_title = 2131296992;

    /**
     * The twelve data_transfer_limit ids, from data_transfer_limit itself at 2131296993 to
     * data_transfer_limit_title at 2131297004, are contiguous, with the bare name first.
     */
    public static final int data_transfer_limit = 2131296993;

    public static final int data_transfer_limit_amount_and_unit = 2131296994;

    public static final int data_transfer_limit_amount_and_unit_title = 2131296995;

    public static final int data_transfer_limit_amount_pick = 2131296996;

    public static final int data_transfer_limit_checkbox = 2131296997;

    public static final int data_transfer_limit_controls = 2131296998;

    public static final int data_transfer_limit_info = 2131296999;

    public static final int data_transfer_limit_reset_day = 2131297000;

    public static final int data_transfer_limit_reset_day_pick = 2131297001;

    public static final int data_transfer_limit_reset_day_title = 2131297002;

    public static final int data_transfer_limit_switch_view = 2131297003;

    public static final int data_transfer_limit_title = 2131297004;

    public static final int datavalidation_radiobutton = 2131297005;

    public static final int datavalidation_textview = 2131297006;

    public static final int date_list = 2131297007;

    public static final int date_picker_actions = 2131297008;

    /**
     * The ddde suffixes 1 to 10 sort as text, so ddde10 (2131297010) sits between ddde1
     * (2131297009) and ddde2 (2131297011). For K from 2 to 9, dddeK is 2131297009 + K, e.g. ddde9
     * is 2131297018.
     */
    public static final int ddde1 = 2131297009;

    public static final int ddde10 = 2131297010;

    public static final int ddde2 = 2131297011;

    public static final int ddde3 = 2131297012;

    public static final int ddde4 = 2131297013;

    public static final int ddde5 = 2131297014;

    public static final int ddde6 = 2131297015;

    public static final int ddde7 = 2131297016;

    public static final int ddde8 = 2131297017;

    public static final int ddde9 = 2131297018;

    public static final int declineBtn = 2131297019;

    public static final int decor_content_parent = 2131297020;

    public static final int decreaseIndent = 2131297021;

    public static final int default_activity_button = 2131297022;

    public static final int default_avatar = 2131297023;

    public static final int default_folder_text = 2131297024;

    public static final int delete_all = 2131297025;

    public static final int delete_all_stop = 2131297026;

    public static final int delete_all_stop_textview = 2131297027;

    public static final int delete_all_textview = 2131297028;

    public static final int delete_btn = 2131297029;

    public static final int delete_current = 2131297030;

    public static final int delete_current_page_all = 2131297031;

    public static final int delete_current_page_textview = 2131297032;

    public static final int delete_current_textview = 2131297033;

    public static final int delete_watermark = 2131297034;

    public static final int descending_frame = 2131297035;

    public static final int description_text_view = 2131297036;

    public static final int description_text_view_data_list = 2131297037;

    public static final int design_bottom_sheet = 2131297038;

    public static final int design_menu_item_action_area = 2131297039;

    public static final int design_menu_item_action_area_stub = 2131297040;

    public static final int design_menu_item_text = 2131297041;

    public static final int design_navigation_view = 2131297042;

    public static final int destinationFolder = 2131297043;

    public static final int details = 2131297044;

    public static final int dialogMsg = 2131297045;

    public static final int dialogProgressBar = 2131297046;

    public static final int dialogProgressText = 2131297047;

    public static final int dialog_button = 2131297048;

    public static final int dialog_check_in_conflict_file_name = 2131297049;

    public static final int dialog_check_in_conflict_info = 2131297050;

    public static final int dialog_checkbox = 2131297051;

    public static final int dialog_memo_frame = 2131297052;

    public static final int dialog_memo_text = 2131297053;

    public static final int dialog_memo_time = 2131297054;

    public static final int dialog_trace_text = 2131297055;

    public static final int dimensions = 2131297056;

    public static final int direct = 2131297057;

    public static final int disableHome = 2131297058;

    public static final int divideline = 2131297059;

    public static final int divideline1 = 2131297060;

    public static final int divideline2 = 2131297061;

    public static final int divider = 2131297062;

    public static final int divider1 = 2131297063;

    public static final int dm_word_pagebackground_outline_applies_to_options = 2131297064;

    public static final int doCheckOutView = 2131297065;

    /**
     * docViewLayout comes first at 2131297066, followed by its Left, Parent and Top variants at
     * 2131297067 to 2131297069 in alphabetical order of the added word.
     */
    public static final int docViewLayout = 2131297066;

    public static final int docViewLayoutLeft = 2131297067;

    public static final int docViewLayoutParent = 2131297068;

    public static final int docViewLayoutTop = 2131297069;

    public static final int done_btn = 2131297070;

    public static final int download_dialog_container = 2131297071;

    public static final int downloads_count = 2131297072;

    public static final int drawer = 2131297073;

    public static final int drawer_insights = 2131297074;

    public static final int drawer_view = 2131297075;

    public static final int dropdown_menu = 2131297076;

    public static final int duplicate_list = 2131297077;

    /**
     * The dv_info_ ids run from 2131297078 to 2131297094. dv_ll_info_icon then follows at
     * 2131297095 because 'l' (108) sorts above 'i' (105).
     */
    public static final int dv_info_attributes = 2131297078;

    public static final int dv_info_author = 2131297079;

    public static final int dv_info_character_no_space = 2131297080;

    public static final int dv_info_character_space = 2131297081;

    public static final int dv_info_icon = 2131297082;

    public static final int dv_info_line = 2131297083;

    public static final int dv_info_location = 2131297084;

    public static final int dv_info_modified = 2131297085;

    public static final int dv_info_modified_by = 2131297086;

    public static final int dv_info_name = 2131297087;

    public static final int dv_info_page = 2131297088;

    public static final int dv_info_select_word = 2131297089;

    public static final int dv_info_short = 2131297090;

    public static final int dv_info_size = 2131297091;

    public static final int dv_info_title = 2131297092;

    public static final int dv_info_type = 2131297093;

    public static final int dv_info_words = 2131297094;

    public static final int dv_ll_info_icon = 2131297095;

    public static final int easter_egg = 2131297096;

    public static final int edit = 2131297097;

    public static final int editAnnot = 2131297098;

    public static final int editText1 = 2131297099;

    public static final int edit_degree = 2131297100;

    public static final int edit_delete_button = 2131297101;

    public static final int edit_dummy = 2131297102;

    public static final int edit_name = 2131297103;

    public static final int edit_num = 2131297104;

    public static final int edit_panel_main = 2131297105;

    public static final int edit_panel_main_dummy = 2131297106;

    public static final int edit_query = 2131297107;

    public static final int edit_toolbar_freedraw_Panning = 2131297108;


    /**
     * From here values are written in hex, but the sequence carries straight on: 0x7f090355 is
     * 2131297109, one more than edit_toolbar_freedraw_Panning. A hex literal and a decimal literal
     * of the same number give the same int.
     */
    public static final int edit_txt_nickname = 0x7f090355;

    public static final int edtFind = 0x7f090356;

    public static final int edtReplace = 0x7f090357;

    public static final int edtReplaceFind = 0x7f090358;

    public static final int edtTextEdit = 0x7f090359;

    /**
     * edt_sheet_tap_layout and edt_sheet_tap_rename (0x7f09035a and 0x7f09035b) follow edtTextEdit
     * because capitals sort below '_'.
     */
    public static final int edt_sheet_tap_layout = 0x7f09035a;

    public static final int edt_sheet_tap_rename = 0x7f09035b;

    public static final int effrect_head = 0x7f09035c;

    /**
     * effrect_tabK is 0x7f09035b + 2×K for K from 1 to 5, with effrect_tabK_text one above.
     * effrect_head, at 0x7f09035c, precedes them because 'h' sorts below 't'.
     */
    public static final int effrect_tab1 = 0x7f09035d;

    public static final int effrect_tab1_text = 0x7f09035e;

    public static final int effrect_tab2 = 0x7f09035f;

    public static final int effrect_tab2_text = 0x7f090360;

    public static final int effrect_tab3 = 0x7f090361;

    public static final int effrect_tab3_text = 0x7f090362;

    public static final int effrect_tab4 = 0x7f090363;

    public static final int effrect_tab4_text = 0x7f090364;

    public static final int effrect_tab5 = 0x7f090365;

    public static final int effrect_tab5_text = 0x7f090366;

    public static final int email = 0x7f090367;

    public static final int email_link_btn = 0x7f090368;

    public static final int email_password = 0x7f090369;

    public static final int emptyState = 0x7f09036a;

    /**
     * Set in the static initializer to 2131297131, which is 0x7f09036b, the slot between
     * emptyState (0x7f09036a) and empty_recent_text (0x7f09036c).
     */
    public static final int empty_list_view;

    public static final int empty_recent_text = 0x7f09036c;

    public static final int empty_results_body = 0x7f09036d;

    public static final int empty_results_title = 0x7f09036e;

    public static final int empty_space = 0x7f09036f;

    public static final int empty_view = 0x7f090370;

    public static final int end = 0x7f090371;

    public static final int end_padder = 0x7f090372;

    public static final int endpoint_item = 0x7f090373;

    public static final int enterAlways = 0x7f090374;

    public static final int enterAlwaysCollapsed = 0x7f090375;

    public static final int enter_search_term_hint_view = 0x7f090376;

    public static final int env_custom_radio = 0x7f090377;

    public static final int env_dev_radio = 0x7f090378;

    public static final int env_production_radio = 0x7f090379;

    public static final int env_selector = 0x7f09037a;

    public static final int env_staging_radio = 0x7f09037b;

    public static final int equal_column_width = 0x7f09037c;

    public static final int erase = 0x7f09037d;

    public static final int erase_all = 0x7f09037e;

    public static final int error_text = 0x7f09037f;

    public static final int events_list = 0x7f090380;

    public static final int events_list_message_switcher = 0x7f090381;

    public static final int example_expandable_button_image = 0x7f090382;

    public static final int exitUntilCollapsed = 0x7f090383;

    /**
     * The exo_ ids are 24 consecutive values, 0x7f090384 to 0x7f09039b, ordered by the text after
     * the prefix.
     */
    public static final int exo_ad_overlay = 0x7f090384;

    public static final int exo_artwork = 0x7f090385;

    public static final int exo_buffering = 0x7f090386;

    public static final int exo_content_frame = 0x7f090387;

    public static final int exo_controller = 0x7f090388;

    public static final int exo_controller_placeholder = 0x7f090389;

    public static final int exo_duration = 0x7f09038a;

    public static final int exo_error_message = 0x7f09038b;

    public static final int exo_ffwd = 0x7f09038c;

    public static final int exo_next = 0x7f09038d;

    public static final int exo_overlay = 0x7f09038e;

    public static final int exo_pause = 0x7f09038f;

    public static final int exo_play = 0x7f090390;

    public static final int exo_position = 0x7f090391;

    public static final int exo_prev = 0x7f090392;

    public static final int exo_progress = 0x7f090393;

    public static final int exo_progress_placeholder = 0x7f090394;

    public static final int exo_repeat_toggle = 0x7f090395;

    public static final int exo_rew = 0x7f090396;

    public static final int exo_shuffle = 0x7f090397;

    public static final int exo_shutter = 0x7f090398;

    public static final int exo_subtitles = 0x7f090399;

    public static final int exo_track_selection_view = 0x7f09039a;

    public static final int exo_vr = 0x7f09039b;

    public static final int expand_activities_button = 0x7f09039c;

    public static final int expandable = 0x7f09039d;

    /**
     * Set in the static initializer to 2131297182, which is 0x7f09039e, between expandable
     * (0x7f09039d) and expandable_spacer (0x7f09039f). Capital 'L' (76) places it before the
     * underscore name.
     */
    public static final int expandableListView;

    public static final int expandable_spacer = 0x7f09039f;

    public static final int expandable_toggle_button = 0x7f0903a0;

    public static final int expanded_menu = 0x7f0903a1;

    public static final int expiration_days_text_view = 0x7f0903a2;

    public static final int expiration_description_text_view = 0x7f0903a3;

    public static final int expiration_edit_text = 0x7f0903a4;

    public static final int expiration_label_text_view = 0x7f0903a5;

    public static final int expiration_switch = 0x7f0903a6;

    public static final int expiration_switch_visibility_group = 0x7f0903a7;

    public static final int expiration_text_view = 0x7f0903a8;

    public static final int expiration_visibility_group = 0x7f0903a9;

    public static final int expiration_warning = 0x7f0903aa;

    public static final int export_fragment = 0x7f0903ab;

    public static final int fab = 0x7f0903ac;

    public static final int fade = 0x7f0903ad;

    public static final int faintly_checkbox = 0x7f0903ae;

    public static final int favorite_button = 0x7f0903af;

    public static final int favorites_empty_message_text = 0x7f0903b0;

    public static final int favorites_empty_state_icon = 0x7f0903b1;

    public static final int favorites_empty_title_text = 0x7f0903b2;

    public static final int feedbackTextView = 0x7f0903b3;

    public static final int feedback_email = 0x7f0903b4;

    public static final int feedback_include_log_file_layout = 0x7f0903b5;

    public static final int feedback_include_log_file_switcher = 0x7f0903b6;

    public static final int feedback_include_log_file_text = 0x7f0903b7;

    public static final int feedback_message = 0x7f0903b8;

    public static final int feedback_rating = 0x7f0903b9;

    public static final int feedback_type = 0x7f0903ba;

    public static final int fileDialogLogo = 0x7f0903bb;

    public static final int fileLastModifiedTitleTextView = 0x7f0903bc;

    public static final int fileModifiedByTitleTextView = 0x7f0903bd;

    public static final int fileModifiedTimeTextView = 0x7f0903be;

    public static final int fileModifyingUserNameTextView = 0x7f0903bf;

    public static final int fileSizeTextView = 0x7f0903c0;

    public static final int file_icon = 0x7f0903c1;

    public static final int file_image = 0x7f0903c2;

    public static final int file_info_edit_fragment = 0x7f0903c3;

    public static final int file_info_view_fragment = 0x7f0903c4;

    public static final int file_lock_info_dialog_message = 0x7f0903c5;

    public static final int file_lock_info_dialog_title = 0x7f0903c6;

    public static final int file_lock_info_dialog_wait = 0x7f0903c7;

    public static final int file_name = 0x7f0903c8;

    public static final int file_name_upload_layout = 0x7f0903c9;

    public static final int file_version_expandable_button_image = 0x7f0903ca;

    public static final int file_version_menu_options = 0x7f0903cb;

    public static final int file_versions_item = 0x7f0903cc;

    public static final int file_versions_list = 0x7f0903cd;

    public static final int file_versions_list_message_switcher = 0x7f0903ce;

    public static final int files_capture_photo = 0x7f0903cf;

    public static final int files_empty_content_layout = 0x7f0903d0;

    public static final int files_more = 0x7f0903d1;

    public static final int files_upload_photo_video = 0x7f0903d2;

    public static final int files_upload_single_file = 0x7f0903d3;

    public static final int fill = 0x7f0903d4;

    public static final int fillColor = 0x7f0903d5;

    public static final int fillTransparency = 0x7f0903d6;

    public static final int fill_horizontal = 0x7f0903d7;

    public static final int fill_vertical = 0x7f0903d8;

    public static final int filled = 0x7f0903d9;

    public static final int filter_checked_out_files = 0x7f0903da;

    public static final int filter_checked_out_files_switch = 0x7f0903db;

    public static final int filter_chip = 0x7f0903dc;

    public static final int filter_deleted_files = 0x7f0903dd;

    public static final int filter_deleted_files_switch = 0x7f0903de;

    public static final int filter_layout = 0x7f0903df;

    public static final int filter_text = 0x7f0903e0;

    public static final int filter_type = 0x7f0903e1;

    public static final int filters = 0x7f0903e2;

    public static final int filtersValues = 0x7f0903e3;

    public static final int find_bar = 0x7f0903e4;

    public static final int find_completion = 0x7f0903e5;

    public static final int find_completion_button = 0x7f0903e6;

    public static final int find_completion_textview = 0x7f0903e7;

    public static final int find_delete_button = 0x7f0903e8;

    public static final int find_edit = 0x7f0903e9;

    public static final int find_edittext = 0x7f0903ea;

    public static final int find_item_layout = 0x7f0903eb;

    public static final int find_match_button = 0x7f0903ec;

    public static final int find_next_button = 0x7f0903ed;

    public static final int fingerprint_description = 0x7f0903ee;

    public static final int fingerprint_error = 0x7f0903ef;

    public static final int fingerprint_icon = 0x7f0903f0;

    public static final int fingerprint_subtitle = 0x7f0903f1;

    public static final int first_level_setting_name = 0x7f0903f2;

    public static final int fit = 0x7f0903f3;

    public static final int fitToContents = 0x7f0903f4;

    public static final int fixed = 0x7f0903f5;

    public static final int fixed_height = 0x7f0903f6;

    public static final int fixed_width = 0x7f0903f7;

    public static final int flScrollPos = 0x7f0903f8;

    public static final int fm_dialog_edit = 0x7f0903f9;

    public static final int fm_dialog_text = 0x7f0903fa;

    public static final int fm_more_list = 0x7f0903fb;

    public static final int fm_template_blank = 0x7f0903fc;

    public static final int fm_template_grid = 0x7f0903fd;

    public static final int fm_template_layout = 0x7f0903fe;

    public static final int fm_template_name = 0x7f0903ff;

    public static final int fm_template_thumbnail = 0x7f090400;

    public static final int folderDialogLogo = 0x7f090401;

    public static final int folderSizeTextView = 0x7f090402;

    public static final int folder_icon = 0x7f090403;

    public static final int folder_list_menu_options = 0x7f090404;

    public static final int folder_modified = 0x7f090405;

    public static final int folder_name = 0x7f090406;

    public static final int folders_holder = 0x7f090407;

    /**
     * fontBGColorSelection precedes fontColorSelection because 'B' (66) sorts below 'C' (67); both
     * precede fontEffectButton for the same reason.
     */
    public static final int fontBGColorSelection = 0x7f090408;

    public static final int fontColorSelection = 0x7f090409;

    public static final int fontEffectButton = 0x7f09040a;

    public static final int fontParaAlign01 = 0x7f09040b;

    public static final int fontParaAlign02 = 0x7f09040c;

    public static final int fontParaIndent02 = 0x7f09040d;

    public static final int fontParaIndent03 = 0x7f09040e;

    public static final int fontParaIndent04 = 0x7f09040f;

    public static final int fontParaListBullet = 0x7f090410;

    public static final int fontParaListMultiLevel = 0x7f090411;

    public static final int fontParaListNumbering = 0x7f090412;

    public static final int fontParaListNumbering2 = 0x7f090413;

    public static final int fontParaList_start_number = 0x7f090414;

    public static final int fontParaSpacing_after = 0x7f090415;

    public static final int fontParaSpacing_before = 0x7f090416;

    public static final int fontParaSpacing_linespacing = 0x7f090417;

    public static final int fontSizeButton = 0x7f090418;

    public static final int fontSizeButton1 = 0x7f090419;

    /**
     * fontSizeEffect_K is 0x7f090419 + K for K from 1 to 5. fontSizeEffect_Space_1 and
     * fontSizeEffect_Space_2 follow at 0x7f09041f and 0x7f090420 because digits sort below
     * capitals.
     */
    public static final int fontSizeEffect_1 = 0x7f09041a;

    public static final int fontSizeEffect_2 = 0x7f09041b;

    public static final int fontSizeEffect_3 = 0x7f09041c;

    public static final int fontSizeEffect_4 = 0x7f09041d;

    public static final int fontSizeEffect_5 = 0x7f09041e;

    public static final int fontSizeEffect_Space_1 = 0x7f09041f;

    public static final int fontSizeEffect_Space_2 = 0x7f090420;

    public static final int fontSizeSpin = 0x7f090421;

    public static final int fontStyleList = 0x7f090422;

    public static final int fontUnderline = 0x7f090423;

    public static final int fontUnderline1 = 0x7f090424;

    public static final int fontUnderline2 = 0x7f090425;

    public static final int fontUnderlineColor = 0x7f090426;

    public static final int fontUnderlineParent = 0x7f090427;

    public static final int fontUnderlineSheetParent = 0x7f090428;

    public static final int fontfaceListView = 0x7f090429;

    public static final int footer_add = 0x7f09042a;

    public static final int footer_add3 = 0x7f09042b;

    /**
     * footer_add3_tv_K is 0x7f09042b + K for K from 1 to 3, counting from footer_add3 itself. The
     * header_add3_tv_K ids further down follow the same pattern from 0x7f09047c.
     */
    public static final int footer_add3_tv_1 = 0x7f09042c;

    public static final int footer_add3_tv_2 = 0x7f09042d;

    public static final int footer_add3_tv_3 = 0x7f09042e;

    public static final int footer_empty3_tv = 0x7f09042f;

    public static final int footer_empty_tv = 0x7f090430;

    public static final int footer_tv = 0x7f090431;

    public static final int for_review_group = 0x7f090432;

    public static final int forever = 0x7f090433;

    public static final int form_title_wrap_text = 0x7f090434;

    public static final int formatArrange = 0x7f090435;

    public static final int formulaerrinfopopup = 0x7f090436;

    public static final int fragment = 0x7f090437;

    public static final int fragment_container_view_tag = 0x7f090438;

    public static final int freedraw_pendraw_option = 0x7f090439;

    public static final int functionFormat = 0x7f09043a;

    public static final int function_list = 0x7f09043b;

    public static final int fx_btn_container = 0x7f09043c;

    public static final int fx_btn_container_next = 0x7f09043d;

    public static final int fx_keypad_btn = 0x7f09043e;

    public static final int fx_keypad_toolbar = 0x7f09043f;

    /**
     * fx_toolbar_btn_NN is 0x7f09043f + NN for NN from 01 to 10 (0x7f090440 to 0x7f090449).
     * fx_toolbar_btn_next_NN is 0x7f090449 + NN, because "10" sorts below "next" ('1' is 49, 'n'
     * is 110).
     */
    public static final int fx_toolbar_btn_01 = 0x7f090440;

    public static final int fx_toolbar_btn_02 = 0x7f090441;

    public static final int fx_toolbar_btn_03 = 0x7f090442;

    public static final int fx_toolbar_btn_04 = 0x7f090443;

    public static final int fx_toolbar_btn_05 = 0x7f090444;

    public static final int fx_toolbar_btn_06 = 0x7f090445;

    public static final int fx_toolbar_btn_07 = 0x7f090446;

    public static final int fx_toolbar_btn_08 = 0x7f090447;

    public static final int fx_toolbar_btn_09 = 0x7f090448;

    public static final int fx_toolbar_btn_10 = 0x7f090449;

    public static final int fx_toolbar_btn_next_01 = 0x7f09044a;

    public static final int fx_toolbar_btn_next_02 = 0x7f09044b;

    public static final int fx_toolbar_btn_next_03 = 0x7f09044c;

    public static final int fx_toolbar_btn_next_04 = 0x7f09044d;

    public static final int fx_toolbar_btn_next_05 = 0x7f09044e;

    public static final int fx_toolbar_btn_next_06 = 0x7f09044f;

    public static final int fx_toolbar_btn_next_07 = 0x7f090450;

    public static final int fx_toolbar_btn_next_08 = 0x7f090451;

    public static final int fx_toolbar_btn_next_09 = 0x7f090452;

    public static final int fx_toolbar_btn_next_10 = 0x7f090453;

    public static final int ghost_view = 0x7f090454;

    public static final int ghost_view_holder = 0x7f090455;

    public static final int glide_custom_view_target_tag = 0x7f090456;

    public static final int go_setting = 0x7f090457;

    public static final int gol_spinner = 0x7f090458;

    public static final int gone = 0x7f090459;

    public static final int gradationColor = 0x7f09045a;

    public static final int gradation_center = 0x7f09045b;

    public static final int gravatar_image = 0x7f09045c;

    public static final int grid_chart_list = 0x7f09045d;

    public static final int grid_chart_list_land = 0x7f09045e;

    public static final int grid_chart_main_list = 0x7f09045f;

    public static final int grid_conditional_cell_highlight = 0x7f090460;

    public static final int grid_conditional_format_data_bar = 0x7f090461;

    public static final int grid_conditional_hue = 0x7f090462;

    public static final int grid_conditional_parent_child_rule = 0x7f090463;

    public static final int grid_shape_action = 0x7f090464;

    public static final int grid_shape_arrow = 0x7f090465;

    public static final int grid_shape_banner = 0x7f090466;

    public static final int grid_shape_basic = 0x7f090467;

    public static final int grid_shape_explanation = 0x7f090468;

    public static final int grid_shape_flow = 0x7f090469;

    public static final int grid_shape_formulra = 0x7f09046a;

    public static final int grid_shape_line = 0x7f09046b;

    public static final int grid_shape_rectangle = 0x7f09046c;

    /**
     * grid_symbol_list_portraitK is 0x7f09046c + K for K from 1 to 5.
     */
    public static final int grid_symbol_list_portrait1 = 0x7f09046d;

    public static final int grid_symbol_list_portrait2 = 0x7f09046e;

    public static final int grid_symbol_list_portrait3 = 0x7f09046f;

    public static final int grid_symbol_list_portrait4 = 0x7f090470;

    public static final int grid_symbol_list_portrait5 = 0x7f090471;

    public static final int gridview = 0x7f090472;

    public static final int groupTitle = 0x7f090473;

    public static final int group_divider = 0x7f090474;

    public static final int group_divider_options_container = 0x7f090475;

    public static final int group_divider_options_view = 0x7f090476;

    public static final int group_top_padding_holder = 0x7f090477;

    public static final int groups = 0x7f090478;

    public static final int guideLineTop = 0x7f090479;

    public static final int guidelineHorizont = 0x7f09047a;

    public static final int header_add = 0x7f09047b;

    public static final int header_add3 = 0x7f09047c;

    public static final int header_add3_tv_1 = 0x7f09047d;

    public static final int header_add3_tv_2 = 0x7f09047e;

    public static final int header_add3_tv_3 = 0x7f09047f;

    public static final int header_empty3_tv = 0x7f090480;

    public static final int header_empty_tv = 0x7f090481;

    public static final int header_layout = 0x7f090482;

    public static final int header_tv = 0x7f090483;

    public static final int help_layout = 0x7f090484;

    public static final int hide_account_layout = 0x7f090485;

    public static final int hide_button = 0x7f090486;

    public static final int hide_button_layout = 0x7f090487;

    public static final int hideable = 0x7f090488;

    public static final int home = 0x7f090489;

    public static final int homeAsUp = 0x7f09048a;

    public static final int home_context_delete = 0x7f09048b;

    public static final int home_context_send = 0x7f09048c;

    public static final int home_grid = 0x7f09048d;

    public static final int home_no_recent_text = 0x7f09048e;

    public static final int home_recent = 0x7f09048f;

    public static final int home_thumbnail_favorite = 0x7f090490;

    public static final int home_thumbnail_image_land = 0x7f090491;

    public static final int home_thumbnail_image_port = 0x7f090492;

    public static final int home_thumbnail_land = 0x7f090493;

    public static final int home_thumbnail_name = 0x7f090494;

    public static final int home_thumbnail_port = 0x7f090495;

    public static final int home_thumbnail_type_land = 0x7f090496;

    public static final int home_thumbnail_type_port = 0x7f090497;

    public static final int home_tv_browser = 0x7f090498;

    public static final int home_tv_favorites = 0x7f090499;

    public static final int home_tv_types = 0x7f09049a;

    public static final int hori_scrollview = 0x7f09049b;

    /**
     * hour_displayK is 0x7f09049b + K for K from 1 to 3.
     */
    public static final int hour_display1 = 0x7f09049c;

    public static final int hour_display2 = 0x7f09049d;

    public static final int hour_display3 = 0x7f09049e;

    public static final int hr = 0x7f09049f;

    /**
     * hwp_border_line_NN is 0x7f09049f + NN for NN from 01 to 06. These are separate from
     * border_line_01 to border_line_20 (2131296540 onward), so the same suffix names a different
     * id in each set.
     */
    public static final int hwp_border_line_01 = 0x7f0904a0;

    public static final int hwp_border_line_02 = 0x7f0904a1;

    public static final int hwp_border_line_03 = 0x7f0904a2;

    public static final int hwp_border_line_04 = 0x7f0904a3;

    public static final int hwp_border_line_05 = 0x7f0904a4;

    public static final int hwp_border_line_06 = 0x7f0904a5;

    public static final int hyperlink_delete_button = 0x7f0904a6;

    public static final int hyperlink_tab_bookmark = 0x7f0904a7;

    public static final int hyperlink_tab_delete_button = 0x7f0904a8;

    public static final int hyperlink_tab_url = 0x7f0904a9;

    public static final int ibScrollThumb = 0x7f0904aa;

    public static final int ib_conditional_icon = 0x7f0904ab;

    public static final int ibtnNone = 0x7f0904ac;

    /**
     * Thirteen emphasis entries are each followed by their _txt id. ico_ani_emphasis_NN is
     * 0x7f0904ab + 2×NN (0x7f0904ad for 01, 0x7f0904c5 for 13), and its _txt is one above.
     */
    public static final int ico_ani_emphasis_01 = 0x7f0904ad;

    public static final int ico_ani_emphasis_01_txt = 0x7f0904ae;

    public static final int ico_ani_emphasis_02 = 0x7f0904af;

    public static final int ico_ani_emphasis_02_txt = 0x7f0904b0;

    public static final int ico_ani_emphasis_03 = 0x7f0904b1;

    public static final int ico_ani_emphasis_03_txt = 0x7f0904b2;

    public static final int ico_ani_emphasis_04 = 0x7f0904b3;

    public static final int ico_ani_emphasis_04_txt = 0x7f0904b4;

    public static final int ico_ani_emphasis_05 = 0x7f0904b5;

    public static final int ico_ani_emphasis_05_txt = 0x7f0904b6;

    public static final int ico_ani_emphasis_06 = 0x7f0904b7;

    public static final int ico_ani_emphasis_06_txt = 0x7f0904b8;

    public static final int ico_ani_emphasis_07 = 0x7f0904b9;

    public static final int ico_ani_emphasis_07_txt = 0x7f0904ba;

    public static final int ico_ani_emphasis_08 = 0x7f0904bb;

    public static final int ico_ani_emphasis_08_txt = 0x7f0904bc;

    public static final int ico_ani_emphasis_09 = 0x7f0904bd;

    public static final int ico_ani_emphasis_09_txt = 0x7f0904be;

    public static final int ico_ani_emphasis_10 = 0x7f0904bf;

    public static final int ico_ani_emphasis_10_txt = 0x7f0904c0;

    public static final int ico_ani_emphasis_11 = 0x7f0904c1;

    public static final int ico_ani_emphasis_11_txt = 0x7f0904c2;

    public static final int ico_ani_emphasis_12 = 0x7f0904c3;

    public static final int ico_ani_emphasis_12_txt = 0x7f0904c4;

    public static final int ico_ani_emphasis_13 = 0x7f0904c5;

    public static final int ico_ani_emphasis_13_txt = 0x7f0904c6;

    /**
     * Entrance entries continue the paired layout after emphasis_13_txt (0x7f0904c6).
     * ico_ani_entrance_NN is 0x7f0904c5 + 2×NN, from 0x7f0904c7 for 01 to 0x7f0904df for 13.
     */
    public static final int ico_ani_entrance_01 = 0x7f0904c7;

    public static final int ico_ani_entrance_01_txt = 0x7f0904c8;

    public static final int ico_ani_entrance_02 = 0x7f0904c9;

    public static final int ico_ani_entrance_02_txt = 0x7f0904ca;

    public static final int ico_ani_entrance_03 = 0x7f0904cb;

    public static final int ico_ani_entrance_03_txt = 0x7f0904cc;

    public static final int ico_ani_entrance_04 = 0x7f0904cd;

    public static final int ico_ani_entrance_04_txt = 0x7f0904ce;

    public static final int ico_ani_entrance_05 = 0x7f0904cf;

    public static final int ico_ani_entrance_05_txt = 0x7f0904d0;

    public static final int ico_ani_entrance_06 = 0x7f0904d1;

    public static final int ico_ani_entrance_06_txt = 0x7f0904d2;

    public static final int ico_ani_entrance_07 = 0x7f0904d3;

    public static final int ico_ani_entrance_07_txt = 0x7f0904d4;

    public static final int ico_ani_entrance_08 = 0x7f0904d5;

    public static final int ico_ani_entrance_08_txt = 0x7f0904d6;

    public static final int ico_ani_entrance_09 = 0x7f0904d7;

    public static final int ico_ani_entrance_09_txt = 0x7f0904d8;

    public static final int ico_ani_entrance_10 = 0x7f0904d9;

    public static final int ico_ani_entrance_10_txt = 0x7f0904da;

    public static final int ico_ani_entrance_11 = 0x7f0904db;

    public static final int ico_ani_entrance_11_txt = 0x7f0904dc;

    public static final int ico_ani_entrance_12 = 0x7f0904dd;

    public static final int ico_ani_entrance_12_txt = 0x7f0904de;

    public static final int ico_ani_entrance_13 = 0x7f0904df;

    public static final int ico_ani_entrance_13_txt = 0x7f0904e0;

    /**
     * Exit entries follow the same pattern: ico_ani_exit_NN is 0x7f0904df + 2×NN, or 2131297503 +
     * 2×NN in decimal, starting at 0x7f0904e1 for 01. exit_09 to exit_13, declared further down in
     * decimal, still obey it.
     */
    public static final int ico_ani_exit_01 = 0x7f0904e1;

    public static final int ico_ani_exit_01_txt = 0x7f0904e2;

    public static final int ico_ani_exit_02 = 0x7f0904e3;

    public static final int ico_ani_exit_02_txt = 0x7f0904e4;

    public static final int ico_ani_exit_03 = 0x7f0904e5;

    public static final int ico_ani_exit_03_txt = 0x7f0904e6;

    public static final int ico_ani_exit_04 = 0x7f0904e7;

    public static final int ico_ani_exit_04_txt = 0x7f0904e8;

    public static final int ico_ani_exit_05 = 0x7f0904e9;

    public static final int ico_ani_exit_05_txt = 0x7f0904ea;

    public static final int ico_ani_exit_06 = 0x7f0904eb;

    public static final int ico_ani_exit_06_txt = 0x7f0904ec;

    public static final int ico_ani_exit_07 = 0x7f0904ed;

    public static final int ico_ani_exit_07_txt = 0x7f0904ee;

    public static final int ico_ani_exit_08 = 0x7f0904ef;

    public static final int ico_ani_exit_08_txt = 0x7f0904f0;


    /**
     * From here declaration order stops following value order: this id, 2131297829, is far above
     * the next one declared, ico_ani_option_reveal_01 at 2131297657. Each value comes from its
     * initializer, so reordering these lines changes no id.
     */
    public static final int ico_slide_animation_option_diagram_txt = 2131297829;

    /**
     * Fills the slot between ico_ani_option_randombar_layout (2131297656) and
     * ico_ani_option_reveal_02 (2131297658), both of which are declared much lower.
     */
    public static final int ico_ani_option_reveal_01 = 2131297657;

    /**
     * Numerically the two ico_slide_animation_option_ ids (2131297829 and 2131297830) sit right
     * after ico_insert_style_chart (2131297828) and before ico_slide_dynamic_01, which is in
     * keeping with name order.
     */
    public static final int ico_slide_animation_option_direction_txt = 2131297830;

    /**
     * ico_slide_dynamic_NN is 2131297829 + 2×NN for NN from 01 to 07, with its _txt one above,
     * e.g. 07 gives 2131297843 and 2131297844. ico_slide_dynamic_none then takes 2131297845.
     */
    public static final int ico_slide_dynamic_01 = 2131297831;
    public static final int ico_slide_dynamic_01_txt = 2131297832;
    public static final int ico_slide_dynamic_02 = 2131297833;
    public static final int ico_slide_dynamic_02_txt = 2131297834;
    public static final int ico_slide_dynamic_03 = 2131297835;
    public static final int ico_slide_dynamic_03_txt = 2131297836;
    public static final int ico_slide_dynamic_04 = 2131297837;
    public static final int ico_slide_dynamic_04_txt = 2131297838;
    public static final int ico_slide_dynamic_05 = 2131297839;
    public static final int ico_slide_dynamic_05_txt = 2131297840;
    public static final int ico_slide_dynamic_06 = 2131297841;
    public static final int ico_slide_dynamic_06_txt = 2131297842;
    public static final int ico_slide_dynamic_07 = 2131297843;
    public static final int ico_slide_dynamic_07_txt = 2131297844;
    public static final int ico_slide_dynamic_none = 2131297845;
    /**
     * ico_slide_exciting_NN is 2131297844 + 2×NN for NN from 01 to 27, with its _txt one above.
     * The run is split across two places in this class: 01 to 09 here, and 09_txt to 27 in the hex
     * block further down.
     */
    public static final int ico_slide_exciting_01 = 2131297846;
    public static final int ico_slide_exciting_01_txt = 2131297847;
    public static final int ico_slide_exciting_02 = 2131297848;
    public static final int ico_slide_exciting_02_txt = 2131297849;
    public static final int ico_slide_exciting_03 = 2131297850;
    public static final int ico_slide_exciting_03_txt = 2131297851;
    public static final int ico_slide_exciting_04 = 2131297852;
    public static final int ico_slide_exciting_04_txt = 2131297853;
    public static final int ico_slide_exciting_05 = 2131297854;
    public static final int ico_slide_exciting_05_txt = 2131297855;
    public static final int ico_slide_exciting_06 = 2131297856;
    public static final int ico_slide_exciting_06_txt = 2131297857;
    public static final int ico_slide_exciting_07 = 2131297858;
    public static final int ico_slide_exciting_07_txt = 2131297859;
    public static final int ico_slide_exciting_08 = 2131297860;
    public static final int ico_slide_exciting_08_txt = 2131297861;
    /**
     * ico_slide_exciting_09 is 2131297862; its _txt partner, 0x7f090647, is 2131297863 and is
     * declared in the hex block below.
     */
    public static final int ico_slide_exciting_09 = 2131297862;
    /**
     * Exit ids 09 to 13 resume the hex run that stopped at ico_ani_exit_08_txt (0x7f0904f0, which
     * is 2131297520); 2131297521 is 0x7f0904f1.
     */
    public static final int ico_ani_exit_09 = 2131297521;
    public static final int ico_ani_exit_09_txt = 2131297522;
    public static final int ico_ani_exit_10 = 2131297523;
    public static final int ico_ani_exit_10_txt = 2131297524;
    public static final int ico_ani_exit_11 = 2131297525;
    public static final int ico_ani_exit_11_txt = 2131297526;
    public static final int ico_ani_exit_12 = 2131297527;
    public static final int ico_ani_exit_12_txt = 2131297528;
    public static final int ico_ani_exit_13 = 2131297529;
    public static final int ico_ani_exit_13_txt = 2131297530;
    /**
     * ico_ani_route_NN is 2131297746 + 2×NN for NN from 01 to 05, with its _txt one above.
     * Numerically the routes come after every ico_ani_option_ id, which ends at 2131297747,
     * because 'r' sorts above 'o'.
     */
    public static final int ico_ani_route_01 = 2131297748;
    public static final int ico_ani_route_01_txt = 2131297749;
    public static final int ico_ani_route_02 = 2131297750;
    public static final int ico_ani_route_02_txt = 2131297751;
    public static final int ico_ani_route_03 = 2131297752;
    public static final int ico_ani_route_03_txt = 2131297753;
    public static final int ico_ani_route_04 = 2131297754;
    public static final int ico_ani_route_04_txt = 2131297755;
    public static final int ico_ani_route_05 = 2131297756;
    public static final int ico_ani_route_05_txt = 2131297757;
    /**
     * The option ids run without a break from 2131297531 to 2131297747, right after
     * ico_ani_exit_13_txt at 2131297530. Names starting with a digit (2_fly, 4_fly, 8_fly) come
     * first because digits sort below letters.
     */
    public static final int ico_ani_option_2_fly_01 = 2131297531;
    public static final int ico_ani_option_2_fly_02 = 2131297532;
    public static final int ico_ani_option_2_fly_layout = 2131297533;
    public static final int ico_ani_option_4_fly_01 = 2131297534;
    public static final int ico_ani_option_4_fly_02 = 2131297535;
    public static final int ico_ani_option_4_fly_03 = 2131297536;
    public static final int ico_ani_option_4_fly_04 = 2131297537;
    public static final int ico_ani_option_4_fly_layout = 2131297538;
    public static final int ico_ani_option_8_fly_01 = 2131297539;
    public static final int ico_ani_option_8_fly_02 = 2131297540;
    public static final int ico_ani_option_8_fly_03 = 2131297541;
    public static final int ico_ani_option_8_fly_04 = 2131297542;
    public static final int ico_ani_option_8_fly_05 = 2131297543;
    public static final int ico_ani_option_8_fly_06 = 2131297544;
    public static final int ico_ani_option_8_fly_07 = 2131297545;
    public static final int ico_ani_option_8_fly_08 = 2131297546;
    public static final int ico_ani_option_8_fly_layout = 2131297547;
    public static final int ico_ani_option_airplane_01 = 2131297548;
    public static final int ico_ani_option_airplane_02 = 2131297549;
    public static final int ico_ani_option_airplane_layout = 2131297550;
    public static final int ico_ani_option_blinds_01 = 2131297551;
    public static final int ico_ani_option_blinds_02 = 2131297552;
    public static final int ico_ani_option_blinds_layout = 2131297553;
    public static final int ico_ani_option_box_01 = 2131297554;
    public static final int ico_ani_option_box_02 = 2131297555;
    public static final int ico_ani_option_box_03 = 2131297556;
    public static final int ico_ani_option_box_04 = 2131297557;
    public static final int ico_ani_option_box_layout = 2131297558;
    public static final int ico_ani_option_checkerboard_01 = 2131297559;
    public static final int ico_ani_option_checkerboard_02 = 2131297560;
    public static final int ico_ani_option_checkerboard_layout = 2131297561;
    public static final int ico_ani_option_clock_01 = 2131297562;
    public static final int ico_ani_option_clock_02 = 2131297563;
    public static final int ico_ani_option_clock_03 = 2131297564;
    public static final int ico_ani_option_clock_layout = 2131297565;
    public static final int ico_ani_option_colorpicker_layout = 2131297566;
    public static final int ico_ani_option_conveyor_01 = 2131297567;
    public static final int ico_ani_option_conveyor_02 = 2131297568;
    public static final int ico_ani_option_conveyor_layout = 2131297569;
    public static final int ico_ani_option_cover_01 = 2131297570;
    public static final int ico_ani_option_cover_02 = 2131297571;
    public static final int ico_ani_option_cover_03 = 2131297572;
    public static final int ico_ani_option_cover_04 = 2131297573;
    public static final int ico_ani_option_cover_05 = 2131297574;
    public static final int ico_ani_option_cover_06 = 2131297575;
    public static final int ico_ani_option_cover_07 = 2131297576;
    public static final int ico_ani_option_cover_08 = 2131297577;
    public static final int ico_ani_option_cover_layout = 2131297578;
    public static final int ico_ani_option_cube_01 = 2131297579;
    public static final int ico_ani_option_cube_02 = 2131297580;
    public static final int ico_ani_option_cube_03 = 2131297581;
    public static final int ico_ani_option_cube_04 = 2131297582;
    public static final int ico_ani_option_cube_layout = 2131297583;
    public static final int ico_ani_option_cut_01 = 2131297584;

    public static final int ico_ani_option_cut_02 = 2131297585;
    public static final int ico_ani_option_cut_layout = 2131297586;
    public static final int ico_ani_option_direction_layout = 2131297587;
    public static final int ico_ani_option_doors_01 = 2131297588;
    public static final int ico_ani_option_doors_02 = 2131297589;
    public static final int ico_ani_option_doors_layout = 2131297590;
    public static final int ico_ani_option_fade_01 = 2131297591;
    public static final int ico_ani_option_fade_02 = 2131297592;
    public static final int ico_ani_option_fade_layout = 2131297593;
    public static final int ico_ani_option_fall_01 = 2131297594;
    public static final int ico_ani_option_fall_02 = 2131297595;
    public static final int ico_ani_option_fall_layout = 2131297596;
    public static final int ico_ani_option_ferriswheel_01 = 2131297597;

    public static final int ico_ani_option_ferriswheel_02 = 2131297598;
    public static final int ico_ani_option_ferriswheel_layout = 2131297599;
    public static final int ico_ani_option_flip_01 = 2131297600;
    public static final int ico_ani_option_flip_02 = 2131297601;
    public static final int ico_ani_option_flip_layout = 2131297602;
    public static final int ico_ani_option_flythrough_01 = 2131297603;
    public static final int ico_ani_option_flythrough_02 = 2131297604;

    public static final int ico_ani_option_flythrough_03 = 2131297605;
    public static final int ico_ani_option_flythrough_04 = 2131297606;
    public static final int ico_ani_option_flythrough_layout = 2131297607;
    public static final int ico_ani_option_gallery_01 = 2131297608;
    public static final int ico_ani_option_gallery_02 = 2131297609;
    public static final int ico_ani_option_gallery_layout = 2131297610;
    public static final int ico_ani_option_glitter_01 = 2131297611;
    public static final int ico_ani_option_glitter_02 = 2131297612;
    public static final int ico_ani_option_glitter_03 = 2131297613;
    public static final int ico_ani_option_glitter_04 = 2131297614;
    public static final int ico_ani_option_glitter_05 = 2131297615;
    public static final int ico_ani_option_glitter_06 = 2131297616;
    public static final int ico_ani_option_glitter_07 = 2131297617;
    public static final int ico_ani_option_glitter_08 = 2131297618;
    public static final int ico_ani_option_glitter_layout = 2131297619;
    public static final int ico_ani_option_increased_01 = 2131297620;
    public static final int ico_ani_option_increased_02 = 2131297621;
    public static final int ico_ani_option_increased_layout = 2131297622;
    public static final int ico_ani_option_opacity_01 = 2131297623;
    public static final int ico_ani_option_opacity_02 = 2131297624;
    public static final int ico_ani_option_opacity_03 = 2131297625;
    public static final int ico_ani_option_opacity_04 = 2131297626;
    public static final int ico_ani_option_opacity_layout = 2131297627;
    public static final int ico_ani_option_orbit_01 = 2131297628;

    public static final int ico_ani_option_orbit_02 = 2131297629;
    public static final int ico_ani_option_orbit_03 = 2131297630;
    public static final int ico_ani_option_orbit_04 = 2131297631;
    public static final int ico_ani_option_orbit_layout = 2131297632;
    public static final int ico_ani_option_origami_01 = 2131297633;
    public static final int ico_ani_option_origami_02 = 2131297634;
    public static final int ico_ani_option_origami_layout = 2131297635;
    public static final int ico_ani_option_page_01 = 2131297636;
    public static final int ico_ani_option_page_02 = 2131297637;
    public static final int ico_ani_option_page_03 = 2131297638;

    public static final int ico_ani_option_page_04 = 2131297639;
    public static final int ico_ani_option_page_layout = 2131297640;
    public static final int ico_ani_option_pan_01 = 2131297641;
    public static final int ico_ani_option_pan_02 = 2131297642;
    public static final int ico_ani_option_pan_03 = 2131297643;
    public static final int ico_ani_option_pan_04 = 2131297644;

    public static final int ico_ani_option_pan_layout = 2131297645;
    public static final int ico_ani_option_peel_01 = 2131297646;
    public static final int ico_ani_option_peel_02 = 2131297647;
    public static final int ico_ani_option_peel_layout = 2131297648;
    public static final int ico_ani_option_push_01 = 2131297649;
    public static final int ico_ani_option_push_02 = 2131297650;
    public static final int ico_ani_option_push_03 = 2131297651;
    public static final int ico_ani_option_push_04 = 2131297652;
    public static final int ico_ani_option_push_layout = 2131297653;
    public static final int ico_ani_option_randombar_01 = 2131297654;
    public static final int ico_ani_option_randombar_02 = 2131297655;
    public static final int ico_ani_option_randombar_layout = 2131297656;
    public static final int ico_ani_option_reveal_02 = 2131297658;
    public static final int ico_ani_option_reveal_03 = 2131297659;
    public static final int ico_ani_option_reveal_04 = 2131297660;

    public static final int ico_ani_option_reveal_layout = 2131297661;
    public static final int ico_ani_option_ripple_01 = 2131297662;
    public static final int ico_ani_option_ripple_02 = 2131297663;
    public static final int ico_ani_option_ripple_03 = 2131297664;
    public static final int ico_ani_option_ripple_04 = 2131297665;
    public static final int ico_ani_option_ripple_05 = 2131297666;
    public static final int ico_ani_option_ripple_layout = 2131297667;
    public static final int ico_ani_option_rotate_01 = 2131297668;
    public static final int ico_ani_option_rotate_02 = 2131297669;
    public static final int ico_ani_option_rotate_03 = 2131297670;
    public static final int ico_ani_option_rotate_04 = 2131297671;
    public static final int ico_ani_option_rotate_05 = 2131297672;
    public static final int ico_ani_option_rotate_06 = 2131297673;

    public static final int ico_ani_option_rotate_layout = 2131297674;
    public static final int ico_ani_option_scale_01 = 2131297675;
    public static final int ico_ani_option_scale_02 = 2131297676;
    public static final int ico_ani_option_scale_03 = 2131297677;
    public static final int ico_ani_option_scale_04 = 2131297678;
    public static final int ico_ani_option_scale_05 = 2131297679;
    public static final int ico_ani_option_scale_06 = 2131297680;
    public static final int ico_ani_option_scale_07 = 2131297681;
    public static final int ico_ani_option_scale_layout = 2131297682;
    public static final int ico_ani_option_sequence_01 = 2131297683;
    public static final int ico_ani_option_sequence_02 = 2131297684;
    public static final int ico_ani_option_sequence_03 = 2131297685;
    public static final int ico_ani_option_shape_01 = 2131297686;
    public static final int ico_ani_option_shape_02 = 2131297687;
    public static final int ico_ani_option_shape_03 = 2131297688;
    public static final int ico_ani_option_shape_04 = 2131297689;
    public static final int ico_ani_option_shape_05 = 2131297690;
    public static final int ico_ani_option_shape_06 = 2131297691;
    public static final int ico_ani_option_shape_layout = 2131297692;
    public static final int ico_ani_option_shred_01 = 2131297693;
    public static final int ico_ani_option_shred_02 = 2131297694;

    public static final int ico_ani_option_shred_03 = 2131297695;
    public static final int ico_ani_option_shred_04 = 2131297696;
    public static final int ico_ani_option_shred_layout = 2131297697;
    /**
     * ico_ani_option_spilt_01 to _04 (2131297698 to 2131297701) and ico_ani_option_split_01 to _04
     * (2131297702 to 2131297705) are distinct sets of fields. spilt sorts first because 'i' (105)
     * is below 'l' (108), and only the split set has a _layout id, 2131297706.
     */
    public static final int ico_ani_option_spilt_01 = 2131297698;
    public static final int ico_ani_option_spilt_02 = 2131297699;
    public static final int ico_ani_option_spilt_03 = 2131297700;
    public static final int ico_ani_option_spilt_04 = 2131297701;
    public static final int ico_ani_option_split_01 = 2131297702;
    public static final int ico_ani_option_split_02 = 2131297703;
    public static final int ico_ani_option_split_03 = 2131297704;
    public static final int ico_ani_option_split_04 = 2131297705;
    public static final int ico_ani_option_split_layout = 2131297706;
    public static final int ico_ani_option_switch_01 = 2131297707;
    public static final int ico_ani_option_switch_02 = 2131297708;
    public static final int ico_ani_option_switch_layout = 2131297709;

    public static final int ico_ani_option_uncover_01 = 2131297710;
    public static final int ico_ani_option_uncover_02 = 2131297711;
    public static final int ico_ani_option_uncover_03 = 2131297712;
    public static final int ico_ani_option_uncover_04 = 2131297713;
    public static final int ico_ani_option_uncover_05 = 2131297714;

    public static final int ico_ani_option_uncover_06 = 2131297715;
    public static final int ico_ani_option_uncover_07 = 2131297716;
    public static final int ico_ani_option_uncover_08 = 2131297717;
    public static final int ico_ani_option_uncover_layout = 2131297718;
    public static final int ico_ani_option_vortex_01 = 2131297719;
    public static final int ico_ani_option_vortex_02 = 2131297720;
    public static final int ico_ani_option_vortex_03 = 2131297721;
    public static final int ico_ani_option_vortex_04 = 2131297722;
    public static final int ico_ani_option_vortex_layout = 2131297723;
    public static final int ico_ani_option_wheel_01 = 2131297724;
    public static final int ico_ani_option_wheel_02 = 2131297725;
    public static final int ico_ani_option_wheel_03 = 2131297726;
    public static final int ico_ani_option_wheel_04 = 2131297727;
    public static final int ico_ani_option_wheel_05 = 2131297728;
    public static final int ico_ani_option_wheel_layout = 2131297729;
    public static final int ico_ani_option_wind_01 = 2131297730;
    public static final int ico_ani_option_wind_02 = 2131297731;
    public static final int ico_ani_option_wind_layout = 2131297732;
    public static final int ico_ani_option_window_01 = 2131297733;
    public static final int ico_ani_option_window_02 = 2131297734;

    public static final int ico_ani_option_window_layout = 2131297735;
    public static final int ico_ani_option_wipe_01 = 2131297736;
    public static final int ico_ani_option_wipe_02 = 2131297737;
    public static final int ico_ani_option_wipe_03 = 2131297738;
    public static final int ico_ani_option_wipe_04 = 2131297739;
    public static final int ico_ani_option_wipe_05 = 2131297740;
    public static final int ico_ani_option_wipe_06 = 2131297741;
    public static final int ico_ani_option_wipe_07 = 2131297742;
    public static final int ico_ani_option_wipe_08 = 2131297743;
    public static final int ico_ani_option_wipe_layout = 2131297744;
    public static final int ico_ani_option_zoom_01 = 2131297745;
    public static final int ico_ani_option_zoom_02 = 2131297746;
    public static final int ico_ani_option_zoom_layout = 2131297747;

    /**
     * ico_insert_chart_NN is 2131297756 + 2×NN for NN from 01 to 35, and its _land partner is one
     * above. Declaring all plain ids first and all _land ids after leaves that interleaving
     * intact, e.g. 35 is 2131297826 and 35_land is 2131297827.
     */
    public static final int ico_insert_chart_01 = 2131297758;
    public static final int ico_insert_chart_02 = 2131297760;
    public static final int ico_insert_chart_03 = 2131297762;
    public static final int ico_insert_chart_04 = 2131297764;
    public static final int ico_insert_chart_05 = 2131297766;
    public static final int ico_insert_chart_06 = 2131297768;
    public static final int ico_insert_chart_07 = 2131297770;
    public static final int ico_insert_chart_08 = 2131297772;
    public static final int ico_insert_chart_09 = 2131297774;
    public static final int ico_insert_chart_10 = 2131297776;
    public static final int ico_insert_chart_11 = 2131297778;
    public static final int ico_insert_chart_12 = 2131297780;
    public static final int ico_insert_chart_13 = 2131297782;
    public static final int ico_insert_chart_14 = 2131297784;
    public static final int ico_insert_chart_15 = 2131297786;
    public static final int ico_insert_chart_16 = 2131297788;
    public static final int ico_insert_chart_17 = 2131297790;
    public static final int ico_insert_chart_18 = 2131297792;
    public static final int ico_insert_chart_19 = 2131297794;
    public static final int ico_insert_chart_20 = 2131297796;
    public static final int ico_insert_chart_21 = 2131297798;
    public static final int ico_insert_chart_22 = 2131297800;
    public static final int ico_insert_chart_23 = 2131297802;
    public static final int ico_insert_chart_24 = 2131297804;
    public static final int ico_insert_chart_25 = 2131297806;
    public static final int ico_insert_chart_26 = 2131297808;
    public static final int ico_insert_chart_27 = 2131297810;
    public static final int ico_insert_chart_28 = 2131297812;
    public static final int ico_insert_chart_29 = 2131297814;
    public static final int ico_insert_chart_30 = 2131297816;
    public static final int ico_insert_chart_31 = 2131297818;
    public static final int ico_insert_chart_32 = 2131297820;
    public static final int ico_insert_chart_33 = 2131297822;
    public static final int ico_insert_chart_34 = 2131297824;
    public static final int ico_insert_chart_35 = 2131297826;
    /**
     * The _land ids are the odd numbers from 2131297759 to 2131297827, each one above the matching
     * plain ico_insert_chart id.
     */
    public static final int ico_insert_chart_01_land = 2131297759;
    public static final int ico_insert_chart_02_land = 2131297761;
    public static final int ico_insert_chart_03_land = 2131297763;
    public static final int ico_insert_chart_04_land = 2131297765;
    public static final int ico_insert_chart_05_land = 2131297767;
    public static final int ico_insert_chart_06_land = 2131297769;
    public static final int ico_insert_chart_07_land = 2131297771;
    public static final int ico_insert_chart_08_land = 2131297773;
    public static final int ico_insert_chart_09_land = 2131297775;
    public static final int ico_insert_chart_10_land = 2131297777;
    public static final int ico_insert_chart_11_land = 2131297779;
    public static final int ico_insert_chart_12_land = 2131297781;
    public static final int ico_insert_chart_13_land = 2131297783;
    public static final int ico_insert_chart_14_land = 2131297785;
    public static final int ico_insert_chart_15_land = 2131297787;
    public static final int ico_insert_chart_16_land = 2131297789;
    public static final int ico_insert_chart_17_land = 2131297791;
    public static final int ico_insert_chart_18_land = 2131297793;
    public static final int ico_insert_chart_19_land = 2131297795;
    public static final int ico_insert_chart_20_land = 2131297797;
    public static final int ico_insert_chart_21_land = 2131297799;
    public static final int ico_insert_chart_22_land = 2131297801;
    public static final int ico_insert_chart_23_land = 2131297803;
    public static final int ico_insert_chart_24_land = 2131297805;
    public static final int ico_insert_chart_25_land = 2131297807;
    public static final int ico_insert_chart_26_land = 2131297809;
    public static final int ico_insert_chart_27_land = 2131297811;
    public static final int ico_insert_chart_28_land = 2131297813;
    public static final int ico_insert_chart_29_land = 2131297815;
    public static final int ico_insert_chart_30_land = 2131297817;
    public static final int ico_insert_chart_31_land = 2131297819;
    public static final int ico_insert_chart_32_land = 2131297821;
    public static final int ico_insert_chart_33_land = 2131297823;
    public static final int ico_insert_chart_34_land = 2131297825;
    public static final int ico_insert_chart_35_land = 2131297827;
    /**
     * ico_insert_style_chart at 2131297828 follows ico_insert_chart_35_land because 's' sorts
     * above 'c'. It precedes the ico_slide_ ids because 'i' sorts below 's'.
     */
    public static final int ico_insert_style_chart = 2131297828;


    /**
     * Set in the static initializer to 2131297927, which is 0x7f090687, the slot between
     * ico_slide_transition_title_txt4 (0x7f090686) and icon2 (0x7f090688).
     */
    public static final int icon;
    public static final int icon2                                               = 0x7f090688;
    /**
     * icon_DetailFunction follows icon2 since '2' (50) sorts below '_' (95), and 'D' (68) places
     * it before icon_group. icons_layouts_flipper (0x7f09068c) comes after icon_only because 's'
     * sorts above '_'.
     */
    public static final int icon_DetailFunction                                 = 0x7f090689;
    public static final int icon_group                                          = 0x7f09068a;
    public static final int icon_only                                           = 0x7f09068b;
    /**
     * In hex, ico_slide_exciting_NN is 0x7f090634 + 2×NN, which equals 2131297844 + 2×NN in
     * decimal. So 10 is 0x7f090648 and 27 is 0x7f09066a, each with its _txt one above.
     */
    public static final int ico_slide_exciting_09_txt                           = 0x7f090647;
    public static final int ico_slide_exciting_10                               = 0x7f090648;
    public static final int ico_slide_exciting_10_txt                           = 0x7f090649;
    public static final int ico_slide_exciting_11                               = 0x7f09064a;
    public static final int ico_slide_exciting_11_txt                           = 0x7f09064b;
    public static final int ico_slide_exciting_12                               = 0x7f09064c;
    public static final int ico_slide_exciting_12_txt                           = 0x7f09064d;
    public static final int ico_slide_exciting_13                               = 0x7f09064e;
    public static final int ico_slide_exciting_13_txt                           = 0x7f09064f;
    public static final int ico_slide_exciting_14                               = 0x7f090650;
    public static final int ico_slide_exciting_14_txt                           = 0x7f090651;
    public static final int ico_slide_exciting_15                               = 0x7f090652;
    public static final int ico_slide_exciting_15_txt                           = 0x7f090653;
    public static final int ico_slide_exciting_16                               = 0x7f090654;
    public static final int ico_slide_exciting_16_txt                           = 0x7f090655;
    public static final int ico_slide_exciting_17                               = 0x7f090656;
    public static final int ico_slide_exciting_17_txt                           = 0x7f090657;
    public static final int ico_slide_exciting_18                               = 0x7f090658;
    public static final int ico_slide_exciting_18_txt                           = 0x7f090659;
    public static final int ico_slide_exciting_19                               = 0x7f09065a;
    public static final int ico_slide_exciting_19_txt                           = 0x7f09065b;
    public static final int ico_slide_exciting_20                               = 0x7f09065c;
    public static final int ico_slide_exciting_20_txt                           = 0x7f09065d;
    public static final int ico_slide_exciting_21                               = 0x7f09065e;
    public static final int ico_slide_exciting_21_txt                           = 0x7f09065f;
    public static final int ico_slide_exciting_22                               = 0x7f090660;
    public static final int ico_slide_exciting_22_txt                           = 0x7f090661;
    public static final int ico_slide_exciting_23                               = 0x7f090662;
    public static final int ico_slide_exciting_23_txt                           = 0x7f090663;
    public static final int ico_slide_exciting_24                               = 0x7f090664;
    public static final int ico_slide_exciting_24_txt                           = 0x7f090665;
    public static final int ico_slide_exciting_25                               = 0x7f090666;
    public static final int ico_slide_exciting_25_txt                           = 0x7f090667;
    public static final int ico_slide_exciting_26                               = 0x7f090668;
    public static final int ico_slide_exciting_26_txt                           = 0x7f090669;
    public static final int ico_slide_exciting_27                               = 0x7f09066a;
    public static final int ico_slide_exciting_27_txt                           = 0x7f09066b;
    /**
     * ico_slide_exciting_none, at 0x7f09066c, follows 27_txt because 'n' sorts above every digit.
     */
    public static final int ico_slide_exciting_none                             = 0x7f09066c;
    /**
     * ico_slide_subtle_NN is 0x7f09066b + 2×NN for NN from 01 to 12, with its _txt one above, e.g.
     * 12 is 0x7f090683.
     */
    public static final int ico_slide_subtle_01                                 = 0x7f09066d;
    public static final int ico_slide_subtle_01_txt                             = 0x7f09066e;
    public static final int ico_slide_subtle_02                                 = 0x7f09066f;
    public static final int ico_slide_subtle_02_txt                             = 0x7f090670;
    public static final int ico_slide_subtle_03                                 = 0x7f090671;
    public static final int ico_slide_subtle_03_txt                             = 0x7f090672;
    public static final int ico_slide_subtle_04                                 = 0x7f090673;
    public static final int ico_slide_subtle_04_txt                             = 0x7f090674;
    public static final int ico_slide_subtle_05                                 = 0x7f090675;
    public static final int ico_slide_subtle_05_txt                             = 0x7f090676;
    public static final int ico_slide_subtle_06                                 = 0x7f090677;
    public static final int ico_slide_subtle_06_txt                             = 0x7f090678;
    public static final int ico_slide_subtle_07                                 = 0x7f090679;
    public static final int ico_slide_subtle_07_txt                             = 0x7f09067a;
    public static final int ico_slide_subtle_08                                 = 0x7f09067b;
    public static final int ico_slide_subtle_08_txt                             = 0x7f09067c;
    public static final int ico_slide_subtle_09                                 = 0x7f09067d;
    public static final int ico_slide_subtle_09_txt                             = 0x7f09067e;
    public static final int ico_slide_subtle_10                                 = 0x7f09067f;
    public static final int ico_slide_subtle_10_txt                             = 0x7f090680;
    public static final int ico_slide_subtle_11                                 = 0x7f090681;
    public static final int ico_slide_subtle_11_txt                             = 0x7f090682;
    public static final int ico_slide_subtle_12                                 = 0x7f090683;
    public static final int ico_slide_subtle_12_txt                             = 0x7f090684;
    /**
     * The two transition-title ids, 0x7f090685 and 0x7f090686, end the ico_ range; the next value,
     * 0x7f090687, is icon from the static initializer.
     */
    public static final int ico_slide_transition_title_txt                      = 0x7f090685;
    public static final int ico_slide_transition_title_txt4                     = 0x7f090686;
    public static final int icons_layouts_flipper                               = 0x7f09068c;
    public static final int ifRoom                                              = 0x7f09068d;
    public static final int if_insert_text_hyperlink                            = 0x7f09068e;
    public static final int image                                               = 0x7f09068f;
    public static final int imageButtonSettings                                 = 0x7f090690;
    public static final int imageContainer                                      = 0x7f090691;
    public static final int imageFormatAdjust01                                 = 0x7f090692;
    public static final int imageFormatAdjust02                                 = 0x7f090693;
    public static final int imageFormatAdjust_reset_image                       = 0x7f090694;
    public static final int imageFormatArrange                                  = 0x7f090695;
    public static final int imageLine                                           = 0x7f090696;
    public static final int imagePreviewPager                                   = 0x7f090697;
    public static final int imageViewOwnerOptions                               = 0x7f090698;
    public static final int imageViewer                                         = 0x7f090699;
    public static final int img_icon                                            = 0x7f09069a;
    public static final int img_icon_layout                                     = 0x7f09069b;
    public static final int img_sheet_insertcells                               = 0x7f09069c;
    public static final int include_text                                        = 0x7f09069d;
    public static final int incorrect_text                                      = 0x7f09069e;
    public static final int increaseIndent                                      = 0x7f09069f;
    public static final int indent_layout                                       = 0x7f0906a0;
    public static final int indeterminate_progress                              = 0x7f0906a1;
    public static final int info                                                = 0x7f0906a2;
    public static final int info_button                                         = 0x7f0906a3;
    public static final int info_layout                                         = 0x7f0906a4;
    public static final int initial_path                                        = 0x7f0906a5;
    public static final int inner_tv                                            = 0x7f0906a6;
    public static final int input                                               = 0x7f0906a7;
    public static final int inputLayout                                         = 0x7f0906a8;
    public static final int insert_camera                                       = 0x7f0906a9;
    public static final int insert_camera_space                                 = 0x7f0906aa;
    public static final int insert_gallery                                      = 0x7f0906ab;
    public static final int insert_gallery_item_image                           = 0x7f0906ac;
    public static final int insert_gallery_item_text                            = 0x7f0906ad;
    public static final int insert_hyperlink_fragment                           = 0x7f0906ae;
    public static final int insert_hyperlink_tab_url                            = 0x7f0906af;
    public static final int insert_image_list_item_icon                         = 0x7f0906b0;
    public static final int insert_image_list_item_tv                           = 0x7f0906b1;
    public static final int insert_onlinevideo_fragment                         = 0x7f0906b2;
    public static final int insert_onlinevideo_layer                            = 0x7f0906b3;
    public static final int insert_onlinevideo_layer01_edittext                 = 0x7f0906b4;
    public static final int insert_onlinevideo_layer01_text                     = 0x7f0906b5;
    public static final int inserttable_layer                                   = 0x7f0906b6;
    public static final int insightBtnLayout                                    = 0x7f0906b7;
    public static final int insightHeader                                       = 0x7f0906b8;
    public static final int insightHeaderLayout                                 = 0x7f0906b9;
    public static final int insightIcon                                         = 0x7f0906ba;
    public static final int insightItem                                         = 0x7f0906bb;
    public static final int insightSharedDialogLayout                           = 0x7f0906bc;
    public static final int insightSharedLinkDialogText                         = 0x7f0906bd;
    public static final int insight_drawer_child_item_text                      = 0x7f0906be;
    public static final int insightsName                                        = 0x7f0906bf;
    public static final int insightsNew                                         = 0x7f0906c0;
    public static final int insightsText                                        = 0x7f0906c1;
    public static final int insights_event_                                     = 0x7f0906c2;
    public static final int insights_list                                       = 0x7f0906c3;
    public static final int insights_no_event_                                  = 0x7f0906c4;
    public static final int invisible                                           = 0x7f0906c5;
    public static final int is_notifications_enabled_selector                   = 0x7f0906c6;
    public static final int is_selected_check_box                               = 0x7f0906c7;
    public static final int is_synchronization_enabled_selector                 = 0x7f0906c8;
    public static final int italic                                              = 0x7f0906c9;
    public static final int item                                                = 0x7f0906ca;
    public static final int item_auth_icon                                      = 0x7f0906cb;
    public static final int item_checkout_icon                                  = 0x7f0906cc;
    public static final int item_content                                        = 0x7f0906cd;
    public static final int item_file_lock_icon                                 = 0x7f0906ce;
    public static final int item_follow_icon                                    = 0x7f0906cf;
    public static final int item_icon                                           = 0x7f0906d0;
    public static final int item_parent                                         = 0x7f0906d1;
    public static final int item_touch_helper_previous_elevation                = 0x7f0906d2;
    /**
     * ivCheckIcon (0x…6d3) numbers below iv_about_privenex_logo (0x…6d5) because 'C' sorts before
     * '_'.
     */
    public static final int ivCheckIcon                                         = 0x7f0906d3;
    public static final int ivSelectAll                                         = 0x7f0906d4;
    public static final int iv_about_privenex_logo                             = 0x7f0906d5;
    public static final int iv_preview_thumb                                    = 0x7f0906d6;
    public static final int kb_comment                                          = 0x7f0906d7;
    public static final int keep_ratio                                          = 0x7f0906d8;
    public static final int keep_ratio_layout                                   = 0x7f0906d9;
    public static final int keep_ratio_text                                     = 0x7f0906da;
    /**
     * keyK is 0x7f0906db + K for K from 0 to 9, i.e. 2131298011 to 2131298020 in decimal.
     */
    public static final int key0                                                = 0x7f0906db;
    public static final int key1                                                = 0x7f0906dc;
    public static final int key2                                                = 0x7f0906dd;
    public static final int key3                                                = 0x7f0906de;
    public static final int key4                                                = 0x7f0906df;
    public static final int key5                                                = 0x7f0906e0;
    public static final int key6                                                = 0x7f0906e1;
    public static final int key7                                                = 0x7f0906e2;
    public static final int key8                                                = 0x7f0906e3;
    public static final int key9                                                = 0x7f0906e4;
    public static final int keypadlayout                                        = 0x7f0906e5;
    public static final int labeled                                             = 0x7f0906e6;
    public static final int land_space                                          = 0x7f0906e7;
    public static final int largeLabel                                          = 0x7f0906e8;
    public static final int last_banner_divider                                 = 0x7f0906e9;
    public static final int last_divider                                        = 0x7f0906ea;
    public static final int last_download_time                                  = 0x7f0906eb;
    public static final int last_explanation_divider                            = 0x7f0906ec;
    public static final int last_flow_divider                                   = 0x7f0906ed;
    public static final int last_formulra_divider                               = 0x7f0906ee;
    public static final int last_slide_show_image                               = 0x7f0906ef;
    public static final int layerAxisDataLabel                                  = 0x7f0906f0;
    public static final int layerchartDataLabel                                 = 0x7f0906f1;
    public static final int layout_diagonal                                     = 0x7f0906f2;
    public static final int layout_horizontal                                   = 0x7f0906f3;
    public static final int layout_insert_image                                 = 0x7f0906f4;
    public static final int layout_radio_group                                  = 0x7f0906f5;
    public static final int layout_sheet_list_popup                             = 0x7f0906f6;
    public static final int layout_title                                        = 0x7f0906f7;
    public static final int layouts_flipper                                     = 0x7f0906f8;
    public static final int left                                                = 0x7f0906f9;
    public static final int left_link_state_guideline                           = 0x7f0906fa;
    public static final int left_recipient_guideline                            = 0x7f0906fb;
    public static final int license_register_1                                  = 0x7f0906fc;
    public static final int license_register_confirm                            = 0x7f0906fd;
    public static final int license_register_error_info                         = 0x7f0906fe;
    public static final int license_register_logo                               = 0x7f0906ff;
    public static final int light                                               = 0x7f090700;
    public static final int line1                                               = 0x7f090701;
    public static final int line3                                               = 0x7f090702;
    public static final int lineArrow                                           = 0x7f090703;
    public static final int lineColor                                           = 0x7f090704;
    public static final int lineEnd                                             = 0x7f090705;
    public static final int lineOpacity                                         = 0x7f090706;
    public static final int lineOpacityAll                                      = 0x7f090707;
    public static final int lineStart                                           = 0x7f090708;
    /**
     * lineType1 to lineType4 are consecutive, so lineTypeK is 0x7f090708 + K.
     */
    public static final int lineType1                                           = 0x7f090709;
    public static final int lineType2                                           = 0x7f09070a;
    public static final int lineType3                                           = 0x7f09070b;
    public static final int lineType4                                           = 0x7f09070c;
    public static final int lineWidthSpin                                       = 0x7f09070d;
    public static final int line_sort_divider                                   = 0x7f09070e;
    public static final int line_space_button_group                             = 0x7f09070f;
    public static final int line_spacing_uint_textview                          = 0x7f090710;
    /**
     * line_style suffixes 1 to 24 sort as text: 1, 10 to 19, 2, 20 to 24, then 3 to 9. For K from
     * 10 to 19, line_styleK is 0x7f090708 + K (10 gives 0x7f090712); for K from 3 to 9 it is
     * 0x7f09071f + K (3 gives 0x7f090722).
     */
    public static final int line_style1                                         = 0x7f090711;
    public static final int line_style10                                        = 0x7f090712;
    public static final int line_style11                                        = 0x7f090713;
    public static final int line_style12                                        = 0x7f090714;
    public static final int line_style13                                        = 0x7f090715;
    public static final int line_style14                                        = 0x7f090716;
    public static final int line_style15                                        = 0x7f090717;
    public static final int line_style16                                        = 0x7f090718;
    public static final int line_style17                                        = 0x7f090719;
    public static final int line_style18                                        = 0x7f09071a;
    public static final int line_style19                                        = 0x7f09071b;
    /**
     * line_style2 follows line_style19. line_styleK for K from 20 to 24 is then 0x7f090709 + K,
     * e.g. 24 gives 0x7f090721.
     */
    public static final int line_style2                                         = 0x7f09071c;
    public static final int line_style20                                        = 0x7f09071d;
    public static final int line_style21                                        = 0x7f09071e;
    public static final int line_style22                                        = 0x7f09071f;
    public static final int line_style23                                        = 0x7f090720;
    public static final int line_style24                                        = 0x7f090721;
    public static final int line_style3                                         = 0x7f090722;
    public static final int line_style4                                         = 0x7f090723;
    public static final int line_style5                                         = 0x7f090724;
    public static final int line_style6                                         = 0x7f090725;
    public static final int line_style7                                         = 0x7f090726;
    public static final int line_style8                                         = 0x7f090727;
    public static final int line_style9                                         = 0x7f090728;
    public static final int line_type_fix                                       = 0x7f090729;
    public static final int line_type_min                                       = 0x7f09072a;
    public static final int line_type_multiple                                  = 0x7f09072b;
    public static final int line_type_percentage                                = 0x7f09072c;
    public static final int line_type_values                                    = 0x7f09072d;
    public static final int linearDocPptMargin                                  = 0x7f09072e;
    public static final int linear_negative                                     = 0x7f09072f;
    public static final int link_expiration_time_limit_text_view                = 0x7f090730;
    public static final int link_password_warning                               = 0x7f090731;
    public static final int link_status_icon                                    = 0x7f090732;
    public static final int listMode                                            = 0x7f090733;
    public static final int list_bottom_sheet_title                             = 0x7f090734;
    public static final int list_buttons_divider                                = 0x7f090735;
    public static final int list_data                                           = 0x7f090736;
    public static final int list_divider                                        = 0x7f090737;
    public static final int list_endpoints                                      = 0x7f090738;
    /**
     * Set in the static initializer to 2131298105, which is 0x7f090739, between list_endpoints
     * (0x7f090738) and list_header_title.
     */
    public static final int list_header_date;
    /**
     * Set in the static initializer to 2131298106 (0x7f09073a), just before list_item
     * (0x7f09073b). It is a different field from list_item_header_title (0x7f09073d), which has a
     * similar name.
     */
    public static final int list_header_title;
    public static final int list_item                                           = 0x7f09073b;
    public static final int list_item_header_date                               = 0x7f09073c;
    public static final int list_item_header_title                              = 0x7f09073d;
    public static final int list_progress_bar                                   = 0x7f09073e;
    public static final int list_progress_layout                                = 0x7f09073f;
    public static final int list_reviewer                                       = 0x7f090740;
    public static final int list_row                                            = 0x7f090741;
    public static final int list_settings                                       = 0x7f090742;
    public static final int list_view_dialog                                    = 0x7f090743;
    public static final int list_view_dialog_item_image_view                    = 0x7f090744;
    public static final int list_view_dialog_item_text_view                     = 0x7f090745;
    public static final int listview_insert_gallery                             = 0x7f090746;
    /**
     * ll followed by a capital (llActionBar to llTTS, 0x7f090747 to 0x7f09074d) sorts below
     * ll_menubar (0x7f09074e), because capitals sort below '_'.
     */
    public static final int llActionBar                                         = 0x7f090747;
    public static final int llDivider                                           = 0x7f090748;
    public static final int llFind                                              = 0x7f090749;
    public static final int llFindOfReplace                                     = 0x7f09074a;
    public static final int llReplace                                           = 0x7f09074b;
    public static final int llReplaceOfReplace                                  = 0x7f09074c;
    public static final int llTTS                                               = 0x7f09074d;
    public static final int ll_menubar                                          = 0x7f09074e;
    public static final int ll_rule_item                                        = 0x7f09074f;
    public static final int ll_rule_type_icon                                   = 0x7f090750;
    public static final int loading_preview                                     = 0x7f090751;
    public static final int location                                            = 0x7f090752;
    public static final int login_appbar                                        = 0x7f090753;
    public static final int login_bookmark_url_label                            = 0x7f090754;
    public static final int login_bottom_bar                                    = 0x7f090755;
    public static final int login_connector_password                            = 0x7f090756;
    public static final int login_connector_url                                 = 0x7f090757;
    public static final int login_connector_url_label                           = 0x7f090758;
    public static final int login_connector_username                            = 0x7f090759;
    public static final int login_content                                       = 0x7f09075a;
    public static final int login_mode_tab                                      = 0x7f09075b;
    public static final int login_mode_tab_container                            = 0x7f09075c;
    public static final int login_ns_mode_tab_container                         = 0x7f09075d;
    public static final int login_progress                                      = 0x7f09075e;
    public static final int login_scrollablecontent                             = 0x7f09075f;
    public static final int login_switcher                                      = 0x7f090760;
    public static final int login_switcher_container                            = 0x7f090761;
    /**
     * These three ids, 0x7f090762 to 0x7f090764, sit between login_switcher_container and logo.
     * Within the login_ ids, therefore, their values do not follow the letter after login_.
     */
    public static final int login_fenbeza_corporate_text                    = 0x7f090762;
    public static final int login_fenbeza_email                             = 0x7f090763;
    public static final int login_fenbeza_password                          = 0x7f090764;
    public static final int logo                                                = 0x7f090765;
    public static final int lvEncoding                                          = 0x7f090766;
    public static final int lv_rule_list                                        = 0x7f090767;
    public static final int mainContent                                         = 0x7f090768;
    public static final int mainLayout                                          = 0x7f090769;
    public static final int mainScrollView                                      = 0x7f09076a;
    public static final int main_actionbar_layout                               = 0x7f09076b;
    /**
     * marker_colorNN is 0x7f09076b + NN for NN from 01 to 12, e.g. 12 is 0x7f090777.
     */
    public static final int marker_color01                                      = 0x7f09076c;
    public static final int marker_color02                                      = 0x7f09076d;
    public static final int marker_color03                                      = 0x7f09076e;
    public static final int marker_color04                                      = 0x7f09076f;
    public static final int marker_color05                                      = 0x7f090770;
    public static final int marker_color06                                      = 0x7f090771;
    public static final int marker_color07                                      = 0x7f090772;
    public static final int marker_color08                                      = 0x7f090773;
    public static final int marker_color09                                      = 0x7f090774;
    public static final int marker_color10                                      = 0x7f090775;
    public static final int marker_color11                                      = 0x7f090776;
    public static final int marker_color12                                      = 0x7f090777;
    public static final int masked                                              = 0x7f090778;
    public static final int max_cache_size                                      = 0x7f090779;
    public static final int media_actions                                       = 0x7f09077a;
    public static final int meeting                                             = 0x7f09077b;
    public static final int meetingList                                         = 0x7f09077c;
    public static final int meetingtime                                         = 0x7f09077d;
    public static final int memo                                                = 0x7f09077e;
    public static final int memo_delete_btn                                     = 0x7f09077f;
    public static final int memo_next_btn                                       = 0x7f090780;
    public static final int memo_prev_btn                                       = 0x7f090781;
    public static final int memo_title                                          = 0x7f090782;
    public static final int memo_view                                           = 0x7f090783;
    public static final int menu_actionbar_image                                = 0x7f090784;
    public static final int menu_actionbar_title                                = 0x7f090785;
    public static final int menu_activity_filter_image                          = 0x7f090786;
    public static final int menu_follow_image                                   = 0x7f090787;
    public static final int menu_option_image                                   = 0x7f090788;
    public static final int menu_share                                          = 0x7f090789;
    public static final int menu_slide_out                                      = 0x7f09078a;
    public static final int menu_unfollow_image                                 = 0x7f09078b;
    public static final int message                                             = 0x7f09078c;
    public static final int messageView                                         = 0x7f09078d;
    public static final int message_edit                                        = 0x7f09078e;
    public static final int message_edit_text                                   = 0x7f09078f;
    public static final int middle                                              = 0x7f090790;
    public static final int middle_text                                         = 0x7f090791;
    public static final int mini                                                = 0x7f090792;
    public static final int modified_date_text                                  = 0x7f090793;
    public static final int monospace                                           = 0x7f090794;
    public static final int month_grid                                          = 0x7f090795;
    public static final int month_navigation_bar                                = 0x7f090796;
    public static final int month_navigation_fragment_toggle                    = 0x7f090797;
    public static final int month_navigation_next                               = 0x7f090798;
    public static final int month_navigation_previous                           = 0x7f090799;
    public static final int month_title                                         = 0x7f09079a;
    public static final int ms_open_switch_view                                 = 0x7f09079b;
    public static final int mtrl_calendar_day_selector_frame                    = 0x7f09079c;
    public static final int mtrl_calendar_days_of_week                          = 0x7f09079d;
    public static final int mtrl_calendar_frame                                 = 0x7f09079e;
    public static final int mtrl_calendar_main_pane                             = 0x7f09079f;
    public static final int mtrl_calendar_months                                = 0x7f0907a0;
    public static final int mtrl_calendar_selection_frame                       = 0x7f0907a1;
    public static final int mtrl_calendar_text_input_frame                      = 0x7f0907a2;
    public static final int mtrl_calendar_year_selector_frame                   = 0x7f0907a3;
    public static final int mtrl_card_checked_layer_id                          = 0x7f0907a4;
    public static final int mtrl_child_content_container                        = 0x7f0907a5;
    public static final int mtrl_internal_children_alpha_tag                    = 0x7f0907a6;
    public static final int mtrl_picker_fullscreen                              = 0x7f0907a7;
    public static final int mtrl_picker_header                                  = 0x7f0907a8;
    public static final int mtrl_picker_header_selection_text                   = 0x7f0907a9;
    public static final int mtrl_picker_header_title_and_selection              = 0x7f0907aa;
    public static final int mtrl_picker_header_toggle                           = 0x7f0907ab;
    public static final int mtrl_picker_text_input_date                         = 0x7f0907ac;
    public static final int mtrl_picker_text_input_range_end                    = 0x7f0907ad;
    public static final int mtrl_picker_text_input_range_start                  = 0x7f0907ae;
    public static final int mtrl_picker_title_text                              = 0x7f0907af;
    public static final int multiply                                            = 0x7f0907b0;
    public static final int myTitle                                             = 0x7f0907b1;
    public static final int name                                                = 0x7f0907b2;
    public static final int name_textview                                       = 0x7f0907b3;
    /**
     * navi_NN is 0x7f0907b3 + NN for NN from 01 to 05.
     */
    public static final int navi_01                                             = 0x7f0907b4;
    public static final int navi_02                                             = 0x7f0907b5;
    public static final int navi_03                                             = 0x7f0907b6;
    public static final int navi_04                                             = 0x7f0907b7;
    public static final int navi_05                                             = 0x7f0907b8;
    public static final int navigation_button_1                                 = 0x7f0907b9;
    public static final int navigation_button_2                                 = 0x7f0907ba;
    public static final int navigation_button_panel                             = 0x7f0907bb;
    public static final int navigation_header_container                         = 0x7f0907bc;
    public static final int neonColor                                           = 0x7f0907bd;
    public static final int neonMain                                            = 0x7f0907be;
    public static final int neonSize                                            = 0x7f0907bf;
    public static final int never                                               = 0x7f0907c0;
    public static final int new_folder_button                                   = 0x7f0907c1;
    public static final int news_feed_example_expandable_button_image           = 0x7f0907c2;
    public static final int newsfeed_empty_message_text                         = 0x7f0907c3;
    public static final int newsfeed_empty_state_icon                           = 0x7f0907c4;
    public static final int newsfeed_empty_title_text                           = 0x7f0907c5;
    public static final int newsfeed_event_item_arrow_icon                      = 0x7f0907c6;
    public static final int newsfeed_event_item_author                          = 0x7f0907c7;
    public static final int newsfeed_event_item_double_icon_1                   = 0x7f0907c8;
    public static final int newsfeed_event_item_double_icon_2                   = 0x7f0907c9;
    public static final int newsfeed_event_item_header                          = 0x7f0907ca;
    public static final int newsfeed_event_item_message                         = 0x7f0907cb;
    public static final int newsfeed_event_item_progress_bar                    = 0x7f0907cc;
    public static final int newsfeed_event_item_single_icon                     = 0x7f0907cd;
    public static final int newsfeed_event_item_time                            = 0x7f0907ce;
    public static final int newsfeed_event_item_triple_icon_1                   = 0x7f0907cf;
    public static final int newsfeed_event_item_triple_icon_2                   = 0x7f0907d0;
    public static final int newsfeed_event_item_triple_icon_3                   = 0x7f0907d1;
    public static final int next_btn                                            = 0x7f0907d2;
    public static final int next_item_space                                     = 0x7f0907d3;
    public static final int noScroll                                            = 0x7f0907d4;
    public static final int no_annot_text                                       = 0x7f0907d5;
    public static final int no_search_result                                    = 0x7f0907d6;
    public static final int none                                                = 0x7f0907d7;
    public static final int normal                                              = 0x7f0907d8;
    public static final int not_login_icon                                      = 0x7f0907d9;
    public static final int notification_background                             = 0x7f0907da;
    public static final int notification_main_column                            = 0x7f0907db;
    public static final int notification_main_column_container                  = 0x7f0907dc;
    public static final int number_negative_01                                  = 0x7f0907dd;
    public static final int number_negative_02                                  = 0x7f0907de;
    /**
     * object_Align_01 and object_Align_03 (0x7f0907df and 0x7f0907e0) are consecutive. They
     * precede object_align because 'A' (65) sorts below 'a' (97).
     */
    public static final int object_Align_01                                     = 0x7f0907df;
    public static final int object_Align_03                                     = 0x7f0907e0;
    public static final int object_align                                        = 0x7f0907e1;
    public static final int object_align_ext                                    = 0x7f0907e2;
    public static final int object_order                                        = 0x7f0907e3;
    public static final int off                                                 = 0x7f0907e4;
    public static final int officeLogo                                          = 0x7f0907e5;
    public static final int offline_layout                                      = 0x7f0907e6;
    public static final int offline_text                                        = 0x7f0907e7;
    public static final int on                                                  = 0x7f0907e8;
    public static final int onAttachStateChangeListener                         = 0x7f0907e9;
    public static final int onDateChanged                                       = 0x7f0907ea;
    public static final int one                                                 = 0x7f0907eb;
    public static final int option_title                                        = 0x7f0907ec;
    public static final int original_show                                       = 0x7f0907ed;
    public static final int outline                                             = 0x7f0907ee;
    public static final int outline_apply_to_text                               = 0x7f0907ef;
    public static final int outline_bottom                                      = 0x7f0907f0;
    public static final int outline_bottom_title                                = 0x7f0907f1;
    public static final int outline_left                                        = 0x7f0907f2;
    public static final int outline_left_title                                  = 0x7f0907f3;
    public static final int outline_option                                      = 0x7f0907f4;
    public static final int outline_right                                       = 0x7f0907f5;


    /**
     * Back to decimal: 2131298294 is 0x7f0907f6, one above outline_right (0x7f0907f5), so the run
     * is unbroken across the change of notation.
     */
    public static final int outline_right_title = 2131298294;
    public static final int outline_top = 2131298295;
    public static final int outline_top_title = 2131298296;
    public static final int outter_tv = 2131298297;
    public static final int packed = 2131298298;
    public static final int page = 2131298299;
    public static final int pageNumber_tv = 2131298300;
    public static final int page_border_group = 2131298301;
    /**
     * page_color_gradient_0K is 2131298301 + K for K from 1 to 8.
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
    public static final int pagelayout_columns_1 = 2131298327;
    public static final int pagelayout_columns_2 = 2131298328;
    public static final int pagelayout_columns_3 = 2131298329;
    public static final int pagelayout_columns_custom = 2131298330;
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
    public static final int participantsList = 2131298393;
    public static final int participants_filtering_message = 2131298394;
    public static final int participants_filtering_progress = 2131298395;
    public static final int participants_list = 2131298396;
    public static final int pass_alert_message = 2131298397;
    public static final int passcode_change_view = 2131298398;
    public static final int passcode_checkbox = 2131298399;
    public static final int passcode_edit_fields = 2131298400;
    /**
     * passcode_edit_text_layout_K is 2131298400 + K, and passcode_numK_edit_text further down is
     * 2131298404 + K, each for K from 1 to 4.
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
     * passcode_pad_K_button is 2131298409 + K for K from 0 to 9. The back and unlink buttons
     * follow at 2131298419 and 2131298420 since 'b' and 'u' sort above digits.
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
    /**
     * Set in the static initializer to 2131298437, between password_strength (2131298436) and
     * password_strength_text_view (2131298438).
     */
    public static final int password_strength_indication_bar;
    public static final int password_strength_text_view = 2131298438;
    public static final int password_switch = 2131298439;
    public static final int password_toggle = 2131298440;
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
     * pendraw_colorNN is 2131298458 + NN for NN from 01 to 12. pendraw_size_K further down is
     * 2131298473 + K for K from 1 to 6.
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
    public static final int pendraw_highlighter_type = 2131298471;
    public static final int pendraw_pencle_type = 2131298472;
    public static final int pendraw_preview = 2131298473;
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
     * persK is 2131298488 + K for K from 1 to 5.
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
    public static final int print_all = 2131298510;
    public static final int print_current = 2131298511;
    public static final int print_edit_layout = 2131298512;
    public static final int print_end_page = 2131298513;
    public static final int print_page = 2131298514;
    public static final int print_start_page = 2131298515;
    public static final int privacy_policy_button = 2131298516;
    public static final int progress = 2131298517;
    /**
     * Set in the static initializer to 2131298518, between progress (2131298517) and progress_bar
     * (2131298519). progressBar and progress_bar differ only by case and an underscore but are
     * separate ids one apart.
     */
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
     * recent_NN is 2131298533 + NN for NN from 01 to 06. recent_color_K is 2131298540 + K for K
     * from 0 to 7.
     */
    public static final int recent_01 = 2131298534;
    public static final int recent_02 = 2131298535;
    public static final int recent_03 = 2131298536;
    public static final int recent_04 = 2131298537;
    public static final int recent_05 = 2131298538;
    public static final int recent_06 = 2131298539;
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
     * reflectoptionK is 2131298565 + K for K from 1 to 6. reflectoptionlist follows at 2131298572
     * because letters sort above digits.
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
    /**
     * rightButton precedes right_icon because 'B' (66) sorts below '_' (95), and it follows right
     * itself because a prefix sorts first.
     */
    public static final int rightButton = 2131298605;
    public static final int right_icon = 2131298606;
    public static final int right_link_state_guideline = 2131298607;
    public static final int right_recipient_guideline = 2131298608;
    public static final int right_side = 2131298609;
    public static final int root_container = 2131298610;
    /**
     * root_view and RootView (2131296310) differ by case and an underscore and are 2301 apart.
     */
    public static final int root_view = 2131298611;
    public static final int rotateLinearlayout = 2131298612;
    public static final int rotate_fragment = 2131298613;
    /**
     * rotate_type_0K is 2131298613 + K for K from 1 to 5.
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
     * row_btn_K is 2131298622 + K for K from 1 to 8, where 2131298622 is row itself.
     */
    public static final int row_btn_1 = 2131298623;
    public static final int row_btn_2 = 2131298624;
    public static final int row_btn_3 = 2131298625;
    public static final int row_btn_4 = 2131298626;
    public static final int row_btn_5 = 2131298627;
    public static final int row_btn_6 = 2131298628;
    public static final int row_btn_7 = 2131298629;
    public static final int row_btn_8 = 2131298630;
    /**
     * Set in the static initializer to 2131298631, between row_btn_8 (2131298630) and
     * rowbuttonlayout (2131298632). '_' (95) sorts below 'b' (98), so row_divider precedes
     * rowbuttonlayout.
     */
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
     * The scale_ suffixes sort as text: scale_100 (2131298657), scale_200 (2131298658), scale_50
     * (2131298659), scale_500 (2131298660), then scale_auto (2131298661). The ids therefore do not
     * rise with the number in the name.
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
    public static final int scrollIndicatorDown = 2131298666;
    public static final int scrollIndicatorUp = 2131298667;
    public static final int scrollLayout = 2131298668;
    /**
     * scrollView (2131298669) and scrollview (2131298672) differ only in the case of one letter
     * and are three apart, with scroll_about_info and scrollable between them.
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
    /**
     * separate_line_0K is 2131298706 + K for K from 1 to 9.
     */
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
     * shadowInK is 2131298722 + K for K from 1 to 9. shadowMain and shadowNone (2131298732 and
     * 2131298733) fall between the In and Out sets because 'M' and 'N' sort between 'I' and 'O'.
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

    public static final int shadowMain = 2131298732;
    public static final int shadowNone = 2131298733;
    /**
     * shadowOutK is 2131298733 + K for K from 1 to 9, e.g. shadowOut9 is 2131298742.
     */
    public static final int shadowOut1 = 2131298734;
    public static final int shadowOut2 = 2131298735;
    public static final int shadowOut3 = 2131298736;
    public static final int shadowOut4 = 2131298737;
    public static final int shadowOut5 = 2131298738;
    public static final int shadowOut6 = 2131298739;
    public static final int shadowOut7 = 2131298740;
    public static final int shadowOut8 = 2131298741;
    public static final int shadowOut9 = 2131298742;
    public static final int shapeEffect = 2131298743;
    public static final int shapeLine = 2131298744;
    public static final int share_password_using_btn = 2131298745;
    public static final int share_password_using_image = 2131298746;
    public static final int shared_link = 2131298747;
    /**
     * Set in the static initializer to 2131298748, between shared_link (2131298747) and
     * shared_link_error_message (2131298749). In this shared_link_ run, constant fields and blank
     * finals alternate by name order.
     */
    public static final int shared_link_data;
    public static final int shared_link_error_message = 2131298749;
    public static final int shared_link_expiration_group = 2131298750;
    /**
     * Set in the static initializer to 2131298751, after shared_link_expiration_group
     * (2131298750).
     */
    public static final int shared_link_follow_icon;
    /**
     * Set in the static initializer to 2131298752, before shared_link_item_position (2131298753).
     */
    public static final int shared_link_generate_password_button;
    public static final int shared_link_item_position = 2131298753;
    /**
     * Set in the static initializer to 2131298754, between shared_link_item_position (2131298753)
     * and shared_link_options_button_image.
     */
    public static final int shared_link_name;
    /**
     * Set in the static initializer to 2131298755, before shared_link_parent_container
     * (2131298756).
     */
    public static final int shared_link_options_button_image;
    public static final int shared_link_parent_container = 2131298756;
    /**
     * Set in the static initializer to 2131298757, between shared_link_parent_container
     * (2131298756) and shared_link_password_group (2131298758).
     */
    public static final int shared_link_password_enter_field;
    public static final int shared_link_password_group = 2131298758;
    public static final int shared_link_password_on_success_state = 2131298759;
    public static final int shared_link_password_section_on_success_state = 2131298760;
    /**
     * Set in the static initializer to 2131298761, between
     * shared_link_password_section_on_success_state (2131298760) and shared_link_text_view
     * (2131298762).
     */
    public static final int shared_link_password_title;
    public static final int shared_link_text_view = 2131298762;
    public static final int shared_links = 2131298763;
    public static final int shared_links_checkbox = 2131298764;
    public static final int shared_links_container = 2131298765;
    public static final int shared_links_empty_message_text = 2131298766;
    public static final int shared_links_empty_state_icon = 2131298767;
    public static final int shared_links_empty_title_text = 2131298768;
    public static final int shared_links_info = 2131298769;
    public static final int shared_links_switch_view = 2131298770;
    public static final int shared_links_title = 2131298771;
    public static final int sheetCellEdit = 2131298772;
    public static final int sheetNumberList = 2131298773;
    public static final int sheetNumberList_currency = 2131298774;
    public static final int sheetNumberSymbolList = 2131298775;
    public static final int sheetSortList = 2131298776;
    public static final int sheetSubTextboxEdit = 2131298777;
    public static final int sheetTextboxEdit = 2131298778;
    public static final int sheet_Textbox_inline_edit = 2131298779;
    public static final int sheet_bookmark_tab_content = 2131298780;
    public static final int sheet_cell_address_edittext = 2131298781;
    public static final int sheet_cell_inline_edit = 2131298782;
    public static final int sheet_cf_root_view = 2131298783;
    /**
     * The sheet_fill_the_cell_button_ suffixes 1 to 12 sort as text: 1, 10, 11, 12, then 2 to 9.
     * For K from 2 to 9 the id is 2131298786 + K (9 gives 2131298795), while 10 to 12 are
     * 2131298785 to 2131298787.
     */
    public static final int sheet_fill_the_cell_button_1 = 2131298784;
    public static final int sheet_fill_the_cell_button_10 = 2131298785;
    public static final int sheet_fill_the_cell_button_11 = 2131298786;
    public static final int sheet_fill_the_cell_button_12 = 2131298787;
    public static final int sheet_fill_the_cell_button_2 = 2131298788;
    public static final int sheet_fill_the_cell_button_3 = 2131298789;
    public static final int sheet_fill_the_cell_button_4 = 2131298790;
    public static final int sheet_fill_the_cell_button_5 = 2131298791;
    public static final int sheet_fill_the_cell_button_6 = 2131298792;
    public static final int sheet_fill_the_cell_button_7 = 2131298793;
    public static final int sheet_fill_the_cell_button_8 = 2131298794;
    public static final int sheet_fill_the_cell_button_9 = 2131298795;
    public static final int sheet_function_button = 2131298796;
    /**
     * sheet_function_button at 2131298796 precedes its _avg to _sum variants because a name sorts
     * before any longer name it prefixes. The five variants then run alphabetically: avg, count,
     * max, min, sum.
     */
    public static final int sheet_function_button_avg = 2131298797;
    public static final int sheet_function_button_count = 2131298798;
    public static final int sheet_function_button_max = 2131298799;
    public static final int sheet_function_button_min = 2131298800;
    public static final int sheet_function_button_sum = 2131298801;
    public static final int sheet_function_curruncy_cny_image_view = 2131298802;
    public static final int sheet_function_curruncy_eur_image_view = 2131298803;
    public static final int sheet_function_curruncy_gbp_image_view = 2131298804;
    public static final int sheet_function_curruncy_jpy_image_view = 2131298805;
    public static final int sheet_function_curruncy_krw_image_view = 2131298806;
    public static final int sheet_function_curruncy_usd_image_view = 2131298807;
    public static final int sheet_function_edit = 2131298808;
    public static final int sheet_function_edit_def = 2131298809;
    public static final int sheet_function_edit_layout = 2131298810;
    public static final int sheet_function_menu = 2131298811;
    public static final int sheet_function_percentage_image_view = 2131298812;
    public static final int sheet_function_popup_list = 2131298813;
    public static final int sheet_function_save_button = 2131298814;
    public static final int sheet_function_save_ok_button = 2131298815;
    public static final int sheet_go_select_list_button = 2131298816;
    /**
     * sheet_highlight_border_button_K is 2131298816 + K, and sheet_highlight_button_K is
     * 2131298820 + K, each for K from 1 to 4. The border set comes first because 'o' sorts below
     * 'u'.
     */
    public static final int sheet_highlight_border_button_1 = 2131298817;
    public static final int sheet_highlight_border_button_2 = 2131298818;
    public static final int sheet_highlight_border_button_3 = 2131298819;
    public static final int sheet_highlight_border_button_4 = 2131298820;
    public static final int sheet_highlight_button_1 = 2131298821;
    public static final int sheet_highlight_button_2 = 2131298822;
    public static final int sheet_highlight_button_3 = 2131298823;
    public static final int sheet_highlight_button_4 = 2131298824;
    public static final int sheet_if_insert_text_hyperlink = 2131298825;
    public static final int sheet_image = 2131298826;
    public static final int sheet_list_layer = 2131298827;
    public static final int sheet_sort_list_root_view = 2131298828;
    public static final int sheet_sort_text_final = 2131298829;
    public static final int sheet_sort_text_primary = 2131298830;
    public static final int sheet_sort_text_second = 2131298831;
    public static final int sheet_tab = 2131298832;
    public static final int sheet_tab_indicator_back = 2131298833;
    public static final int sheet_tab_indicator_front = 2131298834;
    public static final int sheet_tab_scroll = 2131298835;
    public static final int sheet_text_showing_edittext = 2131298836;
    /**
     * sheet_title_and_summary_button_K is 2131298836 + K for K from 1 to 4.
     */
    public static final int sheet_title_and_summary_button_1 = 2131298837;
    public static final int sheet_title_and_summary_button_2 = 2131298838;
    public static final int sheet_title_and_summary_button_3 = 2131298839;
    public static final int sheet_title_and_summary_button_4 = 2131298840;
    public static final int sheettabpopupdel = 2131298841;
    public static final int sheettabpopupduplicate = 2131298842;
    public static final int sheettabpopupinsert = 2131298843;
    public static final int shortcut = 2131298844;
    public static final int showConnectorBtn = 2131298845;
    public static final int showCustom = 2131298846;
    public static final int showHome = 2131298847;
    public static final int showTitle = 2131298848;
    public static final int showUrlBtn = 2131298849;
    public static final int show_checked_out_filter_group = 2131298850;
    public static final int show_deleted_folder_group = 2131298851;
    public static final int show_filter_section_title = 2131298852;
    /**
     * showcut_0K is 2131298852 + K for K from 1 to 9.
     */
    public static final int showcut_01 = 2131298853;
    public static final int showcut_02 = 2131298854;
    public static final int showcut_03 = 2131298855;
    public static final int showcut_04 = 2131298856;
    public static final int showcut_05 = 2131298857;
    public static final int showcut_06 = 2131298858;
    public static final int showcut_07 = 2131298859;
    public static final int showcut_08 = 2131298860;
    public static final int showcut_09 = 2131298861;
    public static final int shown_delete = 2131298862;
    public static final int shown_delete_textview = 2131298863;
    public static final int sign_up_fenbeza_email = 2131298864;
    public static final int sign_up_fenbeza_first_name = 2131298865;
    public static final int sign_up_fenbeza_last_name = 2131298866;
    public static final int sign_up_fenbeza_password = 2131298867;
    public static final int simple_show = 2131298868;
    public static final int size = 2131298869;
    public static final int size_status = 2131298870;
    public static final int skipCollapsed = 2131298871;
    public static final int slide = 2131298872;
    public static final int slide_ani_effec1 = 2131298873;
    public static final int slide_ani_effec2 = 2131298874;
    public static final int slide_ani_effec3 = 2131298875;
    public static final int slide_ani_group = 2131298876;
    public static final int slide_ani_option_list = 2131298877;
    public static final int slide_animation_appeal = 2131298878;
    public static final int slide_animation_appeal_layout = 2131298879;
    public static final int slide_animation_color_palette = 2131298880;
    public static final int slide_animation_emphasis = 2131298881;
    public static final int slide_animation_emphasis_layout = 2131298882;
    public static final int slide_animation_exit = 2131298883;
    public static final int slide_animation_exit_layout = 2131298884;
    public static final int slide_animation_list_check = 2131298885;
    public static final int slide_animation_list_check_layout = 2131298886;
    public static final int slide_animation_list_ico = 2131298887;
    public static final int slide_animation_list_item = 2131298888;
    public static final int slide_animation_list_move = 2131298889;
    public static final int slide_animation_list_name = 2131298890;
    public static final int slide_animation_list_number = 2131298891;
    public static final int slide_animation_route = 2131298892;
    public static final int slide_animation_route_layout = 2131298893;
    public static final int slide_bookmark_select_fragment = 2131298894;
    public static final int slide_bookmark_tab_content = 2131298895;
    public static final int slide_btn_wrap_text = 2131298896;
    public static final int slide_dynamic_layout = 2131298897;
    public static final int slide_exciting_layout = 2131298898;
    public static final int slide_go_select_list_button = 2131298899;
    public static final int slide_if_insert_text_hyperlink = 2131298900;
    public static final int slide_info = 2131298901;
    public static final int slide_item1_selected = 2131298902;
    public static final int slide_item2_selected = 2131298903;
    /**
     * slide_layout_templateNN is 2131298903 + NN for NN from 01 to 11.
     */
    public static final int slide_layout_template01 = 2131298904;
    public static final int slide_layout_template02 = 2131298905;
    public static final int slide_layout_template03 = 2131298906;
    public static final int slide_layout_template04 = 2131298907;
    public static final int slide_layout_template05 = 2131298908;
    public static final int slide_layout_template06 = 2131298909;
    public static final int slide_layout_template07 = 2131298910;
    public static final int slide_layout_template08 = 2131298911;
    public static final int slide_layout_template09 = 2131298912;
    public static final int slide_layout_template10 = 2131298913;
    public static final int slide_layout_template11 = 2131298914;
    public static final int slide_listitem_animation = 2131298915;
    public static final int slide_listitem_image = 2131298916;
    public static final int slide_listitem_ishidepage = 2131298917;
    public static final int slide_listitem_layoutimage = 2131298918;
    public static final int slide_listitem_master_layout_view = 2131298919;
    public static final int slide_listitem_master_sub_layout = 2131298920;
    public static final int slide_listitem_master_view = 2131298921;
    public static final int slide_listitem_pagenum = 2131298922;
    public static final int slide_listitem_view = 2131298923;
    public static final int slide_manage = 2131298924;
    public static final int slide_manage_add_btn_landscape = 2131298925;
    public static final int slide_manage_add_btn_portrait = 2131298926;
    public static final int slide_manage_indicator = 2131298927;
    public static final int slide_manage_indicator_landscape = 2131298928;
    public static final int slide_manage_land_list = 2131298929;
    public static final int slide_manage_open_close_btn = 2131298930;
    public static final int slide_manage_popup_background = 2131298931;
    public static final int slide_manage_popup_copy = 2131298932;
    public static final int slide_manage_popup_cut = 2131298933;
    public static final int slide_manage_popup_delete = 2131298934;
    public static final int slide_manage_popup_duplication = 2131298935;
    public static final int slide_manage_popup_hide = 2131298936;
    public static final int slide_manage_popup_layout = 2131298937;
    public static final int slide_manage_popup_more = 2131298938;
    public static final int slide_manage_popup_paste = 2131298939;
    public static final int slide_manage_port_list = 2131298940;
    public static final int slide_manage_slideshow_btn_landscape = 2131298941;
    public static final int slide_manage_slideshow_btn_portrait = 2131298942;
    public static final int slide_manager_btn_layout_landscape = 2131298943;
    public static final int slide_manager_btn_layout_portrait = 2131298944;
    public static final int slide_master_info = 2131298945;
    public static final int slide_master_popup_copy = 2131298946;
    public static final int slide_master_popup_cut = 2131298947;
    public static final int slide_master_popup_delete = 2131298948;
    public static final int slide_master_popup_master_layout = 2131298949;
    public static final int slide_master_popup_more = 2131298950;
    public static final int slide_master_popup_object_insert = 2131298951;
    public static final int slide_master_popup_paste = 2131298952;
    public static final int slide_middle_text_1 = 2131298953;
    public static final int slide_next_btn = 2131298954;
    public static final int slide_note = 2131298955;
    public static final int slide_note_edittext = 2131298956;
    public static final int slide_note_layout = 2131298957;
    public static final int slide_note_text = 2131298958;
    public static final int slide_preview_gl_image = 2131298959;
    public static final int slide_preview_image = 2131298960;
    public static final int slide_preview_pagenum = 2131298961;
    public static final int slide_previous_btn = 2131298962;
    public static final int slide_show_close = 2131298963;
    public static final int slide_show_close_layout = 2131298964;
    public static final int slide_show_controller = 2131298965;
    public static final int slide_show_controller_next = 2131298966;
    public static final int slide_show_controller_previous = 2131298967;
    public static final int slide_show_eraser = 2131298968;
    public static final int slide_show_eraserall = 2131298969;
    public static final int slide_show_external_image = 2131298970;
    public static final int slide_show_finished = 2131298971;
    public static final int slide_show_gl_image = 2131298972;
    public static final int slide_show_image = 2131298973;
    public static final int slide_show_main = 2131298974;
    public static final int slide_show_marker_option = 2131298975;
    public static final int slide_show_mode = 2131298976;
    public static final int slide_show_mode_ctrl_layout = 2131298977;
    public static final int slide_show_mode_ink = 2131298978;
    public static final int slide_show_mode_ink2 = 2131298979;
    public static final int slide_show_mode_ink_onoff = 2131298980;
    public static final int slide_show_mode_layout = 2131298981;
    public static final int slide_show_mode_marker = 2131298982;
    public static final int slide_show_mode_option = 2131298983;
    public static final int slide_show_mode_pointer = 2131298984;
    public static final int slide_show_mode_slide = 2131298985;
    public static final int slide_show_note = 2131298986;
    public static final int slide_show_note_close = 2131298987;
    public static final int slide_show_note_edittext = 2131298988;
    public static final int slide_show_option_ctrl_layout = 2131298989;
    public static final int slide_show_page_move_layout = 2131298990;
    public static final int slide_show_page_next = 2131298991;
    public static final int slide_show_page_prev = 2131298992;
    /**
     * slide_show_pointer_color0K is 2131298992 + K for K from 1 to 5.
     */
    public static final int slide_show_pointer_color01 = 2131298993;
    public static final int slide_show_pointer_color02 = 2131298994;
    public static final int slide_show_pointer_color03 = 2131298995;
    public static final int slide_show_pointer_color04 = 2131298996;
    public static final int slide_show_pointer_color05 = 2131298997;
    public static final int slide_show_pointer_draw = 2131298998;
    public static final int slide_show_pointer_option = 2131298999;
    public static final int slide_show_preview_seekbar = 2131299000;
    public static final int slide_show_remote_ctrl_close = 2131299001;
    public static final int slide_show_remote_ctrl_eraser = 2131299002;
    public static final int slide_show_remote_ctrl_eraserall = 2131299003;
    public static final int slide_show_remote_ctrl_mode = 2131299004;
    public static final int slide_show_remote_ctrl_mode_marker = 2131299005;
    public static final int slide_show_remote_ctrl_mode_pointer = 2131299006;
    public static final int slide_show_remote_ctrl_mode_slide = 2131299007;
    public static final int slide_show_remote_ctrl_root = 2131299008;
    public static final int slide_show_remote_ctrl_settings = 2131299009;
    public static final int slide_show_settings = 2131299010;
    public static final int slide_show_settings_listitem_image = 2131299011;
    public static final int slide_show_settings_listitem_radiobtn = 2131299012;
    public static final int slide_show_settings_listitem_text = 2131299013;
    public static final int slide_show_slide = 2131299014;
    public static final int slide_show_start_allocate_page = 2131299015;
    public static final int slide_show_start_current_page = 2131299016;
    public static final int slide_show_start_first_page = 2131299017;
    public static final int slide_subtle_layout = 2131299018;
    public static final int slide_text_label = 2131299019;
    public static final int slide_text_label_x = 2131299020;
    public static final int slide_text_label_y = 2131299021;
    public static final int slide_text_number_edittext = 2131299022;
    public static final int slide_text_showing_edittext = 2131299023;
    public static final int slide_transition_dynamic = 2131299024;
    public static final int slide_transition_effec1 = 2131299025;
    public static final int slide_transition_effec2 = 2131299026;
    public static final int slide_transition_effec2_button = 2131299027;
    public static final int slide_transition_effec_all = 2131299028;
    public static final int slide_transition_exciting = 2131299029;
    public static final int slide_transition_option_layout = 2131299030;
    public static final int slide_transition_subtle = 2131299031;
    public static final int slide_video_btn = 2131299032;
    public static final int slideanimationlist_layout = 2131299033;
    public static final int smallLabel = 2131299034;
    public static final int snackbar_action = 2131299035;
    public static final int snackbar_text = 2131299036;
    public static final int snap = 2131299037;
    public static final int snapMargins = 2131299038;
    /**
     * The solid suffixes 1 to 12 sort as text: 1, 10, 11, 12, then 2 to 9. So solid2 is 2131299043
     * and solidK is 2131299041 + K for K from 2 to 9. solidMain, solidNone and solid_depth follow,
     * with the capital names first because capitals sort below '_'.
     */
    public static final int solid1 = 2131299039;
    public static final int solid10 = 2131299040;
    public static final int solid11 = 2131299041;
    public static final int solid12 = 2131299042;
    public static final int solid2 = 2131299043;
    public static final int solid3 = 2131299044;
    public static final int solid4 = 2131299045;
    public static final int solid5 = 2131299046;
    public static final int solid6 = 2131299047;
    public static final int solid7 = 2131299048;
    public static final int solid8 = 2131299049;
    public static final int solid9 = 2131299050;
    public static final int solidMain = 2131299051;
    public static final int solidNone = 2131299052;
    public static final int solid_depth = 2131299053;
    public static final int sort_by_date_modified_option = 2131299054;
    public static final int sort_by_date_option = 2131299055;
    public static final int sort_by_downloads = 2131299056;
    public static final int sort_by_name_option = 2131299057;
    public static final int sort_by_section_title = 2131299058;
    public static final int sort_by_size_option = 2131299059;
    public static final int sort_by_type_option = 2131299060;
    public static final int sort_options = 2131299061;
    public static final int space = 2131299062;
    /**
     * space_0K is 2131299062 + K for K from 1 to 9, where 2131299062 is space itself; space_group
     * follows.
     */
    public static final int space_01 = 2131299063;
    public static final int space_02 = 2131299064;
    public static final int space_03 = 2131299065;
    public static final int space_04 = 2131299066;
    public static final int space_05 = 2131299067;
    public static final int space_06 = 2131299068;
    public static final int space_07 = 2131299069;
    public static final int space_08 = 2131299070;
    public static final int space_09 = 2131299071;
    public static final int space_group = 2131299072;
    public static final int spacer = 2131299073;
    public static final int spherical_view = 2131299074;
    public static final int spin_decimalplaces = 2131299075;
    public static final int spin_decimalplaces_currency = 2131299076;
    public static final int splash_privenex_ci = 2131299077;
    public static final int split_action_bar = 2131299078;
    public static final int split_cell_columns_edittext = 2131299079;
    public static final int split_cell_fragment = 2131299080;
    public static final int split_cell_rows_edittext = 2131299081;
    public static final int spread = 2131299082;
    public static final int spread_inside = 2131299083;
    public static final int src_atop = 2131299084;
    public static final int src_in = 2131299085;
    public static final int src_over = 2131299086;
    public static final int standard = 2131299087;
    public static final int start = 2131299088;
    public static final int status_bar_latest_event_content = 2131299089;
    public static final int status_message = 2131299090;
    public static final int storage_layout = 2131299091;
    public static final int storage_message = 2131299092;
    public static final int storage_text = 2131299093;
    public static final int streaming_full_screen_button = 2131299094;
    public static final int streaming_player_control_view = 2131299095;
    public static final int streaming_player_view = 2131299096;
    public static final int stretch = 2131299097;
    public static final int stub_memo_button = 2131299098;
    public static final int stub_pdf_annot_property = 2131299099;
    public static final int stub_pdf_annot_view = 2131299100;
    /**
     * stub_tabK_contents is 2131299100 + K for K from 1 to 5.
     */
    public static final int stub_tab1_contents = 2131299101;
    public static final int stub_tab2_contents = 2131299102;
    public static final int stub_tab3_contents = 2131299103;
    public static final int stub_tab4_contents = 2131299104;
    public static final int stub_tab5_contents = 2131299105;
    public static final int style = 2131299106;
    /**
     * The style suffixes 1 to 72 sort as text. For a single digit d from 1 to 7, style d is
     * 2131299107 + 11×(d − 1), and a two-digit suffix with digits d and k is that value plus 1 +
     * k. For example, style45 is 2131299107 + 33 + 1 + 5 = 2131299146.
     */
    public static final int style1 = 2131299107;
    public static final int style10 = 2131299108;
    public static final int style11 = 2131299109;
    public static final int style12 = 2131299110;
    public static final int style13 = 2131299111;
    public static final int style14 = 2131299112;
    public static final int style15 = 2131299113;
    public static final int style16 = 2131299114;
    public static final int style17 = 2131299115;
    public static final int style18 = 2131299116;
    public static final int style19 = 2131299117;
    /**
     * style2 at 2131299118 follows style19 (2131299117) and is eleven above style1, because
     * style10 to style19 sit between them.
     */
    public static final int style2 = 2131299118;
    public static final int style20 = 2131299119;
    public static final int style21 = 2131299120;
    public static final int style22 = 2131299121;
    public static final int style23 = 2131299122;
    public static final int style24 = 2131299123;
    public static final int style25 = 2131299124;
    public static final int style26 = 2131299125;
    public static final int style27 = 2131299126;
    public static final int style28 = 2131299127;
    public static final int style29 = 2131299128;
    public static final int style3 = 2131299129;
    public static final int style30 = 2131299130;
    public static final int style31 = 2131299131;
    public static final int style32 = 2131299132;
    public static final int style33 = 2131299133;
    public static final int style34 = 2131299134;
    public static final int style35 = 2131299135;
    public static final int style36 = 2131299136;
    public static final int style37 = 2131299137;
    public static final int style38 = 2131299138;
    public static final int style39 = 2131299139;
    public static final int style4 = 2131299140;
    public static final int style40 = 2131299141;
    public static final int style41 = 2131299142;
    public static final int style42 = 2131299143;
    public static final int style43 = 2131299144;
    public static final int style44 = 2131299145;
    public static final int style45 = 2131299146;




















    public static final int style46 = 2131299147;

    public static final int style47 = 2131299148;

    public static final int style48 = 2131299149;

    public static final int style49 = 2131299150;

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

    /**
     * style7 is 2131299173, i.e. 2131299107 + 66. Its group has only three two-digit members,
     * style70 to style72 (2131299174 to 2131299176), so style8 and style9 are 2131299177 and
     * 2131299178 rather than eleven apart.
     */
    public static final int style7 = 2131299173;

    public static final int style70 = 2131299174;

    public static final int style71 = 2131299175;

    public static final int style72 = 2131299176;

    public static final int style8 = 2131299177;

    public static final int style9 = 2131299178;

    /**
     * style_delete, at 2131299179, comes after style9 because '_' (95) sorts above every digit.
     */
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

    /**
     * symbol_dividerK is 2131299194 + K for K from 1 to 4. symbol_recent_0K further down is
     * 2131299200 + K for K from 1 to 6, followed by symbol_recent_layer.
     */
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

    /**
     * These six actionbar ids take 2131299212 to 2131299217, between syncing_status_icon and tab1.
     * Their values therefore do not sit where the first letter of their names would place them in
     * the sequence.
     */
    public static final int fenbeza_actionbar_copy = 2131299212;

    public static final int fenbeza_actionbar_create_folder = 2131299213;

    public static final int fenbeza_actionbar_move = 2131299214;

    public static final int fenbeza_actionbar_select = 2131299215;

    public static final int fenbeza_actionbar_title = 2131299216;

    public static final int fenbeza_actionbar_upload = 2131299217;

    /**
     * tab1, tab1_contents and tab1_text are consecutive (2131299218 to 2131299220), as are the
     * tab2 trio. tab4_contents and tab5_contents follow tab3_contents directly at 2131299226 and
     * 2131299227.
     */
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

    /**
     * tabLayout (2131299228) and tab_layout (2131299230) differ only by case and an underscore;
     * they are two apart, with tabMode between them.
     */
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

    /**
     * text_size_NN is 2131299292 + NN for NN from 02 to 15, e.g. 10 gives 2131299302;
     * text_size_auto follows at 2131299308.
     */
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

    /**
     * time_minus_btnK is 2131299320 + K, and time_plus_btnK is 2131299323 + K, each for K from 1
     * to 3. The minus set sorts first because 'm' is below 'p'.
     */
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

    /**
     * The toolbar_freedraw_ names with a capital after the underscore (FreeLine through Text,
     * 2131299353 to 2131299359) come before the lowercase shape_ names because capitals sort below
     * lowercase letters.
     */
    public static final int toolbar_freedraw_FreeLine = 2131299353;

    public static final int toolbar_freedraw_FreeLineSet = 2131299354;

    public static final int toolbar_freedraw_Lasso = 2131299355;

    /**
     * toolbar_freedraw_Panning (2131299356) shares its last words with
     * edit_toolbar_freedraw_Panning (2131297108), tablet_edit_toolbar_freedraw_Panning
     * (2131299238) and view_toolbar_freedraw_panning (2131299502). Each of these is a separate id.
     */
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

    /**
     * tv followed by a capital (tvCopy to tvTitle, 2131299398 to 2131299408) sorts below tv_
     * (tv_about_info at 2131299409). Lowercase tvmoreTTS comes after every tv_ name, at
     * 2131299435.
     */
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

    /**
     * tv_fontsizeK is 2131299411 + K for K from 1 to 6.
     */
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

    /**
     * The nine tv_shtabletotalsrow_ ids, 2131299424 to 2131299432, run in alphabetical order of
     * their last word.
     */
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
     * Set in the static initializer to 2131299456. It is the first of four blank-final uploads_
     * ids, 2131299456 to 2131299459, which lie between uploading_state (2131299455) and
     * usage_bandwidth_used_this_month (2131299460).
     */
    public static final int uploads_buttons_container;

    /**
     * Set in the static initializer to 2131299457. It sorts before uploads_list because 'e' (101)
     * is below 'i' (105).
     */
    public static final int uploads_left_btn;

    /**
     * Set in the static initializer to 2131299458.
     */
    public static final int uploads_list;

    /**
     * Set in the static initializer to 2131299459, the last of the four uploads_ ids.
     */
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

    /**
     * v_rule_type_iconK is 2131299479 + K for K from 1 to 5.
     */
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
     * Set in the static initializer to 2131299493, between videoview (2131299492) and
     * view_actionbar_redo (2131299494). Capital 'B' (66) sorts below '_' (95), which places it
     * first among the view names.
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

    /**
     * water_mark_restricted_0K is 2131299508 + K, water_mark_sample_0K is 2131299512 + K, and
     * water_mark_urgency_0K is 2131299516 + K, each for K from 1 to 4. The watermark_ names come
     * after all three because '_' (95) sorts below 'm' (109).
     */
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
     * Set in the static initializer to 2131299525, between wdgt_shared_link_downloads (2131299524)
     * and wheel_group (2131299526).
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
     * Last field. Because every field with a literal is inlined into callers at compile time,
     * changing a value here reaches another class only once that class is recompiled.
     */
    public static final int zoom_percent = 2131299550;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Runs once, when the class is first initialised. Reading any of these 25 fields triggers
        // that, while reading a constant variable such as ALT does not, because its value is
        // already in the caller.
        authMessage = 2131296519;
        // Each blank final must be definitely assigned exactly once in this block; the compiler
        // rejects leaving one out or assigning it twice.
        closeButton = 2131296835;
        contactList = 2131296905;
        context_action_switch = 2131296927;
        empty_list_view = 2131297131;
        expandableListView = 2131297182;
        // 2131297927 in decimal equals 0x7f090687, the notation used by icon's neighbours icon2
        // and ico_slide_transition_title_txt4.
        icon = 2131297927;
        // No assignment here reads another field, so the order of the 25 statements has no effect
        // on the values they store.
        list_header_date = 2131298105;
        list_header_title = 2131298106;
        password_strength_indication_bar = 2131298437;
        progressBar = 2131298518;
        row_divider = 2131298631;
        // The seven shared_link_ assignments fill 2131298748, 2131298751, 2131298752, 2131298754,
        // 2131298755, 2131298757 and 2131298761. These slots are interleaved with constant fields
        // of the same prefix.
        shared_link_data = 2131298748;
        shared_link_follow_icon = 2131298751;
        shared_link_generate_password_button = 2131298752;
        shared_link_name = 2131298754;
        shared_link_options_button_image = 2131298755;
        shared_link_password_enter_field = 2131298757;
        shared_link_password_title = 2131298761;
        uploads_buttons_container = 2131299456;
        uploads_left_btn = 2131299457;
        uploads_list = 2131299458;
        uploads_right_btn = 2131299459;
        viewBackground = 2131299493;
        // Last of the 25 assignments. Once it completes, ViewIds is fully initialised, and since
        // every field is final none changes afterwards.
        webView = 2131299525;
    }
}
