/*
 * Edits one integer for a sheet conditional-format rule and returns it to the caller. onCreate
 * reads the title, description, field type and starting text from the launching intent, picks an
 * allowed range from the title, and wires the edit field to a popup number keypad. The sign is
 * kept apart from the digits: the plus/minus toggle button's tag holds "" or "-", and the edit
 * field holds only digits. afterTextChanged checks and clamps each edit and enables or disables
 * the action-bar button. onActionSelected joins tag and digits into a value that goes back in a
 * SheetCFData with RESULT_OK.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.util.Locale;

public class SheetCFOneInputActivity extends BitmapActivity implements ActionBarMenuCallback.ActionBarEventListener
{
	private int fieldType;
	protected EditText numberEdit;
	private TextView nameTextView;
	private int titleTextId;
	private int descriptionTextId;
	private CommonNumberInputPopupWindow numberInputPopup;
	private String fieldValue;
	private int maxValue;
	private int minValue;
	private int maxLength;
	private int minLength;
	private int resultValue;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( LayoutRes.sheet_cf_one_input );
		
		// The key strings must match those the launching code puts in the intent; fieldType is
		// read again only in afterTextChanged, where the value 35 turns on clamping.
		fieldType = getIntent().getIntExtra( "key_filed_type", 0 );
		titleTextId = getIntent().getIntExtra( "key_title_text", 0 );
		descriptionTextId =  getIntent().getIntExtra( "key_description_text", 0 );
		fieldValue = getIntent().getStringExtra( "key_filed_get_value" );
		
		actionBarMenu = new DocumentActionBarManager( this, this, ActionBarDefine.ActionBarType.SHEET_CF_ONE_INPUT, GUIStyleInfo.StyleType.eSheet );
		actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{ Integer.valueOf( titleTextId ) } );
		actionBarMenu.show();
		
		nameTextView = ( TextView )findViewById( IdRes.edit_name );
		nameTextView.setText( descriptionTextId );
		
		numberEdit = ( EditText )findViewById( IdRes.edit_num );
		
		ImageButton toggleButton = ( ImageButton )findViewById( IdRes.plus_minus_toggle_image_button_1 );
		
		// A negative starting value is split here: "-12" leaves "12" in the field and gives the
		// toggle the minus icon and tag "-", so onActionSelected can rebuild -12.
		if ( fieldValue.contains( "-" ))
		{
			fieldValue = fieldValue.replace( "-", "" );
			toggleButton.setImageResource( DrawableRes.btn_minus );
			toggleButton.setTag( "-" );
		}
		
		numberEdit.setText( fieldValue );
		numberEdit.addTextChangedListener( inputWatcher );
		
		// The action-bar button starts disabled when there is no starting text, because
		// onActionSelected has nothing to parse then.
		if ( 0 == numberEdit.getText().toString().length())
			actionBarMenu.dispatchCommand( ActionBarCmd.SET_BTN_DISABLE, new Object[0] );
		else
			actionBarMenu.dispatchCommand( ActionBarCmd.SET_BTN_ENABLE, new Object[0] );
			
		// The title string decides the range. Count rules get 0..1000 and percent rules get 0..100
		// plus the percent label. Both hide the sign toggle because neither range goes below zero.
		if ( titleTextId == StringRes.dm_conditional_format_top_10 || titleTextId == StringRes.dm_conditional_format_bottom_10 )
		{
			minValue = 0;
			maxValue = 1000;
			toggleButton.setVisibility( View.GONE );
		}
		else if ( titleTextId == StringRes.dm_conditional_format_top_10_percent || titleTextId == StringRes.dm_conditional_format_bottom_10_percent )
		{
			minValue = 0;
			maxValue = 100;
			toggleButton.setVisibility( View.GONE );
			TextView percentTextView = ( TextView )findViewById( IdRes.percent_textview );
			percentTextView.setVisibility( View.VISIBLE );
		}
		else
		{
			// Any other title allows either sign, so the toggle stays visible and the field holds
			// only the magnitude.
			minValue = -65565;
			maxValue = 65565;
		}
		
		// Must run after the range is chosen, because the length limits are computed from minValue
		// and maxValue.
		setupInputFilter();
		
		numberInputPopup = CommonNumberInputPopupWindow.create( this );
		CommonNumberInputPopupWindow.OnTextChangedListener listener = new CommonNumberInputPopupWindow.OnTextChangedListener()
		{
			@Override
			public void onTextChanged( String newValue )
			{
				// When the keypad leaves the field at exactly the maximum, e.g. "1000", all of it
				// is selected so the next key replaces it.
				if ( numberEdit.getText().toString().equals( String.valueOf( maxValue )))
				{
					int maxValueLength = numberEdit.getText().toString().length();
					numberEdit.setSelection( 0, maxValueLength );
				}
				
				numberEdit.requestFocus();
			}
		};
		
		numberInputPopup.setTextChangedListener( listener );
		numberInputPopup.setInputVisible( false );
		numberInputPopup.setDefaultValue( 0 );
		numberInputPopup.setShowSymbolKey( false );
		numberInputPopup.setEditText( numberEdit );
		numberInputPopup.setMinValue( minValue );
		numberInputPopup.setMaxValue( maxValue );
		numberInputPopup.setInputType( CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER );
		
		numberEdit.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// Returning true stops the field's own touch handling, so the caret is placed by
				// hand and the popup keypad is used instead.
				return onEditTouch( v, event );
			}
		} );
		
		// Posted so that focus, selection and the popup happen after the view is laid out and
		// attached.
		numberEdit.post( new Runnable()
			{
	        @Override
	        public void run()
	        {
	        	focusAndSelectInput();
			}
		} );
	}

	
	@Override
    protected void onDestroy()
    {
        if ( null != numberEdit )
            DisplayUtil.releaseViews( numberEdit.getRootView() );
        
        super.onDestroy();
    }
	

	@Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
		ImageButton toggleButton = ( ImageButton )findViewById( IdRes.plus_minus_toggle_image_button_1 );
		
		// Puts back the tag saved by onSaveInstanceState together with the matching icon, so the
		// chosen sign survives recreation.
		if ( savedInstanceState.getString( "toggle_button" ).equals( "" ))
		{
			toggleButton.setImageResource( DrawableRes.btn_plus );
			toggleButton.setTag( "" );
		}
		else
		{
			toggleButton.setImageResource( DrawableRes.btn_minus );
			toggleButton.setTag( "-" );
		}
		
        super.onRestoreInstanceState( savedInstanceState );
    }

	
	@Override
	protected void onSaveInstanceState( Bundle outState )
    {
		ImageButton toggleButton = (ImageButton)findViewById( IdRes.plus_minus_toggle_image_button_1 );
		String tag = (String)toggleButton.getTag();
        outState.putString( "toggle_button", tag );
        
        super.onSaveInstanceState( outState );
    }

	
	protected boolean onEditTouch( View editText, MotionEvent event )
	{
		EditText editTextView = (EditText) editText;
		// The touch point is mapped to a text offset so the caret lands where the user touched.
		int index = InputMethodUtil.getTouchOffset( editTextView, event, this );
		editTextView.setSelection( index );
		
		if ( !numberInputPopup.isShowing() )
			numberInputPopup.show();
		
		return true;
	}
	

	public void onClickPlusMinusToggleButton( View v )
	{
		// Flips the sign tag and icon between "" and "-"; the digits in the field stay as they
		// are.
		if (((String)v.getTag()).equals( "" ))
		{
			((ImageButton)v).setImageResource( DrawableRes.btn_minus );
			v.setTag( "-" );
		}
		else
		{
			((ImageButton)v).setImageResource( DrawableRes.btn_plus );
			v.setTag( "" );
		}
		
		// The keypad is shown again only while the number field still has focus.
		if ( !numberInputPopup.isShowing() && numberEdit.isFocused() )
		{
			numberInputPopup.show();
		}
	}

	
	protected void focusAndSelectInput()
	{
		numberEdit.requestFocus();
		numberEdit.setSelection( 0, numberEdit.getText().length());
		numberInputPopup.show();
	}

	
	private void setupInputFilter()
	{
		InputFilter[] inputFilters = new InputFilter[1];
        // These are the digit counts of the bounds. maxValue 1000 gives maxLength 4, 100 gives 3
        // and 65565 gives 5. minValue 0 gives minLength 1 and -65565 gives 6.
        maxLength = String.format( Locale.getDefault(), "%d", maxValue ).length();
        minLength = String.format( Locale.getDefault(), "%d", minValue ).length();
        // Caps typed text at the digit count of maxValue, so 0..100 allows at most three
        // characters, which still lets 101..999 reach the watcher.
        inputFilters[0] = new InputFilter.LengthFilter( maxLength );
        numberEdit.setFilters( inputFilters );
	}
	
	
	private TextWatcher inputWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count )
		{
		}

		
		@Override
		public void afterTextChanged( Editable editable )
		{
			// Stays 0 when the field is empty; the empty branch below writes that 0 back into the
			// field.
			int value = 0;
			
			if ( 0 == editable.length())
			{
			}
			else
			{
				int textLength = numberEdit.getText().toString().length();
				// Text shorter than minLength is left alone. For minValue -65565, minLength is 6,
				// but the field never holds the sign, so the next check also accepts five digits
				// (minLength - 1).
				boolean validLength = textLength >= minLength;
				
				if ( minValue < 0 && textLength == ( minLength - 1 ))
					validLength = true;
				
				if ( !validLength )
				{
				}
				else
				{
					boolean error = false;
					
					try
					{
						// When Integer.valueOf cannot parse the text, the field is reset to
						// minValue if the text has a minus and to maxValue otherwise.
						value = Integer.valueOf( numberEdit.getText().toString());
					}
					catch ( NumberFormatException e )
					{
						error = true;
						
						if ( numberEdit.getText().toString().contains( "-" ))
							numberEdit.setText( "" + minValue );
						else
							numberEdit.setText( "" + maxValue );
						
						showRangeError();
					}
					
					// Clamping runs only for field type 35. Example with range 0..100: typing 150
					// gives clampValue 100, the field is rewritten to "100" with the caret at the
					// end, and the range toast is shown. The setText re-enters this watcher, which
					// then finds 100 in range.
					if ( !error && fieldType == 35 && ( value < minValue || value > maxValue ))
					{
						int clampValue = Math.min( Math.max( value, minValue ), maxValue );
						numberEdit.setText( String.format( Locale.getDefault(), "%d", clampValue ));
						numberEdit.setSelection( numberEdit.getText().toString().length());
						showRangeError();
						value = clampValue;
					}
				}
			}
			
			String inputString = numberEdit.getText().toString();
			
			// Clearing the field writes value back as text, "0" here, and selects it so the next
			// key replaces it. That setText re-enters this watcher, which checks the button again
			// for "0".
			if ( TextUtils.isEmpty( inputString ))
			{
				actionBarMenu.dispatchCommand( ActionBarCmd.SET_BTN_DISABLE, new Object[0] );
				numberEdit.setText( String.format( Locale.getDefault(), "%d", value ));
				numberEdit.setSelection( 0, numberEdit.getText().length() );
				showRangeError();
			}
			else
			{
				// 비정상적인 입력으로 버튼을 못 누르게 한다
				if ( inputString.matches( "^\\s*$" ) || inputString.matches( "^\\.*$" ) || inputString.matches( "^-*$" ))
					actionBarMenu.dispatchCommand( ActionBarCmd.SET_BTN_DISABLE, new Object[0] );
				else
					actionBarMenu.dispatchCommand( ActionBarCmd.SET_BTN_ENABLE, new Object[0] );
			}
		}

		
		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
		}
	};
	
	
	private void showRangeError()
	{
		String errorMessage = getResources().getString( StringRes.dm_value_field_err );
		String formattedMessage;
		
		if ( null != errorMessage )
		{
			// The two bounds fill the message's format arguments in min, max order.
			formattedMessage = String.format( errorMessage, minValue, maxValue );
			ToastHelper.show( this, formattedMessage );
		}
	}

	
	@Override
	public void onActionSelected( int nId )
	{
		// An empty field is ignored, and the activity stays open.
		if ( !TextUtils.isEmpty( numberEdit.getText().toString()))
		{
			View toggleButton = findViewById( IdRes.plus_minus_toggle_image_button_1 );
			String symbol = (String)toggleButton.getTag();
			// The sign tag is put in front of the digits, e.g. "-" + "25" parses to -25, and the
			// result travels in the start-column field of SheetCFData.
			resultValue = Integer.parseInt( symbol + numberEdit.getText().toString());
			SheetCFData sheetCFData = new SheetCFData();
			sheetCFData.setStartCol( resultValue );
			
			Intent result = new Intent();
			result.putExtra( "key_sheet_cf_data", sheetCFData );
			setResult( RESULT_OK, result );
			finish();
		}
	}
}
