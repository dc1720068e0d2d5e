/*
 * Maps each name the office code uses to the matching R.dimen resource id, so callers refer to
 * these fields rather than to R directly. The fields hold ids, not sizes. Passing one to
 * Resources.getDimension or getDimensionPixelSize gives the size for the current configuration.
 */
package com.privenex.polarisoffice6;

// R values under the names the office code uses.
public final class DimenIds {
    /**
     * Each field names the resource it reads, so renaming or removing a resource breaks the
     * matching line at compile time.
     */
    public static final int actionbar_file_sliding_menu_width = R.dimen.actionbar_file_sliding_menu_width;
    public static final int common_notification_top_margin = R.dimen.common_notification_top_margin;
    public static final int common_text_left_padding = R.dimen.common_text_left_padding;
    public static final int dialog_common_button_text_size = R.dimen.dialog_common_button_text_size;
    public static final int dialog_memo_height = R.dimen.dialog_memo_height;
    public static final int dialog_memo_width = R.dimen.dialog_memo_width;
    /**
     * The land and port column widths are separate resources. This class does not pick between
     * them, so the caller does.
     */
    public static final int home_thumbnail_land_columWidth = R.dimen.home_thumbnail_land_columWidth;
    public static final int home_thumbnail_layout = R.dimen.home_thumbnail_layout;
    public static final int home_thumbnail_port_columWidth = R.dimen.home_thumbnail_port_columWidth;
    public static final int insert_shape_horizontal_space_land = R.dimen.insert_shape_horizontal_space_land;
    public static final int insert_shape_horizontal_space_port = R.dimen.insert_shape_horizontal_space_port;
    public static final int memo_layout_height = R.dimen.memo_layout_height;
    public static final int memo_small_layout_portrait_height = R.dimen.memo_small_layout_portrait_height;
    public static final int panel_image_style_horizontal_space = R.dimen.panel_image_style_horizontal_space;
    public static final int panel_image_style_vertical_space = R.dimen.panel_image_style_vertical_space;
    public static final int panel_popup_height = R.dimen.panel_popup_height;
    public static final int panel_popup_width = R.dimen.panel_popup_width;
    public static final int pl_button_gap = R.dimen.pl_button_gap;
    public static final int sdk_common_preference_dialog_actionbar_height = R.dimen.sdk_common_preference_dialog_actionbar_height;
    public static final int sdk_common_preference_dialog_height_portrait = R.dimen.sdk_common_preference_dialog_height_portrait;
    public static final int slidemaster_layout_item_height = R.dimen.slidemaster_layout_item_height;
    public static final int slidemaster_layout_item_padding = R.dimen.slidemaster_layout_item_padding;
    public static final int slidemaster_layout_item_width = R.dimen.slidemaster_layout_item_width;
    public static final int template_columnWidth_slide = R.dimen.template_columnWidth_slide;
    /**
     * template_columnWidth_slide and its _height variant are distinct resources, each resolved on
     * its own.
     */
    public static final int template_columnWidth_slide_height = R.dimen.template_columnWidth_slide_height;
}
