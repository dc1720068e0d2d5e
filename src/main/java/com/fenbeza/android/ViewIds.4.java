package com.fenbeza.android;

/**
 * Holds only compile-time int constants and no instance state. Because each field is static final
 * with a literal value, javac copies the number into every class that reads it, so a changed value
 * takes effect elsewhere only after those classes are recompiled. The values run from 2131297521
 * to 2131297862 with no gaps and no repeats: 342 values for 342 names. Ordered by value, the names
 * fall in alphabetical order, with each _layout after its numbered entries and each _land right
 * after its portrait entry. A new constant must not reuse a value in that range. Two equal values
 * here would make a switch over them fail to compile with a duplicate case label, and the two
 * names could not be told apart at runtime.
 */
public final class ViewIds {

    /**
     * These two _txt entries have no matching icon entry, unlike the dynamic and exciting lists
     * below. Their values, 2131297829 and 2131297830, come right after ico_insert_style_chart and
     * right before dynamic_01.
     */
    public static final int ico_slide_animation_option_diagram_txt = 2131297829;

    /**
     * Declared away from its group, but its value 2131297657 sits between randombar_layout
     * (2131297656) and reveal_02 (2131297658). Moving this line changes nothing, and changing the
     * value would break the run of reveal values that ends at reveal_layout.
     */
    public static final int ico_ani_option_reveal_01 = 2131297657;

    public static final int ico_slide_animation_option_direction_txt = 2131297830;

    /**
     * Each icon here is paired with a _txt entry whose value is one higher. For example,
     * dynamic_01 is 2131297831 and dynamic_01_txt is 2131297832. For 01 to 07 the icon value is
     * 2131297831 + 2 * (N - 1).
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
    /**
     * Has no _txt partner, and its value 2131297845 follows dynamic_07_txt directly. It is the
     * last dynamic entry in value order, even though "none" follows the numbers by name.
     */
    public static final int ico_slide_dynamic_none = 2131297845;
    /**
     * Same pairing as the dynamic list. The icon is 2131297846 + 2 * (N - 1) and its _txt is one
     * higher, for example exciting_08 is 2131297860 with txt 2131297861.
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
     * The pairing stops here, because exciting_09 has no _txt entry. 2131297862 is the highest
     * value in the class.
     */
    public static final int ico_slide_exciting_09 = 2131297862;
    /**
     * Numbering starts at 09 rather than 01. The icon is 2131297521 + 2 * (N - 9) and its _txt is
     * one higher, so exit_13 is 2131297529 and exit_13_txt is 2131297530. 2131297521 is the lowest
     * value in the class.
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
     * Uses the same pairing as the exit list. The icon is 2131297748 + 2 * (N - 1) and its _txt is
     * one higher. These values sit between zoom_layout (2131297747) and chart_01 (2131297758).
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
     * Each option group lists its numbered entries first, one value apart, and then its _layout
     * entry, one past the last number. For example, 2_fly_01 is 2131297531, 2_fly_02 is 2131297532
     * and 2_fly_layout is 2131297533. The next group always starts right after the previous
     * _layout.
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
    /**
     * A _layout entry with no numbered entries, taking a single value between clock_layout and
     * conveyor_01.
     */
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
    /**
     * Also a _layout entry with no numbered entries, placed between cut_layout (2131297586) and
     * doors_01 (2131297588).
     */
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
    /**
     * This group has no _layout entry. sequence_03 (2131297685) is followed directly by shape_01
     * (2131297686).
     */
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
     * This group has no _layout entry, and it is separate from the split group that follows. Its
     * four values, 2131297698 to 2131297701, come before split_01 because "spilt" sorts before
     * "split".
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
     * Chart ids step by 2, not 1, because each portrait entry is followed by its _land entry.
     * Portrait value = 2131297758 + 2 * (N - 1). For example, chart_35 is 2131297758 + 68 =
     * 2131297826.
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
     * Each _land value is its portrait value plus 1. For example, chart_01 is 2131297758 and
     * chart_01_land is 2131297759. Both lists cover 01 to 35, so every portrait entry has exactly
     * one landscape partner.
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
     * Follows chart_35_land directly at 2131297828 and has no _land partner.
     */
    public static final int ico_insert_style_chart = 2131297828;
}
