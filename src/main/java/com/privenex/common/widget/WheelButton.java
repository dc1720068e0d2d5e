/*
 * A compound Android control that lets the user pick a number from a scrolling wheel (WheelScroll)
 * placed between a previous and a next arrow button, with an optional title. Every value is held
 * as an integer in the wheel's list: INTEGER mode uses values as they are, FLOAT divides by 10 and
 * FLOAT2 by 100 when read back, so min, max and popup limits are kept in those scaled units.
 * Callers run setup() first, then one of the set*Range or setFloatList methods to build the list
 * and select the current value, and register a Handler to receive changes. Arrow taps and wheel
 * scrolls end in sendValueMessage, which posts the selected value unless the one-shot
 * needCallHandler flag, cleared by programmatic selection, suppresses it. Tapping the wheel opens
 * a number-input popup whose result is written back through setSelection.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.widget.CommonNumberInputPopupWindow.INPUT_TYPE;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Acts as its own click and long-click listener for both arrows, as the wheel's select and scroll
 * listener, and as the key callback for the KeyForwarder built in init().
 */
public class WheelButton extends LinearLayout 
							implements View.OnLongClickListener, 
							 		   View.OnClickListener, 
							 		   WheelScroll.ItemSelectListener, 
							 		   WheelScroll.ItemScrollListener,
							 		   KeyForwarder.KeyCallback {

	/** Styles */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/** Member instances */
	private Context context;
	/**
	 * Receives the style type in setStyleType.
	 */
	protected WheelView wheelView;

	/** Variables to set the button and wheel scroll */
	protected int selectedPosition;
	/**
	 * Number of wheel items that one arrow tap moves. It defaults to 1 and is replaced only by the
	 * range setters that take a step or scroll-step argument.
	 */
	protected int scrollStep;
	/**
	 * Wheel type given to setup() and passed on to each gallery.init call. The value 30 swaps the
	 * arrow images and keeps their plain backgrounds.
	 */
	protected int type;
	/**
	 * Lower clamp bound in the same scaled units as the list values; for FLOAT2 lists, 0.25 is
	 * stored as 25.
	 */
	protected int minValue;
	/**
	 * Upper clamp bound in list units, also sent to the popup as its maximum.
	 */
	protected int maxValue;
	/**
	 * Title string resource id, with -1 meaning no title.
	 */
	protected int titleResId;
	/**
	 * Item index chosen by the last gallery build, used to position the wheel.
	 */
	protected int selectedIndex;

	
	/** Use keypad flag */
	private boolean useKeypad = true;	

	/** Basic UI component */
	protected WheelScroll gallery;
	/**
	 * Arrow that moves forward; its id is compared against IdRes.sb_next in the click handlers.
	 */
	protected ImageButton nextButton;
	/**
	 * Arrow that moves backward; its id is compared against IdRes.sb_prev in the click handlers.
	 */
	protected ImageButton prevButton;
	/**
	 * Selects the read-back scale: INTEGER is used as is, FLOAT is divided by 10, and anything
	 * else by 100. Every builder here sets INTEGER or FLOAT2.
	 */
	protected CommonNumberInputPopupWindow.INPUT_TYPE inputType;


	/**
	 * Icon size and visible item count are set by setup() for size types 2 to 5. Until then they
	 * keep Java's default 0, and the range setters pass them straight to gallery.init.
	 */
	protected int iconWidth;
	/**
	 * Icon height in pixels, converted from 16 dp in setup().
	 */
	protected int iconHeight;
	/**
	 * Number of items the wheel shows at once: 3 or 5, depending on the size type.
	 */
	protected int visibleCount;
	
	/**
	 * Size/style code from setup(). The value 4 also makes applyStyle() keep the panel
	 * backgrounds.
	 */
	private int sizeType;

	/**
	 * Message.what used for value reports. It stays 0 unless setMessageHandler sets it.
	 */
	private int messageWhat;	
	
	/**
	 * Most recently created keypad popup, checked on configuration changes.
	 */
	private CommonNumberInputPopupWindow popupWindow;
	
	/** When set, integer galleries are built without moving the selection */
	public boolean initialized = false;	
	
	/**
	 * Receiver of value messages; when it is null, no message is sent.
	 */
	private Handler	handler = null;
	
	/**
	 * When true, sendValueMessage reports even after a programmatic selection.
	 */
	private boolean alwaysReport;	
	
	
	/**
	 * One-shot suppression flag. Programmatic setters clear it, and the next sendValueMessage call
	 * only sets it back to true instead of posting a message.
	 */
	protected boolean 			 needCallHandler;
	/**
	 * Copied from scrollStep whenever a range setter assigns that field.
	 */
	protected int 				 stepSize = 0;	
	/**
	 * Container around the wheel whose background setup() swaps for size type 4 and clears for
	 * type 30.
	 */
	protected LinearLayout galleryLayout;
	
	
	/** Listener for pop up keypad*/
	private OnKeypadListener keypadListener = null;
	
	/** Key forwarder for selector */
	private KeyForwarder eventHandler 		= null;
	/**
	 * Listener from the KeyForwarder that routes key events to onKey. setup() attaches it to the
	 * wheel and to the next button.
	 */
	private View.OnKeyListener keyListener 	= null;
	
	/**
	 * Class Constructor
	 */
	public WheelButton(Context context) {
		super(context);
		// Unlike the attribute-set constructor, this one leaves selectedPosition at Java's default
		// 0 rather than -1.
		init(context);
	}
	
	/**
	 * Class Constructor
	 * @param context
	 * @param attrs
	 */
	public WheelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 marks that no position is remembered; setUIEnable and getPrevData test for it.
		selectedPosition = -1;
		init(context);
	}	

	/**
	 * Initialize Variable
	 * @param context
	 */
	private void init(Context context) {
		this.context 	 = context;
		scrollStep 		 = 1;
		stepSize 		 = 1;
		titleResId 		 = -1;
		needCallHandler  = true;
		useKeypad 		 = true;
		alwaysReport 	 = false;

		// The forwarder wraps this instance as its KeyCallback. Its key listener is kept so
		// setup() can attach it once the views below exist.
		eventHandler = new KeyForwarder(this);
		keyListener = eventHandler.getKeyListener();
		
		LayoutInflater oInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's children to this LinearLayout, which
		// is what lets the findViewById calls below find them.
		oInflater.inflate(LayoutRes.wheel_button, this, true);
		
		// The casts assume the wheel_button layout declares these ids with these view types.
		prevButton  	= (ImageButton)findViewById(IdRes.sb_prev);
		nextButton  	= (ImageButton)findViewById(IdRes.sb_next);
		gallery 		= (WheelScroll)findViewById(IdRes.sb_gallery);
		galleryLayout	= (LinearLayout)findViewById(IdRes.sb_gallery_layout);	
		wheelView		= (WheelView)findViewById(IdRes.wheel_view);
	}
	
	/**
	 * Set number by float type(exception INPUT_TYPE.INTEGER)
	 * @param v
	 * @param highlightText
	 */
	public void setDoubleValue( double v, boolean highlightText )
	{
		// Ignored in INTEGER mode, so callers must use setIntValue for integer wheels.
		if( inputType == INPUT_TYPE.FLOAT
			|| inputType == INPUT_TYPE.FLOAT2 )
		{
			// Both branches clamp the value, update the arrows and jump the wheel the same way.
			// They differ only in what they log.
			if( highlightText == true )	setSelection( v );
			else						setSelectionDirect( v );
		}
	}
	
	/**
	 * Set number by integer type
	 * @param v
	 * @param highlightText
	 */
	public void setIntValue( int v, boolean highlightText )
	{
		// Ignored unless the wheel was built as INTEGER.
		if( inputType == INPUT_TYPE.INTEGER )
		{
			if( highlightText == true )	setSelection( v );
			else						setSelectionDirect( v );
		}
	}	
	
	/**
	 * Set number by selected position
	 * @param sel
	 */
	private void setSelection( int sel )
	{
		// sel is a list value, not an index. It is clamped into [minValue, maxValue] and then
		// mapped to an index with gallery.indexOf. Example: with min 0 and max 10, sel 12 becomes
		// 10 and the next arrow is disabled.
		AppLog.logMessage("DEVLOG ", "setSelection int = " +  sel);
		
		if( sel < minValue )	sel = minValue;
		if( sel > maxValue )	sel = maxValue;

		// At a bound, only the arrow pointing past it is disabled and the other is left as it was.
		// Between the bounds, both arrows are enabled only while the whole control is enabled.
		if( sel == minValue ) setViewEnabled(prevButton, false);
		else
		{
			if( sel == maxValue ) setViewEnabled(nextButton, false);				
			else
			{				
				if( isEnabled() ) {
					setViewEnabled(prevButton, true);
					setViewEnabled(nextButton, true);

				}
			}
		}

		// Maps the clamped value to its position in the wheel's data list.
		int index = gallery.indexOf( sel );		
		
		selectedPosition = index;
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		// Clearing the flag makes the next sendValueMessage call re-arm it and refresh the arrows
		// instead of messaging the handler.
		needCallHandler  = false;
		AppLog.logMessage("QRS", "qrs setSelection() sel = " + index);
		gallery.setSelectionDirect( index );
	}
	private void setSelection( double sel )
	{
		AppLog.logMessage("DEVLOG ", "setSelection float = " +  sel);

		// Converts to list units, where FLOAT uses tenths and other modes use hundredths. The cast
		// truncates, so 1.239 in FLOAT2 becomes 123.
		int pos = (int)(inputType == INPUT_TYPE.FLOAT ? 
						sel * 10 : 
						sel * 100);

		if( pos < minValue )	pos = minValue;
		if( pos > maxValue )	pos = maxValue;

		if( pos == minValue ) setViewEnabled(prevButton, false);
		else
		{
			if( pos == maxValue ) setViewEnabled(nextButton, false);				
			else
			{				
				if( isEnabled() ) {
					setViewEnabled(prevButton, true);
					setViewEnabled(nextButton, true);

				}
			}
		}

		// Looks up the scaled, clamped value in the wheel's list.
		int index = gallery.indexOf( pos );		
		
		selectedPosition = index;
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		// Suppresses the report for this programmatic change, as in setSelection(int).
		needCallHandler  = false;
		gallery.setSelectionDirect( index );
	}	
	
	
	/**
	 * Set number by selected position directly.
	 * @param sel
	 */
	private void setSelectionDirect( int sel )
	{
		// Same clamping, arrow update and index lookup as setSelection(int).
		AppLog.logMessage("DEVLOG ", "setSelectionDirect int = " +  sel);
		if( sel < minValue )	sel = minValue;
		if( sel > maxValue )	sel = maxValue;
		
		if( sel == minValue ) setViewEnabled(prevButton, false);
		else
		{
			if( sel == maxValue ) setViewEnabled(nextButton, false);				
			else
			{				
				if( isEnabled() ) {
					setViewEnabled(prevButton, true);
					setViewEnabled(nextButton, true);

				}
			}
		}		

		int index = gallery.indexOf( sel );		
		
		selectedPosition = index;
		AppLog.logMessage("#####", "m_bSendMsg ..false....... sel");
		// Suppresses the handler message for this programmatic jump.
		needCallHandler  = false;
		gallery.setSelectionDirect( index );
	}	
	
	/**
	 * Move direct for selected double data.
	 * @param sel
	 */
	private void setSelectionDirect( double sel )
	{
		AppLog.logMessage("DEVLOG ", "setSelectionDirect float = " +  sel);

		// Same scaling as setSelection(double): 2.5 in FLOAT gives 25, and in FLOAT2 it gives 250.
		int pos = (int)(inputType == INPUT_TYPE.FLOAT ? 
						sel * 10 : 
						sel * 100);

		if( pos < minValue )	pos = minValue;
		if( pos > maxValue )	pos = maxValue;

		if( pos == minValue ) setViewEnabled(prevButton, false);
		else
		{
			if( pos == maxValue ) setViewEnabled(nextButton, false);				
			else
			{				
				if( isEnabled() ) {
					setViewEnabled(prevButton, true);
					setViewEnabled(nextButton, true);

				}
			}
		}	
		
		int index = gallery.indexOf( pos );		
		
		selectedPosition = index;
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		// Suppresses the handler message for this programmatic jump.
		needCallHandler  = false;
		gallery.setSelectionDirect( index );
		
	}	
	
	public void reset()
	{
		// Only asks the wheel to recreate its handler; the list and the selection are untouched.
		gallery.createHandler();
	}	
	
	/**
	 * Initialize float range with values in steps of 25.
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param cur
	 * @param title
	 * @param iconWidth
	 * @param iconHeight
	 * @param visibleCount
	 */
	private void initFloatGallery(float min, 
								 float max, int count, 
								 float step, float cur, 
								 int title, 
								 int iconWidth, int iconHeight, int visibleCount) {		
		
		// The values are hundredths, read back through the FLOAT2 divide-by-100 path.
		inputType = INPUT_TYPE.FLOAT2;
		// set title view. 
		if( -1 != title ) {
			titleResId = title;
			setTitle(title, View.VISIBLE );
		}
		
		// Bounds become hundredths: min 0.25 gives 25 and max 2.0 gives 200. They serve only for
		// clamping and popup limits, because the list below depends on count alone.
		minValue = (int)(min * 100);
		maxValue = (int)(max * 100);
		// The float parameter is reused to hold the truncated hundredths, so the match below
		// compares it with unboxed Integer values.
		cur		 = (int)(cur * 100);
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		// Builds count values 25, 50, 75 and so on; count 8 gives 25 to 200, that is 0.25 to 2.00.
		for( int i = 0; i < count; i++ ) {
			data.add(i, (i + 1)* 25);
		}

		selectedIndex = -1;
		for( int j = 0; j < count; ++j ) {
			if( cur == data.get(j) ) {				
				selectedIndex = j;
				break;
			}			
		}
		// With no exact match, index 3 (value 100, that is 1.00) is selected.
		if( -1 == selectedIndex ) selectedIndex = 3;
		
		gallery.init( getContext(), data, inputType, iconWidth, iconHeight, visibleCount, type );
		gallery.setOnItemSelectListener( this );
		gallery.setOnItemScrollListener( this );
		
		// Suppresses the report for the initial positioning. Both the view's current position and
		// the wheel's selection are set so they agree.
		needCallHandler = false;
		gallery.getView().setCurrentPosition( selectedIndex );
		gallery.setSelectionDirect( selectedIndex );
	}
	
	/**
	 * Initialize float2 range with 200 values in steps of 25.
	 * @param min		: min value
	 * @param max		: max value
	 * @param count		: number of values searched for cur
	 * @param step		: step
	 * @param cur		: cur
	 * @param title		: title
	 * @param iconWidth
	 * @param iconHeight
	 * @param visibleCount
	 */
	private void initFloat2Gallery(float min, 
								  float max, int count, 
								  float step, float cur, 
								  int title, 
								  int iconWidth, int iconHeight, int visibleCount) {
		// Same hundredths scheme as initFloatGallery, but the list length is fixed at 200 entries.
		inputType = INPUT_TYPE.FLOAT2;

		// set title text.
		if( -1 != title ) {
			titleResId = title;
			setTitle(title, View.VISIBLE);	
		}	
		
		minValue = (int)(min * 100);
		maxValue = (int)(max * 100);  
		cur		 = (int)(cur * 100);			
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		// Values run from 25 to 5000, that is 0.25 to 50.00, whatever min, max or count are.
		for( int i = 0; i < 200; i++ ) {
			data.add(i, (i + 1) * 25);
		}
		
		selectedIndex = -1;
		// Only the first count entries are searched. For example, cur 1.5 becomes 150 and matches
		// index 5.
		for( int j = 0; j < count; ++j ) {			
			if( cur == data.get(j) ) 
			{
				selectedIndex = j;
				break;
			}
		}
		// With no match, the selection falls back to index 3, value 1.00.
		if( -1 == selectedIndex ) selectedIndex = 3;
		
		gallery.init(getContext(), data, inputType, iconWidth, iconHeight, visibleCount, type);
		gallery.setOnItemSelectListener( this );
		gallery.setOnItemScrollListener( this );
		
		// prevent to sending msg
		needCallHandler = false;		
		// The report is suppressed just above, so this initial positioning is not sent to the
		// handler.
		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);
	}
	
	/**
	 * Initialize float range built from min by step.
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param cur
	 * @param title
	 * @param iconWidth
	 * @param iconHeight
	 * @param visibleCount
	 */
	private void initFloatStepGallery(float min, 
									 float max, int count, 
									 float step, float cur, 
									 int title, 
									 int iconWidth, int iconHeight, int visibleCount) {
		// The list starts at min and advances by step, all in hundredths.
		inputType = INPUT_TYPE.FLOAT2;
		
		if( title != -1 ) {
			titleResId = title;
			setTitle(title, View.VISIBLE);
		}
		
		minValue = (int)(min * 100);
		maxValue = (int)(max * 100);
		// cur and step stay float after scaling, so the match below needs an exact equality.
		float curValue	= cur * 100;
		float stepValue	= 100 * step;
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		for( int i = 0; i < count; i++ ) {
			// Example: min 0.5, max 2.0, step 0.5 and count 10 give 50, 100, 150 and 200, then 250
			// exceeds the maximum and ends the loop.
			int value = (int)(minValue + i * stepValue);
			// With no exact match, selectedIndex and selectedPosition keep whatever earlier calls
			// left in them.
			if( value == curValue ) {
				selectedIndex = i;
				selectedPosition = i;
			}
			if( value > maxValue )
				break;
			data.add( value );
		}
		
		// Hands the stepped list to the wheel with the sizes from setup().
		gallery.init(getContext(), data, inputType, iconWidth, iconHeight, visibleCount, type);
		gallery.setOnItemSelectListener( this );
		gallery.setOnItemScrollListener( this );
		
		// Suppresses the report for the initial positioning.
		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);
	}
	
	/**
	 * set ui enable state
	 * @param enable
	 */
	public void setUIEnable( boolean enable ) {
		// Runs first because updateArrowEnabled, reached through updateButtonStates, reads
		// isEnabled() to decide the arrow states.
		super.setEnabled(enable);
		
		if( enable ) {
			// Re-enabling restores the wheel position remembered by the last disable.
			if( selectedPosition != -1 ) {
				gallery.setSelectionDirect( selectedPosition );
			}
		} else {
			// Remembers the current wheel index so a later enable can restore it.
			selectedPosition = gallery.getSelectedItemPosition();
		}
		
		setViewEnabled(gallery, enable);
		
		if (enable) {
			// Arrow states are recomputed from the wheel position before listeners are reattached.
			updateButtonStates();
			nextButton.setOnClickListener(this);
			nextButton.setOnLongClickListener(this);
			prevButton.setOnClickListener(this);
			prevButton.setOnLongClickListener(this);
			// Unlike setEnabled, this dims the whole control, title and arrows included.
			setAlpha(1.0f);
		} else {
			// Detaching the listeners as well stops taps from moving the wheel while it is
			// disabled.
			disableButtons();
			nextButton.setOnClickListener(null);
			nextButton.setOnLongClickListener(null);
			prevButton.setOnClickListener(null);
			prevButton.setOnLongClickListener(null);
			setViewEnabled(nextButton, false);
			setViewEnabled(prevButton, false);
			setAlpha(0.3f);
		}

	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {	
		
		if( gallery != null ) {
			if( gallery == v ) {
				// Key-up events from the wheel are not handled. ENTER on key-down opens the keypad
				// popup but still returns false, so the event continues.
				if( event.getAction() == KeyEvent.ACTION_UP ) return false;
				if( keyCode == KeyEvent.KEYCODE_ENTER ) onItemSelected( gallery.getSelectedItemPosition() );
			}
		}
		if( nextButton != null ) {
			if( nextButton == v ) {
				if( event.getAction() == KeyEvent.ACTION_UP ) return false;
				// DPAD_RIGHT on key-down is consumed on the next button so it goes no further; its
				// key-up is not consumed.
				if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) return true;
			}
		}
		
		return false;
	}

	private void disableButtons() {
		// Disables both arrows and removes their focusability.
		setArrowsEnabled(false, false);
	}	
	
	private void updateButtonStates() {
		// Clears any stuck pressed look before recomputing the arrow states from the wheel
		// position.
		prevButton.setPressed( false );
		nextButton.setPressed( false );
		
		boolean bIsPrevEnable = true;
		boolean bIsNextEnable = true;
		
		int selPos = gallery.getSelectedItemPosition();				
		// A single-item list (max index 0) disables both arrows. Otherwise index 0 disables prev
		// and the last index disables next; with five items, index 4 disables only next.
		if( 0 == gallery.getMaxDataIndex() ) {
			bIsPrevEnable = false;
			bIsNextEnable = false;
		} else {
			if( 0 == selPos )			 				
				bIsPrevEnable = false;
			else if( selPos == gallery.getMaxDataIndex() )
				bIsNextEnable = false;
		}
		updateArrowEnabled(bIsPrevEnable, bIsNextEnable);
	}
	
	public Float getFloatData() 
	{		
		// Returns 0.0 when the wheel or its view is missing or nothing is selected, so callers
		// cannot tell that case from a real zero.
		if(gallery == null) return 0.0f;
		else if(gallery.getView() == null) return 0.0f;
		else
		{
			int pos = gallery.getSelectedItemPosition();
			if( pos < 0  ) return 0.0f;
			else
			{
				// Example: list value 150 reads as 1.5 in FLOAT2 and as 15.0 in FLOAT. INTEGER
				// lists also take the divide-by-100 branch.
				if(inputType == INPUT_TYPE.FLOAT) return gallery.valueAt(pos) / 10.0f;
				else return gallery.valueAt(pos) / 100.0f;				
			}
		}
					
	}
	
	public WheelScroll getGallery() {
		return gallery;
	}
	
	public int getIntData() {		
		// Returns 0 when the wheel or its view is missing or nothing is selected.
		if(gallery == null) return 0;
		else if(gallery.getView() == null) return 0;
		else
		{
			int pos = gallery.getSelectedItemPosition();
			// Returns the raw list value: unscaled for INTEGER wheels, tenths or hundredths for
			// float wheels.
			if( pos < 0  ) return 0;
			else return gallery.valueAt(pos);
		}
	}
	
	public int getPrevData() {
		// Reads the value at the remembered index rather than the live one. That index is set by
		// sent messages, programmatic setters and setUIEnable(false).
		if( ( gallery != null ) && 
			(-1 != selectedPosition) ) {
			return gallery.valueAt( selectedPosition );
		}
		
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		// Arming the flag lets the scroll caused by this tap be reported to the handler.
		needCallHandler  = true;
		
		// Both arrows are re-enabled before moving so the state recomputed afterwards starts
		// clean.
		setViewEnabled(prevButton, true);
		prevButton.setPressed(false);

		setViewEnabled(nextButton, true);
		nextButton.setPressed(false);
		
		int id = v.getId();
		if( id == IdRes.sb_prev ) {
			// Moves by scrollStep items, not by one value step.
			gallery.moveBackward( scrollStep );
		} else if( id == IdRes.sb_next ) {
			gallery.moveForward( scrollStep );
		}
		
		// Recomputes which arrow is usable at the new position.
		updateButtonStates();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {	
		super.onConfigurationChanged(newConfig);
		
		// Only a popup opened by this control and still on screen triggers the refresh.
		if( null != popupWindow && 
			popupWindow.isShowing() ) {
			CommonNumberInputPopupWindow.refreshInstance();
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Armed so the jump to the first or last item is reported.
		needCallHandler  = true;		
		
		setViewEnabled(prevButton, true);
		prevButton.setPressed(false);

		setViewEnabled(nextButton, true);
		nextButton.setPressed(false);
		
		int id = v.getId();
		if( id == IdRes.sb_prev ) {			
			// A long press jumps straight to the first item, and on the next button to the last.
			gallery.selectFirst();
		} else if( id == IdRes.sb_next ) {			
			gallery.selectLast();
		}
		
		updateButtonStates();
		// Returning true consumes the long press, so Android does not also deliver a click.
		return true;
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);	  
	
		// Skips the work after release() has nulled the wheel.
		if( gallery == null || gallery.getView() == null )
			return;
			  
		prevButton.setPressed(false);
		nextButton.setPressed(false);
		  
		(new Handler()).postDelayed( new Runnable() {				
			  		@Override
			  		public void run() {			  		
			  		int position = 0;
			  		float floatPosition = 0.0f;
			  		switch ( inputType ) {
				  		case INTEGER:
				  			// INTEGER mode prefers the remembered index over the live selection
				  			// when one exists.
				  			position = (selectedPosition == -1 ? getIntData() : gallery.valueAt(selectedPosition));				  				
			  				setSelection( position );
				  			break;
				  		case FLOAT:
				  		case FLOAT2:
			  				// Float values go back through setSelection(double), which rescales
			  				// them. For example, 1.5 in FLOAT2 becomes 150 and lands on the same
			  				// item again.
			  				floatPosition = getFloatData();
			  				setSelection( floatPosition );
				  			break;
				  	}
			  	}			  			
		}, 200 );
	}
	
	public void setAlwaysReport( boolean report ) {
		// Makes every sendValueMessage call report, even right after programmatic selection.
		alwaysReport = report;
	}	
	
	public void setButtonWidth( int width )
	{		
		// The LayoutParams name resolves to LinearLayout.LayoutParams, so the cast assumes the
		// arrows sit in a LinearLayout.
		LayoutParams prevparam = ( LayoutParams )prevButton.getLayoutParams();
		prevparam.width = width;
		prevButton.setLayoutParams( prevparam );
		
		LayoutParams nextparam = ( LayoutParams )nextButton.getLayoutParams();
		nextparam.width = width;		
		nextButton.setLayoutParams( nextparam );
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The control is marked first, because updateButtonStates reads isEnabled().
		super.setEnabled(enabled);
		setViewEnabled(gallery, enabled);
		
		if (enabled) {
			// Only the wheel is dimmed here, whereas setUIEnable dims the whole control.
			gallery.setAlpha(1.0f);
			updateButtonStates();
			nextButton.setOnClickListener(this);
			nextButton.setOnLongClickListener(this);
			prevButton.setOnClickListener(this);
			prevButton.setOnLongClickListener(this);
		} else {
			// Listeners are removed as well as the enabled state, so disabled arrows ignore taps.
			disableButtons();
			gallery.setAlpha(0.3f);
			setViewEnabled(prevButton, enabled);
			setViewEnabled(nextButton, enabled);
			nextButton.setOnClickListener(null);
			nextButton.setOnLongClickListener(null);
			prevButton.setOnClickListener(null);
			prevButton.setOnLongClickListener(null);
		}
	}
	
	public void setHandler( Handler handler ) {		
		// Keeps the current messageWhat, which is 0 unless setMessageHandler set it.
		this.handler = handler;		
	}
	
	public void setMessageHandler(Handler handler, int message) {		
		this.handler = handler;
		// Message.what for every value report from now on.
		messageWhat = message;		
	}
	
	public void setNeedCallHandler( boolean needCallHandler ) {
		// Setting false suppresses exactly one upcoming report.
		this.needCallHandler = needCallHandler;
	}
	
	public void setOnKeypadListener(OnKeypadListener listener) {
		// Told when the keypad popup opens and when it is dismissed.
		keypadListener = listener;
	}
	
	/** 
	 * Style type. 
	 * @param type
	 */
	public void setStyleType( GUIStyleInfo.StyleType type )
	{		
		// Only the stored type and wheelView change here. The arrow selectors follow it only when
		// applyStyle() runs, which setup() does, and later keypad popups receive this type.
		styleType = type;		
		wheelView.setStyleType(type);
	}
	
	public void setTitleVisibility(int visibility) {
		// Affects the title view only; the wheel and arrows keep their visibility.
		findViewById(IdRes.title).setVisibility(visibility);
	}
	
	/**
	 * Show/hide keypad to set values.
	 * @param useKeypad
	 */
	public void setUseKeypad( boolean useKeypad ){
		// When false, tapping the wheel opens no popup.
		this.useKeypad = useKeypad;		
	}
	
	public void release() {
		
		// Nothing is cleared unless the import feature flag is on. Once it has run, only methods
		// that check for a null wheel, such as getIntData, getFloatData, getPrevData and
		// onSizeChanged, remain usable.
		if( FeatureFlags.INSTANCE.isImportEnabled() )
		{
			if( gallery != null ) {			
				// Detaches this control from the wheel's callbacks before dropping the reference.
				gallery.setOnItemSelectListener(null);
				gallery.setOnItemScrollListener(null);
				gallery.setOnKeyListener(null);
				gallery = null;
			}	
			if( nextButton != null ) {
				// Removes the key listener that setup() attached, along with both click listeners.
				nextButton.setOnKeyListener(null);
				nextButton.setOnClickListener(null);
			    nextButton.setOnLongClickListener(null);				
				nextButton = null;
			}
			if( prevButton != null ) {
				prevButton.setOnClickListener(null);			    
				prevButton.setOnLongClickListener(null);
				prevButton = null;
			}		
			if( keyListener != null )
			{
				keyListener = null;
			}
			if( context != null )
			{
				context = null;
			}
			if( handler != null )
			{
				handler = null;
			}		
		}
	}
	
	/**
	 * Keypad popup lifecycle callbacks. Opened fires right after show(), and closed fires from the
	 * popup's dismiss listener.
	 */
	public interface OnKeypadListener {
		/**
		 * Called when the keypad popup is shown
		 */
		public void onKeypadOpened();
		/**
		 * Called when using key pad is done
		 */
		public void onKeypadClosed();
	}
	
	/**
	 * Set title information
	 * @param title		: Title resid
	 * @param visible	: visibility applied when the title is hidden
	 */
	public void setTitle(int title, int visible) {
		
		// -1 leaves the title untouched. The visibility argument is applied only when the title is
		// GONE; an INVISIBLE title keeps its state.
		if( -1 == title )	return;		
		titleResId	= title;
		
		TextView tvTitle = (TextView)findViewById(IdRes.title);
		if( tvTitle.getVisibility() == GONE ) tvTitle.setVisibility( visible );
		tvTitle.setText( title );
	}
	
	/**
	 * Type 30 and size type 4 keep the arrow backgrounds set in setup() instead of the style
	 * selectors.
	 */
	protected void applyStyle() {
		
		// Either exception alone is enough to skip restyling both arrows.
		if(  type != 30 && sizeType != 4 )
		{
			int nSelectorLeft = GUIStyleInfo.getWheelBtnLeftSelector(styleType);
			int nSelectorRight= GUIStyleInfo.getWheelBtnRightSelector(styleType);
			
			prevButton.setBackgroundResource( nSelectorLeft );
			nextButton.setBackgroundResource( nSelectorRight );
		}		
	}
	
	/**
	 * Set initialize arrow enable status.
	 * @param leftArrow	: true-left arrow enable.	otherwise, false - left arrow disable.
	 * @param rightArrow: true-right arrow enable.	otherwise, false - right arrow disable.
	 */
	private void setArrowsEnabled(boolean leftArrow, boolean rightArrow){
		// Sets the enabled and focusable states without checking the control's own enabled state.
		setViewEnabled( prevButton, leftArrow );
		setViewEnabled( nextButton, rightArrow );
	}
	
	/**
	 * Set gallery arrow enable or disable.
	 * @param leftArrow
	 * @param rightArrow
	 */
	private void updateArrowEnabled(boolean leftArrow, boolean rightArrow)
	{
		// A disabled control forces both arrows off whatever is requested. Otherwise only arrows
		// whose state differs are touched.
		if( !isEnabled() )
		{
			if( prevButton.isEnabled() )
				setViewEnabled(prevButton, false);
			if( nextButton.isEnabled() )
				setViewEnabled(nextButton, false);
		}
		else
		{
			if( prevButton.isEnabled() != leftArrow )
				setViewEnabled(prevButton, leftArrow);
			if( nextButton.isEnabled() != rightArrow)
				setViewEnabled(nextButton, rightArrow);
		}
	}
	
	/**
	 * Update the arrow states for an integer value within a range.
	 * @param minVal
	 * @param maxVal
	 * @param value
	 */
	public void updateArrowStates(int minVal, int maxVal, int value) {
		// Decides the arrow states from values instead of wheel position. For example, min 1, max
		// 10 and value 1 disable prev only, and min equal to max disables both.
		prevButton.setPressed( false );
		nextButton.setPressed( false );
		
		boolean bIsPrevEnable = true;
		boolean bIsNextEnable = true;

		// The checks are exclusive, so when min equals max both arrows are off even if value
		// matches them.
		if( minVal ==  maxVal ) {
			bIsPrevEnable = false;
			bIsNextEnable = false;
		} else if( minVal == value ) {
			bIsPrevEnable = false;
		} else if( maxVal == value ) {
			bIsNextEnable = false;
		}
		updateArrowEnabled(bIsPrevEnable, bIsNextEnable);
	}

	/**
	 * Float counterpart of updateArrowStates. The comparisons are exact, so min 0.25, max 2.0 and
	 * current 2.0 disable only next.
	 */
	protected void updateArrowsFloat(float min, float max, double current) {
		prevButton.setPressed( false );
		nextButton.setPressed( false );		
		
		boolean bIsPrevEnable = true;
		boolean bIsNextEnable = true;
		
		if( min == max ) {
			bIsPrevEnable = false;
			bIsNextEnable = false;
		} else if( min == current )  bIsPrevEnable = false;
		else						 
		{
			if( max == current ) bIsNextEnable = false;
			else bIsPrevEnable = true;
		}		
		updateArrowEnabled(bIsPrevEnable, bIsNextEnable);
	}
	

	/**
	 * Integer type gallery initialize
	 * @param iMin
	 * @param iMax
	 * @param iCount
	 * @param iStep
	 * @param dCur
	 * @param iTitle
	 * @param iIconWidth
	 * @param iIconHeight
	 * @param iVisibleCount
	 */
	private void buildIntegerGallery( int iMin, int iMax, int iCount, 
									  int iStep, double dCur, 
									  int iTitle, int iIconWidth, int iIconHeight, int iVisibleCount ) {
		// Builds min, min+step and so on, up to count items and stopping past max. The selection
		// is the last item not above the current value.
		inputType = INPUT_TYPE.INTEGER;
		titleResId= iTitle;		
		minValue  = iMin;
		maxValue  = iMax;

		ArrayList<Integer> oData = new ArrayList<Integer>();
		selectedIndex = 0;
		selectedPosition = 0;
		// Example: min 0, max 100, step 10, count 20 and current 35 give 11 items (0 to 100) and
		// select index 3, value 30. A current below min keeps index 0.
		for( int i=0; i < iCount; i++ ) {
			int nCurStep = iMin + (i * iStep);
			if( nCurStep > iMax )
				break;
			if( nCurStep <= dCur ) {				
				selectedIndex = i;
				selectedPosition = i;
			}
			oData.add( nCurStep );
		}

		gallery.init(getContext(), oData, inputType, iIconWidth, iIconHeight, iVisibleCount, type);
		gallery.setOnItemSelectListener( this );
		gallery.setOnItemScrollListener( this );
		
		// Suppresses the report for the positioning below.
		needCallHandler = false;
		// With initialized set, the list is rebuilt but the wheel stays where it is, even though
		// selectedIndex and selectedPosition were updated.
		if( !initialized ) {
			gallery.getView().setCurrentPosition( selectedIndex );
			gallery.setSelectionDirect( selectedIndex );
		}				
		
		if( -1 != titleResId ) {
			// The title is applied after the build and is skipped when it is -1.
			setTitle(titleResId, View.VISIBLE);
		}
	}	
	
	/**
	 * Set (Increase/Decrease) the integer range data. 
	 * @param iMin
	 * @param iMax
	 * @param iCount
	 * @param iStep
	 * @param iCur
	 * @param iScrollStep
	 * @param iTitle
	 * @param noUpdate
	 */
	public void setIntRangeDouble( int iMin, int iMax, int iCount,
								  int iStep, double iCur, int iScrollStep, 
								  int iTitle, boolean noUpdate ) {
		// The scroll step also becomes the arrow step for this integer wheel.
		scrollStep = iScrollStep;
		stepSize   = scrollStep;
		buildIntegerGallery( iMin, iMax, iCount, iStep, iCur, iTitle, iconWidth, iconHeight, visibleCount );
		// The float variant is used because the current value arrives as a double.
		updateArrowsFloat(iMin, iMax, iCur);
		
	}
	
	/**
	 * Refresh wheel button view.
	 */
	public void refresh() 
	{
		if( -1 != titleResId ) 
		{
			// Re-applies the title resource so its text is resolved again against the current
			// resources.
			TextView tvTitle = (TextView)findViewById( IdRes.title );
			tvTitle.setText( titleResId );
		}
		
		// Refreshes the shared popup instance whether or not this control opened it.
		CommonNumberInputPopupWindow.refreshInstance();
		
	}
	
	/**
	 * Set the float range data.
	 * @param iMin		: min value
	 * @param iMax		: max value
	 * @param iCount	: count
	 * @param iStep		: step
	 * @param iCur		: cur
	 * @param iTitle	: title
	 * @param noUpdate
	 */
	public void setFloat2Range(float iMin, 
							   float iMax, int iCount, 
							   float iStep, float iCur, 
							   int iTitle, boolean noUpdate) {
		// Leaves scrollStep as it is; the step argument only spaces the list values.
		initFloatStepGallery(iMin, iMax, iCount, iStep, iCur, iTitle, iconWidth, iconHeight, visibleCount);
		// Arrow states come from the unscaled bounds and current value.
		updateArrowsFloat(iMin, iMax, iCur);
	}	
	
	/**
	 * Set the float range data from a fixed list of values.
	 * @param iMin
	 * @param iMax
	 * @param iCount
	 * @param iCur
	 * @param iTitle
	 * @param noUpdate
	 */
	public void setFloatList(float iMin, float iMax, int iCount, 
							 float iCur, int iTitle, boolean noUpdate) {
		// The list contents are fixed; min and max only bound clamping and the arrow states.
		buildFloatList(iMin, iMax, iCount, iCur, iTitle, iconWidth, iconHeight, visibleCount );
		updateArrowsFloat( iMin, iMax, iCur );
	}
	
	/**
	 * Builds the gallery from a fixed list of values.
	 * @param min			: min value
	 * @param max			: max value
	 * @param count			: count
	 * @param cur			: cur
	 * @param title			: title
	 * @param nIconWidth	: icon width
	 * @param nIconHeight	: icon height
	 * @param nVisibleCount	: visible count
	 */
	private void buildFloatList(float min, float max, int count, 
								float cur, 
								int title, 								
								int nIconWidth, int nIconHeight, int nVisibleCount) {
		// The values are hundredths, read back through the FLOAT2 divide-by-100 path.
		inputType = INPUT_TYPE.FLOAT2;
		// set title. 
		if( -1 != title ) {
			titleResId = title;
			setTitle(title, View.VISIBLE );
		}
		

		minValue = (int)(min * 100);
		maxValue = (int)(max * 100);  
		// Example: cur 1.5 becomes 150, which matches index 4 in the list below.
		cur		 = (int)(cur * 100);		
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		// Nine fixed values: 0.25, 0.50, 0.75, 1.00, 1.50, 2.25, 3.00, 4.50 and 6.00.
		data.add( 25  );
		data.add( 50  );
		data.add(75   );
		data.add( 100 );
		data.add( 150 );
		data.add( 225 );
		data.add( 300 );
		data.add( 450 );
		data.add( 600 );
		
		selectedIndex = -1;
		// count also caps the search, so a count smaller than the list leaves later values
		// unmatchable.
		for( int j = 0; j < count && j < data.size(); j++ ) {
			if( cur == data.get(j) ) {				
				selectedIndex = j;				
				break;
			}			
		}
		// With no match, index 1 (0.50) is selected.
		if( -1 == selectedIndex ) selectedIndex = 1;
		
		gallery.init( getContext(), data, inputType, nIconWidth, nIconHeight, nVisibleCount, type );
		gallery.setOnItemSelectListener( this );
		gallery.setOnItemScrollListener( this );
		
		// Suppresses the report for the initial positioning.
		needCallHandler = false;
		gallery.getView().setCurrentPosition( selectedIndex );
		gallery.setSelectionDirect( selectedIndex );
	}
	
	/**
	 * Set gallery ui attribute of float range step.
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param current
	 * @param title
	 * @param noUpdate
	 */
	public void setFloatRangeStep(float min, 
								  float max, int count, 
								  int step, float current, 
								  int title, boolean noUpdate) {
		// The step moves the arrows by that many items. initFloat2Gallery does not use it to build
		// values.
		scrollStep = step;
		stepSize   = scrollStep;
		initFloat2Gallery(min, max, count, step, current, title, iconWidth, iconHeight, visibleCount);
		updateArrowsFloat(min, max, current);		
	}
	
	/**
	 * Set gallery ui attribute of float range.
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param current
	 * @param title
	 * @param notify
	 */
	public void setFloatRange(float min, float max, int count, 
							  int step, float current, 
							  int title, boolean notify) {
		// The step sets the arrow movement only; initFloatGallery builds the list from count.
		scrollStep = step;
		stepSize   = scrollStep;
		initFloatGallery(min, max, count, step, current, title, iconWidth, iconHeight, visibleCount);
		updateArrowsFloat(min, max, current);		

	}
	
	/**
	 * Set gallery ui attribute
	 * @param min		: min value
	 * @param max		: max value
	 * @param count		: count
	 * @param step		: step
	 * @param current	: current value
	 * @param title		: title
	 * @param notify
	 */
	public void setIntRange(int min, 
							int max, int count, 
							int step, int current, 
							int title, boolean notify) {
		// Builds the stepped integer list and then sets the arrows from the value comparison.
		buildIntegerGallery(min, max, count, step, current, title, iconWidth, iconHeight, visibleCount );
		updateArrowStates(min, max, current);
	}
	
	/** 
	 * Int range
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param current
	 * @param title
	 */
	public void setIntRangeDefault( int min, 
							int max, int count, 
							int step, int current, 
							int title ) {
		// Same as setIntRange, without the extra flag.
		buildIntegerGallery(min, max, count, step, current, title, iconWidth, iconHeight, visibleCount );
		updateArrowStates(min, max, current);
	}
	
	/**
	 * set int range with title 
	 * @param min
	 * @param max
	 * @param count
	 * @param step
	 * @param current
	 * @param scrollStep
	 * @param title
	 */
	public void setIntRangeWithTitle( int min, 
										int max, int count, 
										int step, int current, 
										int scrollStep, 
										int title ) {
		// The arrow step is separate from the value step: with step 5 and scrollStep 2, a tap
		// moves two items, that is 10 units.
		this.scrollStep = scrollStep;
		stepSize 		= scrollStep;
		titleResId		= title;
		
		buildIntegerGallery(min, max, count, step, current, title, iconWidth, iconHeight, visibleCount );
		updateArrowStates(min, max, current);
	}

	/**
	 * Set view attributes 
	 * @param context
	 * @param style
	 * @param type
	 */
	public void setup(Context context, int style, int type ) {
		
		// Must run before any range setter, which reads the icon sizes, visible count and type
		// stored here.
		this.context = context;
		this.type = type;
		sizeType = style;
		
		// Routes the wheel's key events through the KeyForwarder to onKey.
		gallery.setOnKeyListener(keyListener);

		ViewGroup.LayoutParams params = gallery.getLayoutParams();

		// Size types 2, 3 and 4 give 21×16 dp icons and 3 visible items, and 5 gives 5 visible
		// items. Other values leave the earlier sizes in place.
		switch(sizeType) {
		case 2:
			iconWidth = DisplayUtil.toPixels(context, 21.0f);
			iconHeight =  DisplayUtil.toPixels(context, 16.0f);
			visibleCount = 3;
			break;
			
		case 3:
			iconWidth =  DisplayUtil.toPixels(context, 21.0f);
			iconHeight =  DisplayUtil.toPixels(context, 16.0f);
			visibleCount = 3;
			break;
		case 4:
			iconWidth =  DisplayUtil.toPixels(context, 21.0f);
			iconHeight =  DisplayUtil.toPixels(context, 16.0f);
			visibleCount = 3;
			// Panel backgrounds that applyStyle() then leaves alone because sizeType is 4.
			prevButton.setBackgroundResource(DrawableRes.sb_panel_prev_selector);
			nextButton.setBackgroundResource(DrawableRes.sb_panel_next_selector);
			galleryLayout.setBackgroundResource(DrawableRes.panel_icon_fontsize_wheelscroll);
			break;				
		case 5:
			iconWidth =  DisplayUtil.toPixels(context, 21.0f);
			iconHeight =  DisplayUtil.toPixels(context, 16.0f);
			visibleCount = 5;
			break;
		}
		
		// Type 30 uses page arrows on a plain pressed-state background, and applyStyle() keeps
		// them.
		if( this.type == 30 ) {
			prevButton.setImageResource(DrawableRes.slide_previous_page);
			nextButton.setImageResource(DrawableRes.slide_next_page);
			prevButton.setBackgroundResource(DrawableRes.bg_pressed_selector);
			nextButton.setBackgroundResource(DrawableRes.bg_pressed_selector);
			galleryLayout.setBackground(null);
		}
		
		// Sets the layout params read earlier back on the wheel.
		gallery.setLayoutParams(params);
		gallery.setVerticalScrollBarEnabled(false);
		gallery.setHorizontalScrollBarEnabled(false);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setOnLongClickListener(this);
	    prevButton.setOnLongClickListener(this);
	    // Only the next button gets the key listener, matching the branches in onKey.
	    nextButton.setOnKeyListener(keyListener);

		// Must come last so the style selectors can replace the backgrounds set above, except for
		// the kept cases.
		applyStyle();
	}

	@Override
	public void onItemSelected( int itemIndex ) {
		
		AppLog.logMessage("#####", "Wheel Button onClick ");
		AppLog.logMessage("#####", "WheelType: " + type + ", Type: " + inputType 
								 + "Max: " + maxValue + ", Min: " + minValue + "Title: " + titleResId);
		
		// The popup opens only when the control is enabled and keypad use is allowed.
		if( isEnabled() && 
			useKeypad ) {
			updateButtonStates();
			
			// Value setting.
			int value = 0;
			// The value is converted back to list units so the popup's default matches its min and
			// max. For example, 1.5 in FLOAT2 gives 150.
			switch( inputType ) {
				case INTEGER:
					value = getIntData();					
					break;
				case FLOAT:
					value = (int)(getFloatData() * 10.0f);
					break;
				case FLOAT2:
					value = (int)(getFloatData() * 100.0f);
					break;
			}			
				
			// The cast requires the view to be hosted with an Activity context.
			popupWindow = CommonNumberInputPopupWindow.create((Activity)getContext());
            popupWindow.setDefaultValue(value);
            popupWindow.setMinValue(minValue);
            popupWindow.setMaxValue(maxValue);
            popupWindow.setTitleResId(titleResId);
            popupWindow.setInputType(inputType);
            popupWindow.setStyleType(styleType);
            popupWindow.setPopupType(1);
            popupWindow.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener() {
                
            	@Override
                public void onValueSelected(float value) {
					AppLog.logMessage("#####", "Wheel Button input number value is : " + value);
					// The popup value is truncated and treated as a list-unit value. setSelection
					// then clears needCallHandler, so the next line reports only when alwaysReport
					// is set; otherwise it re-arms the flag and refreshes the arrows.
					setSelection((int)value);
					sendValueMessage(gallery.getSelectedItemPosition());
                }
            });
            
            popupWindow.show(); 
            
            if (keypadListener != null)
            {
                // Notified only after show() has been called.
                keypadListener.onKeypadOpened();
            }
			
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
		            // Pairs each dismissal with onKeypadClosed for the same listener.
		            if (keypadListener != null)
		            {
		                keypadListener.onKeypadClosed();
		            }				
				}
			});
		}
	}	
	
	/**
	 * Send message to handler from the programming inside.
	 * @param nPos
	 */
	private void sendValueMessage( int nPos ) {
		AppLog.logMessage("#####", "m_bNeedCallHandler called....... " + needCallHandler);
		// alwaysReport overrides any earlier suppression.
		if( alwaysReport ) needCallHandler = true;
		
		// A suppressed call consumes the flag, so only one report is skipped per programmatic
		// change.
		if( !needCallHandler ) {
			needCallHandler  = true;
			updateButtonStates();
			return;
		}
		
		if (handler != null && needCallHandler) {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			// arg1 carries the raw list value, so receivers of float wheels must divide by 10 or
			// 100 themselves.
			msg.arg1 = gallery.valueAt(nPos);		
		
			// The remembered position is updated only when a message is actually sent.
			selectedPosition = nPos;
			
			handler.sendMessage( msg );	
			updateButtonStates();
		}	
	}
	
	@Override
	public void onItemScrolled(int itemIndex) {
		// Every scroll-settled index is passed on, subject to the suppression flag.
		sendValueMessage( itemIndex );
	}
	
	private void setViewEnabled(View view, boolean enable)
	{
		// Null views are ignored. Focusability follows the enabled state so disabled views drop
		// out of key navigation.
		if (view != null)
		{
			view.setEnabled(enable);
			view.setFocusable(enable);
		}
	}
}
