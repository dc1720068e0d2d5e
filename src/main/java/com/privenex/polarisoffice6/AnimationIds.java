package com.privenex.polarisoffice6;

/**
 * The anim resources' ids (R values). The code gave them as 0x7f01.... numbers, a build that numbers
 * resource types alphabetically; aapt gives 0x7f01 to attr, which must come first, so no anim can
 * keep those numbers.
 */
public final class AnimationIds {
    public static final int actionbar_file_slideing_out = R.anim.actionbar_file_slideing_out;
    public static final int actionbar_file_sliding_in = R.anim.actionbar_file_sliding_in;
    public static final int actionbar_left_hand = R.anim.actionbar_left_hand;
    public static final int actionbar_left_in = R.anim.actionbar_left_in;
    public static final int actionbar_left_out = R.anim.actionbar_left_out;
    public static final int actionbar_right_hand = R.anim.actionbar_right_hand;
    public static final int actionbar_right_in = R.anim.actionbar_right_in;
    public static final int actionbar_right_out = R.anim.actionbar_right_out;
    public static final int appear = R.anim.appear;
    public static final int custom_left_popup_hide_anim_style = R.anim.custom_left_popup_hide_anim_style;
    public static final int custom_left_popup_show_anim_style = R.anim.custom_left_popup_show_anim_style;
    public static final int custom_popup_hide_anim_style = R.anim.custom_popup_hide_anim_style;
    public static final int custom_popup_show_anim_style = R.anim.custom_popup_show_anim_style;
    public static final int custom_right_popup_hide_anim_style = R.anim.custom_right_popup_hide_anim_style;
    public static final int custom_right_popup_show_anim_style = R.anim.custom_right_popup_show_anim_style;
    public static final int disappear = R.anim.disappear;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int sheettabbar_left_in = R.anim.sheettabbar_left_in;
    public static final int sheettabbar_right_in = R.anim.sheettabbar_right_in;
}
