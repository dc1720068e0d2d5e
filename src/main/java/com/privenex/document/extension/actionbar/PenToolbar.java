/*
 * Runs the pen (free-draw) toolbar of a document editor. It binds either the phone or the tablet
 * set of radio buttons in the main action bar, turns taps on them into a tool choice, and sends
 * that choice to the drawing engine through EvInterface as a pen mode, size, color and
 * transparency. Per-tool colors are kept in a private "PENMODE" preferences file, and the last pen
 * type, thickness and color are held in fields so that a later show restores them. A
 * PenDrawOptionsView panel and an erase popup open on a second tap of the selected tool, and close
 * on outside touches, keys or hideToolbar. The panel is looked up only in initPenOptionsView, so
 * showToolbarDeferred has to run before any path that reads the panel.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyListenerFactory.KeyAction;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.DocumentFragment.TouchListener;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;

/**
 * A single instance serves as the click, long-click and view-touch listener for every bound
 * button. It is also the KeyAction behind their key listener and, while the options panel is open,
 * the fragment's document TouchListener. Selection is shown with setSelected on each button and
 * managed by clearToolbarSelection, not by the RadioGroup's checked state.
 */
public class PenToolbar implements View.OnLongClickListener, KeyAction, TouchListener, View.OnTouchListener, View.OnClickListener
{
    protected DocumentFragment fragment;
    protected Activity activity;
    /**
     * Engine view that mirrors the fragment's action mode through setActionModeDeprecated in the
     * normal, lasso and panning transitions.
     */
    private EvBaseView evView;
    /**
     * Created in the constructor, so its posts run on the thread that built the toolbar. It is
     * used for the deferred show and for work delayed by getAnimationDelay.
     */
    private Handler handler;

    /**
     * Private "PENMODE" preferences holding the last color per tool under "pencle_type",
     * "highlighter_type" and "ruler_type". They are written on each pen, highlighter or ruler
     * commit and read by initPenOptionsView.
     */
    private SharedPreferences penPrefs;
    /**
     * Null until initPenOptionsView finds it. Only closeOptions and the down-key branch of
     * handleKey test it for null; every other use assumes initPenOptionsView has already run.
     */
    private PenDrawOptionsView penOptionsView;

    /**
     * Non-null only while a popup exists. The dismiss listener sets it back to null, so a
     * dismissal from any path (outside touch, popup button, key, hideToolbar) clears it.
     */
    private PopupWindow erasePopup;

    /**
     * Action-bar container that holds the tool buttons; its bottom edge becomes the top margin of
     * the options panel.
     */
    private RelativeLayout editRoot;
    /**
     * Document type read once at construction. In applyPenMode, a value of 5 keeps the panel's
     * change option visible when the panel opens.
     */
    private int docType;

    /**
     * Buttons of the current erase popup, replaced each time showErasePopup builds a new popup.
     * handleKey moves focus between them and clicks the focused one.
     */
    private Button eraseButton;
    private Button eraseAllButton;

    /**
     * A value of -1 means no settings have been saved yet. saveAndHidePenOptions fills these three
     * fields from the panel and selectByViewId overwrites penType. initPenOptionsView then uses
     * penType to pick the preference key and penThickness as the starting thickness.
     */
    private int penType = -1;
    private int penThickness = -1;
    private int penColor = -1;

    /**
     * Built in the constructor around this KeyAction and attached to every bound button.
     */
    private View.OnKeyListener keyListener = null;


    /**
     * Tool buttons. highlighterRadio and rulerRadio are assigned only by bindTabletButtons, so
     * they stay null after phone binding; in phone binding, any button missing from the layout
     * also stays null.
     */
    protected RadioButton penRadio;
    protected RadioButton eraseRadio;
    protected RadioButton lassoRadio;
    protected RadioButton panningRadio;
    protected RadioButton highlighterRadio;
    protected RadioButton rulerRadio;
    protected RadioButton eraseAllRadio;

    /**
     * Draw button in the edit bar, marked selected while the toolbar is shown and cleared at the
     * start of hideToolbar.
     */
    private ImageButton drawButton;

    /**
     * Its visibility is the toolbar's shown state, as reported by isToolbarShowing and tested by
     * hideToolbar and handleKey.
     */
    private HorizontalScrollView toolbarScroll;
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Phone and tablet button groups. The constructor hides the one not used on this device, and
     * handleKey clears focus from both.
     */
    private RadioGroup toolbarGroup;
    private RadioGroup tabletToolbarGroup;

    /**
     * Looks up the views, binds one button set and opens the preferences; the options panel is not
     * looked up here. Expects the activity to contain EvBaseView and main_actionbar_layout,
     * holding the edit root, draw button, toolbar and both groups.
     */
    public PenToolbar(DocumentFragment fragment)
    {
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.docType = this.fragment.getDocInfo().getDocType();
        this.styleType = GUIStyleInfo.resolveStyleType(docType);

        this.evView = (EvBaseView)this.activity.findViewById(IdRes.EvBaseView);
        this.handler = new Handler();
        this.evView.getIMEProc();

        // Must come before binding, because both bind methods attach this listener; binding first
        // would attach null.
        this.keyListener = this.fragment.getEventHelper().createOnKeyListener(this);

        LinearLayout mainActionBar = (LinearLayout)this.activity.findViewById(IdRes.main_actionbar_layout);
        editRoot = (RelativeLayout) mainActionBar.findViewById(IdRes.actionbar_edit_root);
        this.drawButton = (ImageButton) editRoot.findViewById(IdRes.actionbar_draw2);

        this.toolbarScroll = (HorizontalScrollView)mainActionBar.findViewById(IdRes.toolbar);
        this.toolbarGroup = (RadioGroup)mainActionBar.findViewById(IdRes.toolbar_group);
        this.tabletToolbarGroup = (RadioGroup)mainActionBar.findViewById(IdRes.tablet_toolbar_group);

        // Starts hidden; showToolbarDeferred makes it visible.
        this.toolbarScroll.setVisibility(View.GONE);
        // Phone binding leaves highlighterRadio and rulerRadio null; most code that touches them
        // elsewhere is gated by DisplayUtil.isTabletDevice.
        if (DisplayUtil.isPhone(this.activity))
        {
            bindPhoneButtons();
            this.tabletToolbarGroup.setVisibility(View.GONE);
        }
        else
        {
            bindTabletButtons();
            this.toolbarGroup.setVisibility(View.GONE);
        }

        // For category 6, only panning and erase-all stay visible; on tablets, highlighter and
        // ruler are hidden as well.
        if (this.fragment.getDocInfo().getCategory() == 6)
        {
            this.penRadio.setVisibility(View.GONE);
            this.eraseRadio.setVisibility(View.GONE);
            this.lassoRadio.setVisibility(View.GONE);

            if( DisplayUtil.isTabletDevice(this.activity) )
            {
                this.highlighterRadio.setVisibility(View.GONE);
                this.rulerRadio.setVisibility(View.GONE);
            }
        }

        // Opened last; nothing in the constructor reads it, while initPenOptionsView and the
        // commit paths do.
        this.penPrefs = this.activity.getSharedPreferences("PENMODE", Activity.MODE_PRIVATE);
    }


    /**
     * Clears every pen stroke through the engine, then leaves the eraser as the active tool
     * (engine pen mode 10), so the erase-all button itself never stays selected.
     */
    private void eraseAllPen()
    {
        EvInterface.getInterface().IInfraPenAllErase(true);

        // Records whether the eraser was already selected before the selection is cleared below.
        View targetView = this.eraseRadio.isSelected() ? this.eraseRadio : null;
        final View priorSelected = targetView;

        // Restore the eraser's selected state once the toolbar has settled.
        Runnable changeImage = new Runnable() { public void run() {
            if( null != priorSelected )
                priorSelected.setSelected( true );
        }};
        // Posted with getAnimationDelay (200 ms). It sets the eraser selected again only if it was
        // selected beforehand, after the immediate clear-and-select below.
        handler.postDelayed(changeImage, this.getAnimationDelay());


        this.setActionMode(PhActionMode.PEN_EREASE);

        this.clearToolbarSelection();
        this.eraseRadio.setSelected(true);
    }

    /**
     * A tap on an eraser that is already selected toggles the erase popup, opening it if closed
     * and closing it if open. Every tap then puts the engine in erase mode 10 and selects the
     * eraser.
     */
    private void selectEraser()
    {
        if (this.eraseRadio.isSelected())
        {
            this.showErasePopup();
        }

        this.setActionMode(PhActionMode.PEN_EREASE);

        this.clearToolbarSelection();
        this.eraseRadio.setSelected(true);
    }

    /**
     * The first tap selects the highlighter; a tap while it is already selected also opens the
     * options panel. onClick reaches this method only for the tablet highlighter id.
     */
    private void selectHighlighter()
    {
        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            if( this.highlighterRadio.isSelected() )
            {
                // The panel is positioned and given its animation before the two modes run.
                // PEN_HIGHLIGHT commits the panel values and hides the panel, then PEN_OPTION
                // shows it again.
                this.showOptionsAnimated();

                this.applyPenMode( PhActionMode.PEN_HIGHLIGHT );
                this.applyPenMode( PhActionMode.PEN_OPTION );

                // Routes document touches to onTouch(int,int,int), so a touch outside the open
                // panel closes it.
                this.fragment.setTouchListener( this );
            }
            else
            {
                // Style 1 is set before applyPenMode reads the panel's color and highlighter
                // thickness.
                this.penOptionsView.setInitStyle( 1 );
                this.applyPenMode( PhActionMode.PEN_HIGHLIGHT );
            }
        }
        else
        {
            // In this branch, setActionMode picks the engine pen mode from the panel's current
            // type, not from the requested mode.
            if( this.highlighterRadio.isSelected() )
            {
                this.showOptionsAnimated();

                this.setActionMode(PhActionMode.PEN_OPTION);
                this.fragment.setTouchListener(this);
            }
            else
            {
                this.setActionMode(PhActionMode.PEN_HIGHLIGHT);
                this.fragment.setTouchListener((TouchListener)null);
            }
        }

        this.clearToolbarSelection();
        this.highlighterRadio.setSelected( true );
    }

    /**
     * setAnimation only attaches the slide-in animation; the panel appears when the caller's
     * PEN_OPTION step makes it visible.
     */
    private void showOptionsAnimated()
    {
        this.positionOptionsView();

        Animation slideList = AnimationUtils.loadAnimation(this.activity, AnimationIds.custom_left_popup_show_anim_style);
        this.penOptionsView.setAnimation(slideList);
    }

    /**
     * Uses PEN_LASSO (engine pen mode 9, draw mode 1), unlike selectByViewId, which goes through
     * startLassoMode and EDIT_LASSO.
     */
    private void selectLasso()
    {

        this.setActionMode(PhActionMode.PEN_LASSO);

        this.clearToolbarSelection();
        this.lassoRadio.setSelected(true);
    }

    /**
     * Sets EDIT_PANNING on both the fragment and the engine view, and passes 0 with false to
     * ISetPenMode, the only ISetPenMode call here that passes false.
     */
    private void selectPanning()
    {
        this.fragment.setActionMode(PhActionMode.EDIT_PANNING);
        this.evView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);

        EvInterface.getInterface().ISetPenMode( 0, false );

        this.clearToolbarSelection();
        this.panningRadio.setSelected(true);
    }

    /**
     * Same two-tap pattern as the highlighter: the first tap selects the pen, and a tap while it
     * is selected opens the options panel.
     */
    private void selectPen()
    {
        if( DisplayUtil.isTabletDevice( this.activity ) )
        {
            if( this.penRadio.isSelected() )
            {
                this.showOptionsAnimated();

                this.applyPenMode( PhActionMode.PEN_DRAW );
                this.applyPenMode( PhActionMode.PEN_OPTION );

                this.fragment.setTouchListener( this );
            }
            else
            {
                // On tablets, a first tap drops to normal mode (draw mode 0) and sets panel style
                // 0 before applying PEN_DRAW, which pushes the pen settings and clears the touch
                // listener.
                this.setNormalMode();

                this.penOptionsView.setInitStyle( 0 );
                this.applyPenMode( PhActionMode.PEN_DRAW );
            }
        }
        else
        {
            if( this.penRadio.isSelected() )
            {
                this.showOptionsAnimated();

                this.setActionMode(PhActionMode.PEN_OPTION);
                this.fragment.setTouchListener(this);
            }
            else
            {
                this.setActionMode(PhActionMode.PEN_DRAW);
                this.fragment.setTouchListener((TouchListener)null);
            }
        }

        this.clearToolbarSelection();
        this.penRadio.setSelected(true);
    }

    // Centers the options panel below the selected toolbar button.
    private void positionOptionsView()
    {
        // Width is 0 before the panel has been laid out. measure(0, 0) passes UNSPECIFIED specs,
        // so the measured width is the panel's natural width.
        int optionsWidth = this.penOptionsView.getWidth();
        if (optionsWidth == 0)
        {
            this.penOptionsView.measure(0, 0);
            optionsWidth = this.penOptionsView.getMeasuredWidth();
        }

        // Assumes the panel's parent is a FrameLayout; the margins are written into the existing
        // params object.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.penOptionsView.getLayoutParams();
        int xCenter = 0;
        // On phones this is the base position and the target stays penRadio; the tablet branch
        // overwrites it.
        xCenter = this.penRadio.getLeft();

        RadioButton target = this.penRadio;
        // On tablets, a selected highlighter or ruler becomes the anchor, falling back to the pen.
        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            if( this.highlighterRadio.isSelected() )
                target = this.highlighterRadio;
            else if( this.rulerRadio.isSelected() )
                target = this.rulerRadio;

            // Example: a group left of 100, target left of 240 and target width of 80 give 100 +
            // 240 + 40 = 380. With a 400 px panel, the left margin becomes 380 - 200 = 180.
            xCenter = this.tabletToolbarGroup.getLeft() + target.getLeft() + (target.getWidth()/2);
        }
        else
        {
            xCenter = this.toolbarGroup.getLeft() + xCenter + (target.getWidth()/2);

        }
        xCenter -= (optionsWidth/2);
        // A wide panel can give a negative value, for example 380 - 450 = -70, which is clamped to
        // 0.
        lp.leftMargin = xCenter < 0 ? 0 : xCenter;

        // Puts the panel's top just under the edit bar.
        lp.topMargin = this.editRoot.getBottom();
    }

    /**
     * Same two-tap pattern with style 3 and PEN_RULER. Only the first tap clears the other
     * buttons, since in the other branch the ruler is already selected.
     */
    private void selectRuler()
    {

        if( this.rulerRadio.isSelected() )
        {
            this.showOptionsAnimated();

            this.applyPenMode( PhActionMode.PEN_RULER );
            this.applyPenMode( PhActionMode.PEN_OPTION );

            this.fragment.setTouchListener( this );
        }
        else
        {
            this.penOptionsView.setInitStyle( 3 );
            this.applyPenMode( PhActionMode.PEN_RULER );

            this.clearToolbarSelection();
            this.rulerRadio.setSelected( true );
        }
    }

    /**
     * Used by selectByViewId. Sets EDIT_LASSO on the fragment and the engine view, with engine pen
     * mode 9 and draw mode 1.
     */
    private void startLassoMode()
    {
        this.fragment.setActionMode( PhActionMode.EDIT_LASSO );

        EvInterface.getInterface().ISetPenMode(9, true);
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
        this.evView.setActionModeDeprecated(PhActionMode.EDIT_LASSO);
    }



    /**
     * Finds the panel and seeds it. With no saved settings (penType -1) it starts as type 0,
     * thickness 5, in the stored pencil color. Otherwise it uses the saved type and thickness with
     * the color stored for that type, defaulting to marker_color08 for pencil and ruler and
     * marker_color09 for highlighter.
     */
    private void initPenOptionsView()
    {
        this.penOptionsView = (PenDrawOptionsView) this.activity.findViewById(IdRes.freedraw_pendraw_option);
        this.penOptionsView.setStyleType(this.styleType);
        if (this.penType == -1)
        {
            int color = this.penPrefs.getInt("pencle_type", activity.getResources().getColor(ColorRes.marker_color08));
            this.penOptionsView.initPenModeWithColor(0, 5, color);
        }
        else
        {
            int color = -1;
            if (this.penType == 0)
            {
                color = this.penPrefs.getInt("pencle_type", activity.getResources().getColor(ColorRes.marker_color08));
            }
            else if (this.penType == 1)
            {
                color = this.penPrefs.getInt("highlighter_type", activity.getResources().getColor(ColorRes.marker_color09));
            }
            else if (this.penType == 3)
            {
                color = this.penPrefs.getInt("ruler_type", activity.getResources().getColor(ColorRes.marker_color08));
            }

            // The color captured by saveAndHidePenOptions is replaced with the stored preference
            // for the type.
            this.penColor = color;
            this.penOptionsView.initPenModeWithColor(this.penType, this.penThickness, this.penColor);
        }

        // Engine draw mode 1 is set each time the panel is initialised.
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }

    /**
     * Callers clear all buttons and then select one. The tablet-only buttons are cleared only on
     * tablets.
     */
    private void clearToolbarSelection()
    {
        this.penRadio.setSelected(false);
        this.eraseRadio.setSelected(false);
        this.lassoRadio.setSelected(false);
        this.panningRadio.setSelected(false);
        this.eraseAllRadio.setSelected(false);

        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            this.highlighterRadio.setSelected(false);
            this.rulerRadio.setSelected(false);
        }
    }

    /**
     * Works as a toggle: a visible popup is dismissed and nothing else happens. Otherwise a fresh
     * popup is inflated, sized and placed under the eraser button.
     */
    private void showErasePopup()
    {
        if (this.erasePopup != null && this.erasePopup.isShowing())
        {
            this.erasePopup.dismiss();
            this.erasePopup = null;
            return;
        }

        final LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(LayoutRes.free_draw_toolbar_erase_popup_window, null);

        // With setOutsideTouchable(true), touches outside the popup window arrive here as
        // ACTION_OUTSIDE and dismiss it. Returning false leaves other touches to the content's
        // children.
        contentView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    erasePopup.dismiss();
                }
                return false;
            }
        });

        this.erasePopup = new PopupWindow(contentView);
        this.erasePopup.setOutsideTouchable(true);
        // Any dismissal clears the field, which the null checks elsewhere rely on.
        this.erasePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                erasePopup = null;
            }
        });

        int resId = GUIStyleInfo.getPopoverBgSelector( this.styleType );
        this.eraseButton = (Button) contentView.findViewById(IdRes.erase);
        this.eraseButton.setBackgroundResource( resId );
        this.eraseAllButton = (Button) contentView.findViewById(IdRes.erase_all);
        this.eraseAllButton.setBackgroundResource( resId );

        this.erasePopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measured with UNSPECIFIED specs; both buttons and the window get that width so they line
        // up.
        contentView.measure(0,0);
        int contentWidth = contentView.getMeasuredWidth();

        this.eraseButton.setWidth(contentWidth);
        this.eraseAllButton.setWidth(contentWidth);
        this.erasePopup.setWidth(contentWidth);

        this.eraseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Pen settings are saved and normal mode is set first, then the eraser is chosen.
                saveAndHidePenOptions();
                selectEraser();

                // selectEraser may already have dismissed the popup: when the eraser was selected,
                // it calls showErasePopup, which dismisses. The dismiss listener then sets the
                // field to null, hence this check.
                if (erasePopup != null)
                {
                    erasePopup.dismiss();
                }
            }
        });

        this.eraseAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                saveAndHidePenOptions();
                eraseAllPen();

                if (erasePopup != null)
                {
                    erasePopup.dismiss();
                }
            }
        });

        int[] location = new int[2];
        this.eraseRadio.getLocationInWindow(location);

        Rect btnRect = new Rect();
        this.eraseRadio.getGlobalVisibleRect(btnRect);


        this.erasePopup.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);
        // Centers the popup under the eraser and puts its top at the button's bottom. Example: an
        // eraser at window x 300, y 50 with visible size 80×90 and a popup width of 160 gives x =
        // 300 - 80 + 40 = 260 and y = 50 + 90 = 140.
        this.erasePopup.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, location[0] - contentWidth/2 + btnRect.width()/2, location[1] + btnRect.height());
    }


    /**
     * Dispatches a tool tap by view id. The phone and tablet ids of the same tool share a branch,
     * and unknown ids do nothing.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == IdRes.toolbar_pen || id == IdRes.tablet_toolbar_pen)
        {
            // The engine goes to erase mode 10 before selectPen runs. Tablet ids go through
            // applyPenMode and phone ids through setActionMode, the same split as in
            // selectByViewId.
            if( id == IdRes.tablet_toolbar_pen )
                this.applyPenMode( PhActionMode.PEN_EREASE );
            else
                this.setActionMode( PhActionMode.PEN_EREASE );

            this.selectPen();
        }
        else if( id == IdRes.tablet_toolbar_highlighter )
        {
            // Highlighter and ruler appear here only as tablet ids, so they always use
            // applyPenMode.
            this.applyPenMode( PhActionMode.PEN_EREASE );
            this.selectHighlighter();
        }
        else if( id == IdRes.tablet_toolbar_ruler )
        {
            this.applyPenMode( PhActionMode.PEN_EREASE );
            this.selectRuler();
        }
        else if (id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase)
        {
            this.selectEraser();
        }
        else if ( id == IdRes.toolbar_eraseall || id == IdRes.tablet_toolbar_erase_all )
        {
            this.eraseAllPen();
        }
        else if (id == IdRes.actionbar_lasso || id == IdRes.tablet_actionbar_lasso)
        {
            this.selectLasso();
        }

        else if(id == IdRes.edit_toolbar_freedraw_Panning || id == IdRes.tablet_edit_toolbar_freedraw_Panning)
        {
            this.selectPanning();
        }
    }

    /**
     * Shows a tooltip anchored at the matching button and consumes the long press. For unknown ids
     * it returns false, so the view's default handling continues.
     */
    @Override
    public boolean onLongClick(View view)
    {
        LinearLayout root = (LinearLayout)this.activity.findViewById(IdRes.main_actionbar_layout);
        int id = view.getId();
        if (id == IdRes.toolbar_pen || id == IdRes.tablet_toolbar_pen)
        {
            ActionBarTooltip.show(this.activity, root, this.penRadio, StringRes.cm_action_bar_pen);
        }
        else if (id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase)
        {
            ActionBarTooltip.show(this.activity, root, this.eraseRadio, StringRes.cm_action_bar_pendraw_erase);
        }
        else if( id == IdRes.tablet_toolbar_highlighter )
        {
            ActionBarTooltip.show(this.activity, root, this.highlighterRadio, StringRes.dm_highlight);
        }
        else if( id == IdRes.tablet_toolbar_ruler )
        {
            ActionBarTooltip.show( this.activity, root, this.rulerRadio, StringRes.dm_ruller );
        }
        else if (id == IdRes.actionbar_lasso || id == IdRes.tablet_actionbar_lasso)
        {
            ActionBarTooltip.show(this.activity, root, this.lassoRadio, StringRes.cm_action_bar_pendraw_lasso);
        }
        else if (id == IdRes.edit_toolbar_freedraw_Panning || id == IdRes.tablet_edit_toolbar_freedraw_Panning)
        {
            ActionBarTooltip.show(this.activity, root, this.panningRadio, StringRes.cm_action_bar_freedraw_panning);
        }
        else if (id == IdRes.toolbar_eraseall || id == IdRes.tablet_toolbar_erase_all)
        {
            ActionBarTooltip.show(this.activity, root, this.eraseAllRadio, StringRes.cm_action_bar_pendraw_eraseall);
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * On release over either eraser button, the erase popup is toggled. Returning false lets the
     * button go on to its normal click handling.
     */
    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        int id = v.getId();

        if( event.getAction() == MotionEvent.ACTION_UP )
        {
            if( id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase )
            {
                this.showErasePopup();
            }
        }

        return false;
    }

    /**
     * Looks up the phone buttons in the edit root and gives each found button the same long-click,
     * key and click listeners. A button that is not found stays null and is skipped, and
     * highlighter and ruler are not bound here.
     */
    private void bindPhoneButtons()
    {
        if (this.editRoot != null)
        {
            this.penRadio = (RadioButton) this.editRoot.findViewById(IdRes.toolbar_pen);
            this.eraseRadio = (RadioButton) this.editRoot.findViewById(IdRes.toolbar_erase);
            this.eraseAllRadio = (RadioButton) this.editRoot.findViewById(IdRes.toolbar_eraseall);
            this.lassoRadio = (RadioButton) this.editRoot.findViewById(IdRes.actionbar_lasso);
            this.panningRadio = (RadioButton) this.editRoot.findViewById(IdRes.edit_toolbar_freedraw_Panning);
        }

        if (this.penRadio != null)
        {
            this.penRadio.setLongClickable(true);
            this.penRadio.setOnLongClickListener(this);
            this.penRadio.setOnKeyListener(this.keyListener);
            this.penRadio.setOnClickListener(this);
        }

        if (this.eraseRadio != null)
        {
            this.eraseRadio.setLongClickable(true);
            this.eraseRadio.setOnLongClickListener(this);
            this.eraseRadio.setOnKeyListener(this.keyListener);
            this.eraseRadio.setOnClickListener(this);
        }

        if (this.eraseAllRadio != null)
        {
            this.eraseAllRadio.setLongClickable(true);
            this.eraseAllRadio.setOnLongClickListener(this);
            this.eraseAllRadio.setOnKeyListener(this.keyListener);
            this.eraseAllRadio.setOnClickListener(this);
        }

        if (this.lassoRadio != null)
        {
            this.lassoRadio.setLongClickable(true);
            this.lassoRadio.setOnLongClickListener(this);
            this.lassoRadio.setOnKeyListener(this.keyListener);
            this.lassoRadio.setOnClickListener(this);
        }

        if (this.panningRadio != null)
        {
            this.panningRadio.setLongClickable(true);
            this.panningRadio.setOnLongClickListener(this);
            this.panningRadio.setOnKeyListener(this.keyListener);
            this.panningRadio.setOnClickListener(this);
        }
    }

    /**
     * Binds all seven tablet buttons, including highlighter and ruler, with the same four
     * settings; unlike the phone path, it does not test for null.
     */
    private void bindTabletButtons()
    {
        this.penRadio = (RadioButton)this.editRoot.findViewById(IdRes.tablet_toolbar_pen);
        this.penRadio.setLongClickable(true);
        this.penRadio.setOnLongClickListener(this);
        this.penRadio.setOnKeyListener(this.keyListener);
        this.penRadio.setOnClickListener(this);

        this.highlighterRadio = (RadioButton)this.editRoot.findViewById( IdRes.tablet_toolbar_highlighter );
        this.highlighterRadio.setLongClickable( true );
        this.highlighterRadio.setOnLongClickListener( this );
        this.highlighterRadio.setOnKeyListener( this.keyListener );
        this.highlighterRadio.setOnClickListener( this );

        this.rulerRadio = (RadioButton)this.editRoot.findViewById( IdRes.tablet_toolbar_ruler );
        this.rulerRadio.setLongClickable( true );
        this.rulerRadio.setOnLongClickListener( this );
        this.rulerRadio.setOnKeyListener( this.keyListener );
        this.rulerRadio.setOnClickListener( this );

        this.eraseRadio = (RadioButton)this.editRoot.findViewById(IdRes.tablet_toolbar_erase);
        this.eraseRadio.setLongClickable(true);
        this.eraseRadio.setOnLongClickListener(this);
        this.eraseRadio.setOnKeyListener(this.keyListener);
        this.eraseRadio.setOnClickListener(this);

        this.lassoRadio = (RadioButton)this.editRoot.findViewById(IdRes.tablet_actionbar_lasso);
        this.lassoRadio.setLongClickable(true);
        this.lassoRadio.setOnLongClickListener(this);
        this.lassoRadio.setOnKeyListener(this.keyListener);
        this.lassoRadio.setOnClickListener(this);

        this.panningRadio = (RadioButton)this.editRoot.findViewById(IdRes.tablet_edit_toolbar_freedraw_Panning);
        this.panningRadio.setLongClickable(true);
        this.panningRadio.setOnLongClickListener(this);
        this.panningRadio.setOnKeyListener(this.keyListener);
        this.panningRadio.setOnClickListener(this);

        this.eraseAllRadio = (RadioButton)this.editRoot.findViewById(IdRes.tablet_toolbar_erase_all);
        this.eraseAllRadio.setLongClickable(true);
        this.eraseAllRadio.setOnLongClickListener(this);
        this.eraseAllRadio.setOnKeyListener(this.keyListener);
        this.eraseAllRadio.setOnClickListener(this);
    }


    /**
     * Puts the fragment, the engine draw mode and the engine view back to normal; it does not
     * change the engine pen mode itself.
     */
    private void setNormalMode()
    {
        this.fragment.setActionMode( PhActionMode.NORMAL );
        EvInterface.getInterface().ISetInfraPenDrawMode( 0 );
        this.evView.setActionModeDeprecated(PhActionMode.NORMAL);

    }

    /**
     * Highlighter and ruler are touched only on tablets.
     */
    public void setToolbarEnabled(boolean isEnabled)
    {
        this.penRadio.setEnabled(isEnabled);
        this.eraseRadio.setEnabled(isEnabled);
        this.eraseAllRadio.setEnabled(isEnabled);
        this.lassoRadio.setEnabled(isEnabled);
        this.panningRadio.setEnabled(isEnabled);

        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            this.highlighterRadio.setEnabled( isEnabled );
            this.rulerRadio.setEnabled( isEnabled );

        }
    }

    /**
     * Can be called before the panel is found, since it checks for null. A panel left in
     * PEN_OPTION mode is committed as PEN_DRAW, which pushes its settings to the engine.
     */
    public void closeOptions()
    {
        if (this.penOptionsView != null)
        {
            this.penOptionsView.setVisibility(View.GONE);

            if (this.fragment.getActionMode() == PhActionMode.PEN_OPTION)
            {
                this.setActionMode(PhActionMode.PEN_DRAW);
            }

            this.fragment.setTouchListener( (TouchListener)null );
        }

        if (this.erasePopup != null && this.erasePopup.isShowing())
        {
            this.erasePopup.dismiss();
        }
    }


    /**
     * Sends menu command 132 at once and posts the rest to the handler, so that part runs after
     * the current message.
     */
    public void showToolbarDeferred()
    {
        this.fragment.handleMenuCommand( 132 );

        this.handler.post( new Runnable()
        {
            public void run()
            {
                // Turns on the engine's pen frame only if it is not already shown.
                if( !EvInterface.getInterface().IsPenDrawFrameShow() )
                    EvInterface.getInterface().ISetInfraPenShow( true );

                // Landscape counts as full for the button widths.
                final boolean  isFull = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                setLayoutForOrientation( isFull );
                toolbarScroll.setVisibility(View.VISIBLE);
                setToolbarEnabled(true);

                drawButton.setSelected(true);
                clearToolbarSelection();
                penRadio.setSelected(true);

                // Must come before selectByViewId, which reads the panel through
                // saveAndHidePenOptions.
                initPenOptionsView();

                // Selecting by id sets penType to 0, so each show starts on the pencil type with
                // the thickness saved at the last hide.
                selectByViewId( penRadio.getId() );
            }
        });
    }

    /**
     * The slide state is reset for a slide document (kind 3) on every key event, up and down, before the
     * action filter below.
     */
    @Override
    public boolean handleKey(final View v, int keyCode, KeyEvent event)
    {
        if (this.fragment.getDocInfo().getCategory() == 3)
        {
            ((SlideEditorFragment)this.fragment).stopVideoIfPlaying();
        }

        // Everything after this runs only on key down; key-up events return false unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }

        // Back or Escape first just closes an open erase popup and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE )
        {
            if (this.erasePopup != null && this.erasePopup.isShowing())
            {
                this.erasePopup.dismiss();
                return true;
            }
        }

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back moves focus from the toolbar to the document but returns false, so the key
                // continues to other handlers.
                if(this.toolbarScroll != null && this.toolbarScroll.getVisibility() == View.VISIBLE)
                {
                    this.toolbarGroup.clearFocus();
                    this.tabletToolbarGroup.clearFocus();
                }
                ((BaseViewerFragment) this.fragment).focusDocView();
                return false;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // With the popup open, Enter clicks whichever popup button has focus.
                if( this.erasePopup != null && this.erasePopup.isShowing() )
                {
                    if (this.eraseButton != null && this.eraseButton.isFocused())
                    {
                        this.eraseButton.performClick();
                        return true;
                    }
                    else if (this.eraseAllButton != null && this.eraseAllButton.isFocused())
                    {
                        this.eraseAllButton.performClick();
                        return true;
                    }
                }

                // Otherwise, Enter closes the panel and the popup and falls through as unhandled.
                if (this.penOptionsView.getVisibility() == View.VISIBLE)
                {
                    this.penOptionsView.setVisibility(View.GONE);
                    this.fragment.setTouchListener( (TouchListener)null );
                }

                if (this.erasePopup != null && this.erasePopup.isShowing())
                {
                    this.erasePopup.dismiss();
                }
                break;

            case KeyEvent.KEYCODE_TAB:
            // Tab and key code 132 move focus to the document without consuming the key.
            case 132:
                if(this.toolbarScroll != null && this.toolbarScroll.getVisibility() == View.VISIBLE)
                {
                    this.toolbarGroup.clearFocus();
                    this.tabletToolbarGroup.clearFocus();
                }
                ((BaseViewerFragment)this.fragment).focusDocView();
                return false;

            case KeyEvent.KEYCODE_ESCAPE:
                if(this.toolbarScroll != null && this.toolbarScroll.getVisibility() == View.VISIBLE)
                {
                    this.toolbarGroup.clearFocus();
                    this.tabletToolbarGroup.clearFocus();
                }
                ((BaseViewerFragment)this.fragment).focusDocView();
                // Unlike Back, Escape is consumed.
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // In the popup, Up moves focus from erase-all to erase, and is consumed at the
                // erase button so focus stays in the popup.
                if( this.erasePopup != null && this.erasePopup.isShowing() )
                {
                    if( this.eraseAllButton != null && this.eraseAllButton.isFocused() )
                    {
                        this.eraseButton.requestFocus();
                        return true;
                    }

                    if( this.eraseButton != null && this.eraseButton.isFocused() )
                    {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // In the popup, Down always ends on erase-all and is consumed.
                if( this.erasePopup != null && this.erasePopup.isShowing() )
                {
                    if( this.eraseButton != null && this.eraseButton.isFocused() )
                    {
                        this.eraseAllButton.requestFocus();
                    }
                    else if( this.eraseAllButton == null || !this.eraseAllButton.isFocused() )
                    {
                        this.eraseAllButton.requestFocus();
                    }

                    return true;
                }

                // With the panel open, Down moves focus into the panel's pencil-type control.
                if (this.penOptionsView != null && this.penOptionsView.getVisibility() == View.VISIBLE)
                {
                    this.penOptionsView.setFocusable( true );
                    this.penOptionsView.focusPencilType();
                    return true;
                }

                // Otherwise, Down is consumed unless panning is the selected tool.
                return this.panningRadio.isSelected() == false;

        }

        return false;
    }

    public boolean isToolbarShowing()
    {
        return this.toolbarScroll.getVisibility() == View.VISIBLE;
    }

    /**
     * Applies a tool directly, without the second-tap panel or popup of the click handlers. Pen,
     * eraser, lasso and panning save the panel settings and drop to normal first. Highlighter and
     * ruler only set penType and reseed the panel before applying their mode.
     */
    private void selectByViewId( int id )
    {
        if( id == IdRes.toolbar_pen || id == IdRes.tablet_toolbar_pen )
        {
            this.saveAndHidePenOptions();

            this.penType = 0;
            this.initPenOptionsView();

            if( id == IdRes.tablet_toolbar_pen )
                this.applyPenMode( PhActionMode.PEN_DRAW );
            else
                this.setActionMode( PhActionMode.PEN_DRAW );
        }
        else if( id == IdRes.tablet_toolbar_highlighter )
        {
            this.penType = 1;
            this.initPenOptionsView();

            this.applyPenMode( PhActionMode.PEN_HIGHLIGHT );
        }
        else if( id == IdRes.tablet_toolbar_ruler )
        {
            this.penType = 3;
            this.initPenOptionsView();

            this.applyPenMode( PhActionMode.PEN_RULER );
        }
        else if( id == IdRes.toolbar_erase || id == IdRes.tablet_toolbar_erase )
        {
            this.saveAndHidePenOptions();
            this.setActionMode( PhActionMode.PEN_EREASE );
        }
        else if( id == IdRes.actionbar_lasso || id == IdRes.tablet_actionbar_lasso )
        {
            this.saveAndHidePenOptions();
            this.startLassoMode();
        }

        else if( id == IdRes.edit_toolbar_freedraw_Panning || id == IdRes.tablet_edit_toolbar_freedraw_Panning )
        {
            this.saveAndHidePenOptions();
            this.fragment.setActionMode( PhActionMode.EDIT_PANNING );
            this.evView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
        }
    }

    /**
     * Tablet counterpart of setActionMode. The engine pen mode follows the requested mode (draw 2,
     * highlight 5, ruler 8, erase 10, lasso 9, normal 0), and each drawing tool uses its own
     * thickness. The fragment mode is set first; modes without a case here change only the
     * fragment.
     */
    private void applyPenMode( PhActionMode mode )
    {
        this.fragment.setActionMode( mode );

        switch( mode )
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;

            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:
                // The color is read from the panel and stored under the key of the requested tool;
                // apply() writes the preferences asynchronously.
                SharedPreferences.Editor editor = this.penPrefs.edit();

                int color = this.penOptionsView.getColor();
                // The option thickness is scaled to the engine's pen size.
                int thickness = (this.penOptionsView.getPencleThickness() * 72) / 10;

                // Highlighter and ruler replace the pencil thickness with their own, scaled the
                // same way. For example, 4 becomes 4 * 72 / 10 = 28 after integer division.
                switch (mode)
                {
                    case PEN_DRAW:
                        editor.putInt("pencle_type", color);
                        editor.apply();

                        // Only PEN_DRAW drops the document touch listener here.
                        this.fragment.setTouchListener((TouchListener) null);
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;

                    case PEN_HIGHLIGHT:
                        editor.putInt("highlighter_type", color);
                        editor.apply();

                        EvInterface.getInterface().ISetPenMode( 5, true );
                        thickness = this.penOptionsView.getHighlighterThickness() * 72 / 10;
                        break;

                    case PEN_RULER:
                        editor.putInt("ruler_type", color);
                        editor.apply();

                        EvInterface.getInterface().ISetPenMode( 8, true );
                        thickness = this.penOptionsView.getRulerThickness() * 72 / 10;
                        break;
                }

                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(this.penOptionsView.getTransparency());

                this.penOptionsView.setVisibility(View.GONE);
                this.penOptionsView.setTrackingMode(false);
                break;

            case PEN_OPTION:
                // Only document type 5 keeps the change option when the panel opens.
                if (this.docType != 5)
                {
                    this.penOptionsView.hideChangeOption();
                }

                this.penOptionsView.setVisibility(View.VISIBLE);
                break;

            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;

            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }
    }

    /**
     * Closes in stages, one per call. It returns false if the toolbar is already hidden; otherwise
     * it commits an open panel or closes an open erase popup, returning true while the toolbar
     * stays up. Only when neither applies does it leave pen mode, disable the buttons and hide the
     * bar after getAnimationDelay. Menu command 292 and deselecting the draw button happen on
     * every call.
     */
    public boolean hideToolbar()
    {
        this.fragment.handleMenuCommand( 292 );

        this.drawButton.setSelected(false);

        if (this.toolbarScroll.getVisibility() != View.VISIBLE)
        {
            return false;
        }

        if(this.fragment.getActionMode() == PhActionMode.PEN_OPTION)
        {
            this.setActionMode(PhActionMode.PEN_DRAW);
            return true;
        }

        if (this.erasePopup != null && this.erasePopup.isShowing())
        {
            this.erasePopup.dismiss();
            return true;
        }

        // A shape-drawing mode is kept. Any other mode returns to normal, after a slide fragment
        // restores its screen mode.
        if (this.fragment.getActionMode() != PhActionMode.EDIT_DRAW_SHAPE)
        {
            if (this.fragment instanceof SlideEditorFragment)
            {
                ((SlideEditorFragment)this.fragment).restoreScreenMode();
            }
            this.setNormalMode();
        }
        this.setToolbarEnabled(false);


        // Saves pen type, thickness and color for the next showToolbarDeferred and hides the
        // panel.
        this.saveAndHidePenOptions();

        // The buttons are disabled at once, while the bar itself is hidden 200 ms later.
        handler.postDelayed( new Runnable()
        {
            public void run()
            {
                toolbarScroll.setVisibility(View.GONE);

                clearToolbarSelection();
            }
        }, this.getAnimationDelay() );

        return true;
    }

    /**
     * Shared 200 ms delay for the deferred erase-all reselection and the toolbar hide.
     */
    private int getAnimationDelay()
    {
        return 200;
    }

    /**
     * The bar is 43 dp high in both orientations. Buttons are 65 dp wide when isFull and 53.33 dp
     * otherwise, each with 5 dp top padding. Pixel values are truncated by the int cast.
     */
    public void setLayoutForOrientation(final boolean isFull)
    {
        final int h = (int)( isFull ? DisplayUtil.dpToPx(this.activity, 43.0f) : DisplayUtil.dpToPx(this.activity, 43.0f) );
        this.toolbarScroll.getLayoutParams().height = h;

        final int w = (int)( isFull ? DisplayUtil.dpToPx(this.activity, 65f) : DisplayUtil.dpToPx(this.activity, 53.33f)  );
        this.penRadio.getLayoutParams().width = w;
        this.eraseRadio.getLayoutParams().width = w;
        this.eraseAllRadio.getLayoutParams().width = w;
        this.lassoRadio.getLayoutParams().width = w;
        this.panningRadio.getLayoutParams().width = w;

        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            this.highlighterRadio.getLayoutParams().width = w;
            this.rulerRadio.getLayoutParams().width = w;
        }

        final int paddingTop = (int)DisplayUtil.dpToPx(this.activity, 5.0f);
        this.penRadio.setPadding( 0, paddingTop, 0, 0 );
        this.eraseRadio.setPadding( 0, paddingTop, 0, 0 );
        this.eraseAllRadio.setPadding( 0, paddingTop, 0, 0 );
        this.lassoRadio.setPadding( 0, paddingTop, 0, 0 );
        this.panningRadio.setPadding( 0, paddingTop, 0, 0 );

        if( DisplayUtil.isTabletDevice(this.activity) )
        {
            this.highlighterRadio.setPadding( 0, paddingTop, 0, 0 );
            this.rulerRadio.setPadding( 0, paddingTop, 0, 0 );
        }
    }


    /**
     * Phone counterpart of applyPenMode. For the three drawing modes, the engine pen mode comes
     * from the panel's type (0 → 2, 1 → 5, 2 → 1, 3 → 8), not from the requested mode. Thickness
     * always comes from getThickness, for example 5 → 5 * 72 / 10 = 36.
     */
    private void setActionMode( PhActionMode mode )
    {
        this.fragment.setActionMode( mode );


        switch( mode )
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;

            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:

                SharedPreferences.Editor editor = this.penPrefs.edit();

                int color = this.penOptionsView.getColor();
                switch( this.penOptionsView.getType() )
                {
                    case 0:
                        editor.putInt("pencle_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;

                    case 1:
                        editor.putInt("highlighter_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(5, true);
                        break;

                    // Type 2 stores no color preference.
                    case 2:
                        EvInterface.getInterface().ISetPenMode(1, true);
                        break;

                    case 3:
                        editor.putInt("ruler_type", color);
                        editor.apply();
                        EvInterface.getInterface().ISetPenMode(8, true);
                        break;
                }
                int thickness = (this.penOptionsView.getThickness() * 72) / 10;

                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(this.penOptionsView.getTransparency());

                this.penOptionsView.setVisibility(View.GONE);
                this.penOptionsView.setTrackingMode(false);
                break;

            // Unlike applyPenMode, this leaves the change option as it is.
            case PEN_OPTION:
                this.penOptionsView.setVisibility(View.VISIBLE);
                break;

            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;

            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }
    }

    // Remembers the current pen settings, then leaves pen mode and hides the options panel.
    private void saveAndHidePenOptions()
    {
        this.penType = this.penOptionsView.getType();
        this.penThickness = this.penOptionsView.getThickness();
        this.penColor = this.penOptionsView.getColor();

        // NORMAL sets engine pen mode 0. The panel must already exist, since its values are read
        // first.
        this.setActionMode( PhActionMode.NORMAL );
        this.penOptionsView.setVisibility(View.GONE);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);

    }



    /**
     * Document touch hook installed while the panel is open; returning true swallows the touch.
     * Touches inside the panel, or while the panel is hidden, pass through.
     */
    @Override
    public boolean onTouch(final int action, final int x, final int y)
    {
        if( this.penOptionsView.getVisibility() != View.VISIBLE)
            return false;

        final Rect r = new Rect();
        this.penOptionsView.getGlobalVisibleRect(r);

        // With the flag set, the view's layout bounds are used instead of its on-screen rect.
        if (FeatureFlags.isCompanyEnabled())
        {
            r.set(this.penOptionsView.getLeft(),
                this.penOptionsView.getTop(),
                this.penOptionsView.getRight(),
                this.penOptionsView.getBottom());
        }

        if (r.contains(x, y))
        {
            return false;
        }

        // Outside the panel and not tracking: the panel's settings are committed as PEN_DRAW,
        // which hides it, and the hook is removed. The touch is consumed, so it does not draw.
        if (this.penOptionsView.getTrackingMode() == false)
        {
            this.setActionMode(PhActionMode.PEN_DRAW);
            this.fragment.setTouchListener( (TouchListener)null );
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            this.penOptionsView.setTrackingMode(false);
            return false;
        }
        return true;
    }




    /**
     * Empty, so mode-change notifications do not affect the toolbar.
     */
    public void onModeChanged(int mode)
    {

    }
}
