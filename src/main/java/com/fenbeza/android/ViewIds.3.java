package com.fenbeza.android;

/**
 * View identifier constants, from edit_txt_nickname through ico_ani_exit_08_txt.
 */
public final class ViewIds {

    /**
     * Each value here is a compile-time constant, so javac copies the number into every class that
     * reads it. Changing a value without recompiling those classes leaves them holding the old
     * number. The values rise by exactly one per declared name, from 0x7f090355 on this field to
     * 0x7f0904f0 on the last. That span is 0x4f0 - 0x355 = 411, which gives 412 slots for the 412
     * names declared, with no gaps and no repeats.
     */
    public static final int edit_txt_nickname = 0x7f090355;

    /**
     * Names are ordered by character code, not case-insensitively. Uppercase letters come before
     * the underscore, so edtFind (0x7f090356) lands ahead of edt_sheet_tap_layout (0x7f09035a).
     * For the same reason, fileDialogLogo (0x7f0903bb) precedes file_icon (0x7f0903c1).
     */
    public static final int edtFind = 0x7f090356;

    public static final int edtReplace = 0x7f090357;

    public static final int edtReplaceFind = 0x7f090358;

    public static final int edtTextEdit = 0x7f090359;

    public static final int edt_sheet_tap_layout = 0x7f09035a;

    public static final int edt_sheet_tap_rename = 0x7f09035b;

    public static final int effrect_head = 0x7f09035c;

    /**
     * Each effrect tab is followed directly by its text id. Tab n is at 0x7f09035d + 2*(n-1), and
     * its text is one higher. For example, effrect_tab3 is 0x7f090361 and effrect_tab3_text is
     * 0x7f090362.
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

    /**
     * The env_ ids are not a block of radios only. env_selector (0x7f09037a) sorts between
     * env_production_radio (0x7f090379) and env_staging_radio (0x7f09037b). Treating 0x7f090377
     * through 0x7f09037b as the set of radios would therefore include the selector.
     */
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
     * The exo_ ids run from 0x7f090384 to 0x7f09039b, which is 24 consecutive values. Their order
     * is alphabetical, not the order the controls appear in, so no control's position can be read
     * from its number.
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
     * The five numbered effects (0x7f09041a to 0x7f09041e) come before the two _Space_ entries
     * because a digit sorts before 'S'.
     */
    public static final int fontSizeEffect_1 = 0x7f09041a;

    public static final int fontSizeEffect_2 = 0x7f09041b;

    public static final int fontSizeEffect_3 = 0x7f09041c;

    public static final int fontSizeEffect_4 = 0x7f09041d;

    public static final int fontSizeEffect_5 = 0x7f09041e;

    public static final int fontSizeEffect_Space_1 = 0x7f09041f;

    public static final int fontSizeEffect_Space_2 = 0x7f090420;

    /**
     * fontSizeSpin falls between the size-effect ids and fontStyleList. A range check from
     * fontSizeEffect_1 to fontSizeEffect_Space_2 therefore stops at 0x7f090420 and does not reach
     * it.
     */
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
     * The ten fx_toolbar_btn ids (0x7f090440 to 0x7f090449) are followed directly by the ten
     * fx_toolbar_btn_next ids (0x7f09044a to 0x7f090453). As a result, fx_toolbar_btn_n and
     * fx_toolbar_btn_next_n always differ by 10; for example, 0x7f090442 and 0x7f09044c for n = 3.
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
     * The five portrait symbol grids are consecutive, from 0x7f09046d for portrait1 to 0x7f090471
     * for portrait5. The id for portraitN is therefore 0x7f09046c + N.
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
     * The three hour displays take 0x7f09049c to 0x7f09049e in numeric-suffix order.
     */
    public static final int hour_display1 = 0x7f09049c;

    public static final int hour_display2 = 0x7f09049d;

    public static final int hour_display3 = 0x7f09049e;

    public static final int hr = 0x7f09049f;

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
     * Every ico_ani icon id is immediately followed by its _txt id. Within a group, icon n sits at
     * the group's first id + 2*(n-1), and its text is one higher. Here emphasis_01 is 0x7f0904ad
     * and emphasis_01_txt is 0x7f0904ae. The 13 emphasis pairs occupy 26 slots, ending at
     * 0x7f0904c6.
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
     * The entrance group begins right after the emphasis group: 0x7f0904ad + 26 = 0x7f0904c7. Its
     * 13 pairs again take 26 slots, ending at 0x7f0904e0.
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
     * The exit group begins at 0x7f0904c7 + 26 = 0x7f0904e1 and has only eight pairs. Its last
     * text id is 0x7f0904e1 + 15 = 0x7f0904f0, which is also the highest value in this class.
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
}
