package com.privenex.polarisoffice6;

/**
 * Values are fixed resource ids, not positions. The gaps between them are expected, so entries
 * must not be renumbered or packed.
 */
public final class AnimationIds {
    public static final int actionbar_file_slideing_out = 0x7f01000c;
    public static final int actionbar_file_sliding_in = 0x7f01000d;
    public static final int actionbar_left_hand = 0x7f01000e;
    public static final int actionbar_left_in = 0x7f01000f;
    public static final int actionbar_left_out = 0x7f010010;
    public static final int actionbar_right_hand = 0x7f010011;
    public static final int actionbar_right_in = 0x7f010012;
    public static final int actionbar_right_out = 0x7f010013;
    public static final int appear = 0x7f010014;
    public static final int custom_left_popup_hide_anim_style = 0x7f010023;
    public static final int custom_left_popup_show_anim_style = 0x7f010024;
    public static final int custom_popup_hide_anim_style = 0x7f010025;
    public static final int custom_popup_show_anim_style = 0x7f010026;
    public static final int custom_right_popup_hide_anim_style = 0x7f010027;
    public static final int custom_right_popup_show_anim_style = 0x7f010028;
    public static final int disappear = 0x7f01002d;
    public static final int fade_in = 0x7f01002e;
    public static final int fade_out = 0x7f01002f;
    public static final int sheettabbar_left_in = 0x7f01003f;
    public static final int sheettabbar_right_in = 0x7f010040;
}
