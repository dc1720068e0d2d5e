/*
 * Shows a row of two to eight image buttons with ids button_01 to button_08, inflated from one
 * layout. An initButtons or initWithTitle overload must run first: it stores the count and toggle
 * mode, inflates, wires the first count buttons in createButtons, and then loads images, styles
 * and optional backgrounds from typed-array resources. A click updates selection and, through
 * sendSelectionMessage, sends a Message to the handler set by setMessageHandler. The Message
 * carries messageWhat, a 1-based button number in arg1 and that button's selected state in arg2.
 * Toggle mode acts like radio buttons with the first button selected at start; otherwise each
 * button flips on its own.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements View.OnClickListener {
	private Context			context;
	private Handler			handler;
	public int				messageWhat;
	/**
	 * Index 0 to buttonCount-1 maps to button_01 onward. It is filled only by createButtons, so it
	 * is null before init.
	 */
	private ArrayList<ImageButton>	buttons;
	private int					buttonCount;
	private int 				titleResId = 0;

	/**
	 * Selector drawables for a lone button and for the left, middle and right positions of a
	 * joined row.
	 */
	private final int			defaultBackground = DrawableRes.btn_default_selector_common;
	private final int			leftBackground = DrawableRes.btn_multi_left_selector_common;
	private final int			centerBackground = DrawableRes.btn_multi_center_selector_common;
	private final int			rightBackground = DrawableRes.btn_multi_right_selector_common;
	
	/**
	 * True means at most one button is selected through clicks, and a click on the selected button
	 * sends no message.
	 */
	private boolean				toggleMode;
	/**
	 * 0-based index of a remembered selection, which setUIEnable restores.
	 */
	private int 				preSelection;
	
	/**
	 * Read by applyStyle and applyStyles during init, so setStyleType must be called before an
	 * init overload for the style to take effect.
	 */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public PanelButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.preSelection = -1;		// 버튼이 아무것도 선택되지 않았음을 나타내는 값.

	}

	/**
	 * Requires buttonCount between 2 and 8; any other count adds no buttons to the list. Each case
	 * shows and collects the first count buttons in id order.
	 */
	private void createButtons() {
		ImageButton button;
		buttons = new ArrayList<ImageButton>(buttonCount);
		
		switch (buttonCount) { 
		case 8 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_04);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_05);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_06);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_07);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_08);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		case 7 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_04);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_05);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_06);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_07);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		 
			 break;
		case 6 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_04);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_05);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_06);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		case 5 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_04);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_05);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		case 4 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_04);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		case 3 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);		
			 button = (ImageButton)findViewById(IdRes.button_03);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		case 2 :
			 button = (ImageButton)findViewById(IdRes.button_01);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 button = (ImageButton)findViewById(IdRes.button_02);
			 button.setVisibility(View.VISIBLE);
			 buttons.add(button);
			 break;
		}

		for(int i = 0 ; i < buttonCount ; i++) {
			buttons.get(i).setOnClickListener(this);
		}
		
		// Toggle mode starts with the first button selected and remembered.
		if(toggleMode){
		    buttons.get(0).setSelected(true);
		    preSelection = 0;
		}
	}
	
	/**
	 * Needs the layout already inflated; both initWithTitle overloads inflate before calling this.
	 */
	private void showTitle() {
	    TextView tv = (TextView)findViewById(IdRes.title);
		tv.setVisibility(View.VISIBLE);
		tv.setText(titleResId);
	}
	
	/******************************************************************************
	 * 
	 * Init
	 * 
	 ******************************************************************************/
	private void applyButtonBackgrounds(int buttonCount) {
		
		// Example: three buttons get left, center and right; a single button gets the default
		// background. The count passed in is the number of images, so buttons past it keep their
		// earlier background.
		int lastBtn = buttonCount-1;
		for( int i=0 ; i<buttonCount ; ++i ) {
			if( lastBtn==0 )								{ buttons.get(i).setBackgroundResource(defaultBackground);	} //버튼 1개일 경우
			else if( i==0 )									{ buttons.get(i).setBackgroundResource(leftBackground);	}
			else if( i==lastBtn )							{ buttons.get(i).setBackgroundResource(rightBackground);	}
			else											{ buttons.get(i).setBackgroundResource(centerBackground);	}
		}
	}
	/**
	 * Backgrounds are assigned by index from the typed array, so the array must not have more
	 * entries than there are buttons. The array is recycled when done, as TypedArray requires.
	 */
	private void applyBackgroundArray(int bgType) {
		TypedArray resIds = getResources().obtainTypedArray(bgType);
		for( int i=0 ; i < resIds.length() ; ++i  ) {
			int resId = resIds.getResourceId(i, 0);
			buttons.get(i).setBackgroundResource(resId);
		}
		resIds.recycle();
	}
	/**
	 * Uses no background array and the left/center/right backgrounds.
	 */
	public void initButtons(int count, boolean toggle, int resId) {
		initButtons(count, toggle, resId, -1, true); 
	}
	/**
	 * Same as initButtons, but the title is shown first and joined-row backgrounds are always
	 * used.
	 */
	public void initWithTitle(int count, boolean toggle, int resId, int titlResId) {
		this.toggleMode = toggle;
		this.buttonCount = count;
		this.titleResId = titlResId;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.panel_button_image, this, true);
		
		showTitle();
		createButtons();
		applyImages(resId, true);
	}
	/**
	 * which is 1-based, while isButtonSelected takes a 0-based index, hence which - 1. Example: a
	 * non-toggle click that selects the third button sends arg1 3 and arg2 1. Nothing is sent
	 * while no handler is set.
	 */
	public void sendSelectionMessage(int which) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.arg1 = which;
			if (isButtonSelected(which - 1))
				msg.arg2 = 1;
			else
				msg.arg2 = 0;
			handler.sendMessage(msg);
		}
	}
	
	public int getButtonCount() {
		return buttonCount;
	}
	public int getPreSelection() {
		return preSelection;
	}
	/**
	 * Returns the lowest selected index, or -1. In non-toggle mode several buttons can be
	 * selected, but only the first is reported.
	 */
	public int getSelection() { 
		for( int i=0 ; i < buttonCount ; i++  ) {
			if (buttons.get(i).isSelected() == true) {
				return i;
			}
		}
		return -1;
	}
	/******************************************************************************
	 *
	 *  EVENT
	 *
	 ******************************************************************************/	
	@Override
	public void onClick(View v) {
		// An id outside button_01 to button_08 leaves which at 0.
		int which = 0;

		int id = v.getId();

		if (id == IdRes.button_01) {
			which = 1;
		} 
		else if (id == IdRes.button_02) {
			which = 2;
		}
		else if (id == IdRes.button_03) {
			which = 3;
		}
		else if (id == IdRes.button_04) {
			which = 4;
		}
		else if (id == IdRes.button_05) {
			which = 5;
		}
		else if (id == IdRes.button_06) {
			which = 6;
		}
		else if (id == IdRes.button_07) {
			which = 7;
		}
		else if (id == IdRes.button_08) {
			which = 8;
		}
		
		// A click on the already selected button only refreshes preSelection. A click on another
		// button clears all, selects the clicked one and reports it.
		if(toggleMode){ // 선택 버튼인 경우 
			if(v.isSelected()) {
				preSelection = getSelection();
			} else {
				clearSelection();
				v.setSelected(true);
				
				preSelection = getSelection();
				
				sendSelectionMessage(which);
			}
		} else {
			// Non-toggle: the button's state flips and a message is always sent carrying the new
			// state.
			if(v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			preSelection = getSelection();
			sendSelectionMessage(which);
		}
	}
	
	/******************************************************************************
	 * 
	 * Common Method
	 * 
	 ******************************************************************************/
	public void setAllEnable(boolean enable) { 
		for(int i = 0 ; i < buttonCount ; i++) {
			buttons.get(i).setEnabled(enable);
		}
	}
	
	/**
	 * Hides unused buttons up to button_06 for counts 2 to 5 and shows the spacer, giving it the
	 * weight left after one share per button. Example: weight 6 with 4 buttons gives the spacer
	 * weight 2.
	 */
	public void setButtonLeft(int weight) {
		switch (buttonCount) { 
		case 5 :
			findViewById(IdRes.button_06).setVisibility(View.GONE);
			break;
			
		case 4 :
			findViewById(IdRes.button_05).setVisibility(View.GONE);
			findViewById(IdRes.button_06).setVisibility(View.GONE);
			break;
			 
		case 3 :
			findViewById(IdRes.button_04).setVisibility(View.GONE);
			findViewById(IdRes.button_05).setVisibility(View.GONE);
			findViewById(IdRes.button_06).setVisibility(View.GONE);
			break;
			 
		case 2 :
			findViewById(IdRes.button_03).setVisibility(View.GONE);
			findViewById(IdRes.button_04).setVisibility(View.GONE);
			findViewById(IdRes.button_05).setVisibility(View.GONE);
			findViewById(IdRes.button_06).setVisibility(View.GONE);
			break;
		}
		
		View v = findViewById(IdRes.empty_space);
		v.setVisibility(View.VISIBLE);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
		lp.weight = weight - buttonCount;
	}
	
	public void setPreSelection(int preSelect){
		this.preSelection = preSelect;
	}
	
	/**
	 * Before init, this call does nothing. The selection from before the change is saved to
	 * preSelection first. In toggle mode an index outside 0 to buttonCount-1, such as -1, just
	 * clears all. In non-toggle mode the index is added to any existing selection.
	 */
	public void setSelection(int which) {
		if(buttons==null)	{
			return;
		}
		preSelection = getSelection();
		if (toggleMode) {
			clearSelection();
		}
		if(-1<which && which<buttonCount){
			buttons.get(which).setSelected(true);
		}
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}
	/**
	 * Changes only selection state, not enabled state. Disabling saves the current selection and
	 * clears it; enabling restores the saved index, or clears if none was saved.
	 */
	public void setUIEnable(boolean enable) { 
	    if(enable) {
	        if(preSelection != -1)
	            setSelection(preSelection);
	        else 
	            clearSelection();
	    } else {
    	    preSelection = getSelection();
            clearSelection();
	    }
	}
	
	// only the last argument is used, as the image array resource
	public void initButtons(int count, boolean toggle, int reserved, int resId) {
		// Passes isMultiBG false, so applyButtonBackgrounds is skipped and only the style step
		// sets backgrounds.
		initButtons(count, toggle, resId, false);
	}
	
	public void initButtons(int count, boolean toggle, int resId, boolean isMultiBG) { 
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.toggleMode = toggle;
		this.buttonCount = count;
		inflater.inflate(LayoutRes.panel_button_image, this, true);
		createButtons();
		applyImages(resId, isMultiBG);
	}
	
	/**
	 * When bgResId is given, joined-row backgrounds are skipped. The array is applied after
	 * applyImages, so it is set after the style step's backgrounds.
	 */
	public void initButtons(int count, boolean toggle, int resId, int bgResId, boolean isMultiBG) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.toggleMode = toggle;
		this.buttonCount = count;
		inflater.inflate(LayoutRes.panel_button_image, this, true);
		createButtons();
		applyImages(resId, bgResId==-1 && isMultiBG);
		if (bgResId != -1) applyBackgroundArray(bgResId);
	}
	
	public void initButtons(int count, int btnResId, int txtResId, boolean toggle) {
		initButtons(count, toggle, btnResId, -1, true, txtResId);
	}
	
	/**
	 * Same as the bgResId overload, and also sets per-button content descriptions from txtResId.
	 */
	public void initButtons(int count, boolean toggle, int btnResId, int bgResId, boolean isMultiBG, int txtResId) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.toggleMode = toggle;
		this.buttonCount = count;
		inflater.inflate(LayoutRes.panel_button_image, this, true);
		createButtons();
		applyImages(btnResId, bgResId==-1 && isMultiBG);
		setContentDescriptions(txtResId);
		if (bgResId != -1) applyBackgroundArray(bgResId);
	}
	
	/**
	 * No message is sent and preSelection is not changed.
	 */
	public void clearSelection() {
		for( int i=0 ; i < buttonCount ; i++  ) {
			buttons.get(i).setSelected(false);
		}
	}
	
	/**
	 * index is 0-based; no message is sent and preSelection is not changed.
	 */
	public void deselectButton(int index) {
		buttons.get(index).setSelected(false);
	}
	
	/**
	 * id is a 0-based list index; before init the call is ignored.
	 */
	public void setButtonEnabled(int id, boolean enabled) {
		if(buttons != null)
		buttons.get(id).setEnabled(enabled);
	}
	
	public void setMessageHandler(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;		
	}

	/**
	 * id is 0-based, and any id at or past buttonCount yields false.
	 */
	public boolean isButtonSelected(int id) {
		
		if(id < buttonCount && buttons.get(id).isSelected() == true)
		{
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Reapplies the title text only when the title is visible, which happens only after an
	 * initWithTitle overload.
	 */
	public void refreshTitle() {
		 TextView tv = (TextView)findViewById(IdRes.title);
		 if (tv != null && tv.getVisibility() == View.VISIBLE) {
			 tv.setText(titleResId);
		 }		 
	}
	
	/**
	 * Descriptions are matched to buttons by index, so the array must not be longer than the
	 * button list.
	 */
	private void setContentDescriptions(int txtResId) {
		
		TypedArray resIds = getResources().obtainTypedArray(txtResId);
		for( int i=0 ; i < resIds.length() ; i++  ) {
			int resId = resIds.getResourceId(i, 0);
			buttons.get(i).setContentDescription(getResources().getString(resId));
		}
		resIds.recycle();
		
	}
	
	/**
	 * Uses a 1-based counter over every button: the first gets the left style, the one at
	 * buttonCount the right style, and the rest the center style.
	 */
	private void applyStyle() {
		int i=1;
		for(ImageButton btn : this.buttons) {
			if(i==1)			GUIStyleInfo.setMultiLeftBackground(btn, this.styleType);
			else if(i==buttonCount)	GUIStyleInfo.setMultiRightBackground(btn, this.styleType);
			else 				GUIStyleInfo.setMultiCenterBackground(btn, this.styleType);
			i++;
		}
	}
	public void initWithTitle(int count, boolean toggle, int resId, int titlResId, boolean isMultiBG) {
		this.toggleMode = toggle;
		this.buttonCount = count;
		this.titleResId = titlResId;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.panel_button_image, this, true);
		
		showTitle();		
		createButtons();				
		applyImages(resId, isMultiBG);
	}
	
	/**
	 * Styles only the first buttonCount entries, so the last enabled button gets the right-edge
	 * style and disabled ones past it are left alone.
	 */
	private void applyStyles(int buttonCount) {
		int lastBtn = buttonCount-1;
		for( int i=0 ; i<buttonCount ; ++i ) {
			if( i==0 )					GUIStyleInfo.setMultiLeftBackground( (ImageButton)buttons.get(i), this.styleType);
			else if( i==lastBtn )		GUIStyleInfo.setMultiRightBackground( (ImageButton)buttons.get(i), this.styleType);
			else						GUIStyleInfo.setMultiCenterBackground( (ImageButton)buttons.get(i), this.styleType);
		}
	}
	/**
	 * Each image entry sets and enables one button, and buttons past the array are disabled.
	 * Example: 5 buttons with 3 images enable buttons 0 to 2, disable 3 and 4, and style 0 to 2 as
	 * left, center and right through applyStyles(3). The finally block recycles the array even if
	 * a step throws.
	 */
	private void applyImages(int resId, boolean isMultiBG) { 
		TypedArray resIds = getResources().obtainTypedArray(resId);
		boolean isDisabled = false;
		try {
			
			for( int i=0 ; i < resIds.length() ; i++  ) {
				int _resId = resIds.getResourceId(i, 0);
				buttons.get(i).setImageResource(_resId);
				buttons.get(i).setEnabled(true);
			}
			
			for( int i=resIds.length() ; i < buttonCount ; ++i ) {
				buttons.get(i).setEnabled(false);
				isDisabled = true;
			}
			// Drawable backgrounds are set here, before the style step below, which also sets
			// backgrounds through GUIStyleInfo.
			if( isMultiBG )	applyButtonBackgrounds(resIds.length());
			
			if(isDisabled)	applyStyles(resIds.length());
			else			applyStyle();
		}
		finally {
			resIds.recycle();
		}
	}
}
