/*
 * Runs a two-state document action bar: a ViewSwitcherActionBar whose child 0 is the view-mode bar
 * and child 1 the edit-mode bar, with every button looked up once when the object is built and
 * then shown, hidden, enabled or themed from B2BConfig, FeatureFlags and the document's type. Mode
 * changes come from the two mode buttons, from a horizontal fling picked up by one GestureDetector
 * that every button's touch listener feeds, or from refreshEditMode, and all of them end in
 * setEditMode. setEditMode slides the switcher, tells the DocumentFragment, clears button
 * selection and posts a mode toast. The host wires clicks, keys and the ActionBarListener later
 * through setters, and popups and long-press tooltips anchor to the edit-bar buttons.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.settings.AppPreferences;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.office.DocInfo;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BConfig.COMPANY_LIST;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

/**
 * Acts as the long-click listener for buttons found through the RelativeLayout findButton, which
 * shows the tooltips. It also listens to the one-shot hand guide animation; the switcher's slide
 * animations report to the separate animationListener field instead.
 */
public class ViewEditActionBar implements View.OnLongClickListener, Animation.AnimationListener
{
	/**
	 * View-bar buttons, looked up under actionbar_view_root. The edit bar holds buttons with the
	 * same ids, so code that must reach one bar in particular uses these fields rather than an id
	 * lookup.
	 */
	protected ImageButton saveButton;
	protected ImageButton menuButton;
	protected ImageButton userMenuButton;
	protected ImageButton fullButton;
	protected ImageButton findButton;
	protected ImageButton drawButton;
	private LinearLayout viewRightLayout;
    protected ImageButton undoViewButton;
    protected ImageButton redoViewButton;
    private LinearLayout undoRedoViewLayout;

    /**
     * Edit-bar counterparts, looked up under actionbar_edit_root by initViews.
     */
    private LinearLayout editRightLayout;
    protected ImageButton saveEditButton;
    protected ImageButton menuEditButton;
    protected ImageButton userMenuEditButton;
    protected ImageButton editFindButton;
    private TextView editTitleView;
    private LinearLayout undoRedoEditLayout;
    protected ImageButton undoButton;
    protected ImageButton redoButton;
    protected ImageButton penButton;
    protected ImageButton insertButton;
    protected ImageButton propertyButton;

    /**
     * editModeButton sits on the view bar and switches to edit mode; viewModeButton sits on the
     * edit bar and switches back. Each gets a click listener only when
     * B2BConfig.isViewModeAvailable() is true.
     */
    protected ImageButton editModeButton;
    protected ImageButton viewModeButton;

	private LinearLayout mainActionBarLayout;
	private LinearLayout handAnimationLayout;
	private ViewSwitcherActionBar viewSwitcher;
	private RelativeLayout editActionBarLayout;

	/**
	 * Source of DocInfo and receiver of mode and panel messages; setEditMode casts it to
	 * BaseViewerFragment, so it must be one.
	 */
	protected DocumentFragment documentFragment;
    protected Activity activity;

	/**
	 * Shown after a mode change by the runnable that setEditMode posts; onLocaleChanged rebuilds
	 * it from the same layout.
	 */
	public Toast toast;

    /**
     * Consulted by onFling before a swipe may change the mode.
     */
    private ModeChecker modeChecker;
    /**
     * Told through shouldHandle which way a permitted fling switches; it is not called in viewer
     * builds.
     */
    private ActionBarCondition actionBarCallback;

    /**
     * Fed by touchListener from the bar, both titles, both undo/redo layouts and every button.
     * Long-press detection is off, so onLongPress is never reached and long presses stay with each
     * button's own long-click handling.
     */
    private GestureDetector gestureDetector;
    /**
     * Only onFling uses it, to clear both draw states; it is null until setActionBarListener runs.
     */
    private ActionBarListener listener;

    /**
     * Written only by the ignoreAni branch of setEditMode and read by refreshEditMode.
     */
    private int displayMode;    // view 0, edit 1
    /**
     * Set by lockEditMode and cleared by unlockEditMode; refreshEditMode treats a locked bar as
     * view mode.
     */
    private boolean editLocked;

    /**
     * Popup built by the latest showPopupMenu call; each call replaces it.
     */
    protected ActionBarPopover currentPopup;

    /**
     * Direction of the last qualifying fling, also forced by the ignoreAni branch of setEditMode;
     * true picks the right_in/right_out slides, false the left ones.
     */
    public boolean swipeLeftToRight;

    /**
     * Holds back the setViewMode call that the non-direct ignoreAni branch skips. The next
     * non-ignoreAni setEditMode call on an editable document clears it and reports
     * setViewMode(!isEdit), even when no slide happens.
     */
    private boolean switchedOnce = false;

    /**
     * Builds everything at once, so the fragment must already be attached and its activity must
     * contain main_actionbar_layout; initViews looks views up through that activity.
     */
    public ViewEditActionBar( DocumentFragment fragment, ModeChecker modeChecker, ActionBarCondition actionBarCon ) {
    	this.documentFragment = fragment;
        this.activity = fragment.getActivity();
        this.modeChecker = modeChecker;
        this.actionBarCallback = actionBarCon;
        this.gestureDetector = new GestureDetector( this.activity, gestureListener );
        this.gestureDetector.setIsLongpressEnabled( false );

        // toast
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent. The layout holds both toast_view_text and toast_edit_text, and
        // setEditMode's posted runnable makes one of them visible for each mode.
        View layout = inflater.inflate(R.layout.toast_edit_mode, null, false);

        this.toast = new Toast( this.activity );
        this.toast.setView( layout );
        this.toast.setDuration( Toast.LENGTH_SHORT );

        // Runs last, because initViews reads documentFragment and activity, both set above.
        this.initViews();
    }

    /**
     * Touch on the switcher stays disabled from the start of the incoming slide to the end of the
     * outgoing one. Both animations share this listener, so each callback checks which one it was
     * given against the switcher's current animations.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if( viewSwitcher.getInAnimation().equals( animation ) )
                viewSwitcher.setTouchDisable( true );
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if( viewSwitcher.getOutAnimation().equals( animation ) )
                viewSwitcher.setTouchDisable( false );
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };

    /**
     * Set by setKeyListener and installed on every button and layout of both bars.
     */
    public View.OnKeyListener keyListener = null;

    /**
     * onFling passes the negation of isDocFunctionReady(); returning false cancels the swipe.
     */
    public interface ModeChecker {
        boolean canChangeMode( boolean chageToVIewMode );
    }

    /**
     * Direction currently applied to the bars; onLocaleChanged compares the new locale against it
     * to decide whether to flip.
     */
    protected boolean isRtl = false;

    @SuppressLint("NewApi")
    private void applyRtlLayout( boolean isRtl ) {
        if( this.editActionBarLayout != null ) {
            LinearLayout buttonLayoutRight = (LinearLayout) this.editActionBarLayout.findViewById(R.id.actionbar_edit_right_layout);
            LinearLayout LayoutRight = (LinearLayout) this.editActionBarLayout.findViewById(R.id.actionbar_rightlayout);
            LinearLayout buttonLayoutLeft = (LinearLayout) this.editActionBarLayout.findViewById(R.id.actionbar_edit_left_layout);

            if( buttonLayoutRight != null )
                reverseChildren( buttonLayoutRight );

            if( LayoutRight != null )
                reverseChildren( LayoutRight );

            if( buttonLayoutLeft != null )
                reverseChildren( buttonLayoutLeft );

            RelativeLayout.LayoutParams buttonLayoutParamsRight = (RelativeLayout.LayoutParams) buttonLayoutRight.getLayoutParams();
            RelativeLayout.LayoutParams buttonLayoutParamsLeft = (RelativeLayout.LayoutParams) buttonLayoutLeft.getLayoutParams();

            // RTL pins the right group to the parent's left edge and the left group to the
            // parent's right edge, placed after the right group; the else branch restores the
            // left-to-right arrangement.
            if( isRtl ) {
                buttonLayoutParamsRight.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                buttonLayoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                buttonLayoutParamsLeft.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                buttonLayoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                buttonLayoutParamsLeft.removeRule(RelativeLayout.LEFT_OF);
                // RIGHT_OF and LEFT_OF refer to the right group by id, so that layout must carry
                // an id.
                buttonLayoutParamsLeft.addRule(RelativeLayout.RIGHT_OF, buttonLayoutRight.getId());
            } else {
                buttonLayoutParamsRight.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
                buttonLayoutParamsRight.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );

                buttonLayoutParamsLeft.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
                buttonLayoutParamsLeft.addRule( RelativeLayout.ALIGN_PARENT_LEFT );

                buttonLayoutParamsLeft.removeRule( RelativeLayout.RIGHT_OF );
                buttonLayoutParamsLeft.addRule( RelativeLayout.LEFT_OF, buttonLayoutRight.getId() );
            }

            buttonLayoutRight.setLayoutParams( buttonLayoutParamsRight );
            buttonLayoutLeft.setLayoutParams( buttonLayoutParamsLeft );
        }

        // Title text hugs the start edge of the current direction.
        if( isRtl ) {
            this.editTitleView.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        } else {
            this.editTitleView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
        }

        this.isRtl = isRtl;
    }

    /**
     * Uses the file system first. With an engine status of 0, an existing file that can't be
     * written counts as protected. Otherwise the file extension decides: a supported type takes
     * PasswordFragment.skipWritePassword, and any other type is protected when bit 0x4 or bit 0x20
     * of the status is set. For example, a status of 0x24 on an unsupported type gives true.
     */
    private boolean isWriteProtected() {
        int status = EvInterface.getInterface().IGetBWPProtectStatusInfo();
        if( status == 0 ) {
            File file = new PLFile( this.documentFragment.getDocInfo().getFilePath() );
            if( file.exists() && !file.canWrite() ) {
                return true;
            }
        }
        boolean isProtect = false;
        // The extension is the text after the last dot. For a path with no dot, lastIndexOf gives
        // -1 and the whole path is used.
        if( FeatureFlags.isSupportedFileType( this.documentFragment.getDocInfo().getFilePath().substring(this.documentFragment.getDocInfo().getFilePath().lastIndexOf(".")+1)) ) {
            isProtect = PasswordFragment.skipWritePassword;
        } else if( (status & 4) == 4 || (status & 0x20) == 32 ) {
            isProtect = true;
        }
        return isProtect;
    }

    /**
     * True when bit 0x1 of nStatusOP is set; isViewOpEnabled tests bit 0x2. For example, nStatusOP
     * 3 makes both true.
     */
    private boolean isEditOpEnabled() {
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
    }

    private boolean isViewOpEnabled() {
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
    }

    /**
     * Looks up both bars once. Later methods assume every field set here is non-null, apart from
     * the two user-menu buttons.
     */
    private void initViews() {

        // initialize main actionbar layout.
    	this.mainActionBarLayout = (LinearLayout) this.activity.findViewById( R.id.main_actionbar_layout );
        // With the detector on the whole bar, a fling anywhere on it can start a mode switch, not
        // only on a button.
        this.mainActionBarLayout.setOnTouchListener( touchListener );

        this.viewSwitcher = (ViewSwitcherActionBar)this.mainActionBarLayout.findViewById( R.id.actionbar_switcher );
        // The switcher starts with touch disabled. setEditMode, the slide-end callback or
        // setTouchDisabled re-enable it.
        this.viewSwitcher.setTouchDisable( true );

        // ActionBar 기능키 선언.
        LinearLayout actionbarViewLayout = (LinearLayout) this.mainActionBarLayout.findViewById( R.id.actionbar_view_root );

        TextView actionBarTitle = (TextView) actionbarViewLayout.findViewById( R.id.actionbar_title );
        actionBarTitle.setOnTouchListener( this.touchListener );

        this.viewRightLayout = (LinearLayout) actionbarViewLayout.findViewById( R.id.actionbar_rightlayout );

        // initialize actionbar buttons.
        this.saveButton = findButton( actionbarViewLayout, R.id.actionbar_save );
        // For one specific B2BConfig.companyType, the view-bar save button gets a fixed width of
        // 40 dp; the same type widens undo and redo to 42 dp below.
        if( B2BConfig.companyType == COMPANY_LIST.JISU ) {
			int nWidth = DisplayUtil.dpToPx(this.activity, 40.0F);

			ViewGroup.LayoutParams saveBtnParams = this.saveButton.getLayoutParams();
			saveBtnParams.width = nWidth;
			this.saveButton.setLayoutParams(saveBtnParams);
		}
        this.menuButton = findButton( actionbarViewLayout, R.id.actionbar_menu );
        this.fullButton = findButton( actionbarViewLayout, R.id.actionbar_full );
		this.editModeButton = findButton(actionbarViewLayout, R.id.actionbar_edit_mode);
		// The mode button is shown and wired only when view mode is available, then hidden again
		// for viewer builds or documents that can't be edited.
		if( B2BConfig.isViewModeAvailable() ) {
			this.editModeButton.setVisibility(View.VISIBLE);
			this.editModeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a sub bar open, the sub bar is closed first and the switch to edit mode
					// is posted 500 ms later, so the two transitions do not run at once.
					if( documentFragment.isActionBarChildShown() ) {
						documentFragment.closeSubBar(true);

						Handler handle = new Handler();
						handle.postDelayed(new Runnable() {
							@Override
							public void run() {
								setEditMode(true, false);
							}
						}, 500);

					} else {
						setEditMode(true, false);
					}
				}
			});
			if( B2BConfig.isViewerType() || !documentFragment.isEditEnabled() )
				this.editModeButton.setVisibility(View.GONE);
		}
        this.findButton = findButton( actionbarViewLayout, R.id.actionbar_find );
        this.drawButton = findButton ( actionbarViewLayout, R.id.actionbar_draw1 );
        this.undoViewButton = findButton( actionbarViewLayout, R.id.view_actionbar_undo );
        this.redoViewButton = findButton( actionbarViewLayout, R.id.view_actionbar_redo );
        if( B2BConfig.hasAdditionalMenu() ) {
            // userMenuButton and userMenuEditButton stay null unless hasAdditionalMenu is on. Code that
            // touches them checks that flag or null first.
            this.userMenuButton = findButton( actionbarViewLayout, R.id.actionbar_user_menu );
            userMenuButton.setVisibility( View.VISIBLE );
        }

        // The view-bar draw button is hidden for category 6, when the pen is not allowed, or when
        // the view draw button is turned off.
        if( documentFragment.getDocInfo().getCategory() == 6 || !B2BConfig.isPenAllowed() || !B2BConfig.useViewDrawButton() )
            this.drawButton.setVisibility( View.GONE );

        int docType = documentFragment.getDocInfo().getDocType();
        // Doc types 1, 3 and 5 lose it unless useDrawOnRestrictedTypes is on. setEditMode applies
        // similar rules again when it returns to view mode, keyed on getDocTypeCode instead.
        if( !B2BConfig.useDrawOnRestrictedTypes() && (docType == 1 || docType == 3 || docType == 5 ) )
            this.drawButton.setVisibility(View.GONE);

        // Starts hidden. The empty click listener makes the layout clickable, so taps on its gaps
        // are consumed instead of reaching views beneath it.
        this.undoRedoViewLayout = (LinearLayout) actionbarViewLayout.findViewById( R.id.veiw_actionbar_undoredolayout );
        this.undoRedoViewLayout.setOnTouchListener( this.touchListener );
        this.undoRedoViewLayout.setVisibility( View.GONE );
        this.undoRedoViewLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) { }
        });

        // Two different views: actionBarEditLayout (edit_root) is where edit buttons are searched
        // for, while editActionBarLayout (edit_actionbar) gets the category background and the RTL
        // rules.
        RelativeLayout actionBarEditLayout = (RelativeLayout) this.mainActionBarLayout.findViewById( R.id.actionbar_edit_root );

        // initialize edit actionbar layout.
        this.editActionBarLayout = (RelativeLayout) this.mainActionBarLayout.findViewById(R.id.actionbar_edit_actionbar);

        // Must follow the lookup above, because applyTitleBackground writes to
        // editActionBarLayout.
        applyTitleBackground();

        this.editRightLayout = (LinearLayout) actionBarEditLayout.findViewById( R.id.actionbar_rightlayout );

        // 편집모드 기능키 선언.
        this.editTitleView = (TextView) actionBarEditLayout.findViewById( R.id.actionbar_title );
        this.editTitleView.setOnTouchListener( this.touchListener );

	    // Mirrors editModeButton, including the 500 ms delay when a sub bar is open, but switches
	    // back to view mode.
	    this.viewModeButton = this.findButton( actionBarEditLayout, R.id.actionbar_view_mode );
	    if( B2BConfig.isViewModeAvailable() ) {

		    this.viewModeButton.setVisibility( View.VISIBLE );
		    this.viewModeButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {

			    	if( documentFragment.isActionBarChildShown() ) {
					    documentFragment.closeSubBar(true);

					    Handler handle = new Handler();
					    handle.postDelayed(new Runnable() {
						    @Override
						    public void run() {
							    setEditMode(false, false);
						    }
					    }, 500);

				    } else {
				    	setEditMode(false, false);
				    }
			    }
		    });
		    if( B2BConfig.isViewerType() || !documentFragment.isEditEnabled() )
			    this.viewModeButton.setVisibility( View.GONE );
	    }
        this.editFindButton = findButton( actionBarEditLayout, R.id.actionbar_find );
        this.saveEditButton = findButton( actionBarEditLayout, R.id.actionbar_save );
        this.menuEditButton = findButton( actionBarEditLayout, R.id.actionbar_menu );
        // Undo and redo start disabled until setUndoEnabled, setRedoEnabled or refreshButtonStates
        // turn them on.
        this.undoButton = findButtonWithEnabled( actionBarEditLayout, R.id.actionbar_undo, false );
        this.redoButton = findButtonWithEnabled( actionBarEditLayout, R.id.actionbar_redo, false );
        if( B2BConfig.companyType == COMPANY_LIST.JISU ) {
			int nWidth = DisplayUtil.dpToPx(this.activity, 42.0F);

			ViewGroup.LayoutParams undoButtonParams = this.undoButton.getLayoutParams();
			undoButtonParams.width = nWidth;
			this.undoButton.setLayoutParams(undoButtonParams);

			ViewGroup.LayoutParams redoButtonParams = this.redoButton.getLayoutParams();
			redoButtonParams.width = nWidth;
			this.redoButton.setLayoutParams(redoButtonParams);
		}
        this.penButton = findButton( actionBarEditLayout, R.id.actionbar_draw2 );
        this.insertButton = findButton( actionBarEditLayout, R.id.actionbar_insert );
        this.propertyButton = findButton( actionBarEditLayout, R.id.actionbar_property );
        if( B2BConfig.hasAdditionalMenu() ) {
            this.userMenuEditButton = findButton( actionBarEditLayout, R.id.actionbar_user_menu );
            this.userMenuEditButton.setVisibility( View.VISIBLE );
        }
        // Hidden until setUndoRedoLayoutVisible(true), which updateLayoutForRotation calls when
        // its flag is true; the empty click listener consumes taps as on the view bar.
        this.undoRedoEditLayout = (LinearLayout) actionBarEditLayout.findViewById( R.id.actionbar_undoredolayout );
        this.undoRedoEditLayout.setOnTouchListener( this.touchListener );
        this.undoRedoEditLayout.setVisibility( View.GONE );
        this.undoRedoEditLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) { }
        });

	    // applyTheme expects every button field above to be set, so it runs after all the lookups.
	    if( B2BConfig.hasCustomizingApi() ) {
		    applyTheme( actionbarViewLayout, actionBarTitle, actionBarEditLayout );
	    }

	    // applyRtlLayout reverses child order on every call, so it runs only for an RTL locale;
	    // for a left-to-right locale the flag is only recorded.
	    boolean isRtl = DisplayUtil.isRtlLocale( this.activity.getResources().getConfiguration().locale );
        if( isRtl ) {
            applyRtlLayout( isRtl );
        } else {
            this.isRtl = isRtl;
        }
    }

    // whether the path stored under the document's key equals the current path
    private boolean isCachedPathSame()
    {
        // Returns false when nothing is stored under the key; otherwise the stored string must
        // match getFilePath() character for character.
        AppPreferences pref = AppPreferences.getInstance();
        String savedPath = pref.getString(this.activity, ((DocInfo)this.documentFragment.getDocInfo()).getSavePath(), null);
        if(savedPath != null)
        {
            String curPath = ((DocInfo)this.documentFragment.getDocInfo()).getFilePath();
            if(savedPath.contentEquals(curPath))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * showHandAnimation stops once the stored count reaches this value, so the guide plays at most
     * three times while that preference lasts.
     */
    private int getHandAnimationLimit() {
        return 3;
    }

    /**
     * Adds a spacer view and then the guide image to the hand layout, animates the whole layout
     * and raises the shown count. The spacer is 15% of the parent's width for right-to-left and
     * 75% otherwise; a 1000 px parent gives 150 or 750 px. onAnimationEnd relies on the spacer
     * being child 0 and the image child 1, so the layout must start empty.
     */
    private void showHandAnimation() {
    	AppPreferences pref = AppPreferences.getInstance();
    	// 95: count of shown hand animations
    	int totalCount = pref.getInt(this.activity, 95, 0);
    	if( totalCount >= this.getHandAnimationLimit() ) return;

    	this.handAnimationLayout = (LinearLayout) this.activity.findViewById( R.id.animation_hand );
    	// 135: actionbar right-to-left style
    	boolean existPref = pref.getBoolean(this.activity, 135, true);
    	boolean isRightToLeft = isRightToLeftLayout( existPref );

    	Animation ani = null;
    	if( isRightToLeft ) {
        	ani = AnimationUtils.loadAnimation(this.activity, R.anim.actionbar_right_hand );
		} else {
			ani = AnimationUtils.loadAnimation(this.activity, R.anim.actionbar_left_hand );
		}

        // This object gets the callbacks: onAnimationStart shows the layout and onAnimationEnd
        // moves the spacer and hides the layout later.
        ani.setAnimationListener( this );

        View dummy = new View( this.activity );
        LinearLayout.LayoutParams dummyLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT );

        if( isRightToLeft ) {
        	dummyLayoutParams.width = (int)( ((View)this.handAnimationLayout.getParent()).getWidth() * 0.15 );
		} else {
        	dummyLayoutParams.width = (int)( ((View)this.handAnimationLayout.getParent()).getWidth() * 0.75 );
		}

        dummy.setLayoutParams( dummyLayoutParams );
        this.handAnimationLayout.addView( dummy );

        ImageView imgView = new ImageView( this.activity );
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        imgView.setLayoutParams( imageLayoutParams );

        imgView.setImageResource( R.drawable.img_guide );
        this.handAnimationLayout.addView( imgView );
        this.handAnimationLayout.startAnimation( ani );
        // The prefix increment stores the new count; going from 2 to 3 makes the next call return
        // early.
        AppPreferences.getInstance().setInt( this.activity, 95, ++totalCount );
    }

    @SuppressLint("NewApi")
	private void applyTitleBackground() {
		// Only categories 2, 3 and 5 have their own title drawable; any other category keeps the
		// background from the layout.
		switch( this.documentFragment.getDocInfo().getCategory() ) {
			case 2:
				this.editActionBarLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bg_xlsx));
				break;
			case 3:
				this.editActionBarLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bg_pptx));
				break;
			case 5:
				this.editActionBarLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.title_bg_pdf));
				break;
		}
	}

	/**
	 * Focusability follows enabled state, so keyboard or D-pad focus skips a disabled button;
	 * setRedoEnabled does the same for redo.
	 */
	public void setUndoEnabled( boolean enable ) {
		this.undoButton.setEnabled( enable );
		this.undoButton.setFocusable( enable );
	}

	public void setRedoEnabled( boolean enable ) {
		this.redoButton.setEnabled( enable );
		this.redoButton.setFocusable( enable );
	}

	public void setUndoRedoLayoutVisible( boolean show ) {
		if( show ) {
	        this.undoRedoEditLayout.setVisibility( View.VISIBLE );
		} else {
	        this.undoRedoEditLayout.setVisibility( View.GONE );
		}
	}

	public void setTitleVisible( boolean show ) {
		if( show ) {
			this.editTitleView.setVisibility( View.VISIBLE );
		} else {
			this.editTitleView.setVisibility( View.GONE );
		}
	}

	/**
	 * The flag is whatever the caller passes; refreshButtonStates passes whether undo or redo is
	 * enabled, not the orientation. The title is hidden in only one case: a tablet at rotation 0
	 * or 180 with the flag true. For example, a tablet with a natural landscape display at
	 * ROTATION_0 and an enabled undo hides the title.
	 */
	public void updateLayoutForRotation( boolean isLandscape ) {
		if( isLandscape ) {
	        setUndoRedoLayoutVisible( true );
		} else {
	        setUndoRedoLayoutVisible( false );
		}

        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_270:
            case Surface.ROTATION_90:
                setTitleVisible( true );
                break;

            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                if( !DisplayUtil.isTablet( this.activity ) ) {
                    setTitleVisible( true );
                } else {
                	if( !isLandscape ) {
                		setTitleVisible( true );
                	} else {
                		setTitleVisible( false );
                	}
                }
                break;
        }
	}

	/**
	 * Disables pen, insert and property and sets editLocked, so a later refreshEditMode falls back
	 * to view mode; undo, redo and the menus keep their state.
	 */
	public void lockEditMode() {
		this.editLocked = true;

		this.penButton.setEnabled( false );
		this.penButton.setFocusable( false );

		this.insertButton.setEnabled( false );
		this.insertButton.setFocusable( false );

		this.propertyButton.setEnabled( false );
		this.propertyButton.setFocusable( false );
	}

	public void unlockEditMode() {
		this.editLocked = false;

		this.penButton.setEnabled( true );
		this.penButton.setFocusable( true );

		this.insertButton.setEnabled( true );
		this.insertButton.setFocusable( true );

		this.propertyButton.setEnabled( true );
		this.propertyButton.setFocusable( true );
	}

	/**
	 * Maps three raw view ids to panel modes 1, 2 and 3. Any other id returns false so the caller
	 * can handle the click itself.
	 */
	public boolean handleNavigationClick( View v ) {
		int viewId = v.getId();
		switch (viewId) {
        	case 17:
        		showEditPanelMode( 1 );
        		break;
        	case 96:
        		showEditPanelMode( 2 );
        		break;
        	case 8228:
        		showEditPanelMode( 3 );
        		break;
        	default:
        		return false;
		}

		return true;
	}

	/**
	 * Same button changes as lockEditMode but leaves editLocked alone, so refreshEditMode is not
	 * affected.
	 */
	public void disableEditButtons() {
		this.penButton.setEnabled( false );
		this.penButton.setFocusable( false );

		this.insertButton.setEnabled( false );
		this.insertButton.setFocusable( false );

		this.propertyButton.setEnabled( false );
		this.propertyButton.setFocusable( false );
	}

	/**
	 * Also enables the view-bar menu, unlike unlockEditMode, and does not clear editLocked.
	 */
	public void enableAllButtons() {
		this.penButton.setEnabled( true );
		this.penButton.setFocusable( true );

		this.insertButton.setEnabled( true );
		this.insertButton.setFocusable( true );

		this.propertyButton.setEnabled( true );
		this.propertyButton.setFocusable( true );

		this.menuButton.setFocusable( true );
        this.menuButton.setEnabled( true );
	}

	/**
	 * Read when createPopup runs, so it reaches only popups created after this call.
	 */
	public void setExtraClickListener( View.OnClickListener clickListener ) {
		this.extraClickListener = clickListener;
	}

	/**
	 * Save, menu, user menu (when present) and insert on the edit bar share one listener, which
	 * has to tell them apart by view id; view-bar buttons are not wired here.
	 */
	public void setMainClickListener( View.OnClickListener clickListener ) {
		this.saveEditButton.setOnClickListener( clickListener );
		this.menuEditButton.setOnClickListener( clickListener );
		if( B2BConfig.hasAdditionalMenu() )
			this.userMenuEditButton.setOnClickListener( clickListener );
		insertButton.setOnClickListener( clickListener );
	}

	public void setUndoClickListener( View.OnClickListener clickListener ) {
		this.undoButton.setOnClickListener( clickListener );
	}

	public void setRedoClickListener( View.OnClickListener clickListener ) {
		this.redoButton.setOnClickListener( clickListener );
	}

	public void setDrawClickListener( View.OnClickListener drawClickListener ) {
		this.penButton.setOnClickListener( drawClickListener );
	}

	public void setPropertyClickListener( View.OnClickListener clickListener ) {
		this.propertyButton.setOnClickListener( clickListener );
	}

    /**
     * Starts from the stored preference. Commands 1 and 2 force false for doc types 1 to 6, and
     * command 3 forces true for them. Any other command forces false when isCachedPathSame()
     * holds. For example, command 3 with doc type 2 gives true whatever the preference, while
     * command 1 with doc type 7 keeps the preference.
     */
    private boolean isRightToLeftLayout(boolean defaultStyle) {
        boolean result = defaultStyle;

        int mDocType = this.documentFragment.getDocInfo().getDocType();
        int mLaunchType = ((DocInfo)this.documentFragment.getDocInfo()).getCommand();

        switch( mLaunchType ) {
            case 1:
            case 2:
                switch( mDocType ) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        result = false;
                        break;
                    default :
                        break;
                }
                break;
            case 3:
                switch( mDocType ) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        result = true;
                        break;
                    default :
                        break;
                }
                break;
            default :
                if( isCachedPathSame() ) {
                    result = false;
                }
                break;
        }

        return result;
    }


    /**
     * 0 selects the default pen and menu tooltips in onLongClick; any other value switches both to
     * alternate strings.
     */
    protected int menuMode = 0;
    protected View.OnClickListener extraClickListener = null;
	public void setMenuMode( int mode ) {
		this.menuMode = mode;
	}

	/**
	 * A new popup on every call, carrying the current extraClickListener.
	 */
	public ActionBarPopover createPopup( View parent ) {
		return new ActionBarPopover( this.documentFragment, parent, this.extraClickListener );
	}

    /**
     * Touches only the view-bar save and menu buttons; the edit-bar copies are not changed.
     */
    public void setSaveMenuEnabled( boolean enable ) {

		saveButton.setEnabled( enable );
		menuButton.setEnabled( enable );
    }

    /**
     * Copies the non-null children, removes them all, then adds them back in reverse order, so A,
     * B, C becomes C, B, A. A second call restores the original order.
     */
    protected void reverseChildren( ViewGroup parent ) {
        int count = parent.getChildCount();

        List<View> buttonList = new ArrayList<View>();

        // get childs
        for( int i = 0; i < count; i++ ) {
            View child = parent.getChildAt( i );
            if( child != null ) {
                buttonList.add( child );
            }
        }

        parent.removeAllViews();

        // reverse addView
        count = buttonList.size();
        for( int i = 0; i < count; i++ ) {
            View btn = buttonList.get( count-1 - i );
            if( btn != null ) {
                parent.addView( btn, i );
            }
        }
    }

	/**
	 * Focus goes to the first enabled button of undo and redo; pen gets it otherwise, whatever its
	 * own state.
	 */
	public void requestDefaultFocus() {
		if( this.undoButton.isEnabled() ) {
			this.undoButton.requestFocus();
		} else if( this.redoButton.isEnabled() ) {
			this.redoButton.requestFocus();
		} else {
			this.penButton.requestFocus();
		}
	}

	public void setActionBarListener( ActionBarListener listener ) {
    	this.listener = listener;
    }

	/**
	 * Only NAVI_SCREEN does anything, and param is ignored; showHandAnimation also enforces its
	 * own count limit.
	 */
	public void handleCommand( ActionBarCmd cmd, Object... param ) {
		switch( cmd ) {
    		case NAVI_SCREEN:
    			// Precedence matters: && binds tighter than ||. The hand guide needs isTutorialEnabled
    			// and a non-read-only document, plus one of three: docType not 30, 31 or 32;
    			// format type 6 with mode other than 1; or docType 29 with a nonzero count
    			// setting.
    			if( B2BConfig.isTutorialEnabled() && FeatureFlags.isNotReadOnly() && ((this.documentFragment.getDocInfo().getDocType() != 32) && (this.documentFragment.getDocInfo().getDocType() != 30) && (this.documentFragment.getDocInfo().getDocType() != 31)
                        || this.documentFragment.getDocInfo().getCategory() == 6 && FeatureFlags.getMode() != 1 || this.documentFragment.getDocInfo().getDocType() == 29 && FeatureFlags.getCountSetting() != 0) ) {
    				this.showHandAnimation();
    			}
    			break;
    		default:
    			break;
        }
	}

    public boolean isUndoRedoDisabled() {
        // True only when both buttons are disabled.
        return !this.undoButton.isEnabled() && !this.redoButton.isEnabled();
    }

    public boolean isUndoEnabled() {
        return this.undoButton.isEnabled();
    }

	public boolean isMenuShown() {
		// isShown also requires every ancestor to be visible, so this reflects whether the
		// edit-bar menu can currently be seen.
		return this.menuEditButton.isShown();
	}

    /**
     * requestFocusFromTouch also takes focus while the device is in touch mode, where requestFocus
     * alone on a button not focusable in touch mode does nothing.
     */
    public void setMenuFocus( boolean focus ) {
    	if( focus == true ) {
			menuEditButton.setFocusable( true );
			menuEditButton.requestFocus();
			menuEditButton.requestFocusFromTouch();
		} else {
			menuEditButton.clearFocus();
		}
	}

	/**
	 * Clears the view-bar menu button, while setMenuFocus works on the edit-bar one.
	 */
	public void clearMenuFocus() {
		menuButton.clearFocus();
	}

	/**
	 * Undo follows bit 0x2 of nStatusOP through isViewOpEnabled and redo follows bit 0x1 through
	 * isEditOpEnabled. The undo/redo layout is then shown when either is enabled, and title
	 * visibility is recomputed. For example, nStatusOP 2 enables undo, disables redo and shows the
	 * layout.
	 */
	public void refreshButtonStates() {
        if( isViewOpEnabled() ) {
			setUndoEnabled( true );
		} else {
			setUndoEnabled( false );
		}

        if( isEditOpEnabled() ) {
			setRedoEnabled( true );
		} else {
			setRedoEnabled( false );
		}

        if( isUndoRedoDisabled() ) {
			updateLayoutForRotation( false );
		} else {
			updateLayoutForRotation( true );
		}

	}

	public void sendHideEditPanel( boolean isOnlyHide ) {
		// isOnlyHide travels as the first int argument, 1 or 0; sendHideComponentEditPanel encodes
		// it the same way.
		this.documentFragment.onActivityMessage( ActivityMsg.eOnHideEditPanel, isOnlyHide ? 1 : 0, 0, 0, 0, 0 );
	}

	public void sendHideComponentEditPanel( boolean isOnlyHide ) {
		this.documentFragment.onActivityMessage( ActivityMsg.eOnHideComponentEditPanel, isOnlyHide ? 1 : 0, 0, 0, 0, 0 );
	}

	public void sendShowEditPanel( int panelMode ) {
		this.documentFragment.onActivityMessage( ActivityMsg.eOnShowEditPanel, panelMode, 0, 0, 0, 0 );
	}

	/**
	 * Sends a full hide of the component panel before the show message, in that order.
	 */
	public void showEditPanelMode( int panelMode ) {
		this.sendHideComponentEditPanel( false );
		this.sendShowEditPanel( panelMode );
	}

    /**
     * The bars are flipped only when the direction changes, but the locale message and a fresh
     * toast are sent on every call.
     */
    public void onLocaleChanged() {

    	if( this.activity != null ) {
            boolean isRtl = DisplayUtil.isRtlLocale( this.activity.getResources().getConfiguration().locale );
            if( this.isRtl != isRtl ) {
                applyRtlLayout( isRtl );
            }
        }

		this.sendLocaleChangedMessage();

    	// toast
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_edit_mode, null, false);

        this.toast = new Toast( this.activity );
        this.toast.setView( layout );
        this.toast.setDuration( Toast.LENGTH_SHORT );
    }

    public void sendLocaleChangedMessage() {
    	this.documentFragment.onActivityMessage( ActivityMsg.eOnLocaleChangedEditPanel, 0, 0, 0, 0, 0 );
    }

    /**
     * Changes only the edit-bar save icon.
     */
    public void setSaveIcon( int resouceId ) {
    	this.saveEditButton.setImageResource( resouceId );
    }

    /**
     * With the additional menu on, the text just set is cleared and the title becomes a fixed-size
     * box with its background applied by B2BConfig.
     */
    public void setTitle( String title ) {

    	this.editTitleView.setText( title );
		if( B2BConfig.hasAdditionalMenu() ) {
			this.editTitleView.setText("");
			styleToolbarItem(this.editTitleView);
			B2BConfig.applyBackground(this.editTitleView);
		}
    }

	/**
	 * Expects LinearLayout parameters. The width is 75 dp with a 5 dp left margin, and weight 0
	 * keeps that width from being stretched.
	 */
	private void styleToolbarItem( View button ) {
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)button.getLayoutParams();
		titleParams.width = DisplayUtil.dpToPx(this.activity, 75.0F);
		titleParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		titleParams.leftMargin = DisplayUtil.dpToPx(this.activity, 5.0F);
		titleParams.weight = 0;
		button.setLayoutParams( titleParams );

		button.setBackgroundColor(0xFFAA8888);
	}

    /**
     * Adds only the touch listener, so view-bar buttons found this way show no tooltips. The id
     * must exist under the layout and name an ImageButton.
     */
    public ImageButton findButton( LinearLayout layout, int viewId ) {
    	ImageButton imageButton =  (ImageButton)layout.findViewById( viewId );
    	imageButton.setOnTouchListener( touchListener );
    	return imageButton;
    }
    
    /**
     * Also registers this object for long clicks, so buttons on the RelativeLayout edit bar reach
     * onLongClick.
     */
    public ImageButton findButton( RelativeLayout layout, int viewId ) {
    	ImageButton imageButton =  (ImageButton)layout.findViewById( viewId );
    	imageButton.setOnTouchListener( touchListener );
    	imageButton.setOnLongClickListener( this );
    	return imageButton;
    }

    public ImageButton findButtonWithEnabled( RelativeLayout layout, int viewId, boolean enable ) {
    	ImageButton imageButton = findButton( layout, viewId );
    	imageButton.setEnabled( enable );
    	return imageButton;
    }

    public int getMenuMode() {
    	return this.menuMode;
    }

    /**
     * Null-checked because the switcher exists only after initViews.
     */
    public void setTouchDisabled( boolean isDisabled ) {
        if( this.viewSwitcher != null ) {
            this.viewSwitcher.setTouchDisable(isDisabled);
        }
    }

    /**
     * Unlike the other enable methods, this leaves focusability unchanged.
     */
    public void setPropertyEnabled( boolean enable ) {
        this.propertyButton.setEnabled( enable );
    }

	/**
	 * Returns the detector's result. onDown returns false, so a press still reaches the view's own
	 * handling. A fling that returns true consumes the ACTION_UP, so the button under the finger
	 * does not also register a click.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent( event );
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
	    @Override
	    public boolean onDown(MotionEvent event) {
	       return false;
	    }

	    // A fling qualifies only off read-only, for doc types other than 30 to 32, and for type 29
	    // only when the count setting is 1. Both the horizontal speed and the horizontal travel
	    // must exceed 50. For example, x 100 to 180 at 300 px/s qualifies as left to right.
	    @Override
	    public boolean onFling( MotionEvent event1, MotionEvent event2, float velocityX, float velocityY ) {

	    	// read only 일 때는 팬액션없음.
	    	int docType = documentFragment.getDocInfo().getDocType();
	    	if( FeatureFlags.isNotReadOnly()
				&& ((docType != 29 || FeatureFlags.getCountSetting() == 1)
					&& docType != 30 && docType != 31 && docType != 32 )
				&& Math.abs( velocityX ) > 50
				&& Math.abs( event2.getX() - event1.getX()) > 50 ) {

	    		// Equal x would count as left to right, but the 50 px travel check already
	    		// excludes that case.
	    		swipeLeftToRight = event1.getX() <= event2.getX();

	    		boolean isHwpViewerOnly = false;
				BaseDocInfo info = documentFragment.getDocInfo();
				String ext = info.getFilePath().substring( info.getFilePath().lastIndexOf(".")+1 );
				// An encrypted legacy-format file with passwords enabled gets the
				// encrypted-document dialog instead of a mode switch.
				if ( info.isEncrypted() && B2BConfig.isPasswordEnabled() && FeatureFlags.isLegacyOffice( ext )) {
					isHwpViewerOnly = true;
				}

				if (!isHwpViewerOnly) {
					// In pen action mode the fling only clears both draw states and returns false,
					// so no mode changes.
					if (documentFragment.isPenActionMode() == true) {
						listener.onMenuStateChanged(R.id.actionbar_draw1, false );
						listener.onMenuStateChanged(R.id.actionbar_draw2, false);
						return false;
					}

					// The checker is given the negation of isDocFunctionReady(). When it agrees,
					// non-viewer builds call shouldHandle with the ready state; true is returned
					// in every build, which consumes the gesture.
					boolean currState = !documentFragment.isDocFunctionReady();
					if (modeChecker.canChangeMode(currState)) {

						if (!B2BConfig.isViewerType()) {
							if (documentFragment.isDocFunctionReady()) {
								actionBarCallback.shouldHandle(true, false);
							} else {
								actionBarCallback.shouldHandle(false, false);
							}
						}
						return true;
					}
				} else {
					documentFragment.showDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, documentFragment.getEncryptedListener() );
				}
	    	}
	    	return false;
	    }

	    @Override
	    public void onLongPress(MotionEvent event) { }

	    @Override
	    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
	    	return false;
	    }

	    @Override
	    public void onShowPress(MotionEvent event) { }

	    @Override
	    public boolean onSingleTapUp(MotionEvent event) { return false; }

	    @Override
		public boolean onDoubleTap(MotionEvent e) {

			// For one specific company type, a double tap also scrolls the engine before the
			// default handling, which returns false.
			if( B2BConfig.companyType == COMPANY_LIST.JISU ) {
				EvInterface.getInterface().IScroll( 4, -2, 0, 0, 0 );
			}
			return super.onDoubleTap(e);
		}
	};

	/**
	 * editLocked overrides displayMode. A read-only document or disabled editing forces view mode.
	 * The start-in-edit-mode switch (B2BConfig.alwaysDisabled(), off in every build) would override
	 * both and open in edit mode whenever the file is not write-protected.
	 */
	public void refreshEditMode() {
		// For example, displayMode 1 with editLocked true gives isEdit false.
		boolean isEdit = this.displayMode == 1 && !this.editLocked;
		if( !FeatureFlags.isNotReadOnly() || !this.documentFragment.isEditEnabled() ) {
			isEdit = false;
		}

		if( B2BConfig.alwaysDisabled() && !isWriteProtected() ) {
			setEditMode( true, false );
		} else {
			setEditMode( isEdit, false );
		}
	}

	/**
	 * Rules of the mode switch. When edit mode is not allowed (isEditableFlag off, read-only, or
	 * editing disabled), the bar is forced to child 0 and touch is re-enabled. With ignoreAni the
	 * method returns right after that, skipping setViewMode, the button visibility updates and the
	 * toast. Otherwise ignoreAni switches children with no animation and returns early. Without
	 * ignoreAni, the switch is animated only when the displayed child differs from the requested
	 * mode.
	 */
	public void setEditMode( boolean isEdit, boolean ignoreAni ) {
        // When editing isn't allowed and ignoreAni is false, the method falls through to the
        // view-bar updates and toast with isEdit forced to false.
        if( !(B2BConfig.isEditableFlag() && FeatureFlags.isNotReadOnly() && this.documentFragment.isEditEnabled()) ) {
            this.viewSwitcher.setDisplayedChild( 0 );
            this.setTouchDisabled( false );
            if( ignoreAni ) return;
            this.documentFragment.setViewMode( true );
            isEdit = false;
        } else {
			if( ignoreAni ) {
			    // Records the mode and the direction that later animated switches will use:
			    // entering edit sets false (left slides), leaving sets true.
			    if( B2BConfig.useDirectModeSwitch() ) {

                    if( isEdit ) {
                        this.displayMode = 1;
                        this.swipeLeftToRight = false;
                    } else {
                        this.displayMode = 0;
                        this.swipeLeftToRight = true;
                    }

			        this.viewSwitcher.setDisplayedChild( isEdit ? 1 : 0 );
			        return;

                } else {

                    // Here both modes set the direction to false, and setViewMode is held back
                    // through switchedOnce.
                    this.switchedOnce = true;
                    if( isEdit ) {
                        this.displayMode = 1;
                        this.swipeLeftToRight = false;
                        this.viewSwitcher.setDisplayedChild( 1 );
                    } else {
                        this.displayMode = 0;
                        this.swipeLeftToRight = false;
                        this.viewSwitcher.setDisplayedChild( 0 );
                    }

                    return;
                }
			} else {

				boolean changeMode = false;
				// A slide runs only when the displayed child differs from the request; child 0
				// with isEdit true moves forward to the edit bar.
				if( this.viewSwitcher.getDisplayedChild() == 0 && isEdit ) {
					changeMode = true;
				}

				if( this.viewSwitcher.getDisplayedChild() == 1 && !isEdit ) {
					changeMode = true;
				}

				if( changeMode ) {
					if( this.swipeLeftToRight ) {
                        this.viewSwitcher.setInAnimation( this.activity, R.anim.actionbar_right_in );
                        this.viewSwitcher.setOutAnimation( this.activity, R.anim.actionbar_right_out );
					} else {
                        this.viewSwitcher.setInAnimation( this.activity, R.anim.actionbar_left_in );
                        this.viewSwitcher.setOutAnimation( this.activity, R.anim.actionbar_left_out );
					}

                    // setInAnimation with a resource id loads a new Animation object, so the
                    // listener must be attached again after every load.
                    this.viewSwitcher.getInAnimation().setAnimationListener( this.animationListener );
                    this.viewSwitcher.getOutAnimation().setAnimationListener( this.animationListener );

					if( isEdit ) {
						this.viewSwitcher.showNext();
					} else {
						this.viewSwitcher.showPrevious();
					}
					// setViewMode is reported only on a real change. With no slide, nothing will
					// fire the re-enabling callback, so touch is re-enabled directly.
					this.documentFragment.setViewMode( !isEdit );
				} else {
					this.setTouchDisabled(false);
				}
			}

            // Delivers the setViewMode the non-direct ignoreAni branch skipped, once, whether or
            // not a slide happened above.
            if( !B2BConfig.useDirectModeSwitch() ) {
                if (this.switchedOnce) {
                    this.switchedOnce = false;
                    this.documentFragment.setViewMode( !isEdit );
                }
            }
		}

		int docType = this.documentFragment.getDocInfo().getDocTypeCode();

		// The pen is shown only when allowed, hidden for types 1, 3 and 5 unless restricted
		// drawing is on, and always hidden for 16 and 29. When the pen is not allowed, its earlier
		// visibility is left as it was.
		if( isEdit ) {
			if( B2BConfig.isPenAllowed() ) { // draw button
				penButton.setVisibility( View.VISIBLE );
			}

			switch( docType ) {
				case 1:
				case 3:
				case 5:
					if( !B2BConfig.useDrawOnRestrictedTypes() ) {
						penButton.setVisibility( View.GONE );
					}
					break;
				case 16:
				case 29:
					penButton.setVisibility( View.GONE );
					break;
			}

			insertButton.setVisibility( View.VISIBLE );
			propertyButton.setVisibility( View.VISIBLE );
			editFindButton.setVisibility( View.GONE );
			editRightLayout.requestLayout();
		} else {
			// In view mode the title is always shown. The read-only check comes last, so it hides
			// the draw button even after the rules above showed it.
			this.setTitleVisible( true );

			// setEditMode 후 업데이트
			if( B2BConfig.isPenAllowed() && B2BConfig.useViewDrawButton() ) { // draw button
				drawButton.setVisibility( View.VISIBLE );
			}

			if( !B2BConfig.useViewDrawButton() ) {
				drawButton.setVisibility( View.GONE );
			}

			switch( docType ) {
				case 1:
				case 3:
				case 5:
					if( !B2BConfig.useDrawOnRestrictedTypes() ) {
						drawButton.setVisibility( View.GONE );
					}
					break;
				case 16:
				case 29:
				case 30:
				case 31:
				case 32:
					drawButton.setVisibility( View.GONE );
					break;
			}

			if( !FeatureFlags.isNotReadOnly() ) {
				drawButton.setVisibility( View.GONE );
			}

			findButton.setVisibility( View.VISIBLE );
			fullButton.setVisibility( View.VISIBLE );
			viewRightLayout.requestLayout();
		}

		// Lets the fragment react after the bars have changed, before the selection reset and the
		// toast.
		BaseViewerFragment fragment = (BaseViewerFragment) this.documentFragment;
		fragment.onEditModeChanged();

		// 액션바 버튼들 ( selector ) 포커싱 초기화.
		this.saveButton.setSelected( false );
		this.menuButton.setSelected( false );
		this.findButton.setSelected( false );
		this.fullButton.setSelected( false );
		this.saveEditButton.setSelected( false );
		this.menuEditButton.setSelected( false );
		this.insertButton.setSelected( false );
		this.penButton.setSelected( false );
		this.propertyButton.setSelected( false );

		// Auto-save test mode gets no toast.
		if( this.documentFragment.getDocInfo().isAutoSaveTestMode() ) {
			return;
		}

		final boolean expanded = isEdit;

		// Posted so the bar has been laid out and getLocationOnScreen returns its final top. The
		// toast is placed at that y; a bar top of 72 px puts the toast 72 px down, centred
		// horizontally. It is shown only when alwaysEnabled holds, the company type differs and at
		// least one activity is tracked.
		this.mainActionBarLayout.post( new Runnable() {
			@Override
			public void run() {
				if( !B2BConfig.alwaysEnabled() ) return;

				int location[] = new int[2];
				mainActionBarLayout.getLocationOnScreen(location);

				if( expanded ) {
					toast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.GONE );
					toast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.VISIBLE );
					toast.getView().findViewById( R.id.toast_edit_text ).measure( View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED );
				} else {
					toast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.GONE );
					toast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.VISIBLE );
					toast.getView().findViewById( R.id.toast_view_text ).measure( View.MeasureSpec.UNSPECIFIED , View.MeasureSpec.UNSPECIFIED );
				}

				toast.setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]  );

				if( B2BConfig.companyType != COMPANY_LIST.JISU && ActivityTracker.getInstance().getTrackedCount() > 0 ) {
					toast.show();
				}
			}
		});
	}

	/**
	 * Covers every button and layout on both bars, including the two mode buttons, but not the
	 * user-menu buttons.
	 */
	public void setKeyListener( View.OnKeyListener listener ) {

		this.keyListener = listener;
		this.saveButton.setOnKeyListener( this.keyListener );
		this.menuButton.setOnKeyListener( this.keyListener );
		this.fullButton.setOnKeyListener( this.keyListener );
		this.findButton.setOnKeyListener( this.keyListener );
		this.drawButton.setOnKeyListener( this.keyListener );

		this.undoRedoViewLayout.setOnKeyListener( this.keyListener );
		this.undoViewButton.setOnKeyListener( this.keyListener );
		this.redoViewButton.setOnKeyListener( this.keyListener );

		this.editFindButton.setOnKeyListener( this.keyListener );
		this.editTitleView.setOnKeyListener( this.keyListener );
		this.saveEditButton.setOnKeyListener( this.keyListener );
		this.menuEditButton.setOnKeyListener( this.keyListener );

		this.undoRedoEditLayout.setOnKeyListener( this.keyListener );
		this.undoButton.setOnKeyListener( this.keyListener );
		this.redoButton.setOnKeyListener( this.keyListener );
		this.penButton.setOnKeyListener( this.keyListener );
		this.insertButton.setOnKeyListener( this.keyListener );
		this.propertyButton.setOnKeyListener( this.keyListener );

		this.editModeButton.setOnKeyListener( this.keyListener );
		this.viewModeButton.setOnKeyListener( this.keyListener );
	}

	/**
	 * Builds a fresh popup and binds content by the anchor's id, which both bars share. Save
	 * always highlights the edit-bar copy; menu and user menu highlight whichever copy is showing,
	 * preferring the edit bar. The draw2 id binds nothing and only highlights the pen.
	 */
	public ActionBarPopover showPopupMenu( View anchorView ) {

        int btnId = anchorView.getId();

		// popup Menu 생성.
        this.currentPopup = createPopup( anchorView );

        // selector
        if( btnId == R.id.actionbar_save ) {
            this.currentPopup.bindItem( ActionBarItem.LEFT_MENU, anchorView );
            this.saveEditButton.setSelected( true );
        } else if( btnId == R.id.actionbar_menu ) {
            this.currentPopup.bindItem( ActionBarItem.RIGHT_MENU, anchorView );
            
            if( this.menuEditButton != null && this.menuEditButton.isShown() ) {
            	this.menuEditButton.setSelected( true );
            } else if( this.menuButton != null && this.menuButton.isShown() ) {
            	this.menuButton.setSelected( true );
            }
        } else if( btnId == R.id.actionbar_user_menu ) {
            this.currentPopup.bindItem( ActionBarItem.USER_OPTION_MENU, anchorView );

            if( this.userMenuEditButton != null && this.userMenuEditButton.isShown() ) {
                this.userMenuEditButton.setSelected( true );
            } else if( this.userMenuButton != null && this.userMenuButton.isShown() ) {
                this.userMenuButton.setSelected( true );
            }
        } else if( btnId == R.id.actionbar_insert ) {
            this.currentPopup.bindItem( ActionBarItem.INSERT_MENU, anchorView );
            this.insertButton.setSelected( true );
		}

        // 공통사항
        this.currentPopup.setOutsideTouchable( true );

		// Opening insert clears the pen highlight, while draw2 sets it and refreshes the popup.
		if( btnId == R.id.actionbar_insert ) {
			if( this.penButton != null )
				this.penButton.setSelected( false );
		} else if( btnId == R.id.actionbar_draw2) {
			this.penButton.setSelected( true );
			this.currentPopup.update();
		}
        return this.currentPopup;
    }

	@Override
	public void onAnimationEnd( Animation animation ) {
		// Only an animation lasting exactly 499 ms goes through this step. It hides child 1 (the
		// image), gives child 0 (the spacer) the opposite width from showHandAnimation (75%
		// right-to-left, 15% otherwise), then shows the image again.
		if( animation.getDuration() == 499 ) {
			View dummy = this.handAnimationLayout.getChildAt( 1 );
			dummy.setVisibility(View.GONE);

			View animationView = this.handAnimationLayout.getChildAt( 0 );

			boolean existPref = AppPreferences.getInstance().getBoolean(this.activity, 135, true);
			boolean isRightToLeft = isRightToLeftLayout( existPref );

			LinearLayout.LayoutParams dummyLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT );
			if( isRightToLeft ) {
				dummyLayoutParams.width = (int)( ((View)this.handAnimationLayout.getParent()).getWidth() * 0.75 );
			} else {
				dummyLayoutParams.width = (int)( ((View)this.handAnimationLayout.getParent()).getWidth() * 0.15 );
			}

			animationView.setLayoutParams( dummyLayoutParams );
			dummy.setVisibility(View.VISIBLE);
		}

		// Every animation end, the 499 ms case included, hides the hand layout one second later.
		Handler hand = new Handler();
		hand.postDelayed( new Runnable() {
			@Override
			public void run() {
				handAnimationLayout.setVisibility(View.GONE);
			}
		}, 1000 );
	}

	@Override
	public void onAnimationRepeat( Animation animation ) {}

	@Override
	public void onAnimationStart( Animation animation ) {
		this.handAnimationLayout.setVisibility( View.VISIBLE );
	}

	/**
	 * Returning true consumes the long press, so no click follows it. Tooltips anchor to the
	 * edit-bar button for each id. With isManagedApp, save shows two tooltips in a row.
	 */
	@Override
	public boolean onLongClick(View view) {

		boolean result = false;
		int viewId = view.getId();
		// Only edit-bar buttons register for long clicks, so each tooltip anchors to the edit-bar
		// button with that id.
		if( viewId == R.id.actionbar_save ) {
			ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.saveEditButton, R.string.dm_file);

			if( B2BConfig.isManagedApp() ) {
				ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.saveEditButton, R.string.bc_tooltip_close);
			}

			result = true;
		} else if( viewId == R.id.actionbar_undo ) {
			ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.undoButton, R.string.dm_undo);
			result = true;
		} else if( viewId == R.id.actionbar_redo ) {
			ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.redoButton, R.string.dm_redo);
			result = true;
		} else if( viewId == R.id.actionbar_draw2 ) {
			// With menuMode 0, the pen tooltip depends on whether the document functions are
			// ready; any other menuMode shows one fixed string.
			if( this.menuMode == 0 ) {
				if( this.documentFragment.isDocFunctionReady() ) {
					ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.penButton, R.string.cm_action_bar_draw);
				} else {
					ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.penButton, R.string.cm_action_bar_pen);
				}
			}
			else {
				ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.penButton, R.string.dm_word_pagebackground_outline_applies_to_options);
			}

			result = true;
		} else if( viewId == R.id.actionbar_insert ) {
			ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.insertButton, R.string.dm_insert);
			result = true;
		} else if( viewId == R.id.actionbar_property ) {
			ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.propertyButton, R.string.po_menu_item_property);
			result = true;
		} else if( viewId == R.id.actionbar_menu ) {
			if( this.menuMode == 0 ) {
				ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.menuEditButton, R.string.cm_action_bar_menu);
			} else {
				ActionBarTooltip.show(this.activity, this.mainActionBarLayout, this.menuEditButton, R.string.cm_btn_done);
			}
			result = true;
		}
    	
    	// Unmatched ids, such as find or the view mode button, return false so default long-click
    	// handling continues.
    	return result;
	}

	/**
	 * theme 적용
	 */
	public void applyTheme( LinearLayout actionbarViewLayout, TextView actionBarTitle, RelativeLayout actionBarEditLayout ) {

		// One createBackgroundSelector call per button gives each button its own drawable
		// instance, because drawable state is held per instance.
		ThemeHelper theme = ThemeHelper.getInstance();

		this.saveButton.setBackground( theme.createBackgroundSelector( false ) );
		this.menuButton.setBackground( theme.createBackgroundSelector( false ) );
		this.fullButton.setBackground( theme.createBackgroundSelector( false ) );
		this.findButton.setBackground( theme.createBackgroundSelector( false ) );
		this.drawButton.setBackground( theme.createBackgroundSelector( false ) );
		this.undoViewButton.setBackground( theme.createBackgroundSelector( false ) );
		this.redoViewButton.setBackground( theme.createBackgroundSelector( false ) );
		this.editFindButton.setBackground( theme.createBackgroundSelector( false ) );
		this.saveEditButton.setBackground( theme.createBackgroundSelector( false ) );
		this.menuEditButton.setBackground( theme.createBackgroundSelector( false ) );
		this.undoButton.setBackground( theme.createBackgroundSelector( false ) );
		this.redoButton.setBackground( theme.createBackgroundSelector( false ) );
		this.penButton.setBackground( theme.createBackgroundSelector( false ) );
		this.insertButton.setBackground( theme.createBackgroundSelector( false ) );
		this.propertyButton.setBackground( theme.createBackgroundSelector( false ) );

		// Titles take the footer text colour, while backgrounds below take the header text colour.
		// Color.parseColor throws IllegalArgumentException on a string it can't parse.
		this.editTitleView.setTextColor( Color.parseColor( theme.getFooterText() ) );

		actionBarTitle.setTextColor( Color.parseColor( theme.getFooterText() ) );

        this.viewRightLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );
        this.undoRedoViewLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );

        this.editActionBarLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );
        this.editRightLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );

		this.editActionBarLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );
		this.undoRedoEditLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );

        this.editModeButton.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );
        this.viewModeButton.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );

        actionbarViewLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );
        actionBarEditLayout.setBackgroundColor(Color.parseColor( theme.getHeaderText() ) );

		// 공통 영역 끝 / 테마별 영역 시작
		if( theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {

			this.menuButton.setImageResource( R.drawable.title_ico_menu_selector_whitetheme );
			this.fullButton.setImageResource( R.drawable.title_ico_full_whitetheme );
			this.findButton.setImageResource( R.drawable.actionbar_ico_find_selector_common_whitetheme );
			this.drawButton.setImageResource( R.drawable.toolbar_freewrite_whitetheme );
			this.undoViewButton.setImageResource( R.drawable.actionbar_undo_whitetheme );
			this.redoViewButton.setImageResource( R.drawable.actionbar_redo_whitetheme );

			this.editFindButton.setImageResource( R.drawable.actionbar_ico_find_selector_common_whitetheme );
			this.menuEditButton.setImageResource( R.drawable.title_ico_menu_selector_whitetheme );
			this.undoButton.setImageResource( R.drawable.actionbar_undo_whitetheme );
			this.redoButton.setImageResource( R.drawable.actionbar_redo_whitetheme );
			this.penButton.setImageResource( R.drawable.toolbar_freewrite_whitetheme );
			this.insertButton.setImageResource( R.drawable.actionbar_insert_whitetheme );
			this.propertyButton.setImageResource( R.drawable.actionbar_property_whitetheme );
		}
	}
}
