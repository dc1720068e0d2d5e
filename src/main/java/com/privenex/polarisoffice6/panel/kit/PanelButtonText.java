/*
 * Shows a row of text buttons and reports clicks to a Handler. initSizeButtons sets it up as six
 * numbered size choices and must run first: it inflates the layout and fixes the count and
 * single-select mode. createButtons then collects the buttons, applySizeTexts labels them and
 * applyStyles gives them left, center and right backgrounds. Each click updates the selected state
 * in onClick and, through sendSelectionMessage, posts a Message to the target set by
 * setMessageTarget, carrying the 1-based button number and whether that button ended up selected.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyForwarder;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;
import java.util.Locale;

public class PanelButtonText extends LinearLayout implements View.OnClickListener, KeyForwarder.KeyCallback {

	/**
	 * Copied into Message.what for every posted selection, so the receiving Handler can tell this
	 * panel's messages apart from others.
	 */
	int messageWhat ;
	private Handler handler;
	private Context context;
	/**
	 * Null until createButtons runs; index i holds button_0(i+1), which onClick and
	 * sendSelectionMessage rely on when converting between 0-based indexes and 1-based button
	 * numbers.
	 */
	private ArrayList<Button> buttons;
	/**
	 * Stays 0 until initSizeButtons, so the loops in setAllEnable, clearSelection and getSelection
	 * do nothing before then.
	 */
	private int buttonCount = 0;
	/**
	 * When true a click can only select, never deselect, and selecting one button clears the rest.
	 */
	private boolean singleSelect;
	/**
	 * Built in the constructor from a KeyForwarder around this object and attached only to the
	 * last button.
	 */
	private View.OnKeyListener keyListener = null;

	private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public PanelButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		this.keyListener = new KeyForwarder(this).getKeyListener() ;
	}

	/**
	 * index counts from 1, so the first button gets the left background, the buttonCount-th the
	 * right one and everything between the center one; with six buttons that is 1 left, 2 to 5
	 * center, 6 right.
	 */
	protected void applyStyles() {
		int index = 1;

		for ( Button btn : buttons) {
			if ( 1 == index ) {
				GUIStyleInfo.setMultiLeftBackground(btn, styleType);
			} else if ( buttonCount == index ) {
				GUIStyleInfo.setMultiRightBackground(btn, styleType);
			} else {
				GUIStyleInfo.setMultiCenterBackground(btn, styleType);
			}

			index++;
		}
	}

	public void setAllEnable(boolean enable)
	{
		for(int i = 0; i < buttonCount; i++)
			buttons.get(i).setEnabled(enable);
	}

	public void clearSelection()
	{
		for(int i = 0; i < buttonCount; i++)
			buttons.get(i).setSelected(false);
	}

	/**
	 * Takes a 0-based index. In single-select mode the clear happens before the range check, so an
	 * out-of-range value such as -1 just clears every button; in multi-select mode the selection
	 * is added to the existing ones.
	 */
	public void setSelection( int _sel )
	{
		if(buttons == null)
			return;

		if ( singleSelect ) {
			clearSelection() ;
		}

		if ( _sel >=0 && _sel < buttonCount )	{
			buttons.get( _sel ).setSelected( true );
		}
	}

	/**
	 * Takes a 0-based index; sendSelectionMessage passes the 1-based button number minus one.
	 */
	public boolean isButtonSelected(int _index)
	{
		if(_index < buttonCount)
		{
			return buttons.get( _index ).isSelected();
		}

		return false;
	}
	/**
	 * Returns the lowest selected 0-based index, or -1 when nothing is selected or the buttons are
	 * not created yet.
	 */
	public int getSelection()
	{
		int i;

		for( i = 0; i < buttonCount; ++i )
		{
			if( buttons.get( i ).isSelected() )
				return i;
		}

		return -1;
	}

	public void setStyleType( GUIStyleInfo.StyleType styleType ) {
		this.styleType = styleType;
	}

	/**
	 * The inflate must come before createButtons, which looks the buttons up by id inside the
	 * inflated layout, and buttonCount must be set before createButtons and applyStyles read it.
	 */
	public void initSizeButtons(boolean isTablet)
	{
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflate.inflate(LayoutRes.panel_button_text_size, this, true);

		buttonCount = 6;
		singleSelect = true;

		// 레이아웃에 추가하고.
		createButtons();

		// 버튼타이틀을 만들고
		applySizeTexts(isTablet);

		// 스타일 적용
		applyStyles();
	}

	/**
	 * Each case takes the first buttonCount ids in order and makes them visible, so a button's
	 * list position matches its id number.
	 */
	private void createButtons()
	{
		buttons = new ArrayList<Button>(buttonCount);

		switch ( buttonCount ) {
			case 6:
				Button button = (Button)findViewById(IdRes.button_01);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_02);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_03);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_04);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_05);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_06);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);
				break;
			case 5 :
				button = (Button)findViewById(IdRes.button_01);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_02);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_03);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_04);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_05);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);
				break;
			case 4:
				button = (Button)findViewById(IdRes.button_01);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_02);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_03);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_04);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);
				break ;

			case 3:
				button = (Button)findViewById(IdRes.button_01);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_02);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_03);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);
				break ;

			case 2:
				button = (Button)findViewById(IdRes.button_01);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);

				button = (Button)findViewById(IdRes.button_02);
				button.setVisibility(View.VISIBLE);
				buttons.add(button);
				break ;
		}

		// Every button gets the click listener; only the last also gets the key listener, so onKey
		// sees key events from that button alone.
		for(int i=0; i < buttonCount; i++)
		{
			buttons.get(i).setOnClickListener(this);

			if( i + 1 == buttonCount )
				buttons.get(i).setOnKeyListener(keyListener);
		}
	}

	/**
	 * Always writes six labels, which fits the six buttons initSizeButtons creates; tablet labels
	 * run 12 to 44 and others 9 to 20, so for example the third button reads 20 on a tablet and 12
	 * otherwise.
	 */
	private void applySizeTexts(boolean isTablet)
	{
		ArrayList<Integer> arr;
		if(isTablet) {
			arr = new ArrayList<Integer>();
			arr.add(12);
			arr.add(14);
			arr.add(20);
			arr.add(24);
			arr.add(32);
			arr.add(44);
		}
		else
		{
			arr = new ArrayList<Integer>();

			arr.add(9);
			arr.add(10);
			arr.add(12);
			arr.add(14);
			arr.add(16);
			arr.add(20);
		}

		for(int i=0; i < 6; i++)
			buttons.get(i).setText(String.format(Locale.getDefault(), "%d", arr.get(i)));
	}


	@Override
	public void onClick(View v)
	{
		// Maps the clicked id to a 1-based number; an id outside button_01 to button_06 leaves 0.
		int id = v.getId() ;
		int selection=0 ;

		if(id == IdRes.button_01)
			selection = 1 ;
		else if( id == IdRes.button_02)
			selection = 2 ;
		else if( id == IdRes.button_03)
			selection = 3 ;
		else if( id == IdRes.button_04)
			selection = 4 ;
		else if( id == IdRes.button_05)
			selection = 5 ;
		else if( id == IdRes.button_06)
			selection = 6 ;

		if(singleSelect)
		{
			// Clicking the already selected button sends nothing in single-select mode, so the
			// listener hears only changes.
			if(v.isSelected() == false){
				clearSelection();
				v.setSelected(true);
				sendSelectionMessage(selection);
			}
		}
		else
		{
			// In multi-select mode the button toggles and a message is always sent, with arg2
			// giving the new state.
			if(v.isSelected()){
				v.setSelected(false);
			}else {
				v.setSelected(true);
			}
			sendSelectionMessage(selection);
		}
	}

	public void setMessageTarget(Handler _handler, int _what)
	{
		handler = _handler ;
		messageWhat = _what ;
	}

	/**
	 * what is the 1-based button number and arg2 is 1 when that button is now selected, 0
	 * otherwise; clicking the second button in single-select mode posts arg1 2 and arg2 1. With no
	 * handler set a click only changes the selection.
	 */
	public void sendSelectionMessage(int what)
	{
		if(handler != null){

			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.arg1 = what;

			if ( isButtonSelected(what-1) ) {
				msg.arg2 = 1;
			} else {
				msg.arg2 = 0;
			}

			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Key-up events are never consumed; on key-down only the right arrow is, so the framework
		// skips its default handling for that key, such as moving focus right.
		if( event.getAction() == KeyEvent.ACTION_UP)
			return false;

		if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true ;
		return false;
	}

} // class PanelButtonText
