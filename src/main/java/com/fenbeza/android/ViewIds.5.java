package com.fenbeza.android;

/**
 * Resource identifier constants for slide effects, icons, lists, login views and related UI elements.
 */
public final class ViewIds {

    /**
     * The initialized constants here are compile-time constants, so their values are copied into
     * any class that reads them. After changing a value, rebuild every class that uses it, or the
     * old number stays in use.
     */
    public static final int icon;
    /**
     * All values share the upper 16 bits 0x7f09, and the lower 16 bits run from 0x0647 to 0x07f5.
     * Within that range the numbers rise in code-point order of the names, not in declaration
     * order. For example, icon_DetailFunction (0x…689) comes before icon_group (0x…68a) because
     * 'D' sorts before 'g'.
     */
    public static final int icon2                                               = 0x7f090688;
    /**
     * Uppercase letters sort before lowercase ones, so a mixed-case name can land between two
     * lowercase neighbours in the numbering.
     */
    public static final int icon_DetailFunction                                 = 0x7f090689;
    public static final int icon_group                                          = 0x7f09068a;
    public static final int icon_only                                           = 0x7f09068b;
    /**
     * This block is declared after the icon* constants but numbers below them, 0x…647 to 0x…686
     * against icon2's 0x…688. The reason is that '_' sorts before 'n', so "ico_" comes before
     * "icon".
     */
    public static final int ico_slide_exciting_09_txt                           = 0x7f090647;
    /**
     * Each exciting_NN id is followed by its _txt partner at +1, and the next NN starts at +2. So
     * exciting_NN = 0x7f090648 + 2 × (NN − 10): NN 27 gives 0x7f09066a, and its text id is
     * 0x7f09066b.
     */
    public static final int ico_slide_exciting_10                               = 0x7f090648;
    /**
     * Pairing a base id with its text id by adding 1 works only while every entry in this run has
     * both parts. A name added between them would shift every later value.
     */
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
     * The "none" entry follows 27_txt directly at 0x…66c. Any loop that walks the exciting run by
     * steps of 2 must stop before this value.
     */
    public static final int ico_slide_exciting_none                             = 0x7f09066c;
    /**
     * Subtle ids start right after exciting_none. With the same two-per-entry layout, subtle_NN =
     * 0x7f09066d + 2 × (NN − 1): NN 12 gives 0x7f090683, and its text id is 0x7f090684.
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
     * The two transition title ids, 0x…685 and 0x…686, close the ico_slide range. Numbering then
     * continues with icon2 at 0x…688.
     */
    public static final int ico_slide_transition_title_txt                      = 0x7f090685;
    public static final int ico_slide_transition_title_txt4                     = 0x7f090686;
    /**
     * Numbering resumes here at 0x…68c, right after icon_only (0x…68b), because "icons" sorts
     * after every "icon_" name.
     */
    public static final int icons_layouts_flipper                               = 0x7f09068c;
    public static final int ifRoom                                              = 0x7f09068d;
    public static final int if_insert_text_hyperlink                            = 0x7f09068e;
    public static final int image                                               = 0x7f09068f;
    public static final int imageButtonSettings                                 = 0x7f090690;
    public static final int imageContainer                                      = 0x7f090691;
    /**
     * The two-digit suffixes keep these in numeric order: imageFormatAdjust01 is 0x…692 and 02 is
     * 0x…693. The _reset_image entry follows at 0x…694.
     */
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
     * key0 to key9 are contiguous, so key0 + n equals keyN for n from 0 to 9. For example, key0 +
     * 9 = 0x7f0906e4, which is key9.
     */
    public static final int key0                                                = 0x7f0906db;
    /**
     * That arithmetic holds only while no new name sorts between "key0" and "key9". Single-digit
     * suffixes stay contiguous here because no key1x entries exist.
     */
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
     * lineType1 to lineType4 are consecutive from 0x…709, so lineType1 + 3 = 0x7f09070c, which is
     * lineType4.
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
     * These suffixes are not zero-padded, so the order is by text, not by number. line_style1 is
     * 0x…711 and line_style10 is 0x…712, while line_style2 is 0x…71c, after line_style19.
     */
    public static final int line_style1                                         = 0x7f090711;
    /**
     * Adding 1 to line_style1 gives line_style10, not line_style2. Any mapping from a style number
     * to its id needs an explicit table, not an offset.
     */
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
     * line_style2 sits after line_style19 (0x…71b) and before line_style20 (0x…71d). Single-digit
     * styles 3 to 9 follow the twenties at 0x…722 to 0x…728.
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
    /**
     * The line_type_* ids are consecutive from 0x…729 to 0x…72d in the order fix, min, multiple,
     * percentage, values. That is alphabetical, not any semantic order.
     */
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
    public static final int list_header_date;
    public static final int list_header_title;
    /**
     * list_item resumes the sequence at 0x…73b. The list_item_header_* pair follows at 0x…73c and
     * 0x…73d.
     */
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
     * llActionBar (0x…747) to llTTS (0x…74d) number below ll_menubar (0x…74e), again because
     * uppercase letters sort before '_'.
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
     * The zero-padded suffixes keep these twelve ids contiguous and in numeric order.
     * marker_color01 + 11 = 0x7f090777, which is marker_color12.
     */
    public static final int marker_color01                                      = 0x7f09076c;
    /**
     * A marker index n from 1 to 12 maps to marker_color01 + (n − 1). Index 0 or 13 would fall on
     * max_cache_size's neighbour or masked's value instead.
     */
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
     * navi_01 to navi_05 are contiguous from 0x…7b4, so navi_01 + 4 = 0x7f0907b8, which is
     * navi_05.
     */
    public static final int navi_01                                             = 0x7f0907b4;
    public static final int navi_02                                             = 0x7f0907b5;
    public static final int navi_03                                             = 0x7f0907b6;
    public static final int navi_04                                             = 0x7f0907b7;
    public static final int navi_05                                             = 0x7f0907b8;
    /**
     * The two navigation buttons are adjacent at 0x…7b9 and 0x…7ba. The panel that holds them
     * follows at 0x…7bb.
     */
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
    /**
     * The double_icon pair (0x…7c8, 0x…7c9) and the triple_icon set (0x…7cf to 0x…7d1) are each
     * contiguous. Other event-item fields sit between the two groups, so they do not form one run.
     */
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
    /**
     * These two suffixed entries are consecutive, 0x…7dd and 0x…7de.
     */
    public static final int number_negative_01                                  = 0x7f0907dd;
    public static final int number_negative_02                                  = 0x7f0907de;
    /**
     * object_Align_01 and object_Align_03 are adjacent ids (0x…7df, 0x…7e0) even though their
     * suffixes skip 02. Suffix numbers here do not map to id offsets.
     */
    public static final int object_Align_01                                     = 0x7f0907df;
    public static final int object_Align_03                                     = 0x7f0907e0;
    /**
     * Lowercase object_align (0x…7e1) numbers after object_Align_03 because 'A' sorts before 'a'.
     */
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
    /**
     * The outline_* side entries alternate with their _title partners, for example outline_bottom
     * at 0x…7f0 and outline_bottom_title at 0x…7f1. outline_option falls between left and right
     * because of alphabetical order.
     */
    public static final int outline_apply_to_text                               = 0x7f0907ef;
    public static final int outline_bottom                                      = 0x7f0907f0;
    public static final int outline_bottom_title                                = 0x7f0907f1;
    public static final int outline_left                                        = 0x7f0907f2;
    public static final int outline_left_title                                  = 0x7f0907f3;
    public static final int outline_option                                      = 0x7f0907f4;
    /**
     * outline_right, at 0x7f0907f5, is the highest value in this class. Every value must stay
     * distinct, since two equal constants cannot both appear as case labels in one switch
     * statement.
     */
    public static final int outline_right                                       = 0x7f0907f5;

}
