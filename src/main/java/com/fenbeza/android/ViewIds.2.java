package com.fenbeza.android;

/**
 * Identifier values of view resources.
 */
public final class ViewIds {

    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * Changing a value here has no effect on such a class until that class is recompiled too.
     * Being constants, they can also serve as case labels in a switch.
     */
    public static final int button_07 = 2131296684;

    /**
     * A name sorts right after any name that is its prefix, so button_07_check (2131296685) sits
     * between button_07 and button_08. That puts button_08 two above button_07, at 2131296686.
     */
    public static final int button_07_check = 2131296685;

    public static final int button_08 = 2131296686;

    public static final int button_08_check = 2131296687;

    public static final int button_09 = 2131296688;

    /**
     * The run of plain numbered buttons continues here without _check companions, so from
     * button_08_check onward neighbours again differ by one. For example, button_09 is 2131296688
     * and button_10 is 2131296689.
     */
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
     * The cell_style_button run is numbered 01 to 24 with no gaps, from 2131296729 to 2131296752.
     * A value here minus cell_style_button_01 gives the zero-based button index, e.g. 2131296740 -
     * 2131296729 = 11 for cell_style_button_12.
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

    public static final int center = 2131296753;

    public static final int center_horizontal = 2131296754;

    public static final int center_vertical = 2131296755;

    public static final int chains = 2131296756;

    /**
     * Order is by character code, where uppercase letters sort before the underscore. So every
     * chartX... name comes before chart_..., and chartShowDataHideCell (2131296779) directly
     * precedes chart_frame (2131296780).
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
     * The bare name check sorts before checkAxisLabel because it is a prefix of it. It therefore
     * holds the lowest value of the check group, 2131296792.
     */
    public static final int check = 2131296792;

    public static final int checkAxisLabel = 2131296793;

    public static final int checkAxisLine = 2131296794;

    public static final int checkAxisMajorTick = 2131296795;

    public static final int checkAxisYLog = 2131296796;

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

    /**
     * The underscore sorts after uppercase letters but before lowercase ones. So
     * check_layout_x_axis_title follows checkTableSummaryRow, and checkbox (2131296813) follows
     * check_seperator (2131296812).
     */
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

    public static final int closeButton;

    /**
     * close_button is a separate field from closeButton, and the two are not interchangeable.
     * Referencing one where the other is meant addresses a different view.
     */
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
     * col_btn_1 to col_btn_8 run from 2131296847 to 2131296854. A value minus col_btn_1 gives the
     * zero-based column, e.g. col_btn_5 gives 2131296851 - 2131296847 = 4.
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

    public static final int contactList;

    public static final int contactStatus = 2131296906;

    public static final int contact_body = 2131296907;

    public static final int contact_email = 2131296908;

    public static final int contact_header = 2131296909;

    public static final int contact_icon = 2131296910;

    public static final int contact_name = 2131296911;

    /**
     * The trailing underscore is part of this field's name, so references must spell it exactly as
     * declared.
     */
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

    public static final int context_action_switch;

    public static final int context_action_title = 2131296928;

    public static final int context_menu_select = 2131296929;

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
     * Names are compared as text, not by their numeric suffix, so ddde10 (2131297010) comes
     * between ddde1 and ddde2. Stepping up from ddde1 by one therefore reaches ddde10 before
     * ddde2, and ddde9 is the highest at 2131297018.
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

    /**
     * divideline, divideline1 and divideline2 are consecutive (2131297059 to 2131297061) because
     * the unsuffixed name is a prefix of the other two. divider and divider1 follow the same
     * pattern at 2131297062 and 2131297063.
     */
    public static final int divideline = 2131297059;

    public static final int divideline1 = 2131297060;

    public static final int divideline2 = 2131297061;

    public static final int divider = 2131297062;

    public static final int divider1 = 2131297063;

    public static final int dm_word_pagebackground_outline_applies_to_options = 2131297064;

    public static final int doCheckOutView = 2131297065;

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
     * The dv_info_ fields follow the same text order: dv_info_character_no_space (2131297080)
     * comes before dv_info_character_space (2131297081) because 'n' sorts before 's'. Their values
     * do not follow any on-screen layout order.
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

    /**
     * The uppercase P does not move this field, since the prefix edit_toolbar_freedraw_ is shared
     * with no other name here. It is the last field and holds the highest value, 2131297108.
     */
    public static final int edit_toolbar_freedraw_Panning = 2131297108;

}
