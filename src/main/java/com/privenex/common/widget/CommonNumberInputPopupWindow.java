/*
 * Shows a bottom-anchored popup with an on-screen numeric keypad for entering one number between a
 * minimum and a maximum, and reports the confirmed value to a listener. Callers chain the setters,
 * then call show(), which inflates the layout, writes the current value into the field and wires
 * the keys before displaying the window. Values are held as ints scaled by the input type: INTEGER
 * as typed, FLOAT in tenths, FLOAT2 in hundredths, so min, max, default and the reported value all
 * share that scale. Each key press edits the text, clamps it to the range with a toast and enables
 * OK only for an in-range value. A static instance lets create, refreshInstance and release act on
 * the last popup made.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils;
import app.log.AppLog;

import java.util.Locale;

public class CommonNumberInputPopupWindow extends PopupWindow
{
	/**
	 * Host activity; it supplies resources, the inflater, the toast context and the decor view the
	 * popup is anchored to.
	 */
	private Activity 				activity 	= null;
	private TextView				titleView;
	private ImageButton 			okButton;
	private Button					key0Button;
	private Button					key1Button;
	private Button					key2Button;
	private Button					key3Button;
	private Button					key4Button;
	private Button					key5Button;
	private Button					key6Button;
	private Button					key7Button;
	private Button					key8Button;
	private Button					key9Button;
	private Button					deleteButton;
	private Button					emptyButton;
	/**
	 * Title string resource; -1 leaves the layout's title as it is.
	 */
	private int						titleResId;
	/**
	 * 1 selects the spinner layout in inflateViews; any other value selects the plain one.
	 */
	private int						popupType;
	private INPUT_TYPE				inputType;
	private OnValueSelectedListener	valueListener;
	/**
	 * Range and values in the scale of inputType: in FLOAT a maxValue of 55 means 5.5, in FLOAT2 a
	 * maxValue of 550 means 5.50.
	 */
	private int 					maxValue;
	private int 					minValue;
	private int 					defaultValue;
	/**
	 * Last value parsed from the field, in the same scale; it starts as defaultValue and
	 * applyConfiguration writes it back into the field.
	 */
	private int 					currentValue;
	/**
	 * Longest text the field accepts, and the length from which a positive entry is checked
	 * against the minimum; applyConfiguration sets both.
	 */
	private int						maxLength;
	private int 					minLength;

	/**
	 * Last popup made by create; refreshInstance and release act on it.
	 */
	public static CommonNumberInputPopupWindow sInstance = null;

	/**
	 * Bound from the layout when inputVisible is true, otherwise it is only what setEditText
	 * supplied; applyConfiguration and the keypad read it in both cases, so a hidden input needs
	 * setEditText before show.
	 */
	private EditText 							editText;
	private OnTextChangedListener 		textListener = null;
	private boolean						inputVisible	= true;
	/**
	 * Controls only the label and background of the symbol key; whether that key reacts depends on
	 * the input type and minimum alone.
	 */
	private boolean 						showSymbolKey = true;

	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * Set when the field was empty as the configuration was applied; the minus key then starts a new value.
	 */
	boolean isEmpty = false;

	public enum INPUT_TYPE
	{
		INTEGER,
		FLOAT,
		FLOAT2		// 소수점 두자리수 입력
	}

	public CommonNumberInputPopupWindow(Activity activity)
	{
		this.activity = activity;
		// initWindow reads the activity's resources, so a null activity is rejected before it
		// runs.
		if(activity == null)
		{
			throw new NullPointerException("CommonNumberInputPopupWindow create failed, activity is NULL");
		}
		initWindow();
	}

	public static CommonNumberInputPopupWindow create(Activity activity)
	{
		// A previous popup that is still showing is dismissed first; an exception from dismiss is
		// ignored, and sInstance is overwritten below either way.
		if(sInstance != null)
		{
			if(sInstance.isShowing())
			{
				try
				{
					sInstance.dismiss();
					sInstance = null;
				}
				catch(Exception e){}
			}
		}

		sInstance = new CommonNumberInputPopupWindow(activity);
		return sInstance;
	}

	//region OnClickListener
	private View.OnClickListener okClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			confirmValue();
		}
	};

	/**
	 * Shared by the ten digit keys, delete and the symbol key. Each press first turns the key into
	 * the text to add, then appends it while the field is between empty and maxLength long, or
	 * otherwise handles an empty or full field; last it notifies the text listener and sets
	 * whether OK is enabled.
	 */
	private View.OnClickListener keypadClickListener = new View.OnClickListener()
	{
		// Kept between clicks but reassigned on every click to the whole field, which a key branch
		// then replaces.
		String inputText = null;

		@Override
		public void onClick(View v)
		{
			inputText = editText.getText().toString();

			int id = v.getId();
			if(id == IdRes.key0)
			{
				// With a leading minus and the caret right behind it, zero adds nothing, so "-0"
				// can't be typed.
				if(editText.getText().toString().startsWith("-") && editText.getSelectionStart() == 1)
					inputText = "";
				else
					inputText = String.format(Locale.getDefault(), "%d", 0);

			}
			else if(id == IdRes.key1)
			{
				inputText = String.format(Locale.getDefault(), "%d", 1);
			}
			else if(id == IdRes.key2)
			{
				inputText = String.format(Locale.getDefault(), "%d", 2);
			}
			else if(id == IdRes.key3)
			{
				inputText = String.format(Locale.getDefault(), "%d", 3);
			}
			else if(id == IdRes.key4)
			{
				inputText = String.format(Locale.getDefault(), "%d", 4);
			}
			else if(id == IdRes.key5)
			{
				inputText = String.format(Locale.getDefault(), "%d", 5);
			}
			else if(id == IdRes.key6)
			{
				inputText = String.format(Locale.getDefault(), "%d", 6);
			}
			else if(id == IdRes.key7)
			{
				inputText = String.format(Locale.getDefault(), "%d", 7);
			}
			else if(id == IdRes.key8)
			{
				inputText = String.format(Locale.getDefault(), "%d", 8);
			}
			else if(id == IdRes.key9)
			{
				inputText = String.format(Locale.getDefault(), "%d", 9);
			}
			else if(id == IdRes.button_del)
			{
				// Only a collapsed caret past the first character removes the character before it;
				// with a selection, inputText is empty and the selected text is dropped by the
				// steps below.
				if(editText.getText().length() != 0 && editText.getSelectionStart() > 0 && editText.getSelectionStart() == editText.getSelectionEnd())
				{
					editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
				}
				inputText = "";
			}
			else if(id == IdRes.button_empty)
			{
				// inputText still holds the whole field here: a second point adds nothing, a
				// non-empty field gets ".", and an empty field stays empty, so a point never comes
				// first.
				if(inputType == INPUT_TYPE.FLOAT || inputType == INPUT_TYPE.FLOAT2)
				{
					if(editText.getText().toString().contains("."))
						inputText = "";
					else if(inputText.length() >= 1)
						inputText = ".";

				}
				else if(minValue < 0)
				{
					// Minus is accepted only as the first character: the field is still empty as
					// configured, or all of its text is selected.
					if((isEmpty && editText.getText().length() == 0) || (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == editText.getText().length()))
					{
						inputText = "-";
					}
					else
					{
						inputText = "";
					}
				}
			}

			// Delete has already shortened the field, so it lands here unless the field is now
			// empty. The key's text is appended at the end of the field, not at the caret.
			if(editText.getText().toString().length() > 0 && editText.getText().toString().length() < maxLength)
			{
				// 선택된 영역을 지운다.
				if(editText.getSelectionStart() != editText.getSelectionEnd())
				{
					editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");
				}

				// 0만 입력 되어 있는 상태에서 숫자를 입력하면 0을 지우고 해당 값을 입력한다.
				if(editText.getText().length() == 1 && editText.getText().charAt(0) == 48 && !inputText.matches("") && Character.isDigit(inputText.charAt(0)))
				{
					editText.getText().clear();
				}

				inputText = editText.getText().toString() + inputText;

				editText.setText(inputText);
				editText.setSelection(inputText.length());

				int tempInt = 0;
				boolean maxValueError = false;
				boolean minValueError = false;
				try
				{
					// A lone minus is still being typed, so neither limit is checked yet.
					if(!editText.getText().toString().equalsIgnoreCase("-"))
					{
						int len = editText.getText().toString().length();
						switch(inputType)
						{
							case INTEGER:
								tempInt = Integer.valueOf(editText.getText().toString());
								if(tempInt > maxValue)
								{
									maxValueError = true;
								}
								if(editText.getText().toString().contains("-"))
								{
									// 음수 입력은 길이와 무관하게 최소값을 검사한다.
									if(tempInt < minValue)
									{
										minValueError = true;
									}
								}
								else if(len >= minLength && tempInt < minValue)
								{
									minValueError = true;
								}
								break;
							case FLOAT:
								float tempFloat = Float.valueOf(editText.getText().toString());
								if(tempFloat > (float)maxValue / 10)
								{
									maxValueError = true;
								}
								if(len >= minLength && tempFloat < (float)minValue / 10)
								{
									minValueError = true;
								}
								break;
							case FLOAT2:
								float tempFloat2 = Float.valueOf(editText.getText().toString());
								if(tempFloat2 > (float)maxValue / 100)
								{
									maxValueError = true;
								}
								// An entry equal to 0.2 is never flagged as below the minimum.
								if(len >= minLength && Float.compare(tempFloat2, 0.2f) != 0 && tempFloat2 < (float)minValue / 100)
								{
									minValueError = true;
								}
								break;
						}
					}
				}
				catch(Exception e)
				{
					// Text that fails to parse is treated as above the maximum and replaced by it.
					maxValueError = true;
				}

				// currentValue is updated before any clamping, so the final OK check sees the
				// typed value when no limit is broken.
				syncValueFromText();

				// The clamped text is selected in full so the next key replaces it; the second
				// sync and correctOutOfRangeValue then show the range toast.
				if(editText.getText().toString().length() > 0 && (maxValueError || minValueError))
				{
					if(maxValueError)
					{
						switch(inputType)
						{
							case INTEGER:
								editText.setText(String.format(Locale.getDefault(),"%d", maxValue));
								break;
							case FLOAT:
								// The maximum keeps its tenths: maxValue 55 in FLOAT
								// is written as "5.5".
								editText.setText(String.format(Locale.US,"%.1f", maxValue / 10.0));
								break;
							case FLOAT2:
								editText.setText(String.format(Locale.US,"%.2f", maxValue / 100.0));
								break;
						}
						editText.setSelection(0, editText.getText().toString().length());
					}
					else if(minValueError)
					{
						switch(inputType)
						{
							case INTEGER:
								editText.setText(String.format(Locale.getDefault(),"%d", minValue));
								break;
							case FLOAT:
								editText.setText(String.format(Locale.US,"%.1f", minValue / 10.0));
								break;
							case FLOAT2:
								editText.setText(String.format(Locale.US,"%.2f", minValue / 100.0));
								break;
						}
						editText.setSelection(0, editText.getText().toString().length());
					}

					syncValueFromText();
					correctOutOfRangeValue();
				}
				else if(editText.getText().toString().length() == 0)
				{
					editText.setText("0");
					editText.setSelection(0, 1);
				}
			}
			else
			{
				// Here the field is empty or already maxLength long; a selection is removed and
				// the key's text is inserted at the caret.
				if(editText.getSelectionStart() != editText.getSelectionEnd())
				{
					editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");// 입력했던 값을 지운다.
					editText.getText().insert(editText.getSelectionStart(), inputText);		// 값을 삽입한다.
				}
				else
				{
					if(editText.getText().toString().length() == 0)
					{
						// First character of an empty field: OK is enabled only if that single
						// digit, scaled to tenths or hundredths for float types, is in range.
						// Example: FLOAT with min 10, typing 1 gives 10 and enables OK. The method
						// returns before the text listener is notified.
						if(!inputText.equals(""))
						{
							editText.setText(inputText);
							editText.setSelection(inputText.length());
							try
							{
								int typedValue = Integer.valueOf(editText.getText().toString());
								if(inputType == INPUT_TYPE.FLOAT)
									typedValue *= 10;
								else if(inputType == INPUT_TYPE.FLOAT2)
									typedValue *= 100;
								if(typedValue >= minValue && typedValue <= maxValue)
								{
									okButton.setEnabled(true);
								}
								else
								{
									okButton.setEnabled(false);
								}
							}
							catch(NumberFormatException e)
							{
								// a lone "-" is not a number yet
								okButton.setEnabled(false);
							}
							return;
						}
						else
						{
							// Delete, or a symbol that added nothing, in an empty field shows a
							// selected "0".
							editText.setText("0");
							editText.setSelection(0, 1);
						}

					}
					else
					{
						// A key pressed on a full field with no selection replaces the text with
						// the maximum, for float types only its whole-number part, so maxValue 55
						// in FLOAT gives "5".
						switch(inputType)
						{
							case INTEGER:
								editText.setText(String.format(Locale.getDefault(),"%d", maxValue));
								break;
							case FLOAT:
								editText.setText(String.format(Locale.getDefault(),"%d", maxValue / 10));
								break;
							case FLOAT2:
								editText.setText(String.format(Locale.getDefault(),"%d", maxValue / 100));
								break;
						}
						editText.setSelection(0, editText.getText().toString().length());
					}
					// Shows the range toast, selects the whole field and re-reads currentValue
					// from it.
					correctOutOfRangeValue();
				}
			}

			if(textListener != null)
			{
				textListener.onTextChanged(editText.getText().toString());
			}

			// An empty field or a lone minus disables OK even if currentValue, which keeps its
			// older number for such text, is in range.
			if(editText.getText().toString().length() == 0 || editText.getText().toString().equalsIgnoreCase("-") || (currentValue < minValue || currentValue > maxValue))
			{
				okButton.setEnabled(false);
			}
			else
			{
				okButton.setEnabled(true);
			}
		}
	};
	//endregion

	//region setupViewStyle
	private void setupViewStyle()
	{
		AppLog.logWarning("CommonNumberInputPopupWindow", "show input number popup");
		AppLog.logWarning("CommonNumberInputPopupWindow", "popup type : " + popupType + " , input type : " + inputType + " , default value : " + defaultValue + " , min : " + minValue + " , mMax : " + maxValue + " , title id : " + titleResId);

		// Inflation comes first because applyConfiguration fills and wires the views it creates,
		// and the style below goes onto the newly bound field.
		inflateViews();
		applyConfiguration();

		int focusedId = GUIStyleInfo.getTextFieldSelector(styleType);
		editText.setBackgroundResource(focusedId);
		// Horizontal padding is set after the background, since setting a background resource can
		// replace the view's padding.
		int padding = activity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		editText.setPadding(padding, editText.getPaddingTop(), padding, editText.getPaddingBottom());
	}
	//endregion

	private void confirmValue()
	{
		try
		{
			// Parses the field into the scaled int with truncation: "2.5" in FLOAT gives 25,
			// "1.25" in FLOAT2 gives 125. If parsing fails the error is logged and the previous
			// currentValue is kept.
			switch(inputType)
			{
				case INTEGER:
					currentValue = Integer.valueOf(editText.getText().toString());
					break;
				case FLOAT:
					currentValue = (int)(Float.valueOf(editText.getText().toString()) * 10);
					break;
				case FLOAT2:
					currentValue = (int)(Float.valueOf(editText.getText().toString()) * 100);
					break;
			}
		}
		catch(NumberFormatException e)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}

		// Only an in-range value closes the popup; the listener hears of it only when it differs
		// from defaultValue and receives the scaled number, so "2.5" in FLOAT arrives as 25.0.
		// Otherwise the field is clamped with a toast and the popup stays open.
		if(currentValue >= minValue && currentValue <= maxValue)
		{
			if(currentValue != defaultValue && valueListener != null)
			{
				float value = currentValue;
				valueListener.onValueSelected(value);
			}
			dismiss();
		}
		else
		{
			correctOutOfRangeValue();
		}
	}

	//region initWindow:
	private void initWindow()
	{
		// Defaults before any setter runs: an INTEGER range of 0 to 0 and no title.
		inputType = INPUT_TYPE.INTEGER;
		maxValue = 0;
		minValue = 0;
		defaultValue = 0;
		popupType = 0;
		titleResId = -1;

		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
		// The keypad buttons do the typing, so no soft keyboard is requested.
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);
		// A touch outside the popup dismisses it and is consumed.
		setTouchInterceptor(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					dismiss();
					return true;
				}
				return false;
			}
		});
	}
	//endregion:initWindow

	private void syncValueFromText()
	{
		try
		{
			// An empty field leaves currentValue unchanged; text that fails to parse, such as a
			// lone "-", is logged and also leaves it unchanged.
			if(editText.getText().toString().length() > 0)
			{
				switch(inputType)
				{
					case INTEGER:
						currentValue = Integer.valueOf(editText.getText().toString());
						break;
					case FLOAT:
						currentValue = (int)(Float.valueOf(editText.getText().toString()) * 10);
						break;
					case FLOAT2:
						currentValue = (int)(Float.valueOf(editText.getText().toString()) * 100);
						break;
				}
			}
		}
		catch(Exception e)
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
	}

	private void correctOutOfRangeValue()
	{
		String str;

		// Always shows the range toast, then rewrites the field only when currentValue lies
		// outside the range; afterwards the whole field is selected and currentValue re-read.
		switch(inputType)
		{
			case INTEGER:
				str = activity.getResources().getString(StringRes.dm_value_field_err);
				if(str != null)
				{
					ToastHelper.ToastUtil.showToast(activity.getBaseContext(), String.format(str, minValue, maxValue));
				}
				if(currentValue < minValue)
				{
					editText.setText(Integer.toString(minValue));
				}
				else if(currentValue > maxValue)
				{
					editText.setText(Integer.toString(maxValue));
				}
				break;
			case FLOAT:
				str = activity.getResources().getString(StringRes.dm_value_field_err_float);
				// Float messages get the bounds scaled back, so min 5 in FLOAT is shown as 0.5.
				ToastHelper.ToastUtil.showToast(activity.getBaseContext(), String.format(str, (float)minValue / 10, (float)maxValue / 10));
				if(currentValue < minValue)
				{
					// Below the minimum the float text keeps its fraction, so min 5 becomes "0.5";
					// above the maximum only the whole-number part of the maximum is written.
					editText.setText(Float.toString((float)minValue / 10));
				}
				else if(currentValue > maxValue)
				{
					editText.setText(Integer.toString(maxValue / 10));
				}
				break;
			case FLOAT2:
				str = activity.getResources().getString(StringRes.dm_value_field_err_float2);
				ToastHelper.ToastUtil.showToast(activity.getBaseContext(), String.format(str, (float)minValue / 100, (float)maxValue / 100));
				if(currentValue < minValue)
				{
					editText.setText(Float.toString((float)minValue / 100));
				}
				else if(currentValue >= maxValue)
				{
					editText.setText(Integer.toString(maxValue / 100));
				}
				break;
		}

		editText.setSelection(0, editText.length());
		syncValueFromText();
	}

	public void inflateViews()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// Rebuilds the content view on every call, so all view fields are rebound to the new
		// layout.
		if(popupType == 1)
		{
			view = inflater.inflate(LayoutRes.common_input_number_popup_spinner, null);
		}
		else
		{
			view = inflater.inflate(LayoutRes.common_input_number_popup, null);
		}
		setContentView(view);

		titleView = (TextView) view.findViewById(IdRes.tvTitle);
		okButton = (ImageButton) view.findViewById(IdRes.btnOk);

		// The window is made focusable only when the field is shown; a hidden input row keeps
		// whatever editText setEditText supplied.
		if(inputVisible)
		{
			editText = (EditText)view.findViewById(IdRes.edit_num);
			setFocusable(true);
		}
		else
		{
			view.findViewById(IdRes.inputLayout).setVisibility(View.GONE);
		}

		key0Button = (Button) view.findViewById(IdRes.key0);
		key1Button = (Button) view.findViewById(IdRes.key1);
		key2Button = (Button) view.findViewById(IdRes.key2);
		key3Button = (Button) view.findViewById(IdRes.key3);
		key4Button = (Button) view.findViewById(IdRes.key4);
		key5Button = (Button) view.findViewById(IdRes.key5);
		key6Button = (Button) view.findViewById(IdRes.key6);
		key7Button = (Button) view.findViewById(IdRes.key7);
		key8Button = (Button) view.findViewById(IdRes.key8);
		key9Button = (Button) view.findViewById(IdRes.key9);
		deleteButton = (Button) view.findViewById(IdRes.button_del);
		emptyButton = (Button) view.findViewById(IdRes.button_empty);
	}

	public void show()
	{
		// Views are rebuilt and refilled from the current fields on each call, so setter changes
		// made since the last show take effect.
		setupViewStyle();
		try
		{
			// Anchored at the bottom of the activity's decor view; a BadTokenException, thrown
			// when the activity's window can no longer host a popup, is logged instead of
			// propagating.
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		catch(WindowManager.BadTokenException e)
		{
			AppLog.logWarning("[dahlia]", "BadTokenException.....");
		}
	}

	public CommonNumberInputPopupWindow setPopupType(int popupType)
	{
		this.popupType = popupType;
		return this;
	}

	public CommonNumberInputPopupWindow setTitleResId(int titleResId)
	{
		this.titleResId = titleResId;
		return this;
	}

	public static void refreshInstance()
	{
		if(sInstance != null && sInstance.isShowing())
		{
				// The typed text is saved into currentValue first, so the rebuilt field shows the
				// same number; show then inflates and applies the configuration once more.
				sInstance.syncValueFromText();
				sInstance.dismiss();
				sInstance.inflateViews();
				sInstance.applyConfiguration();
			sInstance.update();
			sInstance.show();
		}
	}

	public static void release()
	{
		// Acts only when the feature flag is on; it then drops the instance's field, button and
		// listener references and clears the static instance.
		if(FileUtils.FeatureFlags.isImportEnabled())
		{
			if(sInstance != null)
			{
				EditText text = sInstance.editText;
				if(text != null)
				{
					text.removeTextChangedListener(null);
					sInstance.editText = null;
				}

				ImageButton okBtn = sInstance.okButton;
				if(okBtn != null)
				{
					okBtn.setOnClickListener(null);
					sInstance.okButton = null;
				}

				if(sInstance.valueListener != null)
				{
					sInstance.valueListener = null;
				}
				sInstance.textListener = null;
				sInstance.keypadClickListener = null;
				sInstance.okClickListener = null;
				sInstance = null;
			}
		}
	}

	public CommonNumberInputPopupWindow setMinValue(int minValue)
	{
		this.minValue = minValue;
		return this;
	}

	public CommonNumberInputPopupWindow setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
		return this;
	}

	public void applyConfiguration()
	{
		// The four listed title ids carry a format slot filled with a unit name: the lower-cased
		// inch string when the locale check passes, otherwise the other unit string.
		if(titleResId != -1)
		{
			if(titleResId == StringRes.dm_top || titleResId == StringRes.dm_bottom || titleResId == StringRes.dm_left || titleResId == StringRes.dm_right)
			{
				if(FileUtils.FeatureFlags.checkUsLocale(activity.getBaseContext()))
				{
					titleView.setText(String.format(activity.getBaseContext().getResources().getString(titleResId), activity.getBaseContext().getResources().getString(StringRes.str_unit_inch).toLowerCase()));
				}
				else
				{
					titleView.setText(String.format(activity.getBaseContext().getResources().getString(titleResId), activity.getBaseContext().getResources().getString(StringRes.str_unit_cm_ab)));
				}
			}
			else
			{
				titleView.setText(titleResId);
			}
		}

		int inputPlayType = editText.getInputType();
		// Keeps the field's existing input type and adds the signed flag.
		editText.setInputType(inputPlayType | InputType.TYPE_NUMBER_FLAG_SIGNED);
		InputFilter[] FilterArray = new InputFilter[1];

		// Limits come from the digit counts of the bounds, plus one for a minus or decimal point.
		// Example: INTEGER -99 to 99 gives maxLength 3 and minLength 4; FLOAT with max 100 gives
		// maxLength 4, room for "10.0".
		maxLength = String.format(Locale.getDefault(), "%d", maxValue).length();
		minLength = String.format(Locale.getDefault(), "%d", minValue).length();
		if(minValue < 0 || inputType == INPUT_TYPE.FLOAT || inputType == INPUT_TYPE.FLOAT2)
		{
			maxLength++;
			minLength++;
		}

		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(FilterArray);
		//region editText settting
		if (inputVisible) {
			// A currentValue below the minimum starts the field empty; float types format with
			// Locale.US so the separator is '.', the one the symbol key types and Float.valueOf
			// parses.
			switch (inputType) {
				case INTEGER:
					if (currentValue < minValue)
						editText.setText("");
					else
						editText.setText(String.format(Locale.getDefault(), "%d", currentValue));
					break;
				case FLOAT:
					if (currentValue < minValue) {
						editText.setText("");
					} else {
						editText.setText(String.format(Locale.US, "%.1f", (float) (currentValue / 10.0f)));
					}
					break;
				case FLOAT2: {
					if (currentValue < minValue) {
						editText.setText("");
					} else {
						editText.setText(String.format(Locale.US, "%.2f", (float) (currentValue / 100.0f)));
					}
				}
				break;
			}
		}
		// endregion

		// region button event setup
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
		key0Button.setOnClickListener(keypadClickListener);
		deleteButton.setOnClickListener(keypadClickListener);

		activity.getResources();
		if((inputType == INPUT_TYPE.FLOAT || inputType == INPUT_TYPE.FLOAT2) && showSymbolKey)
		{
			emptyButton.setText(".");
			emptyButton.setBackgroundResource(DrawableRes.sheet_keypad_btn_symbol_bg);
		}
		// When both apply, the minus label replaces the point label.
		if(minValue < 0 && showSymbolKey)
		{
			emptyButton.setText("-");
			emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
			emptyButton.setBackgroundResource(DrawableRes.sheet_keypad_btn_symbol_bg);
		}

		// The symbol key stays inert unless a point or minus can be typed; showSymbolKey plays no
		// part in that choice.
		emptyButton.setFocusable(false);
		emptyButton.setClickable(false);
		if(inputType == INPUT_TYPE.FLOAT || inputType == INPUT_TYPE.FLOAT2 || minValue < 0)
		{
			emptyButton.setOnClickListener(keypadClickListener);
			emptyButton.setFocusable(true);
			emptyButton.setClickable(true);
		}

		// If EditText empty okButton to be disabled.
		if (editText.getText().toString().length() == 0) {
			okButton.setEnabled(false);
			isEmpty = true;
		} else {
			okButton.setEnabled(true);
			isEmpty = false;
		}
		okButton.setOnClickListener(okClickListener);
		// endregion
	}

	public void setInputVisible(boolean visible)
	{
		this.inputVisible = visible;
	}

	public CommonNumberInputPopupWindow setDefaultValue(int defaultValue)
	{
		// Also becomes the starting currentValue, in the range's scale; confirmValue compares the
		// final value against it.
		this.defaultValue = defaultValue;
		this.currentValue = defaultValue;
		return this;
	}

	public CommonNumberInputPopupWindow setInputType(INPUT_TYPE inputType)
	{
		this.inputType = inputType;
		return this;
	}

	public CommonNumberInputPopupWindow setStyleType(GUIStyleInfo.StyleType type)
	{
		styleType = type;
		return this;
	}

	public CommonNumberInputPopupWindow setValueListener(OnValueSelectedListener listener)
	{
		valueListener = listener;
		return this;
	}

	public CommonNumberInputPopupWindow setEditText(EditText editText)
	{
		// Only used while the input row is hidden; inflateViews replaces it when inputVisible is
		// true.
		this.editText = editText;
		return this;
	}

	public CommonNumberInputPopupWindow setShowSymbolKey(boolean show)
	{
		showSymbolKey = show;
		return this;
	}

	public void setTextChangedListener(OnTextChangedListener listener)
	{
		// Called with the whole field text after most key presses.
		textListener = listener;
	}
	//region interface
	public interface OnValueSelectedListener
	{
		/**
		 * Receives the value in the scale of the input type, so "2.5" in FLOAT arrives as 25.0.
		 */
		public void onValueSelected(float value);
	}

	public interface OnTextChangedListener
	{
		public void onTextChanged(String text);
	}
	//endregion
}
