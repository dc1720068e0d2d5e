/*
 * Builds and shows a popup menu of rows for the text editor, choosing the rows from the editor's
 * object type and the mode passed at construction. showPopover rebuilds the item list and lays
 * rows into a vertical LinearLayout inside a ScrollView inside a touch-catching FrameLayout. It
 * then sizes the window with measurePopover, sets the matching EditUi flag for the mode, and
 * anchors the window near the menu button or the user-menu button. Row clicks pass the row's id to
 * editor.setViewAt. Back, escape, menu-up, left and right keys close the window, and the dismiss
 * listener clears all four EditUi flags a show can set. Subclasses override createItemView to
 * change the row views.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapterItem;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.edit.EditUi;
import com.privenex.document.extension.actionbar.ActionBarMenuItem;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.SdkSession;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class PopoverMenu implements KeyListenerFactory.KeyAction {
	/**
	 * Pixel width and height returned by measurePopover.
	 */
	private class Size {
		public int width = 0;
		public int height = 0;
	}
	
	private PopupWindow popupWindow = null;
	private FrameLayout rootLayout;
	private ScrollView scrollView;
	private LinearLayout contentLayout;

	/**
	 * Rebuilt on each showPopover by buildItems; row i is built from items.get(i), and its view id
	 * is that item's count value, which clickListener switches on.
	 */
	protected ArrayList<MultiAdapterItem> items;
    
	protected Activity activity = null;
	protected EditUi editor = null;
	// 0: main menu, 2: replace options, 3: find options, 4: user menu
	private int mode = 0;

	public MultiAdapterItem saveItem;
	public MultiAdapterItem saveAsItem;
	protected MultiAdapterItem ttsItem;
	public MultiAdapterItem sendItem;
	public MultiAdapterItem printItem;
	protected MultiAdapterItem infoItem;
	
	protected MultiAdapterItem matchCaseItem;
	protected MultiAdapterItem wholeWordItem;
	protected MultiAdapterItem replaceModeItem;
	
	protected MultiAdapterItem matchCaseFindItem;
	protected MultiAdapterItem wholeWordFindItem;
	protected MultiAdapterItem findModeItem;

	private View.OnKeyListener keyListener = null;
	
	/**
	 * Set true whenever a row click is forwarded to editor.setViewAt.
	 */
	private boolean menuActionPending;
	
	/**
	 * Creates fresh item objects on every build. The int after the label becomes the row's view id
	 * and the value clickListener matches. Save, TTS, send, print and info take isItemEnabled
	 * results, so their enabled state reflects the editor at build time. Save-as and the option
	 * rows use the constructor without that flag.
	 */
	private void createItems() {
	    
	    saveItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.popover_ico_save, activity.getResources().getString(StringRes.dm_save), 0, isItemEnabled(0));
	    saveAsItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.popover_ico_saveas, activity.getResources().getString(StringRes.dm_save_as), 1);
	    ttsItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.menu_icon_tts, activity.getResources().getString(StringRes.te_tts_title_whole), 2, isItemEnabled(2) );
	    sendItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.popover_ico_send, activity.getResources().getString(StringRes.cm_btn_send), 15, isItemEnabled(15));
	    printItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.popover_ico_print, activity.getResources().getString(StringRes.dm_print), 3, isItemEnabled(3));
	    infoItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, DrawableRes.menu_icon_info, activity.getResources().getString(StringRes.cm_information), 8, isItemEnabled(8));
	    
        matchCaseItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 9);
        wholeWordItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 11);
        replaceModeItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_replace_mode), 13);
        
        matchCaseFindItem =  new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 10);
        wholeWordFindItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 12);
        findModeItem = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, activity.getResources().getString(StringRes.dm_find_mode), 14);
	}
	
	/**
	 * A touch that reaches the root frame without a row consuming it closes the popover. The touch
	 * counts as consumed only when a window was actually open.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch( View v, MotionEvent event ) {
			return dismissPopover();
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// This id is the item count that addItemView set on the row, so the cases match the
			// ids given in createItems.
			int id = v.getId();
			
			switch ( id )
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					menuActionPending = true;
					editor.setViewAt( id, v );
					break;
			}
			// User menu command
			if( B2BConfig.hasAdditionalMenu() && id >= 4096 && id<=4128) {
				menuActionPending = true;
				editor.setViewAt( id, v );
			}
			// User Custom Command
			if( B2BConfig.useUserCustomMenu() && id >= 1280 && id<=1296) {
				menuActionPending = true;
				editor.setViewAt( id, v );
			}
		}
	};
	
	public PopoverMenu(Activity activity, EditUi editor, int mode) {
		this.activity = activity;
		this.editor = editor;
		this.mode = mode;
		// Made by the editor's event-listener factory with this class as the KeyAction. handleKey
		// therefore receives keys from the content layout, from every row, and from the root while
		// in touch mode.
		keyListener = editor.getEventListener().createOnKeyListener(this);

		contentLayout = new LinearLayout(this.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setContentDescription(this.activity.getString(StringRes.base_blank));
		
		contentLayout.setOnKeyListener(this.keyListener);
		
		// Shared by the scroll view and the root so both fill the popup window.
		FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this.activity);
		
		scrollView.setLayoutParams(fill);
		scrollView.setContentDescription(this.activity.getString(StringRes.base_blank));
		scrollView.setBackgroundResource(DrawableRes.popover_bg);
		
		rootLayout = new FrameLayout(this.activity);
		rootLayout.setLayoutParams(fill);
		rootLayout.setOnTouchListener(touchListener);
		rootLayout.setContentDescription(this.activity.getString(StringRes.base_blank));
	}
	
	/**
	 * Width is the measured content width plus the scroll view's horizontal padding, with the
	 * content held to at least 141.33 dp. When that reaches the screen width, the width becomes
	 * the screen width minus 10 px. Height is the content height plus vertical padding, capped at
	 * the space between the bottom of the menu button and the bottom of the decor view. Example:
	 * at a scale of 2 the minimum is (int)(282.66 + 0.5) = 283 px.
	 */
	private Size measurePopover() {
		Size size = new Size();					
		float POPOVER_MINIMUN_WIDRH = 141.33f;
		float dp = DisplayUtil.scaleDp(activity, 1);
		contentLayout.setMinimumWidth((int) ((POPOVER_MINIMUN_WIDRH * dp) + 0.5));

		// A spec of 0 is UNSPECIFIED with size 0, so the content reports its natural size.
		contentLayout.measure(0, 0);
		int insideWidth = contentLayout.getMeasuredWidth();
		int screenWidth = DisplayUtil.getScreenWidth(activity);
		
		int activityWidth = insideWidth + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		int popoverWidth = activityWidth;
		// Keep the popover narrower than the screen
		if( screenWidth <= activityWidth )
			popoverWidth = screenWidth - 10;
		
		int popoverHeight = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		// The activity must contain the menu button view; its visible bottom edge is the reference
		// for the height cap.
		View button = activity.findViewById(IdRes.btnMenu);
		Rect visibleRect = new Rect();
		button.getGlobalVisibleRect(visibleRect);
		int bottomMenuTop = visibleRect.bottom;
		View decorView = activity.getWindow().getDecorView();
		// Example: decor bottom 1800, button bottom 200 and content 2000 px tall give a height of
		// 1600, and the scroll view holds the rest.
		if((decorView.getBottom() - bottomMenuTop) <= popoverHeight)
			popoverHeight = decorView.getBottom() - bottomMenuTop;
		
		size.width = popoverWidth;
		size.height = popoverHeight;
		
		return size;
	}
	
    /**
     * The old window is dismissed first so a new PopupWindow replaces it. Items must be built
     * before rows are added, because addItemView indexes the items list.
     */
    public void showPopover() {
		dismissPopover();
		
		buildItems(editor.getMode());
		
		View v = rootLayout;
		v.setOnTouchListener(touchListener);
		
		// The view tree is reattached on each show because dismissPopover detached the scroll view
		// and the content from their parents.
		scrollView.removeAllViews();
		scrollView.addView(contentLayout);
		
		rootLayout.removeAllViews();
		rootLayout.addView(scrollView);
		
		// Clearing the old rows keeps rows from a previous show from piling up.
		contentLayout.removeAllViews(); 
		
		float px = DisplayUtil.scaleDp(activity, 1);
		
		// Both selectors are the same resource, so the first row and the later rows get identical
		// backgrounds.
		int firstId = DrawableRes.popover_bg_selector_common;
		int lastId = DrawableRes.popover_bg_selector_common;
		
		int length = items.size();
		
		if(length == 1)
			firstId = DrawableRes.popover_bg_selector_common;
		    		
		LinearLayout.LayoutParams grayLineParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.5 * px));
		
		int id = 0;
		for(int i = 0 ; i < length ; i++){
		    if(i == 0)
		    {
		        id = firstId;
		    }
		    else 
		    {
		        id = lastId;
		    }
		    this.addItemView(i, id);
		}
		
		// Measured only after the rows are added, since the size depends on them.
		Size size = measurePopover();
		int width = size.width;
		int popoverHeight = size.height;
		
		//Show Popover at Specific Mode ex)FindMode, ReplaceMode, etc..
		switch( mode ){
			case 3:	editor.setToolbarVisible(true); break;
			case 2:	editor.setShowGrid(true); break;
			case 0:	editor.setMenuVisible(true); break;
	        case 1:  editor.setSpellCheck(true); break;
		}
		
		if(mode == 0)
			popupWindow = new PopupWindow(v, width, popoverHeight);
		else if ( mode == 1)
		    popupWindow = new PopupWindow(v, width, popoverHeight);
		else
		    popupWindow = new PopupWindow(v, width, popoverHeight);	
		
		// PopupWindow Dismiss listener
		popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss()
            {
                editor.setMenuVisible(false);
                editor.setSpellCheck(false);
                editor.setShowGrid(false);
                editor.setToolbarVisible(false);
                // If In L Product, Cancel Auto Save
				if( B2BConfig.hasAdditionalMenu() ) {
	                editor.setAutoSave(false);
				}
            }
        });
			
		// With a background drawable and outside touches enabled, a touch outside the window
		// closes it, which runs the dismiss listener above.
		popupWindow.setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT ));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		// Key handling on the root follows touch mode. In touch mode the root takes focus and
		// keys; otherwise it drops focus so D-pad focus can move between rows, which carry the
		// same listener.
		ViewTreeObserver vto = popupWindow.getContentView().getViewTreeObserver();
			vto.addOnTouchModeChangeListener( new ViewTreeObserver.OnTouchModeChangeListener() {
				
				@Override
				public void onTouchModeChanged(boolean isInTouchMode) {
					
					if(isInTouchMode) {
                        rootLayout.setFocusable( true );
                        rootLayout.setFocusableInTouchMode(true);
                        rootLayout.setOnKeyListener(keyListener);
					} else {
                        rootLayout.setFocusable(false);
                        rootLayout.setFocusableInTouchMode(false);
                        rootLayout.setOnKeyListener(null);
					}
				}
			});
		
		// Applies the current touch-mode state now, since the observer only reacts to later
		// changes.
		if( rootLayout.isInTouchMode() ) {
			rootLayout.setFocusable( true );
			rootLayout.setFocusableInTouchMode(true);
			rootLayout.setOnKeyListener(keyListener);
		}
		
		// Only modes 0 and 4 place the window on screen here; for the other modes the window is
		// created and configured but not shown by this switch.
		switch( mode )
		{
			case 0:
				ImageButton button = (ImageButton)activity.findViewById( IdRes.btnMenu );
				int []coord = new int[2]; 
				button.getLocationInWindow(coord);
				RelativeLayout actionBarLayout = editor.getRootLayout();
				if( actionBarLayout != null )
				{
                
					actionBarLayout.measure(0, 0);
					// By default the window is right-aligned under the action bar, and
					// right-to-left locales align it left. y is the button's window y plus the
					// action bar's measured height.
					int modeFlag = Gravity.TOP | Gravity.RIGHT;
					boolean rtl = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
					if(rtl)
					{
						modeFlag = Gravity.TOP | Gravity.LEFT;
					}
					
					int positionX = 0;
					View decorView = activity.getWindow().getDecorView();
					// For this company type in a left-to-right layout, the gravity switches to
					// left and x becomes the decor's right edge minus the width, keeping the same
					// right edge. Example: decor right 1080 and width 400 give x = 680.
					if( !rtl && B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU ) {
						positionX = decorView.getRight() - width;
						modeFlag = Gravity.TOP | Gravity.LEFT;
					}
						
					
					popupWindow.showAtLocation( button, modeFlag, positionX, coord[1] + actionBarLayout.getMeasuredHeight() );
				}
				
				break;
			
			case 4:
				// popover 띄우기
				if( B2BConfig.hasAdditionalMenu() ) {
					popupWindow.showAsDropDown( activity.findViewById( IdRes.btnUserMenu ) , 0 , 0 );
				}
				break;
			
			case 3:
			case 2:
				break;
		}
		
		popupWindow.update();
		// Focus goes to the content so handleKey sees D-pad keys there first.
		contentLayout.requestFocus();
		
		if( B2BConfig.hasSessionCallback() ) {
			B2BConfig.requestRefresh();
		}
	}
	
	/**
	 * Remeasures the current rows without rebuilding them, and resizes only a window that is
	 * showing.
	 */
	public void updatePopover() {		
		Size size = measurePopover();
		int width = size.width;
		int height = size.height;
		
		if(popupWindow != null && isPopoverShowing())
			popupWindow.update(width, height);
	}
	
	public boolean isPopoverShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}
	
	/**
	 * Also closes any alert dialog the edit control holds. Returns true only when a window
	 * existed. The views are detached so showPopover can reattach them, and popupWindow is nulled
	 * so isPopoverShowing reports false.
	 */
	public boolean dismissPopover() {
		
		AlertDialog dialog = editor.getEditCtrl().getAlertDialog();
		if(dialog != null) {
			dialog.dismiss();
		}
		
		if( popupWindow != null ) {
			popupWindow.dismiss();
			scrollView.removeAllViews();
			rootLayout.removeAllViews();
			popupWindow = null;
			System.gc();
			
			return true;
		}
		return false;
	}

	protected ActionBarMenuItem createItemView(int i){
		return new ActionBarMenuItem(activity, items.get(i).getCount(), items.get(i).getIndex(),
				items.get(i).getText(), false, items.get(i).isEnabled());
	}

	/**
	 * resId becomes the row background. The view id is the item's count so clickListener can route
	 * on it. Each row gets the key listener so keys are handled while a row has focus.
	 */
	protected void addItemView(int i, int resId){
		LinearLayout item = createItemView(i);
		item.setBackgroundResource(resId);
		item.setId(items.get(i).getCount());
		item.setOnClickListener(clickListener);
		
		item.setOnKeyListener(this.keyListener);
		
		contentLayout.addView(item);
	}

	/**
	 * Id 0 is enabled only when the edit control reports changes, id 2 only when the text is
	 * non-blank after trimming, and id 3 only when the L2 feature flag is on. Any other id is
	 * enabled.
	 */
	protected boolean isItemEnabled(int id){
		switch(id)
		{
			case 0 :
				return editor.getEditCtrl().isChanged();
			case 2 :
				return !editor.getEditCtrl().getText().toString().trim().equals("");
				
			case 3:
				return FeatureFlags.isL2Enabled();
		}		
		return true;
	}
	
	/**
	 * Returns true when the key is consumed. Back and escape close the popover on both key down
	 * and key up. Menu closes it only on key up while showing, and returns focus to the edit
	 * control in touch mode. Left and right close it on key down. Tab and unlisted keys are left
	 * to default handling.
	 */
	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:		
            dismissPopover();
            return true;
        case KeyEvent.KEYCODE_MENU:
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(isPopoverShowing())
                {
                    dismissPopover();
                    if(v.isInTouchMode()) {
                        editor.getEditCtrl().requestFocus();
                    }
                    return true;
                }
            }
            break; 
        case KeyEvent.KEYCODE_TAB:
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Only when focus is on the content layout itself does up or down jump to the first
            // row; on a row the key falls through so default focus search moves between rows.
            if(event.getAction() == KeyEvent.ACTION_DOWN && v == contentLayout) {
                View firstItem = contentLayout.getChildAt(0);
                if(firstItem != null)
                    firstItem.requestFocus();
                
                return true;
            }
            
            break;
        case KeyEvent.KEYCODE_MOVE_END:
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                int count = contentLayout.getChildCount();
                // With no rows, count - 1 is -1, getChildAt returns null, and the key is still
                // consumed.
                View lastItem = contentLayout.getChildAt(count-1);

                if(lastItem != null)
                    lastItem.requestFocus();
                
                return true;
            }
            
            break;
        case KeyEvent.KEYCODE_MOVE_HOME:
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                View firstItem = contentLayout.getChildAt(0);
                if(firstItem != null)
                    firstItem.requestFocus();
                
                return true;
            }
            
            break;
            
        case KeyEvent.KEYCODE_DPAD_LEFT: 
        case KeyEvent.KEYCODE_DPAD_RIGHT:{
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                dismissPopover();
                
                return true;
            }
        }            
        }
		
		return false;
	}

	/**
	 * editorObjectType comes from editor.getMode(). Type 0 gets the full lists, while types 1 and
	 * 2 get shorter ones: no save row in mode 1, no mode-toggle rows in modes 2 and 3, and an
	 * ungated TTS row in mode 0. Any other type gets no built-in rows, but the extra rows below
	 * still apply.
	 */
	private void buildItems(int editorObjectType)
	{
		if(items != null)
			items = null;
		
		items = new ArrayList<MultiAdapterItem>();
	    
	    createItems();
	    
		switch(editorObjectType){
		case 0:{
			switch( mode ){
			case 0: 	
				// For type 0 in mode 0, the TTS row and the file group are each gated separately
				// by B2BConfig, so the list can be empty.
				if( B2BConfig.isTtsEnabled() ) 
				{
					items.add(ttsItem);
				}
		        if(B2BConfig.isMenuAvailable())
		        {
		            items.add(saveItem);
		            items.add(saveAsItem);
		            items.add(sendItem);
		            items.add(infoItem);  
		        }
		        break;
			case 3:  
	            items.add(matchCaseFindItem);
	            items.add(wholeWordFindItem);
	            items.add(findModeItem);
	            break;
			case 2: 	
			    items.add(matchCaseItem);
			    items.add(wholeWordItem);
			    items.add(replaceModeItem);  
			    break;
			case 1: 
			    items.add(saveItem);
	            items.add(saveAsItem);
	            items.add(sendItem);
	            if(FeatureFlags.isL2Enabled()){
	                items.add(printItem);
	            }
	            items.add(infoItem);
			    break;
			}
			break;
		}
		case 1:
		case 2:{
			switch( mode ){
			case 0: 	items.add(ttsItem);
												    break;
			case 3: 	items.add(matchCaseFindItem);
													items.add(wholeWordFindItem);
													break;
			case 2: 	items.add(matchCaseItem);
													items.add(wholeWordItem); 
													break;
			case 1: 
                                                    items.add(saveAsItem);
                                                    items.add(sendItem);
                                                    if(FeatureFlags.isL2Enabled()){
                                                        items.add(printItem);
                                                    }
                                                    items.add(infoItem);
													break;
			}
			break;
		}
		}
		
		// Additional-menu titles are added only in mode 4, with ids of 4096 plus the title index,
		// matching the clickListener range.
		if( B2BConfig.hasAdditionalMenu() && mode == 4) {
			ArrayList<String> strings = SdkSession.getInstance().getConfig().additionalMenu.getMenuTitles();
			for( int i = 0 ; i < strings.size(); i++) {
				items.add(new MultiAdapterItem(MultiAdapter.ITEM_TYPE.LIST_TYPE_02, 0, strings.get(i), i+4096));
			}
		}
		// Custom rows are added in every mode when enabled, but only for add types ALL and EDIT.
		// Ids use 1280 plus the full list index, so skipped entries leave gaps in the ids.
		if( B2BConfig.useUserCustomMenu() ) {
			ArrayList<IUserCustomMenu.CustomMenuItem> list = SdkSession.getInstance().getConfig().customMenu.getItems();
			
			for( int i = 0 ; i < list.size(); i++ )
			{
				switch( list.get(i).getAddType() )
				{
					case ALL :
					case EDIT :
						items.add( new MultiAdapterItem( MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, list.get(i).getMenuId(), list.get(i).getTitle(), i + 1280, true) );
						break;
						
					default : 
						break;
				}
			}
		}

	}
}
