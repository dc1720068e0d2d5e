/*
 * Lets the user choose a rotation for a document object, either by typing a whole-degree angle
 * from 0 to 359 or by tapping one of five preset buttons, and returns the choice as an Intent with
 * "angle" and "preset" extras. On phone layouts it runs in its own activity: onStart calls
 * setupControls once per view lifetime, which reads the request from the activity's intent, shows
 * an action bar and an optional digit keypad, and the result goes back through setResult and
 * finish. Otherwise it sits in an AlertDialog passed in through setDialog and delivers the result
 * by calling onActivityResult with request code 28 on the document fragment. The degree field's
 * text watcher enables the confirm control only while the field is non-empty.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.TrackedFragment;

import app.config.FileUtils.FeatureFlags;
import app.log.BitmapActivity;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;

import java.util.Locale;

/**
 * Rotate Object Dialog
 */
 
public class RotateObjFragment extends TrackedFragment implements ActionBarMenuCallback.ActionListener
{
	/**
	 * Source of the "angle", "bMulti" and "doc_type" extras; on phone layouts setupControls takes
	 * it from the activity, otherwise only setRequestIntent fills it, and while it is null the
	 * defaults of angle 0 and single object stay.
	 */
	private Intent requestIntent = null;
	private EditText degreeInput;
	private ImageButton rotateType1Button;
	private ImageButton rotateType2Button;
	private ImageButton rotateType3Button;
	private ImageButton rotateType4Button;
	private ImageButton rotateType5Button;
	private LinearLayout rotateLayout = null;
	
	private Button key0Button;
	private Button key1Button;
	private Button key2Button;
	private Button key3Button;
	private Button key4Button;
	private Button key5Button;
	private Button key6Button;
	private Button key7Button;
	private Button key8Button;
	private Button key9Button;
	private Button deleteButton;

	/**
	 * With multiObject set, the value -1 leaves the degree field empty instead of showing a
	 * number.
	 */
	int initialAngle = 0;
	
	private boolean multiObject = false;
	
	private AlertDialog dialog = null;
	/**
	 * Zero means no preset; the click handler maps buttons 01 to 05 onto 1, 3, 2, 4, 5, so buttons
	 * 02 and 03 swap their codes.
	 */
	int presetType = 0;

	private CommonNumberInputPopupWindow numberInputPopup;
	
	protected ActionBarManager actionBar;
	private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * Becomes true only on phone layouts when FeatureFlags.isPasteDisabled() returns false; while
	 * false, the keypad layout is hidden and the system keyboard is used.
	 */
	private boolean useKeypad = false;

	/**
	 * Set by the delete key so the shared insert step at the end of onClick skips one round, then
	 * cleared there.
	 */
	private boolean suppressInsert = false;

	/**
	 * Guards setupControls so a restarted fragment does not add the text watcher and listeners a
	 * second time; onDestroyView resets it so a newly created view gets wired again.
	 */
	private boolean controlsReady = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rotate_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The views are looked up here rather than in onCreateView, so clearTypeSelection,
		// applyStyle and setupControls need onStart to have run first.
		degreeInput = (EditText) getView().findViewById(R.id.edit_degree);
		rotateType1Button = (ImageButton) getView().findViewById(R.id.rotate_type_01);
		rotateType2Button = (ImageButton) getView().findViewById(R.id.rotate_type_02);
		rotateType3Button = (ImageButton) getView().findViewById(R.id.rotate_type_03);
		rotateType4Button = (ImageButton) getView().findViewById(R.id.rotate_type_04);
		rotateType5Button = (ImageButton) getView().findViewById(R.id.rotate_type_05);
		rotateLayout = (LinearLayout) getView().findViewById(R.id.rotateLinearlayout);
		
		if(DisplayUtil.isPhoneLayout(getActivity()) && !controlsReady)
		{
			controlsReady = true;
			setupControls();
		}
	}
	
	@Override
	public void onPause() {
		// Hides the soft keyboard bound to the degree field before the fragment leaves the screen.
		if(degreeInput != null)
			InputMethodUtil.hideKeyboard(getActivity(), degreeInput.getWindowToken());
		
		super.onPause();
	}
	
	@Override
	public void onDestroyView()
	{
		controlsReady = false;
		if(DisplayUtil.isPhoneLayout(getActivity()))
		{
			// Phone layouts may have the shared number popup open, so it is released and dismissed
			// together with the view.
			CommonNumberInputPopupWindow.release();
			
			if ( numberInputPopup != null )
				numberInputPopup.dismiss();
		}	
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy()
	{
		if ( degreeInput != null )
			DisplayUtil.releaseViews( degreeInput.getRootView() );
		
		super.onDestroy();
	}
	
	private TextWatcher degreeTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any typed value replaces the highlight on a preset button, though presetType itself
			// keeps its value.
			clearTypeSelection();
			
			String output = degreeInput.getText().toString();
			int input = 0;
					
			try
			{	
				if( output.length() > 0 )
				{
					try {
						// Text that is not a valid int, including numbers too large for int,
						// counts as 0 here.
						input = Integer.parseInt(output);
					} catch( Exception e ) {
						input = 0;
					}
					
					// Values above 359 become "359" with all of it selected, so the next digit
					// overwrites it; setText fires this watcher again, but 359 passes the check.
					if (input > 359) {
						ToastHelper.ToastUtil.show(getActivity(), R.string.dm_degree_limit);
						degreeInput.requestFocus();
						
						degreeInput.setText("" + 359);
						degreeInput.setSelection(0,  degreeInput.getText().length());
					}
				}
				else input = 0;
					
				
				// When exactly the character at index 1 is selected, it is removed from the text.
				if(degreeInput.getSelectionStart() == 1 && degreeInput.getSelectionEnd() == 2)
				degreeInput.getText().replace(degreeInput.getSelectionStart(), degreeInput.getSelectionEnd(), "");

			}
			catch (NumberFormatException nfe)
			{
				ToastHelper.ToastUtil.show(getActivity(), R.string.dm_degree_limit);
			}
			catch (IndexOutOfBoundsException ie)
			{}

			// Drop leading zeros
			if( degreeInput.getText().toString().length() >= 2 && output.startsWith("0") )
			{
				// For example, output "05" parses to 5, the field becomes "5" and the caret goes
				// to the end; the setText call re-enters the watcher with text that no longer
				// starts with zero.
				degreeInput.setText( String.format( java.util.Locale.getDefault(), "%d", input ));
				degreeInput.setSelection(degreeInput.getText().toString().length());
			}
			// An empty field disables the confirm control, so an empty angle cannot be confirmed.
			if(degreeInput.getText().toString().length() == 0)
				updateConfirmButton(false);
			else
				updateConfirmButton(true);
		}
	};
	
	

	private View.OnClickListener rotateTypeClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			
			int id = v.getId();
			Intent intent = new Intent();

			// Setting "0" fires the text watcher, which clears the highlight and enables confirm,
			// so the chosen button is marked only after that and after a second clear.
			presetType = 0;
			degreeInput.setText("0");
			clearTypeSelection();

			if( id == R.id.rotate_type_01 )
			{
				rotateType1Button.setSelected(true);
				presetType = 1;
			}
			else if( id == R.id.rotate_type_02 )
			{
				rotateType2Button.setSelected(true);
				presetType = 3;
			}
			else if( id == R.id.rotate_type_03 )
			{
				rotateType3Button.setSelected(true);
				presetType = 2;
			}
			else if( id == R.id.rotate_type_04 )
			{
				rotateType4Button.setSelected(true);
				presetType = 4;
			}
			else if( id == R.id.rotate_type_05 )
			{
				rotateType5Button.setSelected(true);
				presetType = 5;
			}
			
			// On phone layouts only the preset code is returned; in the dialog,
			// sendResultToDocument also sends angle 0 from the field, and the dialog must have
			// been passed in through setDialog before this click.
			if(DisplayUtil.isPhoneLayout(getActivity())) {
				intent.putExtra("preset", presetType);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				sendResultToDocument();
				dialog.dismiss();
			}
		}
	};
	
	public void clearTypeSelection()
	{
		// Returns without action if onStart has not yet looked up all five buttons, for example
		// when the watcher fires early.
		if( rotateType1Button == null || rotateType2Button == null || rotateType3Button == null || rotateType4Button == null || rotateType5Button == null )
			return;
		
		rotateType1Button.setSelected(false);
		rotateType2Button.setSelected(false);
		rotateType3Button.setSelected(false);
		rotateType4Button.setSelected(false);
		rotateType5Button.setSelected(false);
		
	}
	
	public void setupControls()
	{
		LinearLayout keypad_layout = (LinearLayout) getView().findViewById(R.id.keypadlayout);
		
		if(DisplayUtil.isPhoneLayout(getActivity())) {
			actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarType.ROTATE_OBJ, styleType);
			actionBar.show();
			
			requestIntent = getActivity().getIntent();
			
			// The in-fragment digit keypad is used only when this flag is off; the dialog path
			// never turns it on.
			if(FeatureFlags.isPasteDisabled() == false){
				useKeypad = true;
			}
		}
		
		if(!useKeypad) {
			keypad_layout.setVisibility(View.GONE);
		}
			
		
		if( requestIntent != null )
		{
			initialAngle = requestIntent.getIntExtra("angle", 0);
			multiObject = requestIntent.getBooleanExtra("bMulti", false);
		}
		
		// A multi-object request with angle -1 shows an empty field, which disables confirm
		// further down.
		if( multiObject )
		{
			if( initialAngle == -1 )
			{
				degreeInput.setText("");
			}
			else
			{
				degreeInput.setText( String.format( java.util.Locale.getDefault(), "%d", initialAngle ));
				degreeInput.setSelection(degreeInput.getText().toString().length());
			}
		}
		else
		{
			// Single objects always show their angle, with the caret placed after the last digit.
			degreeInput.setText( String.format( java.util.Locale.getDefault(), "%d", initialAngle ));
			degreeInput.setSelection(degreeInput.getText().toString().length());
		}
		
		// The watcher is added only after the initial text is set, so filling in the starting
		// angle is not validated or clamped.
		degreeInput.addTextChangedListener(degreeTextWatcher);
		
		rotateType1Button.setOnClickListener(rotateTypeClickListener);
		rotateType2Button.setOnClickListener(rotateTypeClickListener);
		rotateType3Button.setOnClickListener(rotateTypeClickListener);
		rotateType4Button.setOnClickListener(rotateTypeClickListener);
		rotateType5Button.setOnClickListener(rotateTypeClickListener);
		
		if( requestIntent != null )
		{
			// A doc_type of 6 hides the last two presets; a missing extra defaults to 4, which
			// keeps all five visible.
			if(requestIntent.getIntExtra( "doc_type", 4 ) == 6)
			{
				rotateType4Button.setVisibility(View.GONE);
				rotateType5Button.setVisibility(View.GONE);
			}
		}
		
		if(degreeInput.getText().toString().length() == 0)
			updateConfirmButton(false);
		else
			updateConfirmButton(true);
		
		if(useKeypad){
			// Returning true consumes the touch, so the EditText's own touch handling does not
			// run; the listener just focuses the field and moves the caret to the touched
			// character.
			degreeInput.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					v.requestFocus();

					((EditText) v).setSelection(InputMethodUtil.getTouchOffset((EditText) v, event, getActivity()));

					return true;
				}
			});
			
			//Setup the 0-9 keypad buttons.
			key0Button = (Button) getView().findViewById(R.id.key0);
			key1Button = (Button) getView().findViewById(R.id.key1);
			key2Button = (Button) getView().findViewById(R.id.key2);
			key3Button = (Button) getView().findViewById(R.id.key3); 
			key4Button = (Button) getView().findViewById(R.id.key4); 
			key5Button = (Button) getView().findViewById(R.id.key5); 
			key6Button = (Button) getView().findViewById(R.id.key6); 
			key7Button = (Button) getView().findViewById(R.id.key7); 
			key8Button = (Button) getView().findViewById(R.id.key8); 
			key9Button = (Button) getView().findViewById(R.id.key9);
			deleteButton = (Button) getView().findViewById(R.id.button_del);
	
			key0Button.setOnClickListener(keypadClickListener);
			key1Button.setOnClickListener(keypadClickListener);
			key2Button.setOnClickListener(keypadClickListener);
			key3Button.setOnClickListener(keypadClickListener);
			key4Button.setOnClickListener(keypadClickListener);
			key5Button.setOnClickListener(keypadClickListener);
			key6Button.setOnClickListener(keypadClickListener);
			key7Button.setOnClickListener(keypadClickListener);
			key8Button.setOnClickListener(keypadClickListener);
			key9Button.setOnClickListener(keypadClickListener);
			deleteButton.setOnClickListener(keypadClickListener);
		}else{
			
			
			if(rotateLayout != null)
				rotateLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if( v.getId() == R.id.edit_degree)
						{
							v.requestFocus();
							
							// In this branch the system keyboard is shown or hidden directly,
							// since no in-fragment keypad is used.
							KeyboardUtils.showKeyboard(v);
						}
						else
						{
							KeyboardUtils.hideKeyboard(getActivity(), v.getWindowToken());
						}
						
						return true;
					}
				});
		}
		// Runs last, after the buttons are found, because it sets backgrounds on the degree field
		// and on all five preset buttons.
		applyStyle();
	}

	private void updateConfirmButton(boolean visible)
	{
		if( visible )
		{
			// actionBar exists only after setupControls has run on a phone layout, so this path
			// needs setupControls to have run first.
			if(DisplayUtil.isPhoneLayout(getActivity()))
				actionBar.sendCommand( ActionBarCmd.SET_BTN_ENABLE );
			else
			{
				// getButton returns null until the AlertDialog is shown, so calls made before that
				// leave the button as it is.
				if(dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		}
		else
		{
			if(DisplayUtil.isPhoneLayout(getActivity()))
				actionBar.sendCommand( ActionBarCmd.SET_BTN_DISABLE );
			else
			{
				if(dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
	
	public void sendResultToDocument()
	{
		int rotate = 0;
		Intent intent = new Intent();

		// The result goes to the fragment held in R.id.fragment; if it is missing or the field is
		// not set up, nothing is sent.
		DocumentFragment fragment = ((DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment));

		if(fragment != null && degreeInput != null)
		{
			intent.putExtra("preset", presetType);
		
			try
			{
				// An empty or non-numeric field sends angle 0.
				rotate = Integer.parseInt(degreeInput.getText().toString());
			}
			catch(NumberFormatException e)
			{
				rotate = 0;
			}
			intent.putExtra("angle", rotate);
		
			fragment.onActivityResult(28 ,Activity.RESULT_OK, intent);
		}
	}
	
	public void setDialog( AlertDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Left, center and right selectors make the five buttons look like one segmented control;
	 * buttons 1 and 5 take the end shapes even when 4 and 5 are hidden.
	 */
	protected void applyStyle()
	{
		int selector = 0;
		
		selector = GUIStyleInfo.getTextFieldSelector(styleType);
		degreeInput.setBackgroundResource(selector);
		
		selector = GUIStyleInfo.getMultiLeftSelector(styleType);
		rotateType1Button.setBackgroundResource(selector);
		
		selector = GUIStyleInfo.getMultiCenterSelector(styleType);
		rotateType2Button.setBackgroundResource(selector);
		rotateType3Button.setBackgroundResource(selector);
		rotateType4Button.setBackgroundResource(selector);
		
		selector = GUIStyleInfo.getMultiRightSelector(styleType);
		rotateType5Button.setBackgroundResource(selector);
	}

	@Override
	public void onActionSelected(int angle)
	{
		Intent intent = new Intent();
		int rotation = 0;
		
		try
		{
			rotation = Integer.parseInt( degreeInput.getText().toString() );
		}
		catch(NumberFormatException e)
		{
			rotation = 0;
		}
		
		intent.putExtra( "angle", rotation );
		intent.putExtra( "preset", presetType );
		
		if( DisplayUtil.isPhoneLayout(getActivity()) )
		{
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}	
		else
		{
			DocumentFragment fragment = ( (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment) );
			
			// Without a document fragment in the container, the activity is cast to BitmapActivity
			// and given the same request code, 28, and the same intent.
			if( fragment != null )
				fragment.onActivityResult( 28, Activity.RESULT_OK, intent );
			else
			{
				BitmapActivity bitMapActivity = (BitmapActivity)getActivity();
				bitMapActivity.onDialogResult(28, Activity.RESULT_OK, intent);
			}
		}
		
	}
	
	/**
	 * 
	 * @brief user select degree key input
	 */
	private View.OnClickListener keypadClickListener = new View.OnClickListener()
	{
		// Kept between clicks, so a click that matches no branch inserts whatever the previous
		// click left here.
		String input = null;

		@Override
		public void onClick(View view) {

			if( view.getId() == R.id.key0 )
				input = "0";
			else if( view.getId() == R.id.key1 )
				input = "1";
			else if( view.getId() == R.id.key2 )
				input = "2";
			else if( view.getId() == R.id.key3 )
				input = "3";
			else if( view.getId() == R.id.key4 )
				input = "4";
			else if( view.getId() == R.id.key5 )
				input = "5";
			else if( view.getId() == R.id.key6 )
				input = "6";
			else if( view.getId() == R.id.key7 )
				input = "7";
			else if( view.getId() == R.id.key8 )
				input = "8";
			else if( view.getId() == R.id.key9 )
				input = "9";
			else if( view.getId() == R.id.button_del )
			{
				if(degreeInput.isInputMethodTarget())
				{
					// True when a range is selected rather than a bare caret.
					boolean isNotArrowKeyUser = degreeInput.getSelectionStart() < degreeInput.getSelectionEnd();
					
					input = degreeInput.getText().toString();
					
	                // Deleting with the whole text selected clears the field.
	                if ( degreeInput.getSelectionStart() == 0 && degreeInput.getSelectionEnd() == degreeInput.getText().toString().length() )
	                {
	                	input = "";
	                }
	                else if ( input.length() > 0 && degreeInput.getSelectionStart() > 0 )
	                {
	                        // Removes the character just before the selection start and keeps
	                        // everything from the start on; for caret 2 in "123", lastString is
	                        // "3", del is 1 and the result is "13".
	                        String lastString = input.substring(degreeInput.getSelectionStart(), degreeInput.getText().toString().length());
	                        
	                        int del = degreeInput.getSelectionStart() - 1;
	                        input = input.substring( 0, del );
	                        input += lastString;
	                }
	                
	                // With a range selected, the caret goes back to the old selection start after
	                // the text is replaced.
	                if(isNotArrowKeyUser)
	                {
	                	int editLocation = degreeInput.getSelectionStart();
	                	degreeInput.setText(input);
	                	degreeInput.setSelection(editLocation);
	                }
	                else
	                {
	                	int editLocation = degreeInput.getSelectionEnd();
	                	degreeInput.setText(input);
	                
	                    int selection = 0;
	                    if ( editLocation > 0)
	                    {
	                              int newEnd = degreeInput.getSelectionEnd();
	                              if ( newEnd == 1 )
	                              {
	                                      selection = newEnd;
	                                      degreeInput.setSelection(selection);
	                              }
	                              else
	                              {
	                                      // Otherwise the caret goes one place left of its old
	                                      // end, so deleting at caret 2 in "123" leaves "13" with
	                                      // the caret at 1.
	                                      degreeInput.setSelection(editLocation - 1);
	                              }
	                    }
	                }
				}
				// Set even when the field is not the input target, so a delete press never falls
				// through to the insert step.
				suppressInsert = true;
			}
			else if( view.getId() == R.id.button_empty && degreeInput.isInputMethodTarget() )
			{
				if(degreeInput.getText().toString().contains("."))
					input = "";
				else
				{
					if(input.length() > 0)
						input = ".";
				}
			}
			
			if( !suppressInsert )
			{
				if(degreeInput.isInputMethodTarget())
				{
					// The digit goes in at the selection start and the caret then jumps to the
					// end; the text watcher afterwards clamps values over 359 and strips leading
					// zeros.
					degreeInput.getText().insert(degreeInput.getSelectionStart(), input);
					degreeInput.setSelection(degreeInput.getText().toString().length());
				}
			}
			else
			{
				suppressInsert = false;
			}
		}
	};
	
	/**
	 * Only needed in the dialog; setupControls reads it, so it has to be set before that call.
	 */
	public void setRequestIntent(Intent intent)
	{
		requestIntent = intent;
	}
	
	/**
	 * Read by the action bar and by applyStyle, so it has to be set before setupControls runs.
	 */
	public void setStyleType(GUIStyleInfo.StyleType type)
	{
		styleType = type;
	}
}
