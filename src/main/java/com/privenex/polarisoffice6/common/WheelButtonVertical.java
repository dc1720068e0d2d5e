/*
 * Vertical number wheel with up and down arrow buttons that reports chosen values to a Handler.
 * initWheel inflates the layout, finds the child views and sizes them by layout type;
 * setIntegerRange then fills the gallery with evenly stepped integers. Scrolling reaches
 * sendMessage through onPositionScrolled. The arrows move by stepSize or jump to an end on a long
 * press, and tapping the item opens a number popup. Programmatic selections clear
 * shouldSendMessage so the next report is dropped once. initWheel must run before the other setup
 * calls because it assigns the views and resets the handler.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils;
import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class WheelButtonVertical extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelScrollVertical.OnItemSelectListener,
												WheelScrollVertical.OnItemScrollListener, KeyForwarder.KeyCallback	 {

	private WheelScrollVertical		gallery;
	private WheelViewVertical			wheelView;
	private ImageButton	prevButton;
	private ImageButton	nextButton;

	/**
	 * Positions moved per arrow tap; the constructors set it to 1 and nothing in this class
	 * changes it.
	 */
	private int 		stepSize;

	private int 		layoutType;

	private int 		selectedIndex;
	private int 		visibleCount;
	private int 		buttonSize;
	private int 		buttonSizeSmall;
	/**
	 * Bounds used to clamp the setSelection variants and passed to the number popup;
	 * applyIntegerRange sets them.
	 */
	private int 		minValue;
	private int 		maxValue;

	/**
	 * String resource id for the popup title, -1 until it is set by applyIntegerRange or
	 * setTitleValue.
	 */
	private int 		title;

	private int 		messageWhat;
	private int 		wheelType;

	private Handler 	messageHandler;
	/**
	 * One-shot mute: while false, the next sendMessage call only sets it back to true and sends
	 * nothing.
	 */
	private boolean 	shouldSendMessage;

	/**
	 * When false, tapping the item does not open the number popup.
	 */
	private boolean 	useKeypad = true;
	private Context 	baseContext;

	private CommonNumberInputPopupWindow.INPUT_TYPE 		inputType;
	
	private KeyForwarder keypadHelper = null;
	private OnKeyListener keyListener = null;
	protected GUIStyleInfo.StyleType	styleType = GUIStyleInfo.StyleType.eCOMMON;
	 
	

	/**
	 * Needs initWheel first, since wheelView is assigned there.
	 */
	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
		wheelView.setStyleType(styleType);
	}
	
	public WheelButtonVertical(Context context) {
		super(context);
		this.baseContext = context;
		stepSize = 1;
		title = -1;
		shouldSendMessage = true;
		useKeypad = true;

		// Created here so that initWheel can attach its key listener to the gallery and the next
		// button.
		keypadHelper = new KeyForwarder(this);
		keyListener = keypadHelper.getKeyListener();
		
	}

	public WheelButtonVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.baseContext = context;

		stepSize = 1;
		title = -1;
		shouldSendMessage = true;
		useKeypad = true;
		
		keypadHelper = new KeyForwarder(this);
		keyListener = keypadHelper.getKeyListener();
	}

	public void initWheel(Context context, int layout, int wheelType) {
		this.baseContext = context;
		this.wheelType = wheelType;
		this.layoutType = layout;
		LayoutInflater li = (LayoutInflater)	context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views to this layout, which lets the findViewById
		// calls below find them.
		li.inflate(R.layout.wheel_button_vertical, this, true);

		prevButton 	= (ImageButton) 		findViewById(R.id.sb_prev);
		nextButton 	= (ImageButton) 		findViewById(R.id.sb_next);
		gallery 	= (WheelScrollVertical) findViewById(R.id.sb_gallery);
		wheelView 	= (WheelViewVertical) findViewById(R.id.wheel_view);
		
		
		gallery.setOnKeyListener(keyListener);

		ViewGroup.LayoutParams layoutParams = gallery.getLayoutParams();

		// Layout type picks the arrow and item sizes in pixels and the number of visible rows, and
		// type 4 also sets its own backgrounds. Other values leave the sizes and the count as they
		// were.
		if (layoutType == 4) {
			buttonSize = DisplayUtil.dpToPx(baseContext, 18.0F); // 18
			buttonSizeSmall = DisplayUtil.dpToPx(baseContext, 14.0F); // 14
			visibleCount = 3;
			
			prevButton.setBackgroundResource(R.drawable.wheel_up_selector);
			nextButton.setBackgroundResource(R.drawable.wheel_down_selector);
			gallery.setBackgroundResource(R.drawable.wheel_btn_center_height);
		} else if (layoutType == 2) {
			buttonSize = DisplayUtil.dpToPx(baseContext, 18.0F); // 18
			buttonSizeSmall = DisplayUtil.dpToPx(baseContext, 14.0F); // 14
			visibleCount = 3;
		} else if (layoutType == 3) {
			buttonSize = DisplayUtil.dpToPx(baseContext, 19.0F); // 19
			buttonSizeSmall = DisplayUtil.dpToPx(baseContext, 15.0F); // 15
			visibleCount = 3;
		} else if (layoutType == 5) {
			buttonSize = DisplayUtil.dpToPx(baseContext, 19.0F); // 19
			buttonSizeSmall = DisplayUtil.dpToPx(baseContext, 15.0F); // 15
			visibleCount = 5;
		}
		gallery.setLayoutParams(layoutParams);
		// Any handler set earlier is dropped here, so setMessageHandler must be called after
		// initWheel.
		this.messageHandler = null;
		this.gallery.setVerticalScrollBarEnabled(false);
		this.gallery.setHorizontalScrollBarEnabled(false);
		this.prevButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.nextButton.setOnLongClickListener(this);
		this.prevButton.setOnLongClickListener(this);
		nextButton.setOnKeyListener(keyListener);
	}

	public void setTitle(int resId) {
		if(-1 == resId) return;

		TextView title = (TextView) this.findViewById(R.id.title);
				
		if(title.getVisibility() ==  GONE)
			title.setVisibility(VISIBLE);
		
		title.setText(resId);
	}

	public void setMessageHandler(Handler messageHandler, int messageWhat) {
		this.messageHandler = messageHandler;
		this.messageWhat = messageWhat;
	}

	/**
	 * At either end the matching arrow is disabled and the other is enabled. Nothing
	 * changes while the view is disabled.
	 */
	private void updateArrowState(int position) {
		/* disable arrows if view has reached the end */
		if (isEnabled()) {
			if (position == 0) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(true);
			} else if (position == gallery.getMaxDataIndex()) {
				prevButton.setEnabled(true);
				nextButton.setEnabled(false);
			} else {
				if (prevButton.isEnabled() == false) {
					prevButton.setEnabled(true);
				}
				if (nextButton.isEnabled() == false) {
					nextButton.setEnabled(true);
				}
			}
		}

	}

	private void sendMessage(int position) {
		AppLog.logMessage("#####", "sendMessage called....... "+shouldSendMessage);
		// A pending mute is consumed and the flag restored, so only this report is skipped.
		if (shouldSendMessage == false) {
			shouldSendMessage = true;
			return;
		}
		
		if(messageHandler == null  ) {
			return;
		}
		
		if (shouldSendMessage) {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			// arg1 carries the item's stored value, not its index; in float mode a shown 12.5 is
			// sent as 125.
			msg.arg1 = gallery.getValueAt(position); 

			messageHandler.sendMessage(msg);

			refreshButtons();
		}
	}

	/**
	 * Values are stored in tenths, so a stored 125 reads back as 12.5; with no selection (index
	 * below 0) it returns 0.
	 */
	public Float getFloatData() {
		int index = gallery.getSelectedItemPosition();
		if (index < 0) {
			return 0.0f;
		}
		return (float) gallery.getValueAt(index) / 10.0f;
	}

	/**
	 * Returns the raw stored value at the selection, or 0 when nothing is selected.
	 */
	public int getIntData() {
		int index = gallery.getSelectedItemPosition();
		if (index < 0) {
			return 0;
		}
		return gallery.getValueAt(index);
	}

	/**
	 * An arrow tap re-enables reporting, moves by stepSize, then recomputes which arrows are
	 * enabled from the new position.
	 */
	public void onClick(View v) {
		shouldSendMessage = true;

		switch (v.getId()) {
		case R.id.sb_prev:
			gallery.moveBackward(stepSize);
			break;
		case R.id.sb_next:
			gallery.moveForward(stepSize);
			break;
		}

		refreshButtons();

	}
	
	/**
	 * On the gallery, a non-release Enter opens the popup through onItemSelected and still returns
	 * false. On the next button a non-release right-arrow key is consumed. Key releases are never
	 * consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(gallery!=null && gallery == v){
			if ( event.getAction() != KeyEvent.ACTION_UP ) {
				if(keyCode == KeyEvent.KEYCODE_ENTER)
					onItemSelected(gallery.getSelectedItemPosition());
			} else {
				return false;
			}
		}else if (nextButton!=null && nextButton == v) {
			if ( event.getAction() != KeyEvent.ACTION_UP ) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)	
					return true;
		    } else {
		    	return false;
		    }
		}
		return false;
	}
	
	/**
	 * A long press jumps to the first or last item; returning true consumes the press so onClick
	 * is not also called.
	 */
	public boolean onLongClick(View v) {
		shouldSendMessage = true;
		switch (v.getId()) {
		case R.id.sb_prev:
			gallery.selectFirst();
			break;
		case R.id.sb_next:
			gallery.selectLast();
			break;
		}

		refreshButtons();
		return true;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (gallery != null) {
			if (gallery.getView() != null) {
				prevButton.setPressed(false);
				nextButton.setPressed(false);
				// After a resize, waits 200 ms and reselects the current value, read in the form
				// that matches inputType, so the gallery repositions at the new size.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						float data;
						int iData;
						switch (inputType) {
						case INTEGER:
							iData = getIntData();
							setSelection(iData);
							break;
						case FLOAT2 :
						case FLOAT:
							data = getFloatData();
							setSelection(data);
							break;
						}
					}
				}, 200);
			}
		}
	}

	/**
	 * Needs initWheel first, since it touches the arrow buttons and the gallery.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		prevButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		gallery.setEnabled(enabled);
	}

	/**
	 * Clamps to minValue..maxValue, maps the value to an index, selects it without reporting and
	 * updates the arrows; with range 1..10, a request for 15 selects the item for 10.
	 */
	public void setSelection(int scrollY) {
		if (scrollY < minValue) {
			scrollY = minValue;
		}
		if (scrollY > maxValue) {
			scrollY = maxValue;
		}

		int position = gallery.getItemIndex(scrollY);
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		shouldSendMessage = false;
		gallery.setSelectionDirect(position);
		updateArrowState(position);
	}

	/**
	 * Same as setSelection(int), but the arrow states are left untouched.
	 */
	public void setSelectionDirect(int scrollY) {
		if (scrollY < minValue) {
			scrollY = minValue;
		}
		if (scrollY > maxValue) {
			scrollY = maxValue;
		}

		int position = gallery.getItemIndex(scrollY);
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		shouldSendMessage = false;
		gallery.setSelectionDirect(position);

	}

	/**
	 * Unlike updateArrowState, this also clears the pressed states and applies even while the view
	 * is disabled.
	 */
	private void refreshButtons() {
		prevButton.setPressed(false);
		nextButton.setPressed(false);
		int position = gallery.getSelectedItemPosition();
		if (position == 0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (position == gallery.getMaxDataIndex()) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	public void releaseListeners(){
		// Runs only when FileUtils.FeatureFlags.isImportEnabled() is true; afterwards sendMessage
		// returns early because the handler is null.
		if(FileUtils.FeatureFlags.isImportEnabled()){
			
			if(gallery != null) {
				gallery.setOnItemSelectListener(null);
				gallery.setOnItemScrollListener(null);
				gallery.setOnKeyListener(null);
			}

			if(nextButton != null) {
				nextButton.setOnKeyListener(null);
				nextButton.setOnClickListener(null);
				nextButton.setOnLongClickListener(null);
			}

			if(prevButton != null) {
				prevButton.setOnClickListener(null);
				prevButton.setOnLongClickListener(null);
			}

			if(baseContext != null) {
				baseContext = null;
			}
			if(messageHandler != null) {
				messageHandler = null;
			}
		}	
			
	}
	
	@Override
	public void onItemSelected(int position) {

		AppLog.logMessage("#####", "Wheel Button onClick ");
		AppLog.logMessage("#####", "WheelType: " + wheelType + ", Type: " + inputType + "Max: " + maxValue + ", Min: " + minValue + "Title: " + title );

		if (isEnabled()) {
			if (useKeypad) {
				// The view's context must be an Activity, or this cast throws ClassCastException.
				final Activity context = (Activity) getContext();
				int Data = 0;
				if (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER) {
					Data = getIntData();
				} else {
					// Float input is passed to the popup in tenths, the same units as the stored
					// values, so 12.5 becomes 125.
					Data = (int) ((float) getFloatData() * 10);
				}
				CommonNumberInputPopupWindow wndNumberPop = CommonNumberInputPopupWindow
						.create(context);
				wndNumberPop.setDefaultValue(Data);
				wndNumberPop.setMinValue(minValue);
				wndNumberPop.setMaxValue(maxValue);
				wndNumberPop.setTitleResId(title);
				wndNumberPop.setInputType(inputType);
				wndNumberPop.setStyleType(styleType);
				wndNumberPop.setPopupType(1);

				wndNumberPop
						.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener() {
							@Override
							public void onValueSelected(float value) {
								AppLog.logMessage("#####", "Wheel Button input number value is : " + value );
								// The entered value is truncated to int and selected, then the
								// resulting position goes through sendMessage.
								setSelection((int)value);

								int temPosition = gallery.getSelectedItemPosition();

								sendMessage(temPosition);
							}
						});
				wndNumberPop.show();

			}
		}

	}
	
	/**
	 * Clamps against minValue and maxValue, then scales by 10 into stored tenths before the
	 * lookup, so 2.5 looks up 25.
	 */
	public void setSelectionDirect(float scrollY) {
		if (scrollY < minValue) {
			scrollY = minValue;
		}
		if (scrollY > maxValue) {
			scrollY = maxValue;
		}

		int position = gallery.getItemIndex((int)(scrollY*10));
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		shouldSendMessage = false;
		gallery.setSelectionDirect(position);
	}
	/**
	 * As setSelectionDirect(float), with the arrow states updated as well.
	 */
	public void setSelection(float scrollY) {
		if (scrollY < minValue) {
			scrollY = minValue;
		}
		if (scrollY > maxValue) {
			scrollY = maxValue;
		}

		int position = gallery.getItemIndex((int)(scrollY*10));
		AppLog.logMessage("#####", "m_bSendMsg ..false....... ");
		shouldSendMessage = false;
		gallery.setSelectionDirect(position);
		updateArrowState(position);
	}

	public void setUseKeypad(boolean useKeypad) {
		this.useKeypad = useKeypad;
	}
	private void doNothing(){}

	/**
	 * Stores the popup title id; -1 is ignored and the second argument is not used.
	 */
	public void setTitleValue(int value, int unused) {
		if( -1 == value) 
			return;
		
		title = value;
	}

	/**
	 * Each scroll position report from the gallery is forwarded, subject to the one-shot mute.
	 */
	@Override
	public void onPositionScrolled(int position) {
		sendMessage(position);
	}
	
	public void applyIntegerRange(int min, int max, int count, int step, int value ,int title, int iconWidth, int iconHeight, int visibleCount){
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER;
		this.title = title;
		
		minValue = min;
		maxValue = max;
		
		int item = min;
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Builds min + i*step for i below count and stops at the first item above max. With min 1,
		// max 10, count 20, step 2 and value 5 this yields 1, 3, 5, 7, 9 and selectedIndex 2. If
		// no item equals value, selectedIndex keeps its previous value.
		for (int i = 0; i < count; i++) {
			item = (i * step) + min; 
			if (item == value && item <= max) {				
				selectedIndex = i;
			}
			if (item > max) {
				break;
			}
			list.add(item);
		}
		
		gallery.initialize(getContext(), list, true, iconWidth, iconHeight, visibleCount, inputType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);

		gallery.getView().setCurrentPosition(selectedIndex);
		// Muted before the selection below, so the initial placement is not reported.
		shouldSendMessage = false;

		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);
		updateArrowState(selectedIndex);
		
		doNothing();
	}
	
	/**
	 * Uses the sizes and the visible count chosen in initWheel, so initWheel must run first.
	 */
	public void setIntegerRange(int min, int max, int count, int step, int value, int title){
		applyIntegerRange(min, max, count, step, value, title, buttonSize, buttonSizeSmall, visibleCount);
	}
	
}
