/*
 * Builds and runs the top action bar of a document screen: it inflates the bar into the activity's
 * action-bar container, wires its buttons, and opens either a sliding file-menu window or an
 * ActionBarPopup anchored to a button. The constructor reads the document type and sub-type once,
 * and those values then decide which buttons are hidden, which title background is used and which
 * rows the file menu gets. Clicks are sent either to documentFragment.handleMenuCommand, directly
 * or through executeCommand, or to actionBarListener, and most of them first close the fragment's
 * sub-bar and dismiss any open popup. activePopup is the one shared popup slot: every opener
 * dismisses the old popup before it creates a new one, and the dismiss listener sets the slot back
 * to null. Showing and hiding the bar is posted to the UI handler and mostly checks the current
 * visibility first, so a repeated request does nothing.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.polarisoffice6.common.MenuListAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.IUserCustomMenuLeft;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.ThemeHelper;
import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Default bar for every document kind; the protected hooks (undo/redo state, key handling, the
 * no-op property click, popup creation) are the points a subclass is expected to override.
 */
public class DocumentActionBar implements OnLongClickListener, ActionBarControl, KeyListenerFactory.KeyAction
{
	////////////////////////////////////////////////////////////////////////////////
	// Menu Click 방지용 object.
	private Object menuLock = new Object();
	
	////////////////////////////////////////////////////////////////////////////////
	// Field Value
	protected DocumentFragment			documentFragment;
	protected String					docTitle;
	/**
	 * Read once in the constructor; buildFileMenu, isActionAllowed and updateButtonStates compare
	 * it against fixed values such as 0, 2, 5 and 7.
	 */
	protected int						docType;
	/**
	 * Taken from the doc info's type code; the values 1, 3 and 5 hide the draw button, and 30, 31
	 * and 32 drop the save, export and print rows from the full file menu.
	 */
	protected int						docSubType;
	protected Activity					activity;
	
	protected TextView					titleView;
	protected RelativeLayout			actionBarRoot;
	protected LinearLayout				actionBarLayout;
	protected ActionBarListener			actionBarListener;
	protected ImageButton				toolbarButton;
	protected ImageButton				saveButton;
	protected ImageButton				findButton;
	protected ImageButton				drawButton;
	protected ImageButton				fullViewButton;
	protected ImageButton				propertyButton;
	protected ImageButton				menuButton;
	protected ImageButton				undoButton;
	protected ImageButton				redoButton;
	protected ImageButton				userMenuButton;
	private LinearLayout				undoRedoLayout;
	
 	protected ListView					fileMenuListView;
 	protected PopupWindow				filePopupWindow;
	protected View						filePopupView;
	/**
	 * The single popup currently owned by the bar; popupDismissListener sets it back to null, so
	 * code that reads it outside an open-popup path has to check for null first.
	 */
	protected ActionBarPopup		activePopup;
	protected CommandActionBar			userMenuCallback;
	protected ViewEditActionBar		viewEditBar;
	
	// If you change the order or quantity of items on fileMenu,
	// don't forget to update the behavior in the listener!!!
	private final int [][] fileMenuItems =
	{
		{ DrawableRes.filemenu_ico_close_selector,		StringRes.no_string_empty		},
		{ DrawableRes.filemenu_ico_save_selector,		StringRes.dm_save				},
		{ DrawableRes.filemenu_ico_saveas_selector,		StringRes.dm_save_as			},
		{ DrawableRes.filemenu_ico_export_selector,		StringRes.dm_actionbar_export	},
		{ DrawableRes.filemenu_ico_share_selector,		StringRes.cm_btn_send			},
		{ DrawableRes.filemenu_ico_print_selector,		StringRes.dm_print				},
		{ DrawableRes.filemenu_ico_info_selector,		StringRes.cm_information		},
		{ DrawableRes.filemenu_ico_exit_selector,		StringRes.bc_tooltip_close		},
	};
 	
	/**
	 * Rows of {drawable id, string id}. buildFileMenu decides by row index whether each row is
	 * added, and the reduced-menu listener matches a tapped row by comparing its text with these
	 * string ids, so the row order and the listener must stay in step.
	 */
	private final int [][] fileMenuItemsReduced =
	{
     { DrawableRes.filemenu_ico_close_selector,     StringRes.no_string_empty       },
     { DrawableRes.filemenu_ico_saveas_selector,    StringRes.dm_save_as            },
     { DrawableRes.filemenu_ico_share_selector,     StringRes.cm_btn_send           },
     { DrawableRes.filemenu_ico_print_selector,     StringRes.dm_print              },
     { DrawableRes.filemenu_ico_info_selector,      StringRes.cm_information        },
     { DrawableRes.filemenu_ico_exit_selector,      StringRes.bc_tooltip_close      }
	};
	
	/**
	 * Handles the file (save) button and the user-menu button, and sends any other id to
	 * showMenuPopup; nothing happens unless the bar is currently VISIBLE, so taps on a hidden or
	 * collapsing bar are dropped.
	 */
	protected final OnClickListener actionClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			synchronized (menuLock) {
				if (getBarVisibility() == View.VISIBLE) {
					int actionId = v.getId();
					
					// The file button opens filePopupWindow, so it needs both the window and the
					// layout; if either is null the tap falls through to showMenuPopup, which only
					// builds a popup for the menu button.
					if (actionId == IdRes.actionbar_save && filePopupWindow != null && actionBarLayout != null) {
						if (!B2BConfig.isMenuAvailable()) {
							return;
						}
						// For a managed app the file button acts as a close button and goes
						// straight to the fragment's back handling, without opening any menu.
						if (B2BConfig.isManagedApp()) {
							documentFragment.handleBack();
							return;
						} else {
							documentFragment.closeSubBar(true);
							dismissPopupIfShowing();
							if (activePopup != null && activePopup.isAnchorSelected()) {
								activePopup.clearAnchorSelection();
							}
							// An ActionBarPopup is still created and stored even though the file
							// button shows filePopupWindow instead, so the next opener has an
							// object in activePopup to dismiss or clear.
							activePopup = createPopup(v);
							activePopup.setOnDismissListener(popupDismissListener);
							activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							activePopup.setOutsideTouchable(true);
							buildFileMenu();
							
							// The drop-down is shown 100 ms later; the y offset of minus the
							// button height lines the window's top up with the button's top, and
							// setTitle repositions it with the same offset.
							Handler handler = new Handler();
							handler.postDelayed( new Runnable(){
								@Override
								public void run() {
									filePopupWindow.showAsDropDown( v, 0, -v.getHeight() );
								}
							}, 100);
						}
					} else if (actionId == IdRes.actionbar_user_menu) {
						documentFragment.closeSubBar(true);
						// The user-menu popup is only built when the additional menu is
						// configured; in every case the sub-bar has already been closed.
						if (B2BConfig.hasAdditionalMenu()) {
							dismissPopupIfShowing();
							if (activePopup != null && activePopup.isAnchorSelected()) {
								activePopup.clearAnchorSelection();
							}
							activePopup = createPopup(v);
							activePopup.setOnDismissListener(popupDismissListener);
							activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							activePopup.setOutsideTouchable(true);
							if (viewEditBar != null) {
								// With viewEditBar set, activePopup is replaced by its popup.
								// The dismiss listener, background and outside-touch settings
								// above stay on the replaced instance.
								activePopup = viewEditBar.showPopupMenu(v);
							} else {
								activePopup.bindItem(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, v);
							}
							// The configured extra items are appended after binding, and
							// showPopupAfterLayout then posts the actual show.
							addUserMenuItems();
							showPopupAfterLayout();
						}
					} else {
						documentFragment.closeSubBar(true);
						showMenuPopup(v);
					}
				}
			}
			// Runs after the lock is released and whatever branch was taken, including the early
			// returns above being skipped only for the file-button paths that return.
			if (B2BConfig.hasSessionCallback()) {
				B2BConfig.requestRefresh();
			}
		}
	};
	
	/**
	 * Click handler given to every ActionBarPopup through createPopup; each popup item click goes
	 * through onCloseClick while menuLock is held.
	 */
	protected final OnClickListener menuItemClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			synchronized (menuLock) {
				onCloseClick(v);
			}
		}
	};
	
	/**
	 * onDrawToggle in this class always returns true, so every tap on a visible bar schedules a
	 * popup dismissal 50 ms later.
	 */
	protected final OnClickListener drawClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( getBarVisibility() == View.VISIBLE )
			{
				int actionItem = v.getId();
				synchronized (menuLock) {
					if( onDrawToggle(actionItem) )
						v.postDelayed( dismissPopupRunnable, getDismissDelay() );
				}
			}
		}
	};
	
	/**
	 * The full-view button hides the bar with the animated path (setVisibilityState(GONE) leads to
	 * setExpanded(true)) and then dismisses any popup after 50 ms.
	 */
	private final OnClickListener fullViewClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			synchronized (menuLock) {
				documentFragment.closeSubBar(true);
				setVisibilityState(View.GONE);
				v.postDelayed( dismissPopupRunnable, getDismissDelay() );
			}
		}
	};
	
	private final OnClickListener findClickListener = new OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			synchronized (menuLock) {
				onFindClick(v);
			}
		}
	};
	
	/**
	 * Shared by every ActionBarPopup this class opens: it clears the selected look of the file,
	 * menu and find buttons and empties activePopup, so the next opener starts fresh.
	 */
	private final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
			saveButton.setSelected( false );
			menuButton.setSelected( false );
			findButton.setSelected( false );
			
			activePopup = null;
		}
	};
	
	/**
	 * Slides the bar down from one full own height above its place (y from -1.0 to 0.0 relative to
	 * itself).
	 */
	private TranslateAnimation showAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f );
	/**
	 * Slides the bar up by its own height; the listener set in the constructor sets the layout to
	 * GONE when this animation ends, because the animation alone leaves the view in place.
	 */
	private TranslateAnimation hideAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f );
	
	protected final OnClickListener undoClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onUndoClick(v);
		}
	};
	
	protected final OnClickListener redoClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onRedoClick(v);
		}
	};
	
	/**
	 * closeSubBar(false) is used here instead of true as in the other buttons, and then the click
	 * goes to onNoopClick, which a subclass can override.
	 */
	protected OnClickListener propertyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			documentFragment.closeSubBar(false);
			onNoopClick(v);
		}
	};
	
	protected OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onCloseClick(v);
		}
	};
	
	/**
	 * Records the direction last applied by setRtlLayout, so setMinHeight only rearranges the bar
	 * when the locale direction has actually changed.
	 */
	protected boolean rtlLayout = false;
	
	////////////////////////////////////////////////////////////////////////////////
	// Overridable Method
	public int  getDefaultMode() 				{ return 0; }
	/**
	 * Subclasses report the engine's undo/redo state here; updateButtonStates compares these
	 * values with the buttons and only changes buttons that differ.
	 */
	protected boolean isRedoEnabled() 			{ return false; }
	protected boolean isUndoEnabled() 			{ return false; }
	protected void onNoopClick(View view) 		{}

	////////////////////////////////////////////////////////////////////////////////
	// Implement Interface Method
	@Override
	public boolean isExpanded( ) 					{ return false; }
	@Override
	public boolean isAnimating( ) 					{ return false; }
	protected boolean onKeyPressed(View v, int keyCode, KeyEvent event) 	{ return false; }
	
	
	/**
	 * Order matters: the key listener and handler must exist before createActionButton reads
	 * keyListener, and every button must be found before applyTheme and setRtlLayout touch them.
	 */
	protected DocumentActionBar( DocumentFragment docFragment, ActionBarListener listener, String docTitle )
	{
		new OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				int actionId = v.getId();
				synchronized (menuLock) {
					handleActionCommand( actionId );
				}
			}
		};
		
		documentFragment = docFragment;
		activity = docFragment.getActivity();
		actionBarListener = listener;
		// This handler field is used only by onFindClick; the other show and hide paths create
		// their own local Handler.
		handler = new Handler();
		
		// Field initializers, including keyListener = null, run before this body, so this
		// assignment is the value every button and the title receive.
		keyListener = documentFragment.getEventHelper().createOnKeyListener( this );
		
		docType = documentFragment.getDocInfo().getDocType();
		docSubType = documentFragment.getDocInfo().getDocTypeCode();
		this.docTitle = documentFragment.getDocInfo().getDisplayName();
		
		LinearLayout parentLayout = (LinearLayout) activity.findViewById( IdRes.main_actionbar_layout );
		// inflate with a parent attaches the layout to parentLayout and returns that parent, so
		// actionBarLayout is the container, and hiding it hides the whole bar.
		actionBarLayout  = (LinearLayout)activity.getLayoutInflater().inflate( LayoutRes.actionbar, parentLayout );
		
		LinearLayout viewActionBar = (LinearLayout) parentLayout.findViewById( IdRes.actionbar_view_root );
		actionBarRoot = (RelativeLayout) actionBarLayout.findViewById( IdRes.actionbar_view_actionbar );
		// Needs actionBarRoot, which is looked up on the line just above this call.
		applyTitleBackground();
		
		titleView = (TextView) viewActionBar.findViewById( IdRes.actionbar_title );
		titleView.setText( this.docTitle );
		
		// With the additional menu, the title loses its text and becomes a fixed-width colored
		// block; setTitleText repeats the same steps so a later title change keeps this look.
		if( B2BConfig.hasAdditionalMenu() ) {
			titleView.setText("");
			styleTitleView(titleView);
			B2BConfig.applyBackground(titleView);
		}
		
		titleView.setOnKeyListener(keyListener);
		
		// Save and menu share actionClickListener, which tells them apart by view id; the
		// user-menu button below is given the same listener.
		saveButton = createActionButton(viewActionBar, IdRes.actionbar_save, actionClickListener);
		menuButton = createActionButton(viewActionBar, IdRes.actionbar_menu, actionClickListener);
		findButton = createActionButton(viewActionBar, IdRes.actionbar_find, findClickListener);
		drawButton = createActionButton(viewActionBar, IdRes.actionbar_draw1, drawClickListener);
		fullViewButton = createActionButton(viewActionBar, IdRes.actionbar_full, fullViewClickListener);
		propertyButton = createActionButton(viewActionBar, IdRes.actionbar_property, propertyClickListener);
		// Undo and redo start disabled; updateButtonStates turns them on once the subclass reports
		// that undo or redo is possible.
		undoButton = createActionButtonWithState(viewActionBar, IdRes.view_actionbar_undo, undoClickListener, false);
		redoButton = createActionButtonWithState(viewActionBar, IdRes.view_actionbar_redo, redoClickListener, false);
		
		if( B2BConfig.hasAdditionalMenu() ) {
			userMenuButton = createActionButton(viewActionBar, IdRes.actionbar_user_menu, actionClickListener);
			userMenuButton.setVisibility(View.VISIBLE);
		}
		
		// Two separate checks can hide the draw button: pens not allowed at all, or a restricted
		// sub-type when drawing on restricted types is not enabled.
		if( !B2BConfig.isPenAllowed() ) {
			drawButton.setVisibility(View.GONE);
		}
		
		if( !B2BConfig.useDrawOnRestrictedTypes() ) {
			if(docSubType == 1 || docSubType == 3 || docSubType == 5) {
				drawButton.setVisibility(View.GONE);
			}
		}
		
		undoRedoLayout = (LinearLayout) viewActionBar.findViewById( IdRes.veiw_actionbar_undoredolayout );
		// The click listener here does nothing; with it the layout still handles taps on the area
		// around the undo and redo buttons, so they stop at this layout.
		undoRedoLayout.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			    //do nothing
			}
		});
		
		undoRedoLayout.setOnKeyListener(keyListener);
		
		// Ends the hide animation by actually setting the layout to GONE; isShowing and
		// getBarVisibility then report the bar as hidden.
		hideAnimation.setAnimationListener( new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				if( actionBarLayout != null )
					actionBarLayout.setVisibility( View.GONE );
			}
		});
		
		// Both slide animations last 300 ms.
		showAnimation.setDuration( 300 );
		hideAnimation.setDuration( 300 );
		
		// The file popup window is built once here and later filled by buildFileMenu each time the
		// file button is pressed.
		initFilePopup();
		
		// Theming repaints the buttons and backgrounds, so it has to run after every button is
		// found above.
		if( B2BConfig.hasCustomizingApi() ) {
			applyTheme(parentLayout, viewActionBar);
		}

		// setRtlLayout reverses child order whatever flag it gets, so it is called only for
		// right-to-left; for left-to-right only the flag is stored and the children keep their
		// inflated order.
		boolean rtl = DisplayUtil.isRtl( activity.getResources().getConfiguration().locale );
		if( rtl )
			setRtlLayout(rtl);
		else
			rtlLayout = rtl;
		
		if ( !B2BConfig.isOptionMenuAllowed() )
			menuButton.setVisibility(View.GONE);
	}
	 
	/**
	 * Gives the title a fixed 75 dp width and a 5 dp left margin; weight 0 stops it from
	 * stretching in its LinearLayout parent.
	 */
	private void styleTitleView(View title) {
		LinearLayout.LayoutParams param = ( android.widget.LinearLayout.LayoutParams ) title.getLayoutParams();
		param.width = DisplayUtil.dpToPx( activity, 75 );
		param.height = LinearLayout.LayoutParams.MATCH_PARENT;
		param.leftMargin = DisplayUtil.dpToPx( activity, 5 );
		param.weight = 0.0f;
		
		title.setLayoutParams(param);
		title.setBackgroundColor( 0xffaa8888 );
	}

	/**
	 * Returns VISIBLE, INVISIBLE or GONE of the inflated container; the click listeners act only
	 * when this is VISIBLE.
	 */
	private int getBarVisibility() {
		return actionBarLayout.getVisibility();
	}
	
	/**
	 * Creates the file drop-down once: its width comes from a dimension resource, and its height
	 * matches the parent.
	 */
	private void initFilePopup() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Copies the default display's density into the resources' display metrics before the
		// dimension is read, so the pixel width is computed with that density.
		activity.getResources().getDisplayMetrics().density = metrics.density;
		
		int popupWidth = activity.getResources().getDimensionPixelSize( DimenIds.actionbar_file_sliding_menu_width );
		filePopupView = activity.getLayoutInflater().inflate( LayoutRes.actionbar_file_popupwindow, null );
		filePopupWindow = new PopupWindow( filePopupView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT );
		filePopupWindow.setOutsideTouchable( true );
		// A BitmapDrawable built from a null bitmap still gives the window a non-null background,
		// which PopupWindow uses for outside-touch and back-key dismissal.
		filePopupWindow.setBackgroundDrawable( new BitmapDrawable( activity.getResources(), (Bitmap) null ) );
		// Focusable so that key events go to the file list while the window is open.
		filePopupWindow.setFocusable( true );
		filePopupWindow.setAnimationStyle( StyleRes.sliding_animation );
	}
	
	@Override
	public int getHeight()
	{
		return actionBarLayout.getHeight();
	}
	
	@Override
	public boolean isShowing()
	{
		return actionBarLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Posted to the UI handler, so it never runs before the caller returns; nothing happens unless
	 * the bar is fully GONE, so calling it twice does not restart the animation.
	 */
	@Override
	public void show()
	{
		Handler handler = new Handler();
		handler.post( new Runnable(){
			@Override
			public void run() {
				if( actionBarLayout.getVisibility() == View.GONE )
				{
					// Turns the file and menu buttons back on, since onFindClick disabled them
					// when find mode started.
					saveButton.setEnabled( true );
					menuButton.setEnabled( true );
					
					actionBarLayout.startAnimation( showAnimation );
					
					// Tells the fragment the visible surface area changed before the bar becomes
					// visible; the two hide paths send the same message.
					documentFragment.onActivityMessage( ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[]{0} );
										
					if( actionBarLayout != null )
						actionBarLayout.setVisibility( View.VISIBLE );
				}
			} }
		);
	}
	
	/** Shows the bar (as show() does) or hides it at once. */
	public void setVisible(boolean visible)
	{
		if( visible )
			show();
		else if( actionBarLayout != null )
			actionBarLayout.setVisibility( View.GONE );
	}

	/**
	 * Only cancels viewEditBar's toast and does nothing when viewEditBar is null.
	 */
	public void cancelPendingAnimation() {
		if( viewEditBar != null ) {
			viewEditBar.toast.cancel();
		}
	}
	
	/**
	 * Dismisses any popup at once and posts a hide without animation; the posted part only acts if
	 * the bar is still VISIBLE when it runs.
	 */
	protected void hideImmediately()
	{
		dismissPopupIfShowing();
		Handler handler = new Handler();
		handler.post( new Runnable(){
			@Override
			public void run() {
				if( actionBarLayout.getVisibility() == View.VISIBLE )
				{
					
					documentFragment.onActivityMessage( ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[]{0} );
					
					if( actionBarLayout != null )
						actionBarLayout.setVisibility( View.GONE );
				}
			}
		});
	}
	
	/**
	 * Like hideImmediately, but starts hideAnimation; the animation's end listener sets GONE after
	 * 300 ms, so the bar keeps reporting VISIBLE until then.
	 */
	protected void hideAnimated()
	{
		dismissPopupIfShowing();
		Handler handler = new Handler();
		handler.post( new Runnable(){
			@Override
			public void run() {
				if( actionBarLayout.getVisibility() == View.VISIBLE )
				{
					documentFragment.onActivityMessage( ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, new Object[]{0} );
					
					if( actionBarLayout != null )
						actionBarLayout.startAnimation( hideAnimation );
				}
			}
		});
	}
	
	/**
	 * Shows activePopup; showPopupAfterLayout posts it, and dismissPopupIfShowing removes it while
	 * it is still pending so a cancelled popup never opens late.
	 */
	private final Runnable hidePopupRunnable = new Runnable()
	{
		public void run()
		{
			activePopup.show();
			// cancel pending request
			KeyboardUtils.cancelPending();
		}
	};
	
	/**
	 * Needs activePopup to be set; the show is posted to the layout's queue so it runs after the
	 * current click handling and any pending layout pass.
	 */
	protected void showPopupAfterLayout() {
		activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activePopup.setAnimationStyle(StyleRes.CustomRightPopupAnimation);
		// Any earlier pending show is removed first, so rapid taps leave at most one show waiting.
		actionBarLayout.getHandler().removeCallbacks(hidePopupRunnable);
		actionBarLayout.post(hidePopupRunnable);
	}
	
	/**
	 * Fills the three parallel lists (icons, texts, enabled flags) so that index k of each
	 * describes row k, then gives them to MenuListAdapter and sets a click listener that captures
	 * the enabled list.
	 */
	protected void buildFileMenu()
	{
		ArrayList<Integer> icons 	= new ArrayList<Integer>();	
		ArrayList<String> texts		= new ArrayList<String>();
		ArrayList<Boolean> enableds	= new ArrayList<Boolean>();
		
		// The reduced table is used for docType 7 or 0 or when the config asks for it; the
		// listener below is chosen by docType alone, and it still works because every reduced row
		// uses a string id that also appears in the full table.
		if( docType == 7 || docType == 0 || B2BConfig.useReducedFileMenu() ) {
			for (int i = 0; i < fileMenuItemsReduced.length; i++) {
			    // Row 0 (the close icon) is added every time and always enabled.
			    if( i == 0 ) {
			        texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
			        icons.add(fileMenuItemsReduced[i][0]);
                    enableds.add(true);
                }
                else if(i == 1 && B2BConfig.isSaveAsAllowed()) {

                    // The save-as row in the reduced menu needs both save-as permission and
                    // docType 7; for docType 0 it is skipped even when allowed.
                    if(B2BConfig.isSaveAsAllowed() && docType == 7) {
                        texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
                        icons.add(fileMenuItemsReduced[i][0]);
                        enableds.add(true);
                    }
                }
                else if( i == 2 && B2BConfig.isShareAllowed() ) {
                    // Share is left out for one company type when an encrypted document of docType
                    // 2 is open; otherwise its enabled state follows isActionAllowed(326).
                    if( !(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType
                            && docType == 2
                            && documentFragment.getDocInfo().isEncrypted())) {
                        texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
                        icons.add(fileMenuItemsReduced[i][0]);

                        enableds.add(isActionAllowed(326));
                    }
                }
                else if( i == 3 && FeatureFlags.isPrintSupported() ) {
                    texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
                    icons.add(fileMenuItemsReduced[i][0]);

                    // Print is enabled only if isActionAllowed(81) passes its print checks.
                    enableds.add(isActionAllowed(81));
                }
                else if( i == 4 && B2BConfig.isFeatureAvailable() ) {
                    texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
                    icons.add(fileMenuItemsReduced[i][0]);
                    enableds.add(true);
                }
                else if( i == 5 ) {
                    // Items from the left custom menu are inserted just before the exit row, so
                    // exit always stays last.
                    if( B2BConfig.hasAccountInfo() ) {
                        addUserLeftMenuItems(texts, icons, enableds);
                    }
                    texts.add(activity.getResources().getString(fileMenuItemsReduced[i][1]));
                    icons.add(fileMenuItemsReduced[i][0]);
                    enableds.add(true);
                }
			}
		} else {
    		// If you change the order or quantity of items on fileMenu,
    		// don't forgot to update the behavior in the listener!!!
    		for( int i = 0; i < fileMenuItems.length; i++ )
    		{
    			if( i == 0 )
    			{
    				texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    				icons.add( fileMenuItems[i][0] );
    				enableds.add( true );
    			}
    			else if( i == 1 && B2BConfig.isSaveAllowed() && FeatureFlags.isFileWriteSupported())
    			{
    			    // Sub-types 30, 31 and 32 get no save row; the same check also removes export
    			    // and print for them.
    			    if( docSubType != 30 && docSubType != 31 && docSubType != 32 )
    			    {
    	                // The save row's text can be one of three strings; the full-menu listener
    	                // accepts all three and sends command 1 for each.
    	                if( B2BConfig.isManagedApp() && B2BConfig.isSaveBackEnabled() ) {
    	                    texts.add( activity.getResources().getString( StringRes.dm_save_back ) );
    	                }
    	                else if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY ) {
    	                    texts.add( activity.getResources().getString( StringRes.IDS_RBN_HOME_UPLOAD ) );
    	                }
    	                else {
    	                    texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    	                }
    	                
    	                icons.add( fileMenuItems[i][0] );
    	                // Enabled when saving is forced or isActionAllowed(1) holds. In this class
    	                // isActionAllowed returns true for any id other than 81 and 297, so the row
    	                // is enabled unless a subclass overrides it.
    	                enableds.add( B2BConfig.isSaveForced() || isActionAllowed( 1 ) );
    			    }
    			}
    			else if( i == 2 && B2BConfig.isSaveAsAllowed() && FeatureFlags.isFileWriteSupported())
    			{
    				texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    				icons.add( fileMenuItems[i][0] );
    				
    				enableds.add( isActionAllowed( 3 ) );
    			}
    			else if( i == 3 && B2BConfig.isExportAllowed() && FeatureFlags.isFileWriteSupported())
    			{
    			    if( docSubType != 30 && docSubType != 31 && docSubType != 32 )
    			    {
    			        texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    			        icons.add( fileMenuItems[i][0] );
    	                
    	                enableds.add( isActionAllowed( 2 ) );
    			    }
    			}
    			else if( i == 4 && B2BConfig.isShareAllowed() )
    			{
    			    if( !(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType
    			            && docType == 2 
    			            && documentFragment.getDocInfo().isEncrypted())) {
    			        texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    			        icons.add( fileMenuItems[i][0] );

    			        // A managed app with no share targets shows the share row disabled instead
    			        // of hiding it.
    			        if ( B2BConfig.isManagedApp() && B2BConfig.getShareTargetCount(activity) < 1 ) {
    			            enableds.add( false );
    			        }
    			        else {
    			            enableds.add( isActionAllowed( 326 ) );
    			        }
    			    }
    			}
    			else if( i == 5 && FeatureFlags.isPrintSupported() ) {
    			    if( docSubType != 30 && docSubType != 31 && docSubType != 32 )
    			    {
    			        texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    			        icons.add( fileMenuItems[i][0] );

    			        enableds.add( isActionAllowed( 81 ) );
    			    }
                }
    			else if( i == 6 && B2BConfig.isFeatureAvailable() )
    			{
    				texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
    				icons.add( fileMenuItems[i][0] );
    				enableds.add( true );
    			}
    			else if( i == 7 )
    			{
			        if( B2BConfig.hasAccountInfo() ) {
                        addUserLeftMenuItems(texts, icons, enableds);
			        }
			        texts.add( activity.getResources().getString( fileMenuItems[i][1] ) );
                    icons.add( fileMenuItems[i][0] );
                    enableds.add( true );
    			}
    		}
		}
		
		// The list view inside the shared popup view is looked up again on every build, and its
		// adapter and listener are replaced each time.
		fileMenuListView = (ListView)filePopupView.findViewById( IdRes.actionbar_file_listview );
		fileMenuListView.setDivider( new ColorDrawable( Color.TRANSPARENT ) );
		fileMenuListView.setDividerHeight( 0 );
		fileMenuListView.setFadingEdgeLength( 0 );
		
		// For docType 2 focus is moved to the fragment's view before the new adapter is set.
		if (docType == 2) {
			documentFragment.getView().requestFocus();
		}
		
		// Positions in the adapter match indexes in enableds because every branch above adds to
		// all three lists together.
		MenuListAdapter adapter = new MenuListAdapter( activity, icons, texts, enableds );
		fileMenuListView.setAdapter( adapter );
		
		// Rows are found by their text, not their position, because skipped rows shift positions;
		// for example, with sub-type 30 in the full menu the share row moves from index 4 to index
		// 2.
		if( docType == 7 || docType == 0 ) {
		    fileMenuListView.setOnItemClickListener(new OnItemClickListener() {
		        @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            
		            String sItemSelected = fileMenuListView.getItemAtPosition( position ).toString();
		            // A disabled row is ignored entirely: the popup stays open and no command
		            // runs.
		            boolean enabled = enableds.get(position);
		            
		            if( !enabled ) {
		                return;
		            }

		            if( filePopupWindow != null ) {
		                filePopupWindow.dismiss();
		            }

                    // Row order in the reduced table: 1 save as (runs command 3 only for docType
                    // 7), 2 send, 3 print, 4 information, 5 exit through handleBack; any other
                    // text is treated as a left custom menu item.
                    if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItemsReduced[1][1] ) ) ) {
                        if( docType == 7 ) {
                            executeCommand( 3 ); // save as
                        }
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItemsReduced[2][1] ) ) ) {
                        executeCommand( 326 ); // send
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItemsReduced[3][1] ) ) ) {
                        executeCommand( 81 ); // print
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItemsReduced[4][1] ) ) ) {
                        executeCommand( 87 ); // information
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItemsReduced[5][1] ) ) ) {
                        documentFragment.handleBack();
                    } else if( B2BConfig.hasAccountInfo() ) {
                        onUserMenuItemSelected(sItemSelected);
                    }
		        }
		    });
		} else {
		    fileMenuListView.setOnItemClickListener( new OnItemClickListener()
            {
                @Override
                public void onItemClick( AdapterView<?> parent, View view, int position, long id)
                {
                    String sItemSelected = fileMenuListView.getItemAtPosition( position ).toString();
                    boolean enabled = enableds.get(position);
                    
                    if( !enabled ) {
                        return;
                    }
                    
                    if( filePopupWindow != null ) {
                        filePopupWindow.dismiss();
                    }
                    
                    // The dm_save_back and upload texts use an exact match while the table strings
                    // use a case-insensitive one; all three run save command 1.
                    if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[1][1] ) ) 
                            || sItemSelected.equals( activity.getResources().getString( StringRes.dm_save_back ) )
                            || sItemSelected.equals( activity.getResources().getString( StringRes.IDS_RBN_HOME_UPLOAD ) ) ) {
                        executeCommand( 1 ); // save
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[2][1] ) ) ) {
                        executeCommand( 3 ); // save as
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[3][1] ) ) ) {
                        executeCommand( 2 ); // export
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[4][1] ) ) ) {
                        executeCommand( 326 ); // send
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[5][1] ) ) ) {
                        executeCommand( 81 ); // print
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[6][1] ) ) ) {
                        executeCommand( 87 ); // information
                    } else if( sItemSelected.equalsIgnoreCase( activity.getResources().getString( fileMenuItems[7][1] ) ) ) {
                        // Before leaving, a multi-select is undone on the shape engine and the
                        // fragment goes back to NORMAL mode, so no multi-selection stays active
                        // after handleBack.
                        if ( documentFragment.getActionMode() == PhActionMode.MULTI_SELECT )
                        {
                            ShapeAPI.getShapeInstance().setMultiSelect( false ); // deselect multi shape.
                            documentFragment.setActionMode( PhActionMode.NORMAL );
                        }
                        documentFragment.handleBack();
                    } else if( B2BConfig.hasAccountInfo() ) {
                        onUserMenuItemSelected(sItemSelected);
                    }
                }
            });
		}
		
    }
	
	/**
	 * Needs activePopup to be set, which showMenuPopup does just before calling this. Each
	 * configured item gets the id idx + 1280, so the third item (idx 2) becomes 1282.
	 */
	protected void addUserCustomMenuItems() {
		if( B2BConfig.useUserCustomMenu() ) {
			ArrayList<IUserCustomMenu.CustomMenuItem> items = SdkSession.getInstance().getConfig().customMenu.getItems();
			for(int idx = 0; idx < items.size(); idx++) {
                // The item's sort order is passed on as the titleId of showPopupWithAnimation, so
                // zero and non-zero values pick different add calls.
                int menuType = items.get(idx).getSortOrder();
				// ALL items are always added, VIEW items only when isDocFunctionReady() is true
				// and EDIT items only when it is false; other add types are skipped.
				switch(items.get(idx).getAddType()) {
				case ALL:
					showPopupWithAnimation(idx + 1280, items.get(idx).getMenuId(), menuType);
					break;
					
				case VIEW:
					if( documentFragment.isDocFunctionReady() ) {
						showPopupWithAnimation(idx + 1280, items.get(idx).getMenuId(), menuType);
					}
					break;
				case EDIT:
					if( !documentFragment.isDocFunctionReady() ) {
						showPopupWithAnimation(idx + 1280, items.get(idx).getMenuId(), menuType);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Adds one enabled row per left custom item, using its title and its menu id as the icon; if
	 * the item list is null nothing is added.
	 */
	protected void addUserLeftMenuItems(ArrayList<String> texts,
            ArrayList<Integer> icons, ArrayList<Boolean> enableds) {
		// files item popup
		ArrayList<IUserCustomMenuLeft.LeftMenuItem> leftItems = SdkSession.getInstance().getConfig().customMenuLeft.getItems();
		if(leftItems == null) {
			return;
		}
		
		for(IUserCustomMenuLeft.LeftMenuItem item : leftItems) {
			texts.add(item.getTitle());
			icons.add(item.getMenuId());
			enableds.add(true);
		}
    }
	
	/**
	 * Extra menu items get ids idx + 4096 and no image, one per configured title; only the number
	 * of titles is used here.
	 */
	protected void addUserMenuItems() {
		if( B2BConfig.hasAdditionalMenu() ) {
			ArrayList<String> items = SdkSession.getInstance().getConfig().additionalMenu.getMenuTitles();
			for(int idx = 0; idx < items.size(); idx++) {
				activePopup.addItemIfAllowed( idx + 4096, 0 , false, true );
			}
		}
	}
	
	/**
	 * Focus goes to undo if it is enabled, otherwise to redo, otherwise to the draw button.
	 */
	protected void requestFocusOnActionButton() {
		if( undoButton.isEnabled() ) {
			undoButton.requestFocus();
		} else if( redoButton.isEnabled() ) {
			redoButton.requestFocus();
		} else {
			drawButton.requestFocus();
		}
	}
	
	/**
	 * Looks the button up inside parentLayout, so the id must exist in that layout or the calls
	 * below hit a null. This object receives every long click, which onLongClick turns into a
	 * tooltip.
	 */
	public ImageButton createActionButton( LinearLayout parentLayout, int actionId, OnClickListener listener )
	{
		ImageButton actionButton = (ImageButton)parentLayout.findViewById( actionId );
		actionButton.setOnClickListener(listener);
		actionButton.setLongClickable( true );
		actionButton.setOnLongClickListener( this );
		
		actionButton.setOnKeyListener(keyListener);
		
		return actionButton;
	}
	
	/**
	 * Same as createActionButton but also sets the starting enabled state.
	 */
	public ImageButton createActionButtonWithState(LinearLayout parentLayout, int actionId, OnClickListener listener, boolean state)
	{
		ImageButton actionButton = (ImageButton)parentLayout.findViewById( actionId );
		actionButton.setOnClickListener(listener);
		actionButton.setLongClickable( true );
		actionButton.setOnLongClickListener( this );
		actionButton.setOnKeyListener(keyListener);
		actionButton.setEnabled( state );
		
		return actionButton;
	}
	
	/**
	 * Shows a tooltip for the bar's own buttons and returns true so the long press is consumed;
	 * other ids return false, so the view's normal long-press handling still runs.
	 */
	@Override
	public boolean onLongClick( View v )
	{
		int id = v.getId();
		
		if( id == IdRes.actionbar_save )
		{
			ActionBarTooltip.show( activity, actionBarLayout, saveButton, StringRes.dm_file );
			
			// In a managed app a second tooltip with the close text is shown, which matches the
			// file button acting as close in actionClickListener.
			if( B2BConfig.isManagedApp() ) {
				ActionBarTooltip.show( activity, actionBarLayout, saveButton, StringRes.bc_tooltip_close );
			}
			
			return true;
		}
		else if( id == IdRes.actionbar_find )
		{
			ActionBarTooltip.show( activity, actionBarLayout, findButton, StringRes.cm_action_bar_find );
			return true;
		}
		else if( id == IdRes.actionbar_draw1 )
		{
			ActionBarTooltip.show( activity, actionBarLayout, drawButton, StringRes.cm_action_bar_draw );
			return true;
		}
		else if( id == IdRes.actionbar_menu )
		{
			ActionBarTooltip.show( activity, actionBarLayout, menuButton, StringRes.cm_action_bar_menu );
			return true;
		}
		else if( id == IdRes.actionbar_full )
		{
			ActionBarTooltip.show( activity, actionBarLayout, fullViewButton, StringRes.cm_action_bar_fullview );
			return true;
		}
		else if( id == IdRes.actionbar_property )
		{
			ActionBarTooltip.show( activity, actionBarLayout, propertyButton, StringRes.po_menu_item_property );
			return true;
		}
		else if( id == IdRes.view_actionbar_undo )
		{
			ActionBarTooltip.show( activity, actionBarLayout, undoButton, StringRes.dm_undo );
			return true;
		}
		else if( id == IdRes.view_actionbar_redo )
		{
			ActionBarTooltip.show( activity, actionBarLayout, redoButton, StringRes.dm_redo );
			return true;
		}
		
		return false;
	}
	
	public void dismissFilePopup(){
		if( filePopupWindow != null )
			filePopupWindow.dismiss();
	}
	
	/**
	 * Returns true only if a popup was open and has now been dismissed; dismissing also triggers
	 * popupDismissListener, which clears activePopup.
	 */
	public boolean dismissPopupIfShowing()
	{
		// The view's handler is null while the view is detached, so the pending show is removed
		// only when the handler exists.
		if( actionBarLayout != null && actionBarLayout.getHandler() != null )
			actionBarLayout.getHandler().removeCallbacks( hidePopupRunnable ); 
		
		if( activePopup != null && activePopup.isShowing() )
		{
			activePopup.dismiss();
			return true;
		}
		
		return false;
	}
	
	/**
	 * A checkable menu item flips its check before the popup closes; the fragment then receives
	 * the tapped view's id as the command.
	 */
	protected void onCloseClick(View anchorView)
	{
		if (anchorView instanceof ActionBarMenuItem) {
			((ActionBarMenuItem) anchorView).toggleCheck();
		}
		
		dismissPopupIfShowing();
		documentFragment.handleMenuCommand(anchorView.getId());
	}
	
	/**
	 * Expanding hides the bar with the slide animation, and collapsing hides it at once, so both
	 * values end with the bar hidden.
	 */
	@Override
	public void setExpanded(boolean expand) {
		if( expand ) {
			hideAnimated();
		}
		else {
			hideImmediately();
		}
	}
	
	/**
	 * Always replaces activePopup, but fills and shows it only when the anchor is the menu button;
	 * for any other anchor the new popup is left unshown.
	 */
	protected void showMenuPopup(View anchorView) {
		dismissPopupIfShowing();
		if( activePopup != null && activePopup.isAnchorSelected() ) {
			activePopup.clearAnchorSelection();
		}
		activePopup = createPopup(anchorView);
		activePopup.setOnDismissListener(popupDismissListener);
		activePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activePopup.setOutsideTouchable(true);
		
		if( anchorView.getId() == IdRes.actionbar_menu ) {
			activePopup.bindItem(ActionBarDefine.ActionBarItem.RIGHT_MENU, anchorView);
			menuButton.setSelected(true);

			addUserCustomMenuItems();
			showPopupAfterLayout();
		}
	}
	
	protected void handleActionCommand(int actionId) {
		if(actionId == IdRes.actionbar_find) {
			findButton.setSelected(false);
			dismissPopupIfShowing();
			actionBarLayout.setVisibility( View.GONE );
			actionBarListener.onMenuSelected( actionId );
		}
		else if(actionId == 0) {
			// Action id 0 brings the bar back, expands any stored user-menu callback once and then
			// forgets it.
			actionBarLayout.setVisibility( View.VISIBLE );
			if( userMenuCallback != null )
				userMenuCallback.setExpanded(true);
			userMenuCallback = null;
		} else if( actionId == 297 || actionId == 324 ) {
			dismissPopupIfShowing();
			
			// For 297 and 324 a PDF editor's thumbnails are hidden before the listener is told;
			// any id not handled here is ignored.
			if( documentFragment instanceof PdfEditorFragment ) {
				((PdfEditorFragment)documentFragment).hideThumbs(false, false);
			}
			
			actionBarListener.onMenuSelected( actionId );
		}
	}
	
	/**
	 * Passes the id straight to the fragment; buildFileMenu's listeners are its callers in this
	 * class.
	 */
	protected void executeCommand(int actionId){
		documentFragment.handleMenuCommand(actionId);
	}
	
	/**
	 * Starts find mode: the file and menu buttons are disabled until show() turns them back on,
	 * and the real switch happens 200 ms later in findActionRunnable.
	 */
	protected void onFindClick(View v)
	{
		documentFragment.closeSubBar(true);
		findButton.setSelected( false );
		
		saveButton.setEnabled( false );
		menuButton.setEnabled( false );
		
		if( documentFragment instanceof PdfEditorFragment ) {
			((PdfEditorFragment)documentFragment).hideThumbs(false, false);
		}
		
		// Clears every pending runnable on the bar's own handler, so quick repeated taps leave a
		// single pending find action.
		handler.removeCallbacksAndMessages( null );
		handler.postDelayed( findActionRunnable, getPopupDelay() );
	}
	
	/**
	 * Runs after the find delay: closes any popup, tells the listener find was chosen and hides
	 * the bar without animation.
	 */
	private final Runnable findActionRunnable = new Runnable(){

		@Override
		public void run() {
			dismissPopupIfShowing();
			
			actionBarListener.onMenuSelected(IdRes.actionbar_find);
			actionBarLayout.setVisibility( View.GONE );
		} };
		
		/**
		 * Moving focus to the menu button also makes it focusable and requests focus in touch
		 * mode, so it takes focus even after a touch.
		 */
		protected void setMenuFocus(boolean focus) {
			if( focus ) {
				menuButton.setFocusable(true);
				menuButton.requestFocus();
				menuButton.requestFocusFromTouch();
			}
			else {
				menuButton.clearFocus();
			}
		}
	
	/**
	 * A non-zero titleId adds the item with that title; zero uses addItemIfAllowed without a
	 * title.
	 */
	private void showPopupWithAnimation(int itemId, int imageId, int titleId)
	{
		if( titleId != 0 )
			activePopup.addItem( itemId, imageId, false, true, titleId );
		else
			activePopup.addItemIfAllowed( itemId, imageId, false, true );
	}
	
	/**
	 * Subclasses can return their own popup; each popup sends its item clicks through
	 * menuItemClickListener.
	 */
	protected ActionBarPopup createPopup(View anchorView)
	{
		return new ActionBarPopup(documentFragment, anchorView, menuItemClickListener);
	}
	
	/**
	 * Reports the draw state the button will switch to (the opposite of its selected state) and
	 * leaves setting the selection to the listener; always returns true.
	 */
	protected boolean onDrawToggle( int actionId )
	{
		if( actionId == IdRes.actionbar_draw1 ) {
			boolean shown = !drawButton.isSelected();
			actionBarListener.onMenuStateChanged( actionId, shown );
		}
		return true;
	}
	
	/**
	 * True only when the button is both enabled and focusable, the two flags setUndoEnabled keeps
	 * equal.
	 */
	protected boolean isUndoAvailable() {
		return undoButton.isEnabled() && undoButton.isFocusable();
	}
	
	protected boolean isRedoAvailable() {
		return redoButton.isEnabled() && redoButton.isFocusable();
	}
	
	protected void onUndoClick(View v)
	{
		documentFragment.hideKeyboard();
		// Argument 1 means undo and 0 means redo; hideKeyboard is called first in both cases.
		EvInterface.getInterface().IRedoUndo(1);
	}
	
	protected void onRedoClick(View v)
	{
		documentFragment.hideKeyboard();
		EvInterface.getInterface().IRedoUndo(0);
	}
	
	/**
	 * Each flag is written only when it differs from the current value, so repeated calls with the
	 * same value change nothing.
	 */
	protected void setUndoEnabled( boolean bEnabled )
	{
		if( undoButton.isEnabled() != bEnabled )
			undoButton.setEnabled( bEnabled );
		
		if( undoButton.isFocusable() != bEnabled )
			undoButton.setFocusable( bEnabled );
	}
	
	protected void setRedoEnabled( boolean bEnabled )
	{
		if( redoButton.isEnabled() != bEnabled )
			redoButton.setEnabled( bEnabled );
		
		if( redoButton.isFocusable() != bEnabled )
			redoButton.setFocusable( bEnabled );
	}
	
	protected void enableDrawButton() {
		drawButton.setEnabled( true );
		drawButton.setFocusable( true );
	}
	
	protected void disableDrawButton() {
		drawButton.setEnabled( false );
		drawButton.setFocusable( false );		
	}
	
	/**
	 * True only when both buttons are disabled; updateButtonStates then hides the undo/redo
	 * layout.
	 */
	protected boolean areUndoRedoDisabled() {
		return !undoButton.isEnabled() && !redoButton.isEnabled();
	}

	protected void setUndoRedoLayoutVisible(boolean visible) {
		if( visible ) {
			undoRedoLayout.setVisibility(View.VISIBLE);
		}
		else {
			undoRedoLayout.setVisibility(View.GONE);
		}
	}
	
	protected void setTitleVisible(boolean visible) {
		if( visible )	{
			titleView.setVisibility(View.VISIBLE);
		}
		else {
			titleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores the new title and repeats the constructor's title styling, so with the additional
	 * menu the text stays empty.
	 */
	protected void setTitleText( String title )
	{
		docTitle = title;
		
		titleView.setText( docTitle );
		if( B2BConfig.hasAdditionalMenu() ) {
			titleView.setText("");
			styleTitleView(titleView);
			B2BConfig.applyBackground(titleView);
		}
	}
	
	/**
	 * GONE goes through the animated hide and VISIBLE through the posted show; INVISIBLE or any
	 * other value is applied to the layout at once.
	 */
	protected void setVisibilityState(int state) {
		 if( state == View.GONE ) {
			 setExpanded(true);
		 }
		 else if( state == View.VISIBLE ) {
			 show();
		 }
		 else {
			 actionBarLayout.setVisibility( state );
		 }
	}
	
	/**
	 * Only ids 81 and 297 have checks; every other id is allowed. For 81, print must be enabled in
	 * PrintHelper, and for docType 5 the engine must also allow printing and the document must not
	 * be protected.
	 */
	protected boolean isActionAllowed( int actionID )
	{
		switch (actionID)
		{
		case 81: // print
		    if( !PrintHelper.isPrintEnabled() ) {
		        return false;
		    }
			if( docType == 5 && !EvInterface.getInterface().IIsPDFPrintAble() ) {
				return false;
			}
			
			if( docType == 5 && documentFragment.getDocFunction().isProtected() ) {
				return false;
			}
			
			break;
		
		// Allowed only when the document has more than one page, so a one-page document returns
		// false.
		case 297:
			if( EvInterface.getInterface().IGetConfig().nTotalPages <= 1 )
				return false;
			
			break;
		}
		return true;
	}
	
	/**
	 * Opens the first left custom item whose title matches the tapped row text, ignoring case;
	 * with no match or a null list nothing happens.
	 */
	protected void onUserMenuItemSelected( String selectedText ) {
		ArrayList<IUserCustomMenuLeft.LeftMenuItem> leftItems = SdkSession.getInstance().getConfig().customMenuLeft.getItems();
		if (leftItems == null)
			return;
		
		for(IUserCustomMenuLeft.LeftMenuItem item : leftItems) {
			if (selectedText.equalsIgnoreCase(item.getTitle())) {
				SdkSession.getInstance().getConfig().customMenuLeft.showMenu(activity, item.getTitle());
				break;
			}
		}
	}
	
	/**
	 * Reads the doc type again from the doc info: docType 5 gets its own background, and one
	 * company type sets its own backgrounds for types 1, 2 and 3; any other case keeps the
	 * background from the layout.
	 */
	@SuppressLint("NewApi")
	private void applyTitleBackground() {
		int docType = documentFragment.getDocInfo().getDocType();
		
		if( docType == 5 ) {
			actionBarRoot.setBackground( activity.getResources().getDrawable( DrawableRes.title_bg_pdf ) );
		}
		
		if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU )
		{
			switch ( docType )
			{
			case 1:
				actionBarRoot.setBackground( activity.getResources().getDrawable( DrawableRes.title_bg_common ) );
				break;
				
			case 2:
				actionBarRoot.setBackground( activity.getResources().getDrawable( DrawableRes.title_bg_xlsx ) );
				break;
				
			case 3:
				actionBarRoot.setBackground( activity.getResources().getDrawable( DrawableRes.title_bg_pptx ) );
				break;
			}
		}
		
	}
	
	/**
	 * The undo/redo layout follows the flag on every device; the title is changed only on tablets.
	 */
	protected void updateLayoutForRotation(boolean areButtonsEnabled){
		
		if (areButtonsEnabled) {
			setUndoRedoLayoutVisible(true);
		} else {
			setUndoRedoLayoutVisible(false);
		}
		
		// check if tablet
		if (DisplayUtil.isTablet(activity) == true) {
			// rotation change
			Display d = activity.getWindowManager().getDefaultDisplay();
			// On a tablet held at 0 or 180 degrees the title is hidden while undo/redo is shown;
			// at 90 or 270 it is always shown.
			int rotation = d.getRotation();

			switch (rotation) {
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				if(areButtonsEnabled == true) {
					setTitleVisible(false);
				} else {
					setTitleVisible(true);
				}
				break;

			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				setTitleVisible(true);
				break;
			}
		}
	}
	
	/**
	 * First syncs each button with the subclass state, then decides whether the undo/redo area is
	 * shown. For example, undo enabled with docType 5 keeps it shown, while the same state on
	 * another type with the doc function ready hides it.
	 */
	protected void updateButtonStates() {
		// Update UNDO
		boolean bEnabled = isUndoEnabled();
		if( isUndoAvailable() != bEnabled ) {
			setUndoEnabled(bEnabled);
		}
		
		// Update REDO
		bEnabled = isRedoEnabled();
		if( isRedoAvailable() != bEnabled ) {
			setRedoEnabled(bEnabled);
		}
		
		boolean areButtonsEnabled = true;
		// The area is hidden when both buttons are disabled, or when the doc function is ready and
		// the type is not 5.
		if( areUndoRedoDisabled() || (documentFragment.isDocFunctionReady() && docType != 5) ) {
			areButtonsEnabled = false;
		}
		
		updateLayoutForRotation(areButtonsEnabled);
	}
	
	/**
	 * The variable names do not match the ids they are given. Children of all three groups are
	 * reversed first, then vgLeft and vgRoot swap their parent alignment, and vgRoot is placed on
	 * the other side of vgLeft.
	 */
	@SuppressLint("NewApi")
	private void setRtlLayout(boolean rtl) {
		ViewGroup vgLeft = null;
		ViewGroup vgRight = null;
		ViewGroup vgRoot = null;
		
		// Each lookup may return null; a group that is not found is skipped, and the layout rules
		// change only when both vgLeft and vgRoot are found.
		if( actionBarRoot != null ) {
			vgLeft = (LinearLayout) actionBarRoot.findViewById( IdRes.actionbar_view_right_layout );
			vgRight = (LinearLayout) actionBarRoot.findViewById( IdRes.actionbar_rightlayout );
			vgRoot = (LinearLayout) actionBarRoot.findViewById( IdRes.actionbar_view_left_layout );

			if( vgLeft != null )
				reverseChildOrder(vgLeft);
			
			if(vgRight != null)
				reverseChildOrder(vgRight);
			
			if(vgRoot != null)
				reverseChildOrder(vgRoot);
			
			
			RelativeLayout.LayoutParams lpRight = null;
			RelativeLayout.LayoutParams lpRoot = null;
			// For right-to-left, vgLeft is pinned to the parent's left and vgRoot to its right,
			// laid out to the right of vgLeft; for left-to-right every rule is mirrored.
			if( vgLeft != null && vgRoot != null ) {
				lpRight = (RelativeLayout.LayoutParams) vgLeft.getLayoutParams();
				lpRoot = (RelativeLayout.LayoutParams) vgRoot.getLayoutParams();
				if( rtl ) {
					lpRight.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
					lpRight.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
					
					lpRoot.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
					lpRoot.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
					
					lpRoot.removeRule( RelativeLayout.LEFT_OF );
					lpRoot.addRule( RelativeLayout.RIGHT_OF, vgLeft.getId() );
				}
				else {
					lpRight.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
					lpRight.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
					
					lpRoot.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
					lpRoot.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
					
					lpRoot.removeRule( RelativeLayout.RIGHT_OF );
					lpRoot.addRule( RelativeLayout.LEFT_OF, vgLeft.getId() );
				}
				
				vgLeft.setLayoutParams(lpRight);
				vgRoot.setLayoutParams(lpRoot);
			}
		}

		// Title text alignment follows the direction and is set whether or not actionBarRoot was
		// found.
		if( rtl )
			titleView.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		else
			titleView.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		
		rtlLayout = rtl;
	}
	
	/**
	 * Calling it twice restores the original order, which is why setRtlLayout may only run when
	 * the direction actually changes. Example: children A, B, C become C, B, A.
	 */
	private void reverseChildOrder( ViewGroup group ) {
		int count = group.getChildCount();
		
		List<View> list = new ArrayList<View>();
		View view = null;
		
		for( int i = 0; i < count; i++ ) {
			view = group.getChildAt( i );
			if( view != null )
				list.add( view );
		}
		
		// The children are all removed and added back in reverse order; null children are skipped.
		group.removeAllViews();
		
		int newCount = list.size();
		for( int i = 0; i < newCount; i++ ) {
			view = list.get( newCount - 1 - i );
			if( view != null )
				group.addView( view, i );
		}
	}
	
	/**
	 * params must hold an Integer for CHANGE_ACTIONBAR and a Boolean for SHOW_ACTIONBAR_TITLE at
	 * index 0, or the cast or the array access throws.
	 */
	@Override
	public void sendCommand( ActionBarDefine.ActionBarCmd cmd, Object... params ) {
		switch ( cmd )
		{
			case CHANGE_ACTIONBAR:
				// The id goes through handleActionCommand, the same path as the bar's own find and
				// show requests.
				int actionId = ((Integer) params[ 0 ]).intValue();
				handleActionCommand( actionId );
				break;
			
			case UPDATE_ACTIONBAR_PASSWORD:
				disableDrawButton();
				break;
			
			case UPDATE_ACTIONBAR_UNDOREDO:
				updateButtonStates();
				break;
				
			case SHOW_ACTIONBAR_TITLE:
				setTitleVisible( ((Boolean) params[ 0 ]).booleanValue() );
				break;
				
			// On a screen change only an open activePopup resizes; the file drop-down is not
			// touched here.
			case CHANGE_SCREEN:
				if ( activePopup != null && activePopup.isShowing() )
				{
					activePopup.updateHeight();
				}
				break;
				
			default:
				break;
		}	
		
	}

	/**
	 * If the file drop-down is open, a posted update moves it back under the file button with the
	 * same offset used when it was shown; any activePopup is then dismissed at once.
	 */
	@Override
	public void setTitle( int resId )
	{
		if( filePopupWindow != null && filePopupWindow.isShowing() )
		{
			Handler handler = new Handler();
			handler.post( new Runnable(){

				@Override
				public void run() {
					filePopupWindow.update( saveButton, 0, -saveButton.getHeight(), filePopupWindow.getWidth(), filePopupWindow.getHeight() );
				}
			});
		}
		dismissPopupIfShowing();
	}
	
	/**
	 * Checks the locale's direction again; when it differs from rtlLayout the bar is rearranged
	 * and both popups are closed, because their anchor positions would no longer be right.
	 */
	@Override
	public void setMinHeight(int height) {
		if( activity != null ) {
			boolean rtl = DisplayUtil.isRtl( activity.getResources().getConfiguration().locale );
			
			if( rtlLayout != rtl ) {
				setRtlLayout(rtl);
				
				// close popup
				if( filePopupWindow != null && filePopupWindow.isShowing() )
					filePopupWindow.dismiss();
				
				if( activePopup != null && activePopup.isShowing() )
					activePopup.dismiss();
			}
		}
	}

	/**
	 * Every key event from the bar's buttons, title and undo/redo layout comes here and goes to
	 * onKeyPressed, which returns false in this class.
	 */
	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		return onKeyPressed( v, keyCode, event );
	}
	
	/**
	 * Delay in milliseconds before findActionRunnable runs.
	 */
	private int getPopupDelay() {
		return 200;
	}
	
	private int getDismissDelay() {
		return 50;
	}
	
	/**
	 * Assigned in the constructor; onFindClick clears it and posts to it.
	 */
	private Handler handler;
	private final Runnable dismissPopupRunnable = new Runnable() {
		@Override
		public void run() {
			dismissPopupIfShowing();
		}
	};

	/**
	 * Created in the constructor from the fragment's event helper; the buttons, the title and the
	 * undo/redo layout all share this one listener.
	 */
	protected View.OnKeyListener keyListener = null;
	
	/**
	 * Every button gets its own selector from the theme; Color.parseColor throws
	 * IllegalArgumentException if a theme color string cannot be parsed.
	 */
	public void applyTheme(LinearLayout parentLayout,
			LinearLayout viewActionBar) {
		ThemeHelper theme = ThemeHelper.getInstance();
		saveButton.setBackground( theme.createBackgroundSelector(false) );
		menuButton.setBackground( theme.createBackgroundSelector(false) );
		findButton.setBackground( theme.createBackgroundSelector(false) );
		drawButton.setBackground( theme.createBackgroundSelector(false) );
		fullViewButton.setBackground( theme.createBackgroundSelector(false) );
		propertyButton.setBackground( theme.createBackgroundSelector(false) );
		undoButton.setBackground( theme.createBackgroundSelector(false) );
		redoButton.setBackground( theme.createBackgroundSelector(false) );
		
		// The footer color is used for the title text and the header color for every background,
		// and for a white icon theme the button icons are swapped.
		titleView.setTextColor( Color.parseColor( theme.getFooterText() ) );
		undoRedoLayout.setBackgroundColor( Color.parseColor( theme.getHeaderText() ) );
		actionBarLayout.setBackgroundColor( Color.parseColor( theme.getHeaderText() ) );
		actionBarRoot.setBackgroundColor( Color.parseColor( theme.getHeaderText() ) );
		parentLayout.setBackgroundColor( Color.parseColor( theme.getHeaderText() ) );
		viewActionBar.setBackgroundColor( Color.parseColor( theme.getHeaderText() ) );
		
		if( theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {
			menuButton.setImageResource( DrawableRes.title_ico_menu_selector_whitetheme );
			findButton.setImageResource( DrawableRes.actionbar_ico_find_selector_common_whitetheme );
			drawButton.setImageResource( DrawableRes.toolbar_freewrite_whitetheme );
			fullViewButton.setImageResource( DrawableRes.title_ico_full_whitetheme );
			propertyButton.setImageResource( DrawableRes.actionbar_property_whitetheme );
			undoButton.setImageResource( DrawableRes.actionbar_undo_whitetheme );
			redoButton.setImageResource( DrawableRes.actionbar_redo_whitetheme );
		}
	}
}
