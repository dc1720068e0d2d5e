/*
 * Maps each name the office code uses to the matching R.style resource id. A field is an id for
 * APIs that take a style or theme id, not a style object.
 */
package com.privenex.polarisoffice6;

// R values under the names the office code uses.
public final class StyleRes {
    public static final int AnimationPopup = R.style.AnimationPopup;
    public static final int CustomAlertDialogStyle = R.style.CustomAlertDialogStyle;
    /**
     * The left, plain and right popup animations are distinct ids, so changing direction means
     * passing a different field.
     */
    public static final int CustomLeftPopupAnimation = R.style.CustomLeftPopupAnimation;
    public static final int CustomPopupAnimation = R.style.CustomPopupAnimation;
    public static final int CustomRightPopupAnimation = R.style.CustomRightPopupAnimation;
    /**
     * Each SelectionCustomListItem style is a separate id, resolved on its own.
     */
    public static final int SelectionCustomListItem_LinearLayout = R.style.SelectionCustomListItem_LinearLayout;
    public static final int SelectionCustomListItem_LinearLayout_Bottom = R.style.SelectionCustomListItem_LinearLayout_Bottom;
    public static final int SelectionCustomListItem_LinearLayout_Middle = R.style.SelectionCustomListItem_LinearLayout_Middle;
    public static final int SelectionCustomListItem_LinearLayout_Top = R.style.SelectionCustomListItem_LinearLayout_Top;
    public static final int SelectionCustomListItem_View_Button = R.style.SelectionCustomListItem_View_Button;
    public static final int SelectionCustomListItem_View_ImageView = R.style.SelectionCustomListItem_View_ImageView;
    public static final int sliding_animation = R.style.sliding_animation;
}
