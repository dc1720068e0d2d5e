/*
 * Holds integer resource IDs as public compile-time constants, so chip and notification code can
 * refer to them by name. Java inlines each value into the code that reads it, so callers see a
 * changed value only after they are recompiled.
 */
package com.android.ex.chips;

public final class ChipResourceIds {
    // Resource IDs
    public static final int chips_alternate_item = 2131492945;
    public static final int chips_recipient_dropdown_item = 2131492946;
    public static final int more_item = 2131493151;
    public static final int copy_chip_dialog_layout = 2131492969;
    public static final int notification_action_tombstone = 2131493185;
    public static final int notification_template_custom_big = 2131493192;
    public static final int notification_action = 2131493184;
    public static final int notification_template_part_chronometer = 2131493197;
    public static final int notification_template_part_time = 2131493198;
    public static final int notification_template_icon_group = 2131493193;
}
