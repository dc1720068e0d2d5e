/*
 * Shows up to 15 spelling suggestions as a vertical list of buttons in a popup next to a rectangle
 * of the document, and replaces the misspelled word with the one that is tapped. showFor stores
 * the word, the suggestions and the rectangle, then schedules applyPending after 300 ms and pushes
 * that delay back on each repeated call. applyPending clears the list, sets the anchor and the
 * visible area, refills the suggestions and calls showSuggestions. showSuggestions builds the
 * buttons, sizes the window from a measurement, places it through computePosition and arms a 10
 * second auto-dismiss. release must be the last call on an instance.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.util.DisplayUtil;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

/***
 * Popup window that lists spelling suggestions for a misspelled word.
 *
 */
public class SpellSuggestionPopup extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE
{
	/**
	 * Fixed at 15 entries; addSuggestion ignores words beyond that, so the two arrays cannot
	 * overflow.
	 */
	String[] mSuggestions = new String[15];
	View[] mSuggestionViews = new View[15];
	Activity parentActivity = null;
	EvInterface mIEvCmd = null;
	/**
	 * Anchor rectangle in screen coordinates; computePosition clamps it in place and
	 * clearSuggestions sets it back to zero.
	 */
	Rect mAnchorRect = new Rect(0, 0, 0, 0);
	View mAnchorView = null;
	/**
	 * Visible area of the anchor view that bounds the placement; when it is empty, computePosition
	 * returns (0,0).
	 */
	Rect mVisibleRect = new Rect(0, 0, 0, 0);
	LinearLayout mRootLayout = null;
	LinearLayout mListLayout = null;
	ScrollView mScrollView = null;
	int mSugCount = 0;
	
	Handler			mHandler = null;
	Runnable			mHideTask = null;
	Runnable			mUpdateTask = null;
	private Rect mSavedRect = new Rect();

	private String mSpellWord;
	private String[] mPendingSuggestions = null;

	public SpellSuggestionPopup( Activity context, BaseDocInfo docInfo, View anchorView, EventCallback eventCallback )
	{
		super(context);
		
		mHandler = new Handler();

		docInfo.getDocType();
		
		parentActivity = context;
		mIEvCmd = EvInterface.getInterface();
		// Outside touches are enabled so the root layout receives ACTION_OUTSIDE and dismisses the
		// popup; a non-focusable popup does not take input focus from the window beneath it.
		setOutsideTouchable(true);
		setFocusable(false);
		this.mAnchorView = anchorView;
		
		mAnchorView.getContext();

		mScrollView = new ScrollView( parentActivity );
		mScrollView.setVerticalScrollBarEnabled(false);
		ViewGroup.LayoutParams scrollParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(scrollParam);
		
		mListLayout = new LinearLayout( parentActivity );
		mListLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams listParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mListLayout.setLayoutParams(listParam);
		
		mRootLayout = new LinearLayout( parentActivity );
		mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mRootLayout.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					dismiss();
					break;
				}
				return false;
			}
		});
		
		mScrollView.addView( mListLayout );
		mScrollView.setBackgroundResource( DrawableRes.popover_bg );
		setOutsideTouchable(true);
		
		mRootLayout.addView( mScrollView );
		setContentView( mRootLayout );

		// With no window background, the scroll view's own drawable gives the popup its visible
		// frame.
		setBackgroundDrawable(null);
	}
	
	/**
	 * Restarts the 10 second countdown only when a hide task already exists; otherwise it does
	 * nothing.
	 */
	private void resetDismissTimer()
	{
		if( mHideTask != null )
		{
			mHandler.removeCallbacks(mHideTask);
			mHandler.postDelayed(mHideTask, 10 * 1000);
		}
	}
	
	private void showSuggestions() 
	{
		// With no suggestions, nothing is built or shown.
		if( mSugCount == 0 )
			return;

		Context popupContext = mAnchorView.getContext();
		
		int minWidth = DisplayUtil.dpToPx( popupContext, 137.5f );
		int dividePadding = DisplayUtil.dpToPx( popupContext, 0.5f );
		int paddingByList = DisplayUtil.dpToPx( popupContext, 10 );

	 	// A half-dp divider goes before every button except the first, so n suggestions produce
	 	// 2n-1 children.
	 	for(int eSuggestionIndex=0; eSuggestionIndex < mSugCount; ++eSuggestionIndex) 
	 	{
			if (eSuggestionIndex > 0)
			{
				View divider = new View(popupContext);				
				divider.setBackgroundColor( parentActivity.getResources().getColor( 
						ColorRes.officeview_speel_check_popup_background_color ) );
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividePadding);
				divider.setLayoutParams(linearParams);
				
				mListLayout.addView(divider);
			}
	 		
	 		String suggestion = mSuggestions[eSuggestionIndex];
	 		
	 		Button btnSuggestion = new Button(parentActivity);
	 		mSuggestionViews[eSuggestionIndex] = btnSuggestion;
	 		btnSuggestion.setText(suggestion);
	 		btnSuggestion.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
	 		btnSuggestion.setEnabled(true);	 		
	 		btnSuggestion.setBackgroundResource( DrawableRes.cm_dialog_list_bg_selector );
	 		btnSuggestion.setTextColor( parentActivity.getResources().getColor( 
					ColorRes.panel_list_gray_text_color_default ) );

	 		btnSuggestion.setSingleLine();
	 		btnSuggestion.setPadding( paddingByList, 0, paddingByList, 0 );
	 		btnSuggestion.setMinimumWidth(minWidth);
	 		int height = DisplayUtil.dpToPx( popupContext, 42.5f);
	 		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
	 		btnSuggestion.setLayoutParams(params);
	 		btnSuggestion.setClickable(true);
	 		btnSuggestion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	 		btnSuggestion.setOnClickListener(new View.OnClickListener() {
				public void onClick(View anchor) 
				{
					onSuggestionClicked( ((Button) anchor).getText().toString() );
				}
	 		});
	 		
	 		mListLayout.addView(btnSuggestion);
	 	}
	 	
		// Measuring with unspecified specs gives the list's natural size, and the scroll view's
		// padding is added around it. The size has to be set before computePosition, which reads
		// getWidth and getHeight.
		mListLayout.measure(0, 0);
		
		int popupWidth = mListLayout.getMeasuredWidth();
		int popupHeight = mListLayout.getMeasuredHeight();   
		
		popupHeight += mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
		popupWidth += mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
		
	 	setHeight(popupHeight);
	 	setWidth(popupWidth);
		
	 	Point p = computePosition();
	 	showAtLocation(mAnchorView, Gravity.NO_GRAVITY, p.x, p.y);
	 	
	 	// The first show creates the hide task; later shows reuse it and only restart its
	 	// countdown.
	 	if (mHideTask == null)
	 	{
	 		mHideTask = new Runnable()
			{
				public void run()
				{
					dismiss();
				}
				
			};
			
	 		mHandler.postDelayed(mHideTask, 10 * 1000);
	 	}
	 	else
	 	{
	 		resetDismissTimer();
	 	}
	}
	
	/**
	 * Returns the popup's top-left corner inside the visible area, trying the right of the anchor
	 * first, then centered below or above it when the left side is too narrow as well, and
	 * otherwise the left of it, each with a 10 px gap. Example: area (0,0,480,800), popup 160 by
	 * 120, anchor (100,200,180,230): 180+10+160=350 fits, so x=190 and y=200. With anchor
	 * (300,200,400,230) the right side needs 570, but the left has 300 px, so x=130 and y=200.
	 */
	private Point computePosition()
	{
		final int anchorMargin = 10;
		Point p = new Point();		
		Rect visibleRect = mVisibleRect;
		Rect anchorPos = mAnchorRect;
		
		int screenWidth = visibleRect.width();
		int screenHeight = visibleRect.height();
		int screenTop = visibleRect.top;
		int screenBottom = visibleRect.bottom;
		
		if (screenWidth == 0 && screenHeight == 0)
			return p;
		
		int popupWidth = getWidth();
		int popupHeight = getHeight();
		
		// too high
		if (popupHeight > screenHeight) {
			// A popup taller than the area is cut to the area's height minus 2 and the window is
			// resized to match.
			popupHeight = screenHeight - 2;
			setHeight(popupHeight);
		}
		
		// Clamps the anchor to the visible area in place; the right edge is limited by the area's
		// width, not by its right coordinate.
		if( anchorPos.top < screenTop)
			anchorPos.top = screenTop;
		if (anchorPos.left < 0)
			anchorPos.left = 0;
		if( anchorPos.bottom > screenBottom)
			anchorPos.bottom = screenBottom;
		if( anchorPos.right > screenWidth)
			anchorPos.right = screenWidth;
		

		int centerX = (anchorPos.right + anchorPos.left)/2;
		int x = 0;
		int y = 0;

		// right of the anchor
		if (anchorPos.right + anchorMargin + popupWidth <= screenWidth) {
			x = anchorPos.right + anchorMargin;
			y = anchorPos.top;
			if (y + popupHeight > screenBottom)
				y = screenBottom - popupHeight;

		// no room on the left either: centered on the anchor
		} else if (anchorPos.left < anchorMargin + popupWidth) {
			// Example: anchor (100,200,400,230) gives centerX 250 and x=170; 230+10+120 fits
			// inside 800, so y=240.
			x = centerX - popupWidth/2;
			if (anchorPos.bottom + anchorMargin + popupHeight <= screenBottom) {
				// below the anchor
				y = anchorPos.bottom + anchorMargin;
			} else if (anchorPos.top - anchorMargin - popupHeight >= screenTop) {
				// above the anchor
				y = anchorPos.top - anchorMargin - popupHeight;
			} else {
				// When neither below nor above fits, y starts at screenBottom minus the height and
				// switches to screenTop plus the height when the anchor's bottom lies further
				// below popupBottom than its top lies above popupTop.
				int popupTop = screenTop + popupHeight;
				int popupBottom = screenBottom - popupHeight;
				y = popupBottom;
				if (anchorPos.bottom - popupBottom > popupTop - anchorPos.top)
					y = popupTop;
			}
			
		// left of the anchor
		} else {
			x = anchorPos.left - anchorMargin - popupWidth;
			y = anchorPos.top;
			if (y + popupHeight > screenBottom)
				y = screenBottom - popupHeight;
		}
		
		// Final clamp keeps the popup between 0 and screenWidth horizontally, whichever branch
		// chose x.
		if (x < 0)
			x = 0;
		else if (x + popupWidth > screenWidth)
			x = screenWidth - popupWidth;
		
		p.x = x;
		p.y = y;
		return p;
	}
	
	/**
	 * Does nothing once the anchor view or activity is gone. A popup that is already showing is
	 * closed and its tasks cancelled; calls within 300 ms of each other keep pushing the update
	 * back, so only the last word and suggestions appear. The rect is copied into mSavedRect, so
	 * later changes by the caller do not move the anchor.
	 */
	public void showFor(Rect rect, String spellWord, final String[] spells)
	{
		if (mAnchorView == null || parentActivity == null) return;
		mPendingSuggestions = spells;
		mSpellWord = spellWord;
		
		if( isShowing() )
		{
			if( mUpdateTask != null )
				mHandler.removeCallbacks(mUpdateTask);
			if( mHideTask != null )
				mHandler.removeCallbacks(mHideTask);
			dismiss();
		}

		if( mUpdateTask == null )
		{
			mUpdateTask = new Runnable() 
			{
				public void run()
				{
					applyPending();
				}
			};

			mHandler.postDelayed(mUpdateTask, 300);
		}
		else
		{
			mHandler.removeCallbacks(mUpdateTask);
			if( mHideTask != null )
				mHandler.removeCallbacks(mHideTask);
			mHandler.postDelayed(mUpdateTask, 300);
		}

		mSavedRect.set(rect);
	}

	/**
	 * The order matters: clearSuggestions zeroes the anchor rectangle, so updateAnchor must come
	 * after it. A null or empty array leaves the popup hidden.
	 */
	void applyPending()
	{
		final String[] spells = mPendingSuggestions;

		clearSuggestions();
		updateAnchor( mSavedRect );
		if (spells != null) {
			for (String spell:spells)
				addSuggestion(spell);
		}

		if (mSugCount == 0) return;

		showSuggestions();
		mScrollView.setVisibility( View.VISIBLE );
	}

	/**
	 * Cancels both tasks and drops every view, handler and reference, after which no other method
	 * of this popup can be used.
	 */
	public void release()
	{
		if( mHideTask != null )
			mHandler.removeCallbacks(mHideTask);
		mHideTask = null;
		if( mUpdateTask != null )
			mHandler.removeCallbacks(mUpdateTask);
		mUpdateTask = null;
		mHandler = null;
		mScrollView.removeAllViews();
		mRootLayout.removeAllViews();
		parentActivity = null;
		mIEvCmd = null;
		mAnchorView = null;
		mListLayout = null;
		mScrollView = null;
		mRootLayout = null;
		mVisibleRect = null;
		mSuggestions = null;
	}
	
	@Override
	public void dismiss()
	{
		// Clearing on every dismiss gives the next show an empty list and a zero count.
		clearSuggestions();
		super.dismiss();
	}

	@Override
	public void showAsDropDown( View anchor, int xoff, int yoff )
	{
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Replaces the word stored by showFor through the engine interface, then closes the popup.
	 */
	protected void onSuggestionClicked(String suggestion)
	{
		mIEvCmd.IReplaceWrongSpell( mSpellWord, suggestion );
		clearSuggestions();
		dismiss();
	}

	/**
	 * Anchor의 RECT 정보를 설정한다.
	 * 
	 * @param position
	 */
	private void updateAnchor(Rect position) 
	{		
		Rect screenPos = new Rect();
		Point location = new Point();
		
		mAnchorRect.set(position);
		
		// Records the anchor view's visible screen area; when the view is not visible at all, a
		// fixed fallback area is used instead.
		if ( mAnchorView.getGlobalVisibleRect(screenPos, location) ) 
		{
			mVisibleRect.set(screenPos);
		} 
		else 
		{
        	//	anchor가 안보이는건
			mVisibleRect.set(0, 0, 480, 800); // Set some default values.
		}
	};

	/**
	 * SuggestionList에 단어를 추가한다.
	 * 
	 * @param word
	 */
	public void addSuggestion(String word) 
	{
		// Once 15 words are stored, any further words are dropped without notice.
		if ( mSugCount == 15 ) return;
		
		mSuggestions[mSugCount] = word;
		mSugCount++;
	}
	
	/**
	 * SuggestionList 정보를 초기화 한다.
	 */
	public void clearSuggestions()
	{		
		// Zeroing the anchor and removing the views keeps showSuggestions, which appends to the
		// list, from adding buttons on top of an earlier set.
		mAnchorRect.bottom = 0;
		mAnchorRect.top = 0;
		mAnchorRect.right = 0;
		mAnchorRect.left = 0;
		mSugCount = 0;
		mListLayout.removeAllViews();
	}
}
