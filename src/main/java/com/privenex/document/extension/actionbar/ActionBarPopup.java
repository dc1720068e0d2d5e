/*
 * Shows a scrollable, vertical popup menu under an anchor view, built from up to 20 items kept in
 * parallel arrays. Callers fill the arrays with addItem or addItemIfAllowed, optionally prune them
 * with removeItem, and then call show(). show() rebuilds the rows through addMenuItemView and
 * createMenuItem, sizes the window to the measured content within the screen, and places it at the
 * anchor's bottom-left corner. Row clicks go to the listener passed to the constructor, keys go to
 * handleKey, and touches outside the content dismiss the popup. dismiss() also empties the items
 * and releases the views and the activity, while closeWindow() only hides the window.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import app.log.BitmapFragment;
import app.share.DocTypeDetector;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

public class ActionBarPopup extends PopupWindow implements View.OnTouchListener, KeyListenerFactory.KeyAction
{
	/**
	 * Number of used slots in the five parallel item arrays; slot i of every array describes the
	 * same row, and slots at or past itemCount are ignored.
	 */
	protected int itemCount;
	/**
	 * Fixed capacity of 20; both add methods silently drop further items once 20 are stored.
	 */
	protected int[] itemIds = new int [20];
	protected int[] itemIcons = new int [20];
	protected boolean[] itemChecked = new boolean [20];
	protected boolean[] itemEnabled = new boolean [20];
	protected int[] itemCheckTypes = new int [20];
	/**
	 * Set by bindItem; show() reads it so the two PDF annotation items leave the anchor
	 * unselected.
	 */
	protected ActionBarItem actionItem;

	protected View anchorView;
	protected ScrollView scrollView;
	protected LinearLayout contentLayout;
	protected Activity activity;
	protected BitmapFragment host;
	protected View.OnClickListener clickListener;
	/**
	 * Wraps this popup's handleKey; it is attached to every row and, while in touch mode, to
	 * contentLayout.
	 */
	public View.OnKeyListener keyListener =null;
	private FrameLayout rootLayout;

	public ActionBarPopup( BitmapFragment host, View anchor, View.OnClickListener listener )
	{
		super(host.getActivity());
		GUIStyleInfo.StyleType style = GUIStyleInfo.StyleType.eCOMMON;
		
		this.host = host;
		activity = host.getActivity();
		anchorView = anchor;
		clickListener = listener;

		// The host's event helper turns handleKey into an OnKeyListener.
		keyListener = host.getEventHelper().createOnKeyListener(this);

        contentLayout = new LinearLayout( activity );
        contentLayout.setOrientation( LinearLayout.VERTICAL );
        contentLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
        contentLayout.setContentDescription(activity.getString(StringRes.base_blank));

        // In touch mode contentLayout itself takes focus and key events; when touch mode ends it
        // gives up both, leaving focus and keys to the rows, which addMenuItemView gives the same
        // listener.
        contentLayout.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener()
        {
			@Override
			public void onTouchModeChanged(boolean isInTouchMode) {
				if( isInTouchMode ){
					contentLayout.setFocusable( true );
					contentLayout.setFocusableInTouchMode( true );
					contentLayout.setOnKeyListener(keyListener );
				} else {
					contentLayout.setFocusable( false );
					contentLayout.setFocusableInTouchMode( false );
					contentLayout.setOnKeyListener(null );
				}
				
			}       	
        });
        
		// Shared by scrollView and rootLayout, which both fill the window, while contentLayout
		// wraps its height so its measured height can size the window.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
        scrollView = new ScrollView( activity );
        scrollView.setLayoutParams( params );
        scrollView.addView( contentLayout );
        scrollView.setContentDescription(activity.getString(StringRes.base_blank));
        
        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams( params );
        // rootLayout gets the touches that the rows do not consume, so onTouch can dismiss the
        // popup on taps beyond the content bounds.
        rootLayout.setOnTouchListener(this);
        rootLayout.addView(scrollView);
        rootLayout.setContentDescription(activity.getString(StringRes.base_blank));
        
		setContentView( rootLayout );
		// Outside touches are reported to the window, and being focusable lets the popup receive
		// key events such as Back.
		setOutsideTouchable( true );
		setFocusable(true);
	}

	public ActionBarPopup( Activity activity, View anchor, View.OnClickListener listener )
	{
		super(activity);
		GUIStyleInfo.StyleType style = GUIStyleInfo.StyleType.eCOMMON;

		this.activity = activity;
		anchorView = anchor;
		clickListener = listener;

		// host is not assigned by this constructor, so a factory of its own makes the key listener.
		keyListener = new KeyListenerFactory().createOnKeyListener(this);

        contentLayout = new LinearLayout( this.activity );
        contentLayout.setOrientation( LinearLayout.VERTICAL );
        contentLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
        contentLayout.setContentDescription(this.activity.getString(StringRes.base_blank));

        contentLayout.getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener()
        {
			@Override
			public void onTouchModeChanged(boolean isInTouchMode) {
				if( isInTouchMode ){
					contentLayout.setFocusable( true );
					contentLayout.setFocusableInTouchMode( true );
					contentLayout.setOnKeyListener(keyListener );
				} else {
					contentLayout.setFocusable( false );
					contentLayout.setFocusableInTouchMode( false );
					contentLayout.setOnKeyListener(null );
				}

			}
        });

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView( this.activity );
        scrollView.setLayoutParams( params );
        scrollView.addView( contentLayout );
        scrollView.setContentDescription(this.activity.getString(StringRes.base_blank));

        rootLayout = new FrameLayout(this.activity);
        rootLayout.setLayoutParams( params );
        rootLayout.setOnTouchListener(this);
        rootLayout.addView(scrollView);
        rootLayout.setContentDescription(this.activity.getString(StringRes.base_blank));

		setContentView( rootLayout );
		setOutsideTouchable( true );
		setFocusable(true);
	}

	/**
	 * Rebinds the popup to an item and an anchor before show(); the drawable from
	 * getItemBackground goes on scrollView and the window's own background is set to null.
	 */
	public void bindItem( ActionBarItem item, View anchor)
	{
		actionItem = item;
		anchorView = anchor;
		scrollView.setBackgroundResource(getItemBackground(item));
		setBackgroundDrawable(null);
	}

	public boolean isAnchorSelected()
	{
		if ( anchorView != null )
			return anchorView.isSelected();

		return false;
	}

	public void clearAnchorSelection()
	{
		if ( anchorView != null )
			anchorView.setSelected( false );
	}

	/**
	 * Resizes a visible popup after its content changes, using the same clamps as show() but
	 * keeping the current width. It uses the last measured height of contentLayout and skips
	 * update() when the height has not changed.
	 */
	public void updateHeight()
	{
		if(!isShowing() )
			return;

		int height = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		Rect rcAnchor = new Rect();
		anchorView.getGlobalVisibleRect(rcAnchor);
		
		int topY = rcAnchor.bottom;
		View decor = activity.getWindow().getDecorView();
		// First clamp: the popup is no taller than the space between the anchor's bottom and the
		// decor view's bottom; e.g. decor bottom 1800, anchor bottom 300 and content 1600 give
		// 1500.
		if( height >= decor.getBottom() - topY ) 
			height = decor.getBottom() - topY;
		
		Configuration config = activity.getResources().getConfiguration();
		// Second clamp, against the configured screen height converted to pixels; when the height
		// exceeds it, the result is one pixel less than the room below the anchor.
		int maxHeight = DisplayUtil.dipToPixel(activity, config.screenHeightDp) - topY;
		if( height > maxHeight)
			height = maxHeight - 1;
		
		if( height == getHeight() )
			return;

		update(getWidth(),height);
	}

	/**
	 * Full teardown: deselects the anchor, empties the item arrays, detaches the views and nulls
	 * scrollView, rootLayout and activity before the window closes. closeWindow() is the variant
	 * that keeps all of these.
	 */
	@Override
	public void dismiss() 
	{
		if ( anchorView != null )
			anchorView.setSelected( false );

		clearItems();

		if ( scrollView != null )
		{
			scrollView.removeAllViews();
			scrollView = null;
		}
		if(rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}
		activity = null;
		super.dismiss();
	}

	/**
	 * Closes the window only, keeping the items and views that show() rebuilds from.
	 */
	protected void closeWindow()
	{
		super.dismiss();
	}

	/**
	 * Resets the first itemCount slots of every array and then the count, so the next add starts
	 * again at slot 0.
	 */
	public void clearItems()
	{
		for( int i=0; i<itemCount; i++)
		{
			itemIds[i] = 0;
			itemChecked[i] = false;
			itemEnabled[i] = false;
			itemIcons[i] = 0;
			itemCheckTypes[i] = 0;
		}
		itemCount = 0;
	}

	/**
	 * Does nothing when no items were added. An open popup is first closed with closeWindow rather
	 * than dismiss, so the items survive the rebuild.
	 */
	@SuppressWarnings("deprecation")
	public void show()
	{
		if ( itemCount == 0 )
			return;

		if ( isShowing() )
		{
			anchorView.setSelected( false );
			closeWindow();
		}

		// Pixels per dip, used for the divider thickness and the minimum width.
		float secDensity = DisplayUtil.dipToPixel(activity, 1.0F);

		int backgroundRes;
		int backgroundResTop;
		int backgroundResBottom;

		contentLayout.removeAllViews();

		// The detected document type picks the row background: 2, 3 and 5 select the sheet, slide
		// and pdf selectors, and any other value selects the common one.
		int styleType = getStyleType();
		switch ( styleType )
		{
		case 2:
			backgroundRes = DrawableRes.popover_bg_selector_sheet;
			break;
		case 3:
			backgroundRes = DrawableRes.popover_bg_selector_slide;
			break;
		case 5:
			backgroundRes = DrawableRes.popover_bg_selector_pdf;
			break;
		default:
			backgroundRes = DrawableRes.popover_bg_selector_common;
			break;
		}

		// The top, middle and bottom row backgrounds all start from the same selector, and the
		// loop below chooses among these three by row position.
		backgroundResTop = backgroundResBottom = backgroundRes;

		if ( itemCount == 1 )
		{
			switch ( styleType )
			{
			case 2:
				backgroundRes = DrawableRes.popover_bg_selector_sheet;
				break;
			case 3:
				backgroundRes = DrawableRes.popover_bg_selector_slide;
				break;
			case 5:
				backgroundRes = DrawableRes.popover_bg_selector_pdf;
				break;
			default:
				backgroundRes = DrawableRes.popover_bg_selector_common;
				break;
			}
		}
		// The divider is half a dip high, truncated to int: with secDensity 3 it is (int)1.5 = 1
		// pixel, and with secDensity 1 it is 0.
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.5 * secDensity));
		for ( int i = 0; i < itemCount; i ++ )
		{
			int resid = 0;

			if ( i == 0 )
				resid = backgroundResTop;
			else if ( i == itemCount - 1 )
				resid = backgroundResBottom;
			else
				resid = backgroundRes;

			// A divider goes before every row except the first, so n rows produce n-1 dividers,
			// all of them children of contentLayout as well.
			if(i > 0)
			{
				ImageView menuItemLineView = new ImageView(activity);
				int rgb = activity.getResources().getColor(ColorRes.cm_menu_list_divider);
				menuItemLineView.setBackgroundColor(rgb);
				menuItemLineView.setLayoutParams(lineParam);
				contentLayout.addView(menuItemLineView);
			}
			addMenuItemView(i, resid );
		}

		// The minimum width is about 141.33 dip, rounded: with secDensity 3 it is (int)(423.99 +
		// 0.5) = 424 pixels.
		int minWidth = (int)(secDensity * 141.33F + 0.5);
		contentLayout.setMinimumWidth(minWidth);
		// measure(0,0) passes UNSPECIFIED specs, so the measured size is the natural size of the
		// content, which then drives both the width and the height.
		contentLayout.measure(0,0);

		int width = 0;
		if ( contentLayout == null || scrollView == null )
			width = 0;
		else
		{	
			width = contentLayout.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		}

		int screenWidth = DisplayUtil.getScreenWidth(activity);
		if( screenWidth > width) 	// 팝업이 화면보다 좁으면 팝업 너비 그대로
			setWidth(width);
		else // 그렇지 않으면 화면너비에서 10픽셀 작게
			setWidth(screenWidth - 10);

		int height = 0;
		if ( contentLayout == null || scrollView == null )
			height = 0;
		else
		{	
			height = contentLayout.getMeasuredHeight();
			height += scrollView.getPaddingTop();
			height += scrollView.getPaddingBottom();
		}
		Rect rcAnchor = new Rect();
		anchorView.getGlobalVisibleRect(rcAnchor);
		int leftX = rcAnchor.left;
		int topY = rcAnchor.bottom;
		View decor = activity.getWindow().getDecorView();
		
		
		// Shifts the popup left so that one anchored near the right edge ends at the decor view's
		// right edge; e.g. decor right 1080, width 500 and anchor left 800 give leftX 580.
		if(getWidth()+leftX > decor.getRight()) {
			leftX = decor.getRight() - this.getWidth();
		}
		if( height >= decor.getBottom() - topY) 
			height = decor.getBottom() - topY;
		
		Configuration config = activity.getResources().getConfiguration();
		int maxHeight = DisplayUtil.dipToPixel(activity, config.screenHeightDp) - topY;
		if( height > maxHeight)
			height = maxHeight - 1;
		
		setHeight( height );
		// Puts the window's top-left corner at the anchor's left edge and bottom, taken from the
		// global rect computed above.
		showAtLocation( anchorView, Gravity.LEFT | Gravity.TOP, leftX, topY );
		
		// All items except the two PDF annotation items select and focus the anchor;
		// isAnchorSelected and clearAnchorSelection read and undo that state.
		if ( actionItem != ActionBarItem.PDF_ANNOT_SHAPE && actionItem != ActionBarItem.PDF_ANNOT_TEXT )
		{
			anchorView.setSelected( true );
			anchorView.requestFocus();
		}
	}

	/**
	 * The row's view id is the item id, so the shared click listener can tell the rows apart with
	 * getId().
	 */
	protected void addMenuItemView( int itemIndex, int resId )
	{
		LinearLayout menu = createMenuItem( itemIndex );
		menu.setBackgroundResource(resId);
		menu.setId(itemIds[itemIndex]);
		menu.setOnClickListener(clickListener);
		menu.setOnKeyListener(keyListener);

		contentLayout.addView(menu);
	}


	/**
	 * Dismisses on a down event outside the window's width and height in rootLayout coordinates,
	 * or on ACTION_OUTSIDE; e.g. for a popup 400 wide, a touch at x = 420 dismisses it. It returns
	 * false, so the event is never consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			int x = (int)event.getX();
			int y = (int)event.getY();

			if (0 > x || 0 > y || getWidth() < x || getHeight() < y) 
				dismiss(); 

		} 
		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) 
			dismiss(); 

		return false;
	}

	/**
	 * Arguments map by position: the document style type becomes the button's checkType, which
	 * picks the check icon, and the item's stored check type becomes afterRes, the trailing image
	 * resource that is shown when non-zero.
	 */
	protected CustomActionButton createMenuItem( int itemIndex )
	{
		return new CustomActionButton( activity, itemIds[itemIndex], itemIcons[itemIndex], getItemTitle( itemIds[itemIndex] ),itemChecked[itemIndex],itemEnabled[itemIndex],getStyleType(), itemCheckTypes[itemIndex]);
	}

	/**
	 * 아이템 아이디에 해당하는 제목 문자열을 반환
	 */
	protected String getItemTitle( int itemId )
	{
		String title = null;		
		int id = 0;
		// Unlisted ids leave id at 0. Ids 35 and 38 read live sheet state from SheetControl, so
		// their labels reflect the freeze or filter state as of the call.
		switch( itemId )
		{
		case 7:                   id = StringRes.dm_tts_speech; break;
		case 81:                  id = StringRes.dm_print; break;
		case 2:                   id = StringRes.dm_actionbar_export; break;
		case 53:                  id = StringRes.dm_bookmark; break;
		case 100:                 id = StringRes.dm_bookmark; break;
		case 87:                  id = StringRes.cm_information; break;
		case 49:                  id = StringRes.dm_view_slide_note; break;
		case 54:                  id = StringRes.dm_annotation_on; break;
		case 297:                 id = StringRes.dm_page_move; break;
		case 112:                 id = StringRes.dm_PDFAnnotList_title; break;
		case 152:                 id = StringRes.dm_PDFSinglePageLayout; break;
		case 512:                 id = StringRes.dm_manage_thumbnail; break;
		case 326:                 id = StringRes.cm_btn_send; break;
		case 4:                   id = StringRes.cm_action_bar_find_replace; break;
		case 57:                  id = StringRes.dm_reflow_text; break;
		case 121:                 id = StringRes.dm_view_setting; break;
		case 48:                  id = StringRes.dm_single_slide_view_on; break;
		case 35: {
			if (SheetControl.getInstance().getSheetInfo().frozen == 0) {
				id = StringRes.dm_freeze;
			} else {
				id = StringRes.dm_unfreeze;
			}
		} break;
		case 38:         {
			if (SheetControl.getInstance().isFilterRunning()) {
				id = StringRes.dm_erase_filter;
			} else {
				id = StringRes.dm_filter;
			}
		}break;
		default: break;
		}

		// id stays 0 only when nothing matched, and in that case the title stays null.
		if( id > 0 )
			title = activity.getResources().getString( id );
		
		return title;
	}

	/**
	 * Returns the plain popover background whatever the item; a subclass can override it per item.
	 */
	protected int getItemBackground( ActionBarItem item )
	{
		int backgroundRes = DrawableRes.popover_bg;

		return backgroundRes;
	}

	/**
	 * The detected document type number also serves as the style type for row backgrounds and
	 * check icons.
	 */
	protected int getStyleType() {
		return DocTypeDetector.getInstance().detectDocType();
	}

	/**
	 * Appends at slot itemCount. Duplicate ids are kept, and removeItem later removes only the
	 * first match.
	 */
	public void addItem( int itemId, int icon, boolean check,boolean enable ,int checktype)
	{
		if ( itemCount >= 20 )
			return;

		itemIds[itemCount] = itemId;
		itemIcons[itemCount] = icon;
		itemChecked[itemCount] = check;
		itemEnabled[itemCount] = enable;
		itemCheckTypes[itemCount] = checktype;
		itemCount++;
	}
	
	/**
	 * Checks some ids against B2BConfig switches and then appends like addItem, except that the
	 * check type is always 0. For id 281 under alwaysEnabled, it also needs the host, cast to
	 * DocumentFragment, to report that loading is complete.
	 */
	public void addItemIfAllowed(int itemId, int icon, boolean check, boolean enable)
	{
		if(!B2BConfig.isTtsEnabled() && itemId == 7 )
			return;
		if(!B2BConfig.isViewModeAvailable() && itemId == 281)
			return;
		if(B2BConfig.alwaysEnabled() && !((DocumentFragment)host).isTotalLoadComplete() && itemId == 281)
			return;
		if(!B2BConfig.isFeatureAvailable() && itemId == 118)
			return;
		if (!B2BConfig.isMemoEnabled() && itemId == 54 && !B2BConfig.isMemoEnabled()) {
			return;
		}
		if(!B2BConfig.isMemoEnabled() && itemId == 112)
			return;
		if(!B2BConfig.isBookmarkEnabled() && itemId == 53)
			return;
		if( !B2BConfig.isFeatureAvailable() && itemId == 100)
			return;
		
		if ( itemCount >= 20 )
			return;
		
		itemIds[itemCount] = itemId;
		itemIcons[itemCount] = icon;
		itemChecked[itemCount] = check;
		itemEnabled[itemCount] = enable;
		itemCheckTypes[itemCount] = 0;
		itemCount++;
	}

	/**
	 * Finds the first slot holding the id and shifts every later slot down by one in all five
	 * arrays; an absent id changes nothing. E.g. ids [7, 53, 81] without 53 become [7, 81] with a
	 * count of 2.
	 */
	public void removeItem(int itemId)
	{
		int nIdx = -1;
		for(int n = 0; n < itemCount; n++)
		{
			if( itemIds[n] == itemId)
			{
				nIdx = n;
				break;
			}
		}
		
		if(nIdx <= -1)
			return;
		
		for( int n = nIdx; n < itemCount-1; n++)
		{
			itemIds[n] = itemIds[n+1];
			itemChecked[n] = itemChecked[n+1];
			itemEnabled[n] = itemEnabled[n+1];
			itemIcons[n] = itemIcons[n+1];
			itemCheckTypes[n] = itemCheckTypes[n+1];
		}
		itemCount--;
	}

	//Hardware key event
	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent ke) 
	{
		switch( keyCode  )
		{
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			dismiss();
			return true;
	
		case KeyEvent.KEYCODE_MENU:
			if(ke.getAction() == KeyEvent.ACTION_UP) {
				if( isShowing() ) {
					dismiss();
					return true;	
				}
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			if(ke.getAction() == KeyEvent.ACTION_DOWN) {
				// Arrow keys jump to the first row only when contentLayout itself has focus (touch
				// mode); from a row the key is not consumed, and the framework handles navigation.
				if(v == contentLayout) {
					View childView = contentLayout.getChildAt(0);
					if( null != childView )
						childView.requestFocus();
					return true; 
				}
			} 
			break; 
			
		case KeyEvent.KEYCODE_MOVE_END:
			if(ke.getAction() == KeyEvent.ACTION_DOWN ) {
				int cnt = contentLayout.getChildCount();
				// With no children the index is -1, and getChildAt returns null, so nothing gets
				// focus but the key is still consumed.
				View childView = contentLayout.getChildAt( cnt -1 );
				if( null != childView )
					childView.requestFocus();
				return true;
			}
			break;
		
		case KeyEvent.KEYCODE_MOVE_HOME:
			if(ke.getAction() == KeyEvent.ACTION_DOWN) {
				View childView = contentLayout.getChildAt(0);
				if( null != childView )
					childView.requestFocus();
				return true; 
			} 
			break; 
		}
		
		return false;
	}
}
