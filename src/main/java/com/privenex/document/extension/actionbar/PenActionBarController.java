/*
 * Runs the pen-drawing toolbar in the document action bar. It binds either the phone or the tablet
 * set of radio buttons and sends their clicks, long clicks and keys back to this object. Each tool
 * choice sets the fragment's action mode and passes pen mode, size, color and transparency to the
 * EvInterface engine. Per-tool colors are kept in SharedPreferences. Calls must follow an order:
 * the constructor binds the views, showToolbar looks up the options view and restores the checked
 * tool after a delay, and onBackPressed saves the pen state and hides the toolbar after the same
 * delay. While the options popup is open, this object is registered as the fragment's touch
 * listener, so taps outside the popup close it.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

/**
 * Acts as the click, long-click, key and fragment-touch handler for its own toolbar buttons, so
 * one instance both builds and serves the toolbar.
 */
public class PenActionBarController implements View.OnClickListener, View.OnLongClickListener, DocumentFragment.TouchListener, KeyListenerFactory.KeyAction
{
    protected Activity activity;
        
    protected RadioButton penButton;
    protected RadioButton highlightButton;
    protected RadioButton rulerButton;
    protected RadioButton settingButton;
    protected RadioButton lassoButton;
    protected RadioButton eraseButton;
    protected RadioButton eraseAllButton;
    protected RadioButton panningButton;
    
    /**
     * Default delay in milliseconds for the Handler posts in eraseAllPen, showToolbar and
     * onBackPressed; setOptionsDelay can replace it per instance.
     */
    private static final int PEN_ACTIONBAR_OPTIONS_DELAY = 200;
    
    /**
     * Phone toolbar group; only one of the two groups stays visible after the constructor.
     */
    private RadioGroup toolbarGroup; // view_toolbar_group
    private RadioGroup tabletToolbarGroup; // tablet_view_toolbar_group
    private ImageButton drawButton;
    /**
     * "PENMODE" preferences hold one saved color per tool under the keys "pencle_type",
     * "highlighter_type" and "ruler_type".
     */
    private SharedPreferences prefs;
    /**
     * Assigned only in applyPenDrawMode, so every method that reads it without a null check needs
     * showToolbar to have run first.
     */
    private PenDrawOptionsView penOptionsView;
    
    // 현재 펜의 타입, 굵기, 색상. Edit모드로 전환 시 유지되도록 함
    private int penType = -1;
    /**
     * A penType of -1 means no state has been saved yet; savePenState fills all three fields from
     * the options view.
     */
    private int penThickness = -1;
    private int penColor = -1;
    
    private DocumentFragment fragment;
    private LinearLayout actionBarRoot;
    private HorizontalScrollView scrollView;
    private Handler handler;
    /**
     * Tool id remembered by eraseAllPen, so that showToolbar restores the real tool instead of the
     * erase-all button when erase-all is the checked one.
     */
    private int selectedToolId = -1;
    /**
     * Built by the fragment's event helper around this KeyAction, so key events on the buttons
     * reach handleKey.
     */
    private View.OnKeyListener keyListener = null;

    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    
    /**
     * Mutable copy of the default delay; getOptionsDelay returns it for every post.
     */
    private int optionsDelay = PEN_ACTIONBAR_OPTIONS_DELAY;

    /**
     * Requires the activity's layout to contain main_actionbar_layout and its children, because
     * every lookup is cast and used at once.
     */
    public PenActionBarController( DocumentFragment _parent )
    {
        fragment = _parent;
        activity = fragment.getActivity();
        handler = new Handler();

        LinearLayout root = (LinearLayout)activity.findViewById( R.id.main_actionbar_layout );
        
        // Must be created before bindPhoneButtons or bindTabletButtons, because both attach this
        // listener; if it were created later, the buttons would get a null key listener.
        keyListener = fragment.getEventHelper().createOnKeyListener(this);
        
        scrollView = (HorizontalScrollView)root.findViewById( R.id.write_scrollview );
        toolbarGroup = (RadioGroup)root.findViewById( R.id.view_toolbar_group );
        tabletToolbarGroup = (RadioGroup)root.findViewById( R.id.tablet_view_toolbar_group );
        // The whole pen toolbar starts hidden; showToolbar makes it visible and onBackPressed
        // hides it again.
        scrollView.setVisibility( View.GONE );
        
        actionBarRoot = (LinearLayout)root.findViewById( R.id.actionbar_view_root );

        drawButton = (ImageButton)actionBarRoot.findViewById( R.id.actionbar_draw1 ); 
        
        // The phone binder leaves highlightButton and rulerButton null, which is why later code
        // checks isTablet before touching them.
        if (DisplayUtil.isPhone(activity) == true)
        {
            bindPhoneButtons();
            tabletToolbarGroup.setVisibility( View.GONE );
        }
        else
        {
            bindTabletButtons();
            toolbarGroup.setVisibility( View.GONE );
        }
        
        prefs = activity.getSharedPreferences( "PENMODE", Context.MODE_PRIVATE );
    }

    /**
     * Tells the engine to erase every pen stroke, then keeps the tool that was active. The buttons
     * are cleared at once and the previous tool's button is marked again after the options delay.
     */
    private void eraseAllPen()
    {
        EvInterface.getInterface().IInfraPenAllErase( true );
        
        final View target;
        
        // Pen is checked first. The highlight and ruler checks are guarded by isTablet, which
        // short-circuits before the null phone fields are read.
        if(penButton.isSelected())
        {
            selectedToolId = ((DisplayUtil.isPhone(activity)) ? R.id.view_toolbar_pen : R.id.tablet_view_toolbar_pen);
            target = penButton;
        }
        else if(DisplayUtil.isTablet(activity) && highlightButton.isSelected())
        {
            selectedToolId = R.id.tablet_view_toolbar_highlight;
            target = highlightButton;
        }
        else if(DisplayUtil.isTablet(activity) && rulerButton.isSelected())
        {
            selectedToolId = R.id.tablet_view_toolbar_ruler;
            target = rulerButton;
        }
        else if(eraseButton.isSelected())
        {
            selectedToolId = ((DisplayUtil.isPhone(activity)) ? R.id.view_toolbar_erase : R.id.tablet_view_toolbar_erase);
            target = eraseButton;
        }
        else if(lassoButton.isSelected())
        {
            selectedToolId = ((DisplayUtil.isPhone(activity)) ? R.id.view_toolbar_lasso : R.id.tablet_view_toolbar_lasso);
            target = lassoButton;
        }
        else if(panningButton.isSelected())
        {
            selectedToolId = ((DisplayUtil.isPhone(activity)) ? R.id.view_toolbar_freedraw_panning : R.id.tablet_view_toolbar_freedraw_panning);
            target = panningButton;
        }
        else
        {
            // When no tool is selected, selectedToolId keeps its old value and nothing is
            // re-marked.
            target = null;
        }
        
        deselectAllButtons();
        
        // onClick does not cancel handler posts for erase-all clicks, so this delayed re-select
        // still runs after an erase-all.
        handler.postDelayed( new Runnable() 
        {
            @Override
            public void run()
            {
                if(target != null)
                    target.setSelected( true );
            }
        }, getOptionsDelay() );
    }

    /**
     * applyMode sets the fragment mode and the engine erase mode; the erase button then becomes
     * the only selected button.
     */
    private void selectErase()
    {
        applyMode( PhBaseDefine.PhActionMode.PEN_EREASE );
        deselectAllButtons();
        eraseButton.setSelected( true );
    }

    /**
     * A first tap switches to the highlighter; a tap on the already selected button opens the
     * options popup instead.
     */
    private void selectHighlight()
    {
        if( DisplayUtil.isTablet(activity) )
        {
            if( highlightButton.isSelected() == true )
            {
                showOptionsPopup();
                // Order matters: committing PEN_HIGHLIGHT hides the options view, so PEN_OPTION
                // must follow it to make the popup visible again.
                commitPenMode( PhBaseDefine.PhActionMode.PEN_HIGHLIGHT );
                // 옵션창을 활성화한다.
                commitPenMode( PhBaseDefine.PhActionMode.PEN_OPTION );
                // Registering here lets onTouch close the popup when the user taps outside it.
                fragment.setTouchListener( this );
            }
            else
            {
                // Style 1 sets up the options view for the highlighter before the mode is
                // committed.
                penOptionsView.setInitStyle(1);
                commitPenMode( PhBaseDefine.PhActionMode.PEN_HIGHLIGHT );
            }        
        }
        else
        {
            // The phone branch uses applyMode for the option step, which shows the view without
            // calling hideChangeOption.
            if (highlightButton.isSelected() == true)
            {
                showOptionsPopup();
                applyMode( PhBaseDefine.PhActionMode.PEN_OPTION );
                fragment.setTouchListener(this);
            }
            else
            {
                commitPenMode( PhBaseDefine.PhActionMode.PEN_HIGHLIGHT );
                fragment.setTouchListener( null );
            }
        }
        
        deselectAllButtons();
        highlightButton.setSelected( true );
    }

    /**
     * Only places the popup and attaches its entry animation; the caller's PEN_OPTION step makes
     * the view visible.
     */
    private void showOptionsPopup()
    {
        positionOptionsPopup();        
        
        Animation show = AnimationUtils.loadAnimation(activity, R.anim.custom_left_popup_show_anim_style);
        penOptionsView.setAnimation(show);
    }
    
    private void selectLasso()
    {
        applyMode( PhBaseDefine.PhActionMode.PEN_LASSO );
        deselectAllButtons();
        lassoButton.setSelected( true );
    }

    /**
     * Switches the engine directly to pen mode 0 and draw mode 0, and tells the fragment through
     * eOnInfraPenDrawing with a 0 argument. PEN_PANNING is set straight on the fragment, so no
     * color is saved and no pen size is sent.
     */
    private void selectPanning()
    {
        EvInterface.getInterface().ISetPenMode(0, false);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);

        fragment.onActivityMessage( ActivityMsg.eOnInfraPenDrawing, 0, 0, 0, 0, new Object[] { (Integer)0 } );
        fragment.setActionMode( PhBaseDefine.PhActionMode.PEN_PANNING );
        
        deselectAllButtons();
        panningButton.setSelected( true );        
    }

    /**
     * Same two-tap pattern as selectHighlight: the first tap chooses the pen and a second tap on
     * the selected pen opens the options popup.
     */
    private void selectPen()
    {
        if( DisplayUtil.isTablet(activity) )
        {
            if( penButton.isSelected() == true )
            {
                showOptionsPopup();
                // PEN_DRAW hides the options view and clears the touch listener, so the PEN_OPTION
                // commit and the setTouchListener call after it must come in this order.
                commitPenMode( PhBaseDefine.PhActionMode.PEN_DRAW );                
                // 옵션창을 활성화한다.
                commitPenMode( PhBaseDefine.PhActionMode.PEN_OPTION );
                fragment.setTouchListener( this );
            }
            else
            {
                // Style 0 sets up the options view for the pen before PEN_DRAW is committed.
                penOptionsView.setInitStyle(0);
                commitPenMode( PhBaseDefine.PhActionMode.PEN_DRAW );
            }        
        }
        else
        {
            if(penButton.isSelected() == true)
            {
                showOptionsPopup();
                applyMode( PhBaseDefine.PhActionMode.PEN_OPTION );
                fragment.setTouchListener(this);
            }
            else
            {
                // On phones applyMode chooses the engine pen mode from the options view's type
                // rather than from the mode argument.
                applyMode( PhBaseDefine.PhActionMode.PEN_DRAW );
                fragment.setTouchListener( null );
            }
        }
        
        deselectAllButtons();
        penButton.setSelected(true);
    }

    /**
     * Centers the options popup under the active tool button and places it just below the action
     * bar.
     */
    private void positionOptionsPopup()
    {
        // 현재 너비를 얻어온다(한번도 표시된 적 없으면 0)
        int leftPos;
        int optionsMinWidth = 0;
        // getWidth is 0 until the view has been laid out once, for example on the first show.
        int width = penOptionsView.getWidth();
        
        if( width == 0 )
        {
            // measure(0, 0) passes UNSPECIFIED specs of size 0, so the view reports its natural
            // width for the first centering.
            penOptionsView.measure(0, 0);
            optionsMinWidth = penOptionsView.getMeasuredWidth();
            width = optionsMinWidth;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)penOptionsView.getLayoutParams();
        
        // Defaults to the pen; on phones it is always the pen, because only tablets check
        // highlight and ruler.
        RadioButton anchorButton = penButton;
        
        // 현재 모드에 따라 anchor button을 결정한다.
        if( DisplayUtil.isTablet(activity) )
        {
            if( highlightButton.isSelected() == true )
                anchorButton = highlightButton;            
            else if( rulerButton.isSelected() == true )
                anchorButton = rulerButton;
            
            // Example: group left 100, button left 60, button width 80 gives a center of 100 + 60
            // + 40 = 200; a popup of width 300 then starts at 200 − 150 = 50.
            int anchorButtonCenter = tabletToolbarGroup.getLeft() + anchorButton.getLeft() + anchorButton.getWidth() / 2;
            leftPos = anchorButtonCenter - width / 2;        
        }
        else
        {
            int anchorButtonCenter = toolbarGroup.getLeft() + anchorButton.getLeft() + anchorButton.getWidth() / 2;            
            leftPos = anchorButtonCenter - width / 2;            
        }

        // A popup wider than twice its center gives a negative left, e.g. 200 − 250 = −50, which
        // is clamped to 0 so it stays on screen. The params are changed in place and take effect
        // at the next layout, which the later visibility change triggers.
        params.leftMargin = leftPos >= 0 ? leftPos : 0;    
        params.topMargin = actionBarRoot.getBottom();        
    }

    /**
     * A first tap chooses the ruler and marks its button; a second tap opens the options popup and
     * leaves the button selection unchanged.
     */
    private void selectRuler()
    {
        if( rulerButton.isSelected() == true )
        {
            showOptionsPopup();
            
            // Committing the ruler hides the options view, so the PEN_OPTION step after it is what
            // shows the popup.
            commitPenMode( PhBaseDefine.PhActionMode.PEN_RULER );

            if(DisplayUtil.isTablet(activity))
                commitPenMode( PhBaseDefine.PhActionMode.PEN_OPTION );
            else
                applyMode( PhBaseDefine.PhActionMode.PEN_OPTION );
            
            fragment.setTouchListener( this );
        }
        else
        {
            penOptionsView.setInitStyle(3);
            commitPenMode( PhBaseDefine.PhActionMode.PEN_RULER );
            
            deselectAllButtons();
            rulerButton.setSelected(true);
        }
    }
    
    /**
     * Reached only through the tablet settings id; it opens the popup without first committing a
     * drawing tool.
     */
    private void showPenSettings()
    {
        showOptionsPopup();
        commitPenMode( PhBaseDefine.PhActionMode.PEN_OPTION );
        fragment.setTouchListener( this );
        
        deselectAllButtons();
        settingButton.setSelected(true);        
    }
    
    /**
     * Looks up the options view, applies the style type and loads a color for the current penType.
     * With no saved state it starts at type 0, thickness 5 and the saved pen color. Otherwise it
     * restores the saved type and thickness with that tool's saved color, e.g. type 1 reads
     * "highlighter_type" with marker_color09 as the default. Types other than 0, 1 and 3 get color
     * −1. It then sets the engine's draw mode to 1.
     */
    private void applyPenDrawMode()
    {
        // Looked up again on each call, so it must run while the view is in the activity's layout.
        penOptionsView = (PenDrawOptionsView)activity.findViewById( R.id.freedraw_pendraw_option );
        
        penOptionsView.setStyleType( styleType );
                
        int color;
        
        if( penType == -1 )        
        {
            color = prefs.getInt( "pencle_type", activity.getResources().getColor( R.color.marker_color08 ) );
            penOptionsView.initPenModeWithColor( 0, 5, color );
        }
        else
        {
            if( penType == 0 )
                color = prefs.getInt( "pencle_type", activity.getResources().getColor( R.color.marker_color08 ) );
            else if( penType == 1 )
                color = prefs.getInt( "highlighter_type", activity.getResources().getColor( R.color.marker_color09 ) );
            else if( penType == 3 )
                color = prefs.getInt( "ruler_type", activity.getResources().getColor( R.color.marker_color08 ) );
            else
                color = -1;

            penColor = color;
            penOptionsView.initPenModeWithColor( penType, penThickness, color );
        }
        
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }
    
    /**
     * The null checks let this run on phones, where the tablet-only button fields were never
     * assigned.
     */
    private void deselectAllButtons()
    {
        if( penButton != null )
            penButton.setSelected(false);

        if( highlightButton != null )
            highlightButton.setSelected(false);

        if( rulerButton != null )
            rulerButton.setSelected(false);

        if( settingButton != null )
            settingButton.setSelected(false);

        if( lassoButton != null )
            lassoButton.setSelected(false);

        if( eraseButton != null )
            eraseButton.setSelected(false);

        if( eraseAllButton != null )
            eraseAllButton.setSelected(false);

        if( panningButton != null )
            panningButton.setSelected(false);
    }

    /**
     * Dispatches on the clicked view's id; ids with no branch do nothing except cancel pending
     * posts.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        
        // Every click except erase-all drops all pending handler posts, including a queued show
        // from showToolbar, a queued hide from onBackPressed and eraseAllPen's delayed re-select.
        if (id != R.id.view_toolbar_eraseall && id != R.id.tablet_view_toolbar_eraseall)
            handler.removeCallbacksAndMessages(null);

        if(id == R.id.view_toolbar_pen || id == R.id.tablet_view_toolbar_pen)
        {
            selectPen();
        }
        else if(id == R.id.tablet_view_toolbar_highlight)
        {
            selectHighlight();
        }
        else if(id == R.id.tablet_view_toolbar_ruler)
        {
            selectRuler();
        }
        else if(id == R.id.tablet_view_toolbar_setting)
        {
            showPenSettings();
        }
        else if(id == R.id.view_toolbar_lasso || id == R.id.tablet_view_toolbar_lasso)
        {
            selectLasso();
        }
        else if(id == R.id.view_toolbar_erase || id == R.id.tablet_view_toolbar_erase)
        {
            selectErase();
        }
        else if(id == R.id.view_toolbar_eraseall || id == R.id.tablet_view_toolbar_eraseall)
        {
            eraseAllPen();
        }
        else if(id == R.id.view_toolbar_freedraw_panning || id == R.id.tablet_view_toolbar_freedraw_panning)
        {
            selectPanning();
        }
    }

    /**
     * Shows the tooltip for the long-pressed button, anchored inside main_actionbar_layout, and
     * returns true for each known id so the long press is consumed; unknown ids return false.
     */
    @Override
    public boolean onLongClick( View v )
    {
        LinearLayout root = (LinearLayout)activity.findViewById( R.id.main_actionbar_layout );
        
        int id = v.getId();
        if(id == R.id.view_toolbar_pen || id == R.id.tablet_view_toolbar_pen)
        {
            ActionBarTooltip.show( activity, root, penButton, R.string.cm_action_bar_pen );
            return true;
        }
        else if(id == R.id.tablet_view_toolbar_highlight)
        {
            ActionBarTooltip.show( activity, root, highlightButton, R.string.dm_highlight );
            return true;
        }
        else if(id == R.id.tablet_view_toolbar_ruler)
        {
            ActionBarTooltip.show( activity, root, rulerButton, R.string.dm_ruller );
            return true;
        }
        else if(id == R.id.tablet_view_toolbar_setting)
        {
            ActionBarTooltip.show( activity, root, settingButton, R.string.slide_show_tooltip_pen_setting );
            return true;
        }
        else if(id == R.id.view_toolbar_lasso || id == R.id.tablet_view_toolbar_lasso)
        {
            ActionBarTooltip.show( activity, root, lassoButton, R.string.cm_action_bar_pendraw_lasso );
            return true;
        }
        else if(id == R.id.view_toolbar_erase || id == R.id.tablet_view_toolbar_erase)
        {
            ActionBarTooltip.show( activity, root, eraseButton, R.string.cm_action_bar_pendraw_erase );
            return true;            
        }
        else if(id == R.id.view_toolbar_eraseall || id == R.id.tablet_view_toolbar_eraseall)
        {
            ActionBarTooltip.show( activity, root, eraseAllButton, R.string.cm_action_bar_pendraw_eraseall );
            return true;            
        }
        else if(id == R.id.view_toolbar_freedraw_panning || id == R.id.tablet_view_toolbar_freedraw_panning)
        {
            ActionBarTooltip.show( activity, root, panningButton, R.string.cm_action_bar_freedraw_panning );
            return true;            
        }
        
        return false;
    }
    
    private int getOptionsDelay()
    {
        return optionsDelay;
    }
    
    /**
     * Wires the five phone buttons to the same click, long-click and key handlers; keyListener
     * must already exist.
     */
    private void bindPhoneButtons()
    {
        penButton = (RadioButton)actionBarRoot.findViewById( R.id.view_toolbar_pen ); 
        penButton.setLongClickable( true );
        penButton.setOnLongClickListener( this );
        penButton.setOnKeyListener( keyListener );
        penButton.setOnClickListener(this);
        
        eraseButton = (RadioButton)actionBarRoot.findViewById( R.id.view_toolbar_erase );
        eraseButton.setLongClickable( true );
        eraseButton.setOnLongClickListener( this );
        eraseButton.setOnKeyListener( keyListener );
        eraseButton.setOnClickListener(this);

        eraseAllButton = (RadioButton)actionBarRoot.findViewById( R.id.view_toolbar_eraseall );
        eraseAllButton.setLongClickable( true );
        eraseAllButton.setOnLongClickListener( this );
        eraseAllButton.setOnKeyListener( keyListener );
        eraseAllButton.setOnClickListener(this);

        lassoButton = (RadioButton)actionBarRoot.findViewById( R.id.view_toolbar_lasso );
        lassoButton.setLongClickable( true );
        lassoButton.setOnLongClickListener( this );
        lassoButton.setOnKeyListener( keyListener );
        lassoButton.setOnClickListener(this);
        
        panningButton = (RadioButton)actionBarRoot.findViewById( R.id.view_toolbar_freedraw_panning );
        panningButton.setLongClickable( true );
        panningButton.setOnLongClickListener( this );
        panningButton.setOnKeyListener( keyListener );
        panningButton.setOnClickListener(this);
    }
    
    /**
     * Wires the seven tablet buttons, including highlight and ruler, to the same handlers as the
     * phone set.
     */
    private void bindTabletButtons()
    {
        penButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_pen );
        penButton.setLongClickable( true );
        penButton.setOnLongClickListener( this );
        penButton.setOnKeyListener( keyListener );
        penButton.setOnClickListener(this);
        
        highlightButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_highlight );
        highlightButton.setLongClickable( true );
        highlightButton.setOnLongClickListener( this );
        highlightButton.setOnKeyListener( keyListener );
        highlightButton.setOnClickListener(this);

        rulerButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_ruler );
        rulerButton.setLongClickable( true );
        rulerButton.setOnLongClickListener( this );
        rulerButton.setOnKeyListener( keyListener );
        rulerButton.setOnClickListener(this);
        
        eraseButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_erase );
        eraseButton.setLongClickable( true );
        eraseButton.setOnLongClickListener( this );
        eraseButton.setOnKeyListener( keyListener );
        eraseButton.setOnClickListener(this);

        eraseAllButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_eraseall );
        eraseAllButton.setLongClickable( true );
        eraseAllButton.setOnLongClickListener( this );
        eraseAllButton.setOnKeyListener( keyListener );
        eraseAllButton.setOnClickListener(this);
        
        lassoButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_lasso );
        lassoButton.setLongClickable( true );
        lassoButton.setOnLongClickListener( this );
        lassoButton.setOnKeyListener( keyListener );
        lassoButton.setOnClickListener(this);
        
        panningButton = (RadioButton)actionBarRoot.findViewById( R.id.tablet_view_toolbar_freedraw_panning );
        panningButton.setLongClickable( true );
        panningButton.setOnLongClickListener( this );
        panningButton.setOnKeyListener( keyListener );
        panningButton.setOnClickListener(this);        
    }
    
    /**
     * Keeps the options view's type, thickness and color, then resets everything: NORMAL mode,
     * popup hidden, touch listener removed, engine draw mode 0. selectToolById calls this before
     * each tool switch.
     */
    private void savePenState()
    {
        penType = penOptionsView.getType();
        penThickness = penOptionsView.getThickness();
        penColor = penOptionsView.getColor();
        
        applyMode( PhBaseDefine.PhActionMode.NORMAL );
        penOptionsView.setVisibility( View.GONE );
        fragment.setTouchListener( null );
        
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
    }

    /**
     * Reports whether the whole pen toolbar is showing, not whether the options popup is open.
     */
    public boolean isOptionsVisible()
    {
        return scrollView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Does nothing until showToolbar has looked up the options view. If the popup was open, it
     * drops back to PEN_DRAW, which resends the pen settings to the engine.
     */
    public void hideOptions()
    {
        if( penOptionsView != null )
        {
            penOptionsView.setVisibility( View.GONE );
            
            if( fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION )
                applyMode( PhBaseDefine.PhActionMode.PEN_DRAW );
            
            fragment.setTouchListener( null );            
        }
    }

    /**
     * Runs a menu command at once, then after the options delay shows the engine's pen frame if it
     * is not already shown and makes the toolbar visible. It also restores the tool that was
     * checked in the visible group.
     */
    public void showToolbar()
    {
        fragment.handleMenuCommand( 132 );
        
        handler.postDelayed( new Runnable()
        {
            
            @Override
            public void run()
            {
                if(EvInterface.getInterface().IsPenDrawFrameShow() == false)
                {
                    EvInterface.getInterface().ISetInfraPenShow(true);
                }
                
                // Sizes the toolbar for the orientation before showing it, so it appears with its
                // final dimensions.
                final boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                updateLayoutForOrientation(landscape);
                

                drawButton.setSelected( true );
                drawButton.requestFocus();
                scrollView.setVisibility( View.VISIBLE );
                        
                // Tools are enabled here and disabled in onBackPressed, so they can only be used
                // while the toolbar is showing.
                setToolsEnabled( true );         
 
                int active;
                
                if(DisplayUtil.isPhone(activity))
                {
                    // Relies on the group having a checked button; when erase-all is the checked
                    // one, the remembered selectedToolId is used instead.
                    active = toolbarGroup.getCheckedRadioButtonId();
                    
                    if(active == R.id.view_toolbar_eraseall || active == R.id.tablet_view_toolbar_eraseall)
                        active = selectedToolId;
                    
                    toolbarGroup.findViewById(active).setSelected(true);
                }
                else
                {
                    active = tabletToolbarGroup.getCheckedRadioButtonId();
                    
                    if(active == R.id.view_toolbar_eraseall || active == R.id.tablet_view_toolbar_eraseall)
                        active = selectedToolId;
                    
                    tabletToolbarGroup.findViewById(active).setSelected(true);
                }
                
                // Must come before selectToolById, because it assigns penOptionsView, which
                // savePenState reads.
                applyPenDrawMode();
                
                selectToolById( active );                
            }
        }, getOptionsDelay() );
    }

    /**
     * Chooses the tool from the mode argument, while applyMode chooses it from the options view's
     * type. Modes without a case here, such as PEN_PANNING, only set the fragment mode.
     */
    private void commitPenMode( PhActionMode mode )
    {
        fragment.setActionMode(mode);

        switch(mode)
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode( 0, true );
                break;
        
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:
                {
                    SharedPreferences.Editor penEditor = prefs.edit();

                    int thickness;
                    int color = penOptionsView.getColor();

                    // The pen thickness is the default. Example: thickness 7 gives 7 × 72 / 10 =
                    // 50 after integer truncation. Highlight and ruler replace it with their own
                    // thickness below.
                    thickness = penOptionsView.getPencleThickness()*72/10;

                    switch (mode)
                    {
                        case PEN_DRAW:
                            penEditor.putInt("pencle_type", color);
                            penEditor.apply();
                            // Only the pen branch removes the touch listener here; the other tools
                            // leave it as it was.
                            fragment.setTouchListener(null);
                            
                            EvInterface.getInterface().ISetPenMode( 2, true );
                            break;
                            
                        case PEN_HIGHLIGHT:
                            penEditor.putInt("highlighter_type", color);
                            penEditor.apply();
                            
                            EvInterface.getInterface().ISetPenMode( 5, true );

                            thickness = penOptionsView.getHighlighterThickness()*72/10;
                            break;
                            
                        case PEN_RULER:
                            penEditor.putInt("ruler_type", color);
                            penEditor.apply();
                            
                            EvInterface.getInterface().ISetPenMode( 8, true );

                            thickness = penOptionsView.getRulerThickness()*72/10;
                            break;
                    }
                    
                    EvInterface.getInterface().ISetPenSize( thickness );
                    EvInterface.getInterface().ISetPenColor( color );        
                    EvInterface.getInterface().ISetPenTransparency( penOptionsView.getTransparency() );
                    
                    // Each drawing-tool commit hides the popup and ends tracking, which is why
                    // callers that want the popup commit PEN_OPTION afterwards.
                    penOptionsView.setVisibility(View.GONE);
                    penOptionsView.setTrackingMode(false);                    
                }
                break;
                
            case PEN_OPTION:
                // Unlike applyMode's PEN_OPTION case, this also calls hideChangeOption before
                // showing the view.
                penOptionsView.hideChangeOption();
                penOptionsView.setVisibility(View.VISIBLE);
                break;
                
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode( 10, true );
                break;
                
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode( 9, true );
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }
    }
    
    
    
    /**
     * Handles fragment touches while the popup is open. Touches inside the popup return false.
     * Touches outside drop back to PEN_DRAW, unless the options view is tracking.
     */
    @Override
    public boolean onTouch(int action, int x, int y)
    {
        Rect offsetViewBounds = new Rect();
        // Global visible bounds are in screen coordinates; when the feature flag is on, the check
        // uses the view's layout bounds relative to its parent instead.
        penOptionsView.getGlobalVisibleRect(offsetViewBounds);

        if(FeatureFlags.isCompanyEnabled())
            offsetViewBounds = new Rect(penOptionsView.getLeft(), penOptionsView.getTop(), penOptionsView.getRight(), penOptionsView.getBottom());
        
        if(offsetViewBounds.contains(x, y) == true)
        {
            return false;
        }

        // Without tracking, a touch outside closes the popup through applyMode(PEN_DRAW) and
        // unregisters this listener. With tracking, only ACTION_UP ends tracking; other actions
        // keep the listener and return true.
        if( penOptionsView.getTrackingMode() == false )
        {
            applyMode( PhActionMode.PEN_DRAW );
            fragment.setTouchListener( null );
        }
        else
        {
            if( action == MotionEvent.ACTION_UP )
            {
                penOptionsView.setTrackingMode( false );
                return false;
            }
        }

        return true;
    }

    /**
     * Has three outcomes. An open popup falls back to PEN_DRAW and the press is consumed. A hidden
     * toolbar returns false. Otherwise the toolbar is shut down after the options delay and true
     * is returned.
     */
    public boolean onBackPressed()
    {
        if (fragment.getActionMode() == PhActionMode.PEN_OPTION)
        {
            applyMode( PhActionMode.PEN_DRAW );
            return true;
        }
        
        // The draw button is deselected even when the toolbar is already hidden and false is
        // returned.
        drawButton.setSelected( false );
        
        if( scrollView.getVisibility() != View.VISIBLE )                
        {
            return false;            
        }
                    
        fragment.handleMenuCommand( 292 );    
        
        // Disabling the tools now stops taps during the delay before the hide runs.
        setToolsEnabled( false );
        
        // hide the pen options once the delay has passed
        handler.postDelayed( new Runnable()
        {
            
            @Override
            public void run()
            {
                savePenState();    
                
                scrollView.setVisibility( View.GONE );
                deselectAllButtons();
            }
        }, getOptionsDelay() );
        
        // Focus moves back to the document view at once, without waiting for the delayed hide.
        fragment.getDocView().requestFocus();
        
        return true;
    }
    
    /**
     * Chooses the engine pen mode from the options view's type: 0 pen, 1 highlighter, 2 mode 1
     * with no saved color, 3 ruler. Any other type sets no engine pen mode but still sends size,
     * color and transparency.
     */
    private void applyMode(PhActionMode mode)
    {
        fragment.setActionMode(mode);

        switch( mode )
        {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode( 0, true );
                break;
        
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER:
                {
                    SharedPreferences.Editor penEditor = prefs.edit();
                    int color = penOptionsView.getColor();

                    switch (penOptionsView.getType())
                    {
                        case 0:
                            penEditor.putInt("pencle_type", color);
                            penEditor.apply();
                            fragment.setTouchListener(null);
                            
                            EvInterface.getInterface().ISetPenMode( 2, true );
                        break;
    
                        case 1:
                            penEditor.putInt("highlighter_type", color);
                            penEditor.apply();
                            
                            EvInterface.getInterface().ISetPenMode( 5, true );
                            break;
    
                        case 2:
                            EvInterface.getInterface().ISetPenMode( 1, true );
                            break;
    
                        case 3:
                            penEditor.putInt("ruler_type", color);
                            penEditor.apply();
                            
                            EvInterface.getInterface().ISetPenMode( 8, true );
                            break;
                    }

                    // Uses the options view's generic thickness for every type. Example: 5 × 72 /
                    // 10 = 36.
                    int thickness = penOptionsView.getThickness()*72/10;
                    
                    EvInterface.getInterface().ISetPenSize( thickness );
                    EvInterface.getInterface().ISetPenColor( penOptionsView.getColor() );        
                    EvInterface.getInterface().ISetPenTransparency( penOptionsView.getTransparency() );
                    
                    penOptionsView.setVisibility(View.GONE);
                    penOptionsView.setTrackingMode(false);                    
                }
                break;
            // Only shows the view; modes with no case here only set the fragment mode.
            case PEN_OPTION:
                penOptionsView.setVisibility(View.VISIBLE);
                break;
                
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode( 10, true );
                break;
                
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode( 9, true );
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }       
    }
    
    /**
     * Each tool branch first saves and resets the pen state. The pen, highlight and ruler branches
     * then set penType and call applyPenDrawMode to reload the options view before applying the
     * tool. Ids with no branch, such as −1, do nothing.
     */
    private void selectToolById(int id)
    {
        if(id == R.id.view_toolbar_pen || id == R.id.tablet_view_toolbar_pen)
        {
            savePenState();
            
            penType = 0;
            
            applyPenDrawMode();                
            
            // applyMode dispatches on the options view's type, which applyPenDrawMode has just set
            // from penType 0.
            applyMode( PhActionMode.PEN_DRAW );
        }
        else if(id == R.id.tablet_view_toolbar_highlight)
        {
            savePenState();
            
            penType = 1;
            
            applyPenDrawMode();
            
            // The highlighter and the ruler are committed through the mode argument instead of the
            // view type.
            commitPenMode( PhActionMode.PEN_HIGHLIGHT );
        }
        else if(id == R.id.tablet_view_toolbar_ruler)
        {
            savePenState();
            
            penType = 3;
            
            applyPenDrawMode();
            
            commitPenMode( PhActionMode.PEN_RULER );
            
        }
        else if(id == R.id.view_toolbar_erase || id == R.id.tablet_view_toolbar_erase)
        {
            savePenState();
            
            applyMode( PhActionMode.PEN_EREASE );
        }
        else if(id == R.id.view_toolbar_lasso || id == R.id.tablet_view_toolbar_lasso)
        {
            savePenState();
            
            applyMode( PhActionMode.PEN_LASSO );
        }
        else if(id == R.id.view_toolbar_freedraw_panning || id == R.id.tablet_view_toolbar_freedraw_panning)
        {
            savePenState();
            
            // This uses PEN_PANNING, the same mode a panning tap in selectPanning sets.
            fragment.setActionMode( PhActionMode.PEN_PANNING );            
        }
    }

    /**
     * Handles only ACTION_DOWN events; all other actions return false.
     */
    @Override
    public boolean handleKey( View v, int keyCode, KeyEvent event )
    {
        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;
        
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // With the popup visible, DPAD_DOWN moves focus to the pencil type choice.
                // Otherwise the key is consumed unless panning is selected, in which case the
                // method returns false.
                if( penOptionsView != null && penOptionsView.getVisibility() == View.VISIBLE )
                {
                    penOptionsView.setFocusable( true );
                    penOptionsView.focusPencilType();
                    return true;
                }
                else
                {
                    if( panningButton.isSelected() == false )
                    {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter or center closes an open popup and removes the touch listener, but still
                // returns false.
                if( penOptionsView.getVisibility() == View.VISIBLE )
                {
                    penOptionsView.setVisibility( View.GONE );    
                    fragment.setTouchListener( null );
                }
                break;
        }
        
        return false;
    }
    
    /**
     * Requires the buttons to be bound; highlight and ruler are touched only on tablets, where
     * they exist.
     */
    public void setToolsEnabled( boolean enabled )
    {
        penButton.setEnabled(enabled);
        eraseButton.setEnabled(enabled);
        eraseAllButton.setEnabled(enabled);
        lassoButton.setEnabled(enabled);
        panningButton.setEnabled(enabled);
        
        if( DisplayUtil.isTablet(activity) )
        {
            highlightButton.setEnabled(enabled);
            rulerButton.setEnabled(enabled);
        }
    }
    
    /**
     * Applies to later posts only; runnables already queued keep the delay they were posted with.
     */
    public void setOptionsDelay( int delay )
    {
        optionsDelay = delay;
    }
    
    /**
     * The height is 43dp in both orientations. The width is 65dp in landscape and 53.33dp in
     * portrait, and the int cast drops any fraction of a pixel. Layout params are changed in
     * place, so the sizes take effect at the next layout pass.
     */
    public void updateLayoutForOrientation(boolean landscape)
    {
        int height = (int)(landscape ? DisplayUtil.dipToPixel(activity, 43) : DisplayUtil.dipToPixel(activity, 43));
        
        scrollView.getLayoutParams().height = height;        

        int width = (int)(landscape ? DisplayUtil.dipToPixel(activity, 65) : DisplayUtil.dipToPixel(activity, 53.33f));
        
        penButton.getLayoutParams().width = width;
        eraseButton.getLayoutParams().width = width;
        eraseAllButton.getLayoutParams().width = width;
        lassoButton.getLayoutParams().width = width;
        panningButton.getLayoutParams().width = width;

        if (DisplayUtil.isTablet(activity))
        {
            highlightButton.getLayoutParams().width = width;
            rulerButton.getLayoutParams().width = width;
        }

        // Every tool button gets the same 5dp top padding and no padding on the other sides.
        int padding = (int)DisplayUtil.dipToPixel(activity, 5);
        
        penButton.setPadding(0, padding, 0, 0);
        eraseButton.setPadding(0, padding, 0, 0);
        eraseAllButton.setPadding(0, padding, 0, 0);
        lassoButton.setPadding(0, padding, 0, 0);
        panningButton.setPadding(0, padding, 0, 0);
        
        if (DisplayUtil.isTablet(activity))
        {
            highlightButton.setPadding(0, padding, 0, 0);
            rulerButton.setPadding(0, padding, 0, 0);
        }
    }
}
