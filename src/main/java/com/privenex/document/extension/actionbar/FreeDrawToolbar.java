/*
 * Runs the free-draw annotation toolbar over a document. It wires the toolbar's image buttons to
 * click, long-click and key listeners and keeps track of which one is highlighted. Each choice
 * becomes pen mode, color and size calls on EvInterface plus a menu command to the
 * DocumentFragment. Most choices pass from onClick or show through selectItem, which clears every
 * highlight, starts the matching mode and sends the command last; the text and shape buttons
 * instead open an ActionBarPopover, whose item clicks set the mode and whose dismissal re-syncs
 * highlights through applyPenMode. penMode, penThickness and penColor are shared by all these
 * paths, and resetPenState saves the options view's thickness and color before forcing the engine
 * back to mode 0, so startFreeLinePen can restore them. While pen options are open, this object is
 * the fragment's touch listener until a touch lands outside the options view.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;

import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

public class FreeDrawToolbar implements View.OnClickListener, View.OnLongClickListener, KeyListenerFactory.KeyAction,
        DocumentFragment.TouchListener {
    protected DocumentFragment documentFragment;
    protected Activity activity;
    /**
     * Root view in which every toolbar button is looked up; its width and bottom also bound where
     * layoutPenOptions places the pen options view.
     */
    private LinearLayout actionBarRoot;
    private LinearLayout freeDrawToolbar;
    /**
     * Its visibility is the toolbar's shown state, read by isToolbarShown and hide and switched by
     * show and hide.
     */
    private HorizontalScrollView annotationScrollView;
    /**
     * Set by showPopup and cleared after a popup item click or by hide, so it is null whenever no
     * popover has been created since the last clear.
     */
    private ActionBarPopover popup;
    /**
     * Last engine pen mode number set through this class; the popup refresh methods read it to
     * flag the current item, and the dismiss listener reapplies it.
     */
    private int penMode;
    /**
     * A penThickness of -1 means no thickness or color has been captured yet; startFreeLinePen then falls back to
     * red and thickness 1.
     */
    private int penThickness = -1;
    /**
     * Stays -1 until resetPenState copies the options view's color, matching the -1 default of
     * penThickness.
     */
    private int penColor = -1;
    private ImageButton stickyNoteButton;
    private ImageButton textButton;
    private ImageButton shapeButton;
    private ImageButton textboxButton;
    private ImageButton rectangleButton;
    private ImageButton circleButton;
    private ImageButton arrowButton;
    private ImageButton lineButton;
    private ImageButton freeLineButton;
    /**
     * Opens the pen options; it is enabled by startFreeLinePen and disabled again by
     * resetPenState, so it is usable only while the free-line pen is active.
     */
    private ImageButton freeLineSetButton;
    private ImageButton lassoButton;
    private ImageButton panningButton;
    /**
     * Stays selected while the toolbar is shown and is cleared by hide; clearSelection leaves it
     * alone.
     */
    private ImageButton drawButton;

    private PenDrawOptionsView penDrawOptionsView;

    /**
     * Needs the fragment to be attached to an activity whose layout holds every looked-up id,
     * because each findViewById result is cast and used without a null check.
     */
    public FreeDrawToolbar(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
        this.activity = this.documentFragment.getActivity();
        this.actionBarRoot = (LinearLayout) this.activity.findViewById(IdRes.actionbar_view_root);

        this.drawButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.actionbar_draw1);

        // A single key listener built by the fragment's event helper is shared by all buttons, and
        // it routes keys to handleKey.
        View.OnKeyListener keyListener = documentFragment.getEventHelper().createOnKeyListener(this);

        this.annotationScrollView = (HorizontalScrollView) this.activity.findViewById(IdRes.annotaion_scrollview);
        this.freeDrawToolbar = (LinearLayout) this.activity.findViewById(IdRes.toolbar_freedraw);

        // The toolbar starts hidden, and only show makes it visible.
        this.annotationScrollView.setVisibility(View.GONE);

        this.stickyNoteButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_StickyNote);
        this.stickyNoteButton.setOnClickListener(this);
        this.stickyNoteButton.setOnLongClickListener(this);
        this.stickyNoteButton.setLongClickable(true);
        this.stickyNoteButton.setOnKeyListener(keyListener);
        this.textButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Text);
        this.textButton.setOnClickListener(this);
        this.textButton.setOnLongClickListener(this);
        this.textButton.setLongClickable(true);
        this.textButton.setOnKeyListener(keyListener);

        this.shapeButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Shape);
        this.shapeButton.setOnClickListener(this);
        this.shapeButton.setOnLongClickListener(this);
        this.shapeButton.setLongClickable(true);
        this.shapeButton.setOnKeyListener(keyListener);

        this.textboxButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_textbox);
        this.textboxButton.setOnClickListener(this);
        this.textboxButton.setOnLongClickListener(this);
        this.textboxButton.setLongClickable(true);
        this.textboxButton.setOnKeyListener(keyListener);

        this.rectangleButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_rectangle);
        this.rectangleButton.setOnClickListener(this);
        this.rectangleButton.setOnLongClickListener(this);
        this.rectangleButton.setLongClickable(true);
        this.rectangleButton.setOnKeyListener(keyListener);

        this.circleButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_circle);
        this.circleButton.setOnClickListener(this);
        this.circleButton.setOnLongClickListener(this);
        this.circleButton.setLongClickable(true);
        this.circleButton.setOnKeyListener(keyListener);

        this.arrowButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_arrow);
        this.arrowButton.setOnClickListener(this);
        this.arrowButton.setOnLongClickListener(this);
        this.arrowButton.setLongClickable(true);
        this.arrowButton.setOnKeyListener(keyListener);

        this.lineButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_line);
        this.lineButton.setOnClickListener(this);
        this.lineButton.setOnLongClickListener(this);
        this.lineButton.setLongClickable(true);
        this.lineButton.setOnKeyListener(keyListener);

        this.freeLineButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLine);
        this.freeLineButton.setOnClickListener(this);
        this.freeLineButton.setOnLongClickListener(this);
        this.freeLineButton.setLongClickable(true);
        this.freeLineButton.setOnKeyListener(keyListener);

        this.freeLineSetButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLineSet);
        this.freeLineSetButton.setOnClickListener(this);
        this.freeLineSetButton.setOnLongClickListener(this);
        this.freeLineSetButton.setLongClickable(true);
        this.freeLineSetButton.setOnKeyListener(keyListener);

        this.lassoButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Lasso);
        this.lassoButton.setOnClickListener(this);
        this.lassoButton.setOnLongClickListener(this);
        this.lassoButton.setLongClickable(true);
        this.lassoButton.setOnKeyListener(keyListener);

        this.panningButton = (ImageButton) this.actionBarRoot.findViewById(IdRes.toolbar_freedraw_Panning);
        this.panningButton.setOnClickListener(this);
        this.panningButton.setOnLongClickListener(this);
        this.panningButton.setLongClickable(true);
        this.panningButton.setOnKeyListener(keyListener);

        // On tablet layouts the separate textbox, rectangle, circle, arrow and line buttons
        // replace the single shape button, and the text button gets the highlight icon.
        if (DisplayUtil.isTabletLayout(this.activity)) {
            this.textButton.setImageDrawable(this.activity.getResources().getDrawable(DrawableRes.toolbar_ico_highlight));
            this.shapeButton.setVisibility(View.GONE);
            this.textboxButton.setVisibility(View.VISIBLE);
            this.rectangleButton.setVisibility(View.VISIBLE);
            this.circleButton.setVisibility(View.VISIBLE);
            this.arrowButton.setVisibility(View.VISIBLE);
            this.lineButton.setVisibility(View.VISIBLE);
        }
        this.penDrawOptionsView = (PenDrawOptionsView) this.activity.findViewById(IdRes.freedraw_pendraw_option);
        // The options view's style type is derived from the document type reported by the
        // fragment.
        this.penDrawOptionsView.setStyleType(GUIStyleInfo.resolveStyleType(this.documentFragment.getDocInfo().getDocType()));
    }

    /**
     * Clears every mode button's highlight but leaves freeLineSetButton and drawButton untouched,
     * so callers must handle those two themselves.
     */
    private void clearSelection() {
        this.stickyNoteButton.setSelected(false);
        this.textButton.setSelected(false);
        this.shapeButton.setSelected(false);
        this.freeLineButton.setSelected(false);
        this.lassoButton.setSelected(false);
        this.panningButton.setSelected(false);
        this.textboxButton.setSelected(false);
        this.rectangleButton.setSelected(false);
        this.circleButton.setSelected(false);
        this.arrowButton.setSelected(false);
        this.lineButton.setSelected(false);
    }

    /**
     * The thickness and color are read from the options view before anything else, so the
     * free-line settings survive a switch to another tool; then the engine is forced to mode 0 in
     * red at size 1. Every mode start calls this first, so each switch passes through mode 0 and
     * drops the touch listener that openPenOptions may have installed.
     */
    private void resetPenState() {
        this.penThickness = this.penDrawOptionsView.getThickness();
        this.penColor = this.penDrawOptionsView.getColor();
        this.freeLineSetButton.setEnabled(false);
        this.documentFragment.setTouchListener((DocumentFragment.TouchListener) null);
        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenColor(Color.RED);
        EvInterface.getInterface().ISetPenSize(1);
        if (this.penDrawOptionsView.isShown()) {
            this.penDrawOptionsView.setVisibility(View.GONE);
        }
    }

    /**
     * The view is positioned before the animation is attached, and openPenOptions makes it visible
     * afterwards, so the animation plays as it appears.
     */
    private void showPenOptionsAnimated() {
        layoutPenOptions();
        Animation popupShow = AnimationUtils.loadAnimation(this.activity, AnimationIds.custom_left_popup_show_anim_style);
        this.penDrawOptionsView.setAnimation(popupShow);
    }

    /**
     * Centers the options view under freeLineSetButton and clamps it inside the action bar. For
     * example, a button at left 300 and width 60 with a 200-wide view gives 300 + 30 - 100 = 230;
     * in a 400-wide bar, 230 + 200 exceeds 400, so it moves to 200. A negative result becomes 0.
     */
    private void layoutPenOptions() {
        int width = this.penDrawOptionsView.getWidth();
        // A width of 0 means the view has not been laid out yet, so it is measured unconstrained
        // to get a usable width.
        if (width == 0) {
            this.penDrawOptionsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = this.penDrawOptionsView.getMeasuredWidth();
        }
        // The margins are written into the existing FrameLayout parameters, and the cast fails if
        // the view's parent layout does not supply FrameLayout parameters.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.penDrawOptionsView.getLayoutParams();
        int pos = this.freeLineSetButton.getLeft() + (this.freeLineSetButton.getWidth() / 2) - (width / 2);
        if (pos < 0) {
            pos = 0;
        } else if (pos + width > this.actionBarRoot.getWidth()) {
            pos = this.actionBarRoot.getWidth() - width;
        }
        params.leftMargin = pos;
        params.topMargin = this.actionBarRoot.getBottom();
    }

    /**
     * Restores the saved pen settings into the options view and the engine, then enables the
     * options button. The engine size is the thickness scaled by 12/50 in integer math: thickness
     * 10 gives 120 / 50 = 2, thickness 50 gives 12, and thickness 1 gives 0, which is raised to 1.
     */
    private void startFreeLinePen() {
        int brushWeight;
        if (this.penThickness == -1) {
            this.penColor = Color.RED;
            this.penThickness = 1;
        }
        this.penDrawOptionsView.initPenModeWithColor(2, this.penThickness, this.penColor);
        EvInterface.getInterface().ISetPenMode(1, true);
        EvInterface.getInterface().ISetPenColor(this.penColor);
        brushWeight = (12 * this.penThickness) / 50;
        if (brushWeight <= 0) {
            brushWeight = 1;
        }
        EvInterface.getInterface().ISetPenSize(brushWeight);
        // Mode 1 is the value that applyPenMode maps back to freeLineButton.
        this.penMode = 1;
        this.freeLineSetButton.setEnabled(true);
    }

    /**
     * Registering this object as the touch listener sends document touches to onTouch until one
     * lands outside the options view.
     */
    private void openPenOptions() {
        showPenOptionsAnimated();
        this.penDrawOptionsView.setVisibility(View.VISIBLE);
        applyActionMode(PhActionMode.PEN_OPTION);
        this.documentFragment.setTouchListener(this);
    }

    private void startLassoMode() {
        // Lasso uses engine pen size 2, panning and sticky notes use 3, and the shape modes set no
        // size, so they keep the size 1 left by resetPenState.
        resetPenState();
        EvInterface.getInterface().ISetPenMode(9, true);
        EvInterface.getInterface().ISetPenSize(2);
        this.penMode = 9;
    }

    private void startPanning() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenSize(3);
        this.penMode = 0;
    }

    private void startArrowMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(15, true);
        this.penMode = 15;
    }

    /**
     * Like the other shape starters, it sets only the mode after the reset; its number matches a
     * case in selectModeButton so applyPenMode can highlight the same button later.
     */
    private void startOvalMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(18, true);
        this.penMode = 18;
    }

    private void startLineMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(16, true);
        this.penMode = 16;
    }

    private void startRectangleMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(17, true);
        this.penMode = 17;
    }

    private void startTextboxMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(22, true);
        this.penMode = 22;
    }

    private void startStickyNote() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(14, true);
        EvInterface.getInterface().ISetPenSize(3);
        this.penMode = 14;
    }

    /**
     * Adds the five shape items with ids 323, 137, 144, 145 and 146, which toolbarClickListener
     * maps to modes 22, 17, 18, 15 and 16. The third argument is true only for the item whose mode
     * equals penMode; for example, with penMode 17, only item 137 gets true.
     */
    private void refreshShapePopup() {
        if (this.penMode == 22) {
            this.popup.addItemIfAllowed(323, DrawableRes.ico_pdf_textbox_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(323, DrawableRes.ico_pdf_textbox_popover, false, true);
        }
        if (this.penMode == 17) {
            this.popup.addItemIfAllowed(137, DrawableRes.ico_pdf_rectangle_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(137, DrawableRes.ico_pdf_rectangle_popover, false, true);
        }
        if (this.penMode == 18) {
            this.popup.addItemIfAllowed(144, DrawableRes.ico_pdf_oval_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(144, DrawableRes.ico_pdf_oval_popover, false, true);
        }
        if (this.penMode == 15) {
            this.popup.addItemIfAllowed(145, DrawableRes.ico_pdf_arrow_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(145, DrawableRes.ico_pdf_arrow_popover, false, true);
        }
        if (this.penMode == 16) {
            this.popup.addItemIfAllowed(146, DrawableRes.ico_pdf_line_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(146, DrawableRes.ico_pdf_line_popover, false, true);
        }
    }

    /**
     * Adds the three items 134, 135 and 136, which toolbarClickListener maps to modes 11, 12 and
     * 13, flagging the one equal to penMode the same way.
     */
    private void refreshHighlightPopup() {
        if (this.penMode == 11) {
            this.popup.addItemIfAllowed(134, DrawableRes.ico_pdf_highlight, true, true);
        } else {
            this.popup.addItemIfAllowed(134, DrawableRes.ico_pdf_highlight, false, true);
        }
        if (this.penMode == 12) {
            this.popup.addItemIfAllowed(135, DrawableRes.ico_pdf_underline_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(135, DrawableRes.ico_pdf_underline_popover, false, true);
        }
        if (this.penMode == 13) {
            this.popup.addItemIfAllowed(136, DrawableRes.ico_pdf_strikethrough_popover, true, true);
        } else {
            this.popup.addItemIfAllowed(136, DrawableRes.ico_pdf_strikethrough_popover, false, true);
        }
    }

    /**
     * Hides the options view and drops the touch listener without changing the engine's pen mode
     * or the button highlights.
     */
    public void hidePenOptions() {
        if (this.penDrawOptionsView != null) {
            this.penDrawOptionsView.setVisibility(View.GONE);
            this.documentFragment.setTouchListener((DocumentFragment.TouchListener) null);
        }
    }

    /**
     * Sends command 50 before showing the toolbar, sizes the buttons for the orientation (2 is
     * Android's landscape constant), and then always starts in panning mode, which also sends
     * command 280 through selectItem.
     */
    public void show() {
        this.documentFragment.handleMenuCommand(50);
        this.annotationScrollView.setVisibility(View.VISIBLE);
        this.drawButton.setSelected(true);
        updateButtonWidths(this.activity.getResources().getConfiguration().orientation == 2);
        selectItem(this.panningButton);
    }

    @Override
    public void onClick(View v) {
        // An open annotation editor in the PDF fragment is dismissed before the new tool is
        // chosen.
        if (this.documentFragment instanceof PdfEditorFragment && ((PdfEditorFragment) this.documentFragment).isAnnotViewShown()) {
            ((PdfEditorFragment) this.documentFragment).dismissAnnotEditor(false);
        }
        ((BaseViewerFragment) this.documentFragment).getDocActionBar().sendCommand(ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR, new Object[0]);
        // The pre-run command goes to the action bar before selectItem changes modes; the cast
        // assumes the fragment is a BaseViewerFragment.
        selectItem(v);
    }

    @Override
    public boolean onLongClick(View v) {
        // Tooltips are placed relative to the main action bar layout rather than to the toolbar.
        LinearLayout contextBarToast = (LinearLayout) this.activity.findViewById(IdRes.main_actionbar_layout);
        int id = v.getId();
        if (id == IdRes.toolbar_freedraw_StickyNote) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.stickyNoteButton, StringRes.cm_action_bar_sticky_note);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Text) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.textButton, StringRes.cm_action_bar_text_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Shape) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.shapeButton, StringRes.cm_action_bar_shape_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_textbox) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.textboxButton, StringRes.dm_insert_textbox);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_rectangle) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.rectangleButton, StringRes.dm_shape_rectangle);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_circle) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.circleButton, StringRes.dm_PDFOval);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_arrow) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.arrowButton, StringRes.dm_arrow);
            return true;
        } else if (id == IdRes.toolbar_freedraw_shape_line) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.lineButton, StringRes.dm_line);
            return true;
        } else if (id == IdRes.toolbar_freedraw_FreeLine) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.freeLineButton, StringRes.cm_action_bar_freedraw_annot);
            return true;
        } else if (id == IdRes.toolbar_freedraw_FreeLineSet) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.freeLineSetButton, StringRes.cm_btn_sign_up);
            return true;
        } else if (id == IdRes.toolbar_freedraw_Lasso) {
            ActionBarTooltip.show(this.activity, contextBarToast, this.lassoButton, StringRes.cm_action_bar_pendraw_lasso);
            return true;
        } else if (id != IdRes.toolbar_freedraw_Panning) {
            return false;
        } else {
            ActionBarTooltip.show(this.activity, contextBarToast, this.panningButton, StringRes.cm_action_bar_freedraw_panning);
            return true;
        }
    }

    /**
     * Dismissing fires popupDismissListener, which reapplies penMode; unlike hide and the item
     * click handler, this leaves the popup field set.
     */
    public void dismissPopup() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    public boolean isToolbarShown() {
        return this.annotationScrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears all highlights, highlights the chosen button, starts its mode and sends the chosen
     * menu command to the fragment last. The text and shape buttons only open a popover, and the
     * mode changes later when an item is clicked. For an id not listed here, only command 280 is
     * sent, and the engine mode stays as it was.
     */
    private void selectItem(View view) {
        clearSelection();
        // Menu command sent to the fragment; panning keeps the default
        int command = 280;
        int id = view.getId();
        if (id == IdRes.toolbar_freedraw_StickyNote) {
            command = 275;
            this.stickyNoteButton.setSelected(true);
            startStickyNote();
        } else if (id == IdRes.toolbar_freedraw_Text) {
            command = 276;
            this.textButton.setSelected(true);
            showPopup(view);
        } else if (id == IdRes.toolbar_freedraw_Shape) {
            this.shapeButton.setSelected(true);
            showPopup(view);
            command = 277;
        } else if (id == IdRes.toolbar_freedraw_shape_textbox) {
            command = 277;
            this.textboxButton.setSelected(true);
            startTextboxMode();
        } else if (id == IdRes.toolbar_freedraw_shape_rectangle) {
            command = 277;
            this.rectangleButton.setSelected(true);
            startRectangleMode();
        } else if (id == IdRes.toolbar_freedraw_shape_circle) {
            command = 277;
            this.circleButton.setSelected(true);
            startOvalMode();
        } else if (id == IdRes.toolbar_freedraw_shape_arrow) {
            command = 277;
            this.arrowButton.setSelected(true);
            startArrowMode();
        } else if (id == IdRes.toolbar_freedraw_shape_line) {
            command = 277;
            this.lineButton.setSelected(true);
            startLineMode();
        } else if (id == IdRes.toolbar_freedraw_FreeLine) {
            command = 278;
            this.freeLineButton.setSelected(true);
            // resetPenState runs first to save the options view's thickness and color, which
            // startFreeLinePen then applies.
            resetPenState();
            startFreeLinePen();
        } else if (id == IdRes.toolbar_freedraw_FreeLineSet) {
            command = 8231;
            this.freeLineSetButton.setSelected(true);
            // Unlike the other branches, this one skips resetPenState, so the free-line pen stays
            // active while its options are open.
            openPenOptions();
        } else if (id == IdRes.toolbar_freedraw_Lasso) {
            command = 279;
            this.lassoButton.setSelected(true);
            startLassoMode();
        } else if (id == IdRes.toolbar_freedraw_Panning) {
            this.panningButton.setSelected(true);
            // The command stays at 280, the default set above.
            startPanning();
        }
        this.documentFragment.handleMenuCommand(command);
    }

    /**
     * On special layouts only the combined shape button is highlighted, whatever the mode;
     * otherwise modes 15, 16, 17, 18 and 22 pick their own buttons, and any other value highlights
     * nothing.
     */
    private void selectModeButton(int annotMode) {
        if (DisplayUtil.isSpecialLayout(this.activity)) {
            this.shapeButton.setSelected(true);
            return;
        }
        switch (annotMode) {
            case 15:
                this.arrowButton.setSelected(true);
                break;
            case 16:
                this.lineButton.setSelected(true);
                break;
            case 17:
                this.rectangleButton.setSelected(true);
                break;
            case 18:
                this.circleButton.setSelected(true);
                break;
            case 22:
                this.textboxButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the toolbar is not shown. If a popover is open, a call only dismisses it
     * and clears the field, which also reapplies penMode; only a later call hides the toolbar,
     * sends command 84 and resets the pen to mode 0.
     */
    public boolean hide() {
        if (this.annotationScrollView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (this.popup == null || !this.popup.isShowing()) {
            this.drawButton.setSelected(false);
            this.documentFragment.handleMenuCommand(84);
            this.annotationScrollView.setVisibility(View.GONE);
            resetPenState();
            return true;
        }
        this.popup.dismiss();
        this.popup = null;
        return true;
    }

    /**
     * A new popover is built on each call, filled according to the button, and shown through a
     * task posted to the toolbar view, so it opens after the current event finishes. The posted
     * task reads the popup field at run time, so the field must still be set then.
     */
    private void showPopup(View button) {
        this.popup = createPopup(button);
        this.popup.setOnDismissListener(this.popupDismissListener);
        this.popup.setOutsideTouchable(true);
        if (button.getId() == IdRes.toolbar_freedraw_Text) {
            this.popup.bindItem(ActionBarItem.PDF_ANNOT_TEXT, button);
            refreshHighlightPopup();
        } else if (button.getId() == IdRes.toolbar_freedraw_Shape) {
            this.popup.bindItem(ActionBarItem.PDF_ANNOT_SHAPE, button);
            refreshShapePopup();
        }
        this.freeDrawToolbar.post(this.popupUpdateTask);
    }

    /**
     * The bar height is 43 dp, and each button is 65 dp wide when the flag is true or 50 dp when
     * it is false. The tablet-only shape buttons are resized only on tablet layouts, and the
     * parameters are changed in place.
     */
    public void updateButtonWidths(boolean flagLandPort) {
        int buttonWidth;
        int height = (int) DisplayUtil.dpToPx(this.activity, 43.0f);
        this.freeDrawToolbar.getLayoutParams().height = height;
        if (flagLandPort) {
            buttonWidth = (int) DisplayUtil.dpToPx(this.activity, 65.0f);
        } else {
            buttonWidth = (int) DisplayUtil.dpToPx(this.activity, 50.0f);
        }
        this.stickyNoteButton.getLayoutParams().width = buttonWidth;
        this.textButton.getLayoutParams().width = buttonWidth;
        this.shapeButton.getLayoutParams().width = buttonWidth;
        if (DisplayUtil.isTabletLayout(this.activity)) {
            this.textboxButton.getLayoutParams().width = buttonWidth;
            this.rectangleButton.getLayoutParams().width = buttonWidth;
            this.circleButton.getLayoutParams().width = buttonWidth;
            this.arrowButton.getLayoutParams().width = buttonWidth;
            this.lineButton.getLayoutParams().width = buttonWidth;
        }
        this.freeLineButton.getLayoutParams().width = buttonWidth;
        this.lassoButton.getLayoutParams().width = buttonWidth;
        this.panningButton.getLayoutParams().width = buttonWidth;
        this.freeLineSetButton.getLayoutParams().width = buttonWidth;
        this.lassoButton.getLayoutParams().width = buttonWidth;
        this.panningButton.getLayoutParams().width = buttonWidth;
    }

    /**
     * Rebuilds the highlights to match an engine mode and then sends that mode to the engine.
     * Modes 11, 12 and 13 always highlight the text button, whatever the press state. Modes 15 to
     * 18 and 22 go through selectModeButton, and any unlisted mode leaves every button cleared.
     */
    public void applyPenMode(int annotMode) {
        clearSelection();
        // Buttons are not re-selected while both text and shape buttons are pressed
        boolean canSelect = !this.textButton.isPressed() || !this.shapeButton.isPressed();
        this.penMode = annotMode;
        switch (annotMode) {
            case 0:
                if (canSelect) {
                    this.panningButton.setSelected(true);
                }
                break;
            case 1:
                if (canSelect) {
                    this.freeLineButton.setSelected(true);
                }
                break;
            case 9:
                if (canSelect) {
                    this.lassoButton.setSelected(true);
                }
                break;
            case 11:
                this.textButton.setSelected(true);
                break;
            case 12:
                this.textButton.setSelected(true);
                break;
            case 13:
                this.textButton.setSelected(true);
                break;
            case 14:
                if (canSelect) {
                    this.stickyNoteButton.setSelected(true);
                }
                break;
            case 15:
            case 16:
            case 17:
            case 18:
                selectModeButton(annotMode);
                break;
            case 22:
                selectModeButton(annotMode);
                break;
            default:
                break;
        }
        EvInterface.getInterface().ISetPenMode(annotMode, true);
    }

    /**
     * Subclasses may override this to supply a different popover; every item click is routed to
     * toolbarClickListener.
     */
    protected ActionBarPopover createPopup(View button) {
        return new ActionBarPopover(this.activity, button, this.toolbarClickListener);
    }

    /**
     * The fragment's action mode is set before any engine change. For the free-line case, the live
     * options view values are read, not the saved fields, and scaled by the same 12/50 rule with a
     * minimum of 1; the view is then hidden, and tracking is turned off.
     */
    private void applyActionMode(PhActionMode actionMode) {
        int newColor;
        int newSize;
        this.documentFragment.setActionMode(actionMode);
        switch (actionMode) {
            case PDF_FREE_LINE_ANNOT:
                newColor = this.penDrawOptionsView.getColor();
                newSize = (this.penDrawOptionsView.getThickness() * 12) / 50;
                if (newSize <= 0) {
                    newSize = 1;
                }
                EvInterface.getInterface().ISetPenMode(1, true);
                EvInterface.getInterface().ISetPenSize(newSize);
                EvInterface.getInterface().ISetPenColor(newColor);
                this.penDrawOptionsView.setVisibility(View.GONE);
                this.penDrawOptionsView.setTrackingMode(false);
                break;
            case PEN_OPTION:
                this.penDrawOptionsView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(int action, int x, int y) {
        Rect optionsRect = new Rect();
        this.penDrawOptionsView.getGlobalVisibleRect(optionsRect);
        Rect rect = FeatureFlags.isCompanyEnabled() ? new Rect(this.penDrawOptionsView.getLeft(), this.penDrawOptionsView.getTop(), this.penDrawOptionsView.getRight(), this.penDrawOptionsView.getBottom()) : optionsRect;
        if (rect.contains(x, y)) {
            return false;
        }
        // While the options view is tracking, every touch outside it is consumed except action 1,
        // which ends tracking and passes through.
        if (this.penDrawOptionsView.getTrackingMode()) {
            if (action != 1) {
                return true;
            }
            this.penDrawOptionsView.setTrackingMode(false);
            return false;
        }
        // Any other touch outside closes the options: free-line mode is applied with the chosen
        // settings, the touch listener is removed, and the highlight moves from the options button
        // to the free-line button. This touch is consumed.
        applyActionMode(PhActionMode.PDF_FREE_LINE_ANNOT);
        this.documentFragment.setTouchListener((DocumentFragment.TouchListener) null);
        this.freeLineSetButton.setSelected(false);
        this.freeLineButton.setSelected(true);
        return true;
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Maps popover item ids to engine modes: 323 to 22, 134 to 11, 135 to 12, 136 to 13, 137 to
     * 17, 144 to 18, 145 to 15 and 146 to 16. Each case resets the pen state first.
     */
    protected final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 323:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(22, true);
                    FreeDrawToolbar.this.penMode = 22;
                    break;
                case 134:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(11, true);
                    FreeDrawToolbar.this.penMode = 11;
                    break;
                case 135:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(12, true);
                    FreeDrawToolbar.this.penMode = 12;
                    break;
                case 136:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(13, true);
                    FreeDrawToolbar.this.penMode = 13;
                    break;
                case 137:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(17, true);
                    FreeDrawToolbar.this.penMode = 17;
                    break;
                case 144:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(18, true);
                    FreeDrawToolbar.this.penMode = 18;
                    break;
                case 145:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(15, true);
                    FreeDrawToolbar.this.penMode = 15;
                    break;
                case 146:
                    FreeDrawToolbar.this.resetPenState();
                    EvInterface.getInterface().ISetPenMode(16, true);
                    FreeDrawToolbar.this.penMode = 16;
                    break;
                default:
                    break;
            }
            // Size 3 is set after the switch for any id, even one that matched no case.
            EvInterface.getInterface().ISetPenSize(3);
            if (FreeDrawToolbar.this.popup != null) {
                // penMode is already updated, so the dismiss listener fired here highlights the
                // button for the new mode.
                FreeDrawToolbar.this.popup.dismiss();
                FreeDrawToolbar.this.popup = null;
            }
        }
    };

    /**
     * Reapplies penMode after any dismissal. When an item was chosen, the highlights follow the
     * new mode; when the popover closed without a choice, the highlight that existed before the
     * text or shape button was pressed comes back.
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            FreeDrawToolbar.this.applyPenMode(FreeDrawToolbar.this.penMode);
        }
    };

    /**
     * Posted by showPopup; it reads the popup field when it runs and calls show on whatever
     * popover is stored there.
     */
    private Runnable popupUpdateTask = new Runnable() {
        @Override
        public void run() {
            FreeDrawToolbar.this.popup.show();
        }
    };
}
