/*
 * Hosts the screen where the user enters a new width and height, in centimetres or in inches, for
 * a table, image, shape, line or multi selection, and returns them to the caller in tenths of a
 * centimetre. loadIntentData reads the start sizes and type, builds the views in initViews, and
 * applies the saved keep-ratio state. Input from the soft keyboard or from the on-screen digit
 * keypad lands in the two EditTexts, where one shared TextWatcher reparses the edited field,
 * clamps it to the limits from updateLimits and, with keep ratio on, rewrites the other field.
 * validateInputs then enables or disables the confirm button, and onActionSelected converts both
 * fields back into the result Intent.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.TrackedFragment;

import app.config.FileUtils.FeatureFlags;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Works in two modes: on a phone it owns an action bar and answers through the hosting Activity's
 * result; otherwise it sits in an AlertDialog set with setDialog and reads the Intent given to
 * setIntent.
 */
public class ResizeImageFragment extends TrackedFragment implements OnClickListener, ActionBarMenuCallback.ActionBarEventListener
{
	/**
	 * Start size in the current display unit (cm, or inches when useInch is set); -1 means not yet
	 * loaded, so loadIntentData only reads the Intent extras when no saved state restored a value.
	 */
	private float originalWidth = -1.0f;
	private float originalHeight = -1.0f;
	/**
	 * Set by the keypad Del handler so that the insertion block that follows in the same click is
	 * skipped once; the else branch at the end of that handler clears it.
	 */
	private boolean suppressInput = false;

	/**
	 * Selection kind from the "type" extra; "table", "multi", "image", "etc" and "line" change
	 * which checks and prefill run, and it must be loaded before initViews or the matches calls
	 * fail.
	 */
	String type = null;
	
	// 최댓값으로 보정된 후 다음 키패드 입력 시 커서를 끝으로 이동
	private boolean moveWidthCursorToEnd = false;
	private boolean moveHeightCursorToEnd = false;
	
	/**
	 * Both fields share textWatcher, and the watcher tells them apart by which one is the input
	 * method target.
	 */
	private EditText widthEdit;
	private EditText heightEdit;
	private LinearLayout keepRatioLayout;
	private CheckBox keepRatioCheckBox;
	
	/**
	 * All four limits are rewritten by updateLimits on each text change and are rounded to two
	 * decimals in inch mode.
	 */
	private float minWidth;			// 최소 가로
	private float maxWidth;			// 최대 가로
	private float minHeight;		// 최소 세로
	private float maxHeight;		// 최대 세로
	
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
	private Button buttonDel;
	private Button buttonEmpty;
	
	/**
	 * Created only on a phone in loadIntentData; setButtonEnabled depends on it there.
	 */
	protected ActionBarManager actionBarManager;	// Phone Only
	
	/**
	 * Source of the extras when not on a phone; it must be set with setIntent before
	 * loadIntentData runs.
	 */
	private Intent intent = null;
	/**
	 * Only used off the phone, where its positive button stands in for the action bar confirm
	 * button.
	 */
	private AlertDialog alertDialog = null;
	
	private int requestCode;
	
	/**
	 * Document type from the "doc_type" extra (default 4); it picks the checkbox drawable and the
	 * style used for the field backgrounds.
	 */
	private int docType = -1;
	private StyleType styleType = StyleType.eCOMMON;
	
	/**
	 * Turned on only on a phone when the paste feature flag is off; it shows the digit keypad and
	 * makes the fields position the cursor from touches themselves.
	 */
	private boolean keypadEnabled = false;
	
	/**
	 * Read from the locale check in onStart before any field is filled, so each format, parse and
	 * limit branch must agree with it.
	 */
	private boolean useInch = false;
	
	// 저장된 비율유지 체크 상태 (-1: 저장된 값 없음)
	private int savedChecked = -1;
	
	
	/**
	 * When the box becomes checked, this rewrites the field being edited with its own text so the
	 * attached textWatcher fires and recomputes the other field with the ratio now applied.
	 */
	private OnClickListener keepRatioClickListener = new OnClickListener() 
	{
		String widthText = null;
		String heightText = null;
		int cursorPos = 0;
		
		@Override
		public void onClick(View v) 
		{
			switch(v.getId()) 
			{
				case IdRes.keep_ratio:
					if(keepRatioCheckBox.isChecked()) 
					{	// 비율유지 체크시 Edittext 입력 중인 항목 값 최신화 (key pad 입력으로 인한 값 변경 반영)
						// Only the field with input focus is refreshed; if neither is the target,
						// nothing is rewritten and the other side keeps its old value until the
						// next edit.
						if(widthEdit.isInputMethodTarget()) 
						{	// 가로항목 입력중 비율유지 선택시
							widthText = widthEdit.getText().toString();
							if(useInch && !widthText.endsWith("\"")) {
								widthText += "\"";
							}
							// In inch mode a missing trailing quote is restored first; the cursor
							// then goes before it, or to 0 when the text is empty or only the
							// quote, e.g. 12.5" puts it at 4.
							widthEdit.setText(widthText);
							widthEdit.setSelection(widthEdit.getText().length());
							
							if(useInch) {
								cursorPos = (TextUtils.isEmpty(widthText) || TextUtils.equals(widthText, "\"")) ? 0 : widthEdit.getSelectionEnd()-1;
							} else {
								cursorPos = widthEdit.getSelectionEnd();
							}
							widthEdit.setSelection(cursorPos);
						} 
						else if(heightEdit.isInputMethodTarget()) 
						{	// 세로항목 입력중 비율유지 선택시
							heightText = heightEdit.getText().toString();
							if(useInch && !heightText.endsWith("\"")) {
								heightText += "\"";
							}
							heightEdit.setText(heightText);
							heightEdit.setSelection(heightEdit.getText().length());
							
							if(useInch) {
								cursorPos = (TextUtils.isEmpty(heightText) || TextUtils.equals(heightText, "\"")) ? 0 : heightEdit.getSelectionEnd()-1;
							} else {
								cursorPos = heightEdit.getSelectionEnd();
							}
							heightEdit.setSelection(cursorPos);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles the on-screen digits, Del and the decimal key; inputText survives between clicks, so
	 * the decimal key's choice depends on what the last click left in it.
	 */
	private OnClickListener keypadListener = new OnClickListener() 
	{
		String inputText = "";
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			
			//숫자 버튼 Click
			if(id == IdRes.key0) 
			{
				inputText = "0";
			} 
			else if(id == IdRes.key1) 
			{
				inputText = "1";
			} 
			else if(id == IdRes.key2) 
			{
				inputText = "2";
			} 
			else if(id == IdRes.key3) 
			{
				inputText = "3";
			} 
			else if(id == IdRes.key4) 
			{
				inputText = "4";
			} 
			else if(id == IdRes.key5) 
			{
				inputText = "5";
			} 
			else if(id == IdRes.key6) 
			{
				inputText = "6";
			} 
			else if(id == IdRes.key7) 
			{
				inputText = "7";
			} 
			else if(id == IdRes.key8) 
			{
				inputText = "8";
			} 
			else if(id == IdRes.key9) 
			{
				inputText = "9";
			} 
			else if(id == IdRes.button_del) 
			{
				//버튼 요청시 텍스트 커서 기준 Del
				boolean bIsSelect = false;
				int cursorPos = 0;
				
				// Del removes the single character before the selection start and keeps everything
				// from the start onward; a selection covering the whole text empties the field,
				// e.g. 12.5 with the cursor at 4 becomes 12. with the cursor moved back to 3.
				if(widthEdit.isInputMethodTarget()) 
				{
					//textWidth Edit Del 
					bIsSelect = widthEdit.getSelectionStart() < widthEdit.getSelectionEnd();
					inputText = widthEdit.getText().toString();

					if (widthEdit.getSelectionStart() == 0 && widthEdit.getSelectionEnd() == widthEdit.getText().toString().length())
					{	// Text 전체 Select 상태일 때는 빈칸으로 대체
						inputText = ""; 
					} 
					else if (inputText.length() > 0 && widthEdit.getSelectionStart() > 0) 
					{
						// Reached only when the selection start is above 0, so the start - 1 index
						// can't go negative; with the cursor at 0 the text is set back unchanged.
						String second = inputText.substring(widthEdit.getSelectionStart(), widthEdit.getText().toString().length());
						inputText = inputText.substring(0, widthEdit.getSelectionStart() - 1);
						inputText += second;
					} 
					
					if(bIsSelect)
					{
						cursorPos = widthEdit.getSelectionStart();
						widthEdit.setText(inputText);
						widthEdit.setSelection(cursorPos);
					} 
					else
					{	//드래그 상태가 아닌 경우 Del 작업 후 한칸 뒤로 커서를 밀기
						cursorPos = widthEdit.getSelectionEnd();
						widthEdit.setText(inputText);
						
						// After setText the cursor is moved one place left of where it was; if the
						// selection end reported after setText is 1, that position is kept
						// instead.
						if (cursorPos > 0) 
						{
							int newCursorPos = widthEdit.getSelectionEnd();
							
							if (newCursorPos == 1)
								widthEdit.setSelection(newCursorPos);
							else
								widthEdit.setSelection(cursorPos - 1);
						}
					}
				} 
				else if (heightEdit.isInputMethodTarget()) 
				{
					//textHeight Edit Del
					inputText = heightEdit.getText().toString();
					bIsSelect = heightEdit.getSelectionStart() < heightEdit.getSelectionEnd();
					
					if (heightEdit.getSelectionStart() == 0 && heightEdit.getSelectionEnd() == heightEdit.getText().toString().length()) 
					{
						inputText = "";
					} 
					else if (inputText.length() >= 1 && heightEdit.getSelectionStart() > 0) 
					{
						String second = inputText.substring(heightEdit.getSelectionStart(), heightEdit.getText().toString().length());
						inputText = inputText.substring(0, heightEdit.getSelectionStart() - 1);
						inputText += second;
					}
					
					if(bIsSelect) 
					{
						cursorPos = heightEdit.getSelectionStart();
						heightEdit.setText(inputText);
						heightEdit.setSelection(cursorPos);
					} 
					else 
					{	//드래그 상태가 아닌 경우 Del 작업 후 한칸 뒤로 커서를 밀기
						cursorPos = heightEdit.getSelectionEnd();
						heightEdit.setText(inputText);
						
						if (cursorPos > 0) 
						{
							heightEdit.setSelection(cursorPos - 1);
						}
					}
				}
				// Del has already rewritten the text, so the shared insertion step below must not
				// insert inputText (which now holds the whole text) again.
				suppressInput = true;
			} 
			else if (id == IdRes.button_empty) 
			{
				//소수점 처리 
				if (widthEdit.isInputMethodTarget())
				{
					if (widthEdit.getText().toString().contains(".")) 
					{ //이미 동일한 소수점이 있으면 처리 X
						// With a dot already present, inputText becomes empty so the insertion
						// below adds nothing; a dot is only inserted when the previous inputText
						// was non-empty, so on a fresh screen the first press adds nothing.
						inputText = "";
					} 
					else if (inputText.length() > 0)
					{
						inputText = ".";
					}
				}
				else if (heightEdit.isInputMethodTarget())
				{
					if (heightEdit.getText().toString().contains(".")) 
					{ //이미 동일한 소수점이 있으면 처리 X
						inputText = "";
					} 
					else if (inputText.length() >= 1)
					{
						inputText = ".";
					}
				}
			}
			
			// Largest count of characters allowed after the dot before more input is refused; in
			// inch mode the trailing quote counts too, hence 3.
			int digit = 2;
			
			if(!suppressInput) 
			{
				//텍스트 길이 체크
				if (widthEdit.isInputMethodTarget()) 
				{
					digit = 2;
					// 인치 값은 끝의 " 기호가 포함되므로 3자리까지 허용
					if(useInch && widthEdit.getText().toString().contains("\"")) {
						digit = 3;
					}
					
					// With a dot present, input is only inserted while fewer than digit characters
					// follow it, e.g. 12.34" (3 after the dot, inch) refuses a digit while 12.3"
					// accepts one; without a dot there is no limit here beyond the length filter.
					if (widthEdit.getText().toString().contains( ".")) 
					{
						if (widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() < digit) 
						{
							widthEdit.getText().insert(widthEdit.getSelectionStart(), inputText);
							int cursorPos = widthEdit.getSelectionStart();
							
							// After a clamp to the maximum the cursor sits before the quote; this
							// flag sends the next keypad input's cursor to the very end of the
							// text and is then cleared.
							if(moveWidthCursorToEnd) {
								moveWidthCursorToEnd = false;
								widthEdit.setSelection(widthEdit.getText().toString().length());
							} else {
								widthEdit.setSelection(cursorPos);
							}
						}
					} 
					else 
					{
						widthEdit.getText().insert(widthEdit.getSelectionStart(), inputText);
						int cursorPos = widthEdit.getSelectionStart();
						
						if(moveWidthCursorToEnd) {
							moveWidthCursorToEnd = false;
							widthEdit.setSelection(widthEdit.getText().toString().length());
						} else {
							widthEdit.setSelection(cursorPos);
						}
					}
				} 
				else if (heightEdit.isInputMethodTarget()) 
				{
					digit = 2;
					
					if(useInch && heightEdit.getText().toString().contains("\"")) {
						digit = 3;
					}
					
					if (heightEdit.getText().toString().contains(".")) 
					{
						if (heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() < digit) 
						{
							heightEdit.getText().insert(heightEdit.getSelectionStart(), inputText);
							int cursorPos = heightEdit.getSelectionStart();
							
							if(moveHeightCursorToEnd) {
								moveHeightCursorToEnd = false;
								heightEdit.setSelection(heightEdit.getText().toString().length());
							} else {
								heightEdit.setSelection(cursorPos);
							}
						}
					} 
					else 
					{
						heightEdit.getText().insert(heightEdit.getSelectionStart(), inputText);
						int cursorPos = heightEdit.getSelectionStart();
						
						if(moveHeightCursorToEnd) {
							moveHeightCursorToEnd = false;
							heightEdit.setSelection(heightEdit.getText().toString().length());
						} else {
							heightEdit.setSelection(cursorPos);
						}
					}
				}
			} 
			else 
			{
				// Resets the Del flag so the next click inserts normally.
				suppressInput = false;
			}
		}
	};
	
	/**
	 * One watcher serves both fields; beforeTextChanged and onTextChanged only mark a change as
	 * over the decimal limit, and afterTextChanged reverts it or parses, clamps and syncs the
	 * fields.
	 */
	TextWatcher textWatcher = new TextWatcher() 
	{
		// True when the current change must be undone: set for a change at the end of a field that
		// already has the full number of decimals, or when a second dot appears.
		boolean isPointed = false;
		// Text before the current change, taken in beforeTextChanged, used to restore the field
		// when isPointed is set.
		String strBak = "";
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Anything that is not the width target is handled as a height edit.
			boolean isWidthTarget = widthEdit.isInputMethodTarget();
			
			if(isWidthTarget) 
			{
				// Drops events whose text is not the target field's text, such as a change in the
				// field that doesn't have focus.
				if(!(widthEdit.getEditableText().toString().equals(s.toString()))) 
				{
					return;
				}
				
				// 40.00 -> 40.000과 같이 소수점 입력 제한 걸린 경우 뒷 값 삭제되도록 처리
				// keyboard로 40.00에서 0 키 터치해서 40.000이 되었다면 다음 afterTextChanged를 거쳐서 40.00으로 복원된다.
				if(DisplayUtil.isDecimalInputLimited(getActivity()) && isPointed) 
				{
					// The watcher is removed while restoring so the setText doesn't reenter this
					// method; the same remove, set, re-add order is used for every rewrite below.
					widthEdit.removeTextChangedListener(textWatcher);
					widthEdit.setText(strBak);
					if(useInch && strBak.contains("\"")) {
						widthEdit.setSelection(strBak.length()-1);
					} else {
						widthEdit.setSelection(strBak.length());
					}
					widthEdit.addTextChangedListener(textWatcher);
					return;
				}
			} 
			else
			{
				if(!(heightEdit.getEditableText().toString().equals(s.toString()))) 
				{
					return;
				}
				
				// 40.00 -> 40.000과 같이 소수점 입력 제한 걸린 경우 뒷 값 삭제되도록 처리
				// keyboard로 40.00에서 0 키 터치해서 40.000이 되었다면 다음 afterTextChanged를 거쳐서 40.00으로 복원된다.
				if(DisplayUtil.isDecimalInputLimited(getActivity()) && isPointed) 
				{
					heightEdit.removeTextChangedListener(textWatcher);
					heightEdit.setText(strBak);
					if(useInch && strBak.contains("\"")) {
						heightEdit.setSelection(strBak.length()-1);
					} else {
						heightEdit.setSelection(strBak.length());
					}
					heightEdit.addTextChangedListener(textWatcher);
					return;
				}
			}
			
			// Limits are refreshed first because they depend on the current keep-ratio state,
			// which can change between edits.
			updateLimits();
			
			float width = 0;
			float height = 0;
			String temp = null;
			
			// Float.valueOf throws NumberFormatException on an empty string, so an empty field (or
			// just a quote in inch mode) lands in the catch, shows the range toast and disables
			// the confirm button.
			try {
				if(isWidthTarget) 
				{
					// 인치 파라미터가 \" 인 경우 빼기
					if(useInch) {
						temp = widthEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
							if(temp.endsWith("\"")) {
								temp = temp.substring(0, temp.length()-1);
							}
						}
						width = Float.valueOf(temp);
					} else {
						temp = widthEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
						}
						width = Float.valueOf(temp);
					}
					
				} 
				else 
				{
					if(useInch) {
						temp = heightEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
							if(temp.endsWith("\"")) {
								temp = temp.substring(0, temp.length()-1);
							}
						}
						height = Float.valueOf(temp);
					} else {
						temp = heightEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
						}
						height = Float.valueOf(temp);
					}
				}
			} catch (NumberFormatException nfe) 
			{
				showRangeError(isWidthTarget);
				
				setButtonEnabled(false);
				return;
			}
			
			// Parses the other field; if that fails with keep ratio on, the method goes on with
			// that value at 0 because it is recomputed from the edited field below.
			try {
				if(isWidthTarget) 
				{
					if(useInch) {
						temp = heightEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
							if(temp.endsWith("\"")) {
								temp = temp.substring(0, temp.length()-1);
							}
						}
						height = Float.valueOf(temp);
					} else {
						temp = heightEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
						}
						height = Float.valueOf(temp);
					}
				} 
				else 
				{
					if(useInch) {
						temp = widthEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
							if(temp.endsWith("\"")) {
								temp = temp.substring(0, temp.length()-1);
							}
						}
						width = Float.valueOf(temp);
					} else {
						temp = widthEdit.getText().toString();
						if(!TextUtils.isEmpty(temp)) {
							temp = temp.replace(",", ".");
						}
						width = Float.valueOf(temp);
					}
				}
			} catch (NumberFormatException nfe) 
			{
				if(!keepRatioCheckBox.isChecked()) 
				{
					setButtonEnabled(false);
					return;
				}
			}
			
			// A value of exactly 0 skips the range check so a leading 0 can still be typed, e.g.
			// 0. on the way to 0.5.
			if(isWidthTarget) 
			{
				if((width < minWidth || width > maxWidth) && width != 0) 
				{
					showRangeError(isWidthTarget);
					
					setButtonEnabled(false);
					
					// Values above the maximum are replaced at once with the maximum, formatted as
					// in initViews, e.g. 60 becomes 55.8 in cm mode.
					if(width > maxWidth) 
					{
						width = maxWidth;
						
						widthEdit.removeTextChangedListener(textWatcher);
						int cursorPos;
						if(useInch) {
							widthEdit.setText(String.format(Locale.getDefault(),"%.2f%s", width, "\""));
							cursorPos = widthEdit.getText().toString().length() - 1;
						} else {
							widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
							cursorPos = widthEdit.getText().toString().length();
						}
						widthEdit.setSelection(cursorPos);
						widthEdit.addTextChangedListener(textWatcher);
						
						moveWidthCursorToEnd = true;
					}
					// Values below the minimum are not clamped for tables; in inch mode the value
					// is always replaced with the minimum here, because width < minWidth already
					// holds in this branch.
					if(width < minWidth && !type.matches("table")) 
					{
						widthEdit.removeTextChangedListener(textWatcher);
						int cursorPos = 0;
						if(useInch) 
						{
							if(minWidth > 3.937007874015748 || width < minWidth) 
							{
								width = minWidth;
								widthEdit.setText(String.format(Locale.getDefault(),"%.2f%s", width, "\""));
							}
							cursorPos = widthEdit.getText().toString().length();
							if(widthEdit.getText().toString().endsWith("\"")) {
								cursorPos = cursorPos - 1;
							}
							
						} 
						else 
						{
							// In cm mode a small entry is left alone so it can grow into a valid
							// one, e.g. with minWidth 3, typing 1 on the way to 15 is kept; it is
							// clamped only when the minimum is above 10 or the text begins with 0.
							if(minWidth > 10 || widthEdit.getText().toString().startsWith("0")) 
							{
								width = minWidth;
								widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
							}
							cursorPos = widthEdit.getText().toString().length();
						}
						widthEdit.setSelection(cursorPos);
						widthEdit.addTextChangedListener(textWatcher);
					}
				}
				// "비율유지" 선택 시 변경 값 입력되도록 처리
				if(keepRatioCheckBox.isChecked()) 
				{
					// The other side follows the original aspect ratio; cm mode truncates to a
					// whole number, e.g. width 12.5 with an original of 20 x 10 gives 6.25,
					// written as 6.0.
					if(useInch) {
						height = width * originalHeight / originalWidth;
					} else {
						height = (int) (width * originalHeight / originalWidth);
					}
					
					// The derived side is clamped into its own limits, so with a limit hit the
					// fields can leave the original ratio.
					if(height < minHeight) 
					{
						height = minHeight;
					}
					
					if(height > maxHeight) 
					{
						height = maxHeight;
					}
					heightEdit.removeTextChangedListener(textWatcher);
					if(useInch) {
						heightEdit.setText(String.format(Locale.getDefault(),"%.2f%s", height, "\""));
					} else {
						heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
					}
					
					heightEdit.addTextChangedListener(textWatcher);
				}
			} 
			else 
			{
				// Mirror of the width branch above, with height as the edited side and width
				// derived from it.
				if((height < minHeight || height > maxHeight) && height != 0) 
				{
					showRangeError(isWidthTarget);
					
					setButtonEnabled(false);
					
					if(height > maxHeight) 
					{
						height = maxHeight;

						heightEdit.removeTextChangedListener(textWatcher);
						int cursorPos;
						if(useInch) {
							heightEdit.setText(String.format(Locale.getDefault(),"%.2f%s", height, "\""));
							cursorPos = heightEdit.getText().toString().length() - 1;
						} else {
							heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
							cursorPos = heightEdit.getText().toString().length();
						}
						heightEdit.setSelection(cursorPos);
						heightEdit.addTextChangedListener(textWatcher);
						
						moveHeightCursorToEnd = true;
					}
					// The same table exception and the same cm-mode rule for a minimum above 10 or
					// a leading 0 apply as for width.
					if(height < minHeight && !type.matches("table")) 
					{
						heightEdit.removeTextChangedListener(textWatcher);
						
						int cursorPos = 0;
						if(useInch) {
							if(minHeight > 3.937007874015748 || height < minHeight) {
								height = minHeight;
								heightEdit.setText(String.format(Locale.getDefault(),"%.2f%s", height, "\""));
							}
							cursorPos = heightEdit.getText().toString().length();
							if(heightEdit.getText().toString().endsWith("\"")) {
								cursorPos = cursorPos - 1;
							}
						} else {
							if(minHeight > 10 || heightEdit.getText().toString().startsWith("0")) 
							{
								height = minHeight;
								heightEdit.setText(String.format(Locale.getDefault(), "%.1f", height));
							}
							cursorPos = heightEdit.getText().toString().length();
						}
						heightEdit.setSelection(cursorPos);
						heightEdit.addTextChangedListener(textWatcher);
					}
				}
				if(keepRatioCheckBox.isChecked()) 
				{
					if(useInch) {
						width = height * originalWidth / originalHeight;
					} else {
						// In cm mode the derived width is also cut to a whole number before
						// clamping.
						width = (int) (height * originalWidth / originalHeight);
					}
					
					if(width < minWidth) 
					{
						width = minWidth;
					}
					
					if(width > maxWidth) 
					{
						width = maxWidth;
					}
					widthEdit.removeTextChangedListener(textWatcher);
					if(useInch) {
						widthEdit.setText(String.format(Locale.getDefault(),"%.2f%s", width, "\""));
					} else {
						widthEdit.setText(String.format(Locale.getDefault(), "%.1f", width));
					}
					widthEdit.addTextChangedListener(textWatcher);
				}
				
			}
			// Runs on every path that reaches here, so the confirm button always reflects both
			// fields against the limits just computed.
			validateInputs();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			// When the decimal limit is active, this records the old text and checks whether the
			// change is an append past the decimal limit.
			if(DisplayUtil.isDecimalInputLimited(getActivity())) {
				isPointed = false;
				strBak = s.toString();
				
				if(useInch && strBak.contains("\"")) {		// "가 남아있으면 진입하면 안됨
					// Only changes at the end of the text (just before the quote in inch mode) are
					// checked; an edit earlier in the text returns with isPointed false.
					if(strBak.length()-1 > start) {
						return;
					}
				} else {
					if(strBak.length() > start) {
						return;
					}
				}
				
				
				// Example: 40.00 with the cursor at the end and a 0 typed: start 5 equals the
				// length, two decimals meet digit 2, so isPointed is set and afterTextChanged
				// restores 40.00; in inch mode 40.00" gives 00" against digit 3 with the same
				// result.
				int digit = 2;
				
				if(useInch && widthEdit.getText().toString().contains("\"")) {
					digit = 3;
				}
				
				if (widthEdit.isInputMethodTarget()) 
				{
					if (widthEdit.getText().toString().contains(".")) 
					{
						if (widthEdit.getText().toString().substring(widthEdit.getText().toString().indexOf(".") + 1).length() >= digit) 
						{
							isPointed = true;
						}
					}
				} 
				else 
				{
					if (heightEdit.getText().toString().contains(".")) 
					{
						if (heightEdit.getText().toString().substring(heightEdit.getText().toString().indexOf(".") + 1).length() >= digit) 
						{
							isPointed = true;
						}
					}
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			// 소수점이 두 번 이상 들어간 경우 이전 값으로 복원
			if(DisplayUtil.isDecimalInputLimited(getActivity())) 
			{
				// A second dot after the first marks the change to be reverted in
				// afterTextChanged, e.g. 1.2. goes back to 1.2.
				if(s.toString().contains(".")) 
				{
					String tempStr = s.toString().substring(s.toString().indexOf(".") + 1);
					if(tempStr.contains(".")) 
					{
						isPointed = true;
					}
				}
			}
		}

	};

	/**
	 * The fragment is registered as a click listener, but this handler does nothing; clicks are
	 * handled by keypadListener and keepRatioClickListener.
	 */
	@Override
	public void onClick(View v) 
	{
	}
	
	/**
	 * Must run after type, originalWidth, originalHeight, useInch and keypadEnabled are set, since
	 * each decides what is shown or filled.
	 */
	private void initViews() 
	{
		LinearLayout keyPadLayout = (LinearLayout) getView().findViewById(IdRes.keypadlayout);
		if(!keypadEnabled) 
		{
			keyPadLayout.setVisibility(View.GONE);
		}
		
		updateUnitLabels();
		
		//사용자 입력 받을 Edit 
		widthEdit = (EditText) getView().findViewById(IdRes.resize_width_edittext);
		heightEdit = (EditText) getView().findViewById(IdRes.resize_height_edittext);
		
		if(keypadEnabled)
		{
			// Returning true takes over the touch, so the field gains focus and the cursor goes to
			// the touched offset without the EditText's own touch handling.
			widthEdit.setOnTouchListener(new OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText editText = (EditText) v;
					editText.setSelection(InputMethodUtil.getTouchOffset(editText, event, getActivity()));
					return true;
				}
			});
		}
		
		// For multi the fields start empty; otherwise they are prefilled with the original size
		// (two decimals plus a quote in inches, one decimal in cm).
		if(!type.matches("multi")) 
		{
			if(useInch) {
				widthEdit.setText(String.format(Locale.getDefault(), "%.2f%s", originalWidth, "\""));
				widthEdit.setSelection(widthEdit.getText().toString().length()-1);
			} else {
				widthEdit.setText(String.format(Locale.getDefault(), "%.1f", originalWidth));
				widthEdit.setSelection(widthEdit.getText().toString().length());
			}
		}
		// The watcher is attached only after the prefill so the initial setText doesn't run the
		// range and ratio logic.
		widthEdit.addTextChangedListener(textWatcher);
		
		if(keypadEnabled) 
		{
			heightEdit.setOnTouchListener(new OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText editText = (EditText) v;
					editText.setSelection(InputMethodUtil.getTouchOffset(editText, event, getActivity()));
					return true;
				}
			});
		}
		
		if(!type.matches("multi")) 
		{
			if(useInch) {
				heightEdit.setText(String.format(Locale.getDefault(), "%.2f%s", originalHeight, "\""));
				heightEdit.setSelection(heightEdit.getText().toString().length()-1);
			} else {
				heightEdit.setText(String.format(Locale.getDefault(), "%.1f", originalHeight));
				heightEdit.setSelection(heightEdit.getText().toString().length());
			}
		}
		heightEdit.addTextChangedListener(textWatcher);
		
		//0~9 버튼 
		key0Button = (Button) getView().findViewById(IdRes.key0);
		key1Button = (Button) getView().findViewById(IdRes.key1);
		key2Button = (Button) getView().findViewById(IdRes.key2);
		key3Button = (Button) getView().findViewById(IdRes.key3);
		key4Button = (Button) getView().findViewById(IdRes.key4);
		key5Button = (Button) getView().findViewById(IdRes.key5);
		key6Button = (Button) getView().findViewById(IdRes.key6);
		key7Button = (Button) getView().findViewById(IdRes.key7);
		key8Button = (Button) getView().findViewById(IdRes.key8);
		key9Button = (Button) getView().findViewById(IdRes.key9);
		
		buttonDel = (Button) getView().findViewById(IdRes.button_del); //Del
		buttonEmpty = (Button) getView().findViewById(IdRes.button_empty); //empty 
		
		key0Button.setOnClickListener(keypadListener);
		key1Button.setOnClickListener(keypadListener);
		key2Button.setOnClickListener(keypadListener);
		key3Button.setOnClickListener(keypadListener);
		key4Button.setOnClickListener(keypadListener);
		key5Button.setOnClickListener(keypadListener);
		key6Button.setOnClickListener(keypadListener);
		key7Button.setOnClickListener(keypadListener);
		key8Button.setOnClickListener(keypadListener);
		key9Button.setOnClickListener(keypadListener);
		buttonDel.setOnClickListener(keypadListener);
		buttonEmpty.setOnClickListener(keypadListener);
		
		// An empty field, as with multi, starts with the confirm button disabled.
		if(widthEdit.getText().toString().length() == 0 || heightEdit.getText().toString().length() == 0) 
		{
			setButtonEnabled(false);
		} 
		else 
		{
			setButtonEnabled(true);
		}
		
		//Check Box
		keepRatioLayout = (LinearLayout) getView().findViewById(IdRes.keep_ratio_layout);
		keepRatioCheckBox = (CheckBox) getView().findViewById(IdRes.keep_ratio);
		// The keep-ratio checkbox must exist before updateLimits or any watcher callback runs,
		// since both read its state.
		GUIStyleInfo.setCheckboxDrawableByDocType(keepRatioCheckBox, docType);
		keepRatioCheckBox.setOnClickListener(keepRatioClickListener);
		
		
		// Tables hide the ratio option; images and etc start checked; lines start unchecked and
		// disabled, though loadIntentData then sets the checked state again from the extras.
		if(type.matches("table")) 
		{
			keepRatioLayout.setVisibility(View.GONE);	// 표라면 비율 유지 표시되지 않는다.
		} 
		else if (type.contains("image") || type.contains("etc")) 
		{ //이미지, 도형
			keepRatioCheckBox.setChecked(true);
		} 
		else if (type.contains("line")) //선
		{
			keepRatioCheckBox.setChecked(false);
			keepRatioCheckBox.setEnabled(false);
		}
		
		//사용자 입력 제한
		updateLimits();
		
		// The length limit comes from the widest allowed value at two decimals, e.g. a max of 55.8
		// gives "55.80", 5 characters, plus 1 for the quote in inch mode.
		InputFilter[] filterArray = new InputFilter[1]; 
		int max = String.format(Locale.getDefault(), "%.2f", maxWidth).length();
		int max2 = String.format(Locale.getDefault(), "%.2f", maxHeight).length();
		
		// inch에서는 maxWidth || maxHeight의 자릿수가 각각 1씩 더 크다.(인치 심볼이 들어갈 자리)
		if(useInch) {
			max = max + 1;
			max2 = max2 + 1;
		}
		
		filterArray[0] = new InputFilter.LengthFilter(max);
		widthEdit.setFilters(filterArray);
		filterArray[0] = new InputFilter.LengthFilter(max2);
		heightEdit.setFilters(filterArray);
	}

	/**
	 * Fills the width and height captions with the unit name, lowercased inch or the short cm
	 * name; refreshLabels reuses it.
	 */
	private void updateUnitLabels()
	{
		String width = getResources().getString(StringRes.dm_width_unit);
		String height = getResources().getString(StringRes.dm_height_unit);

		if(useInch)
		{
			((TextView)getView().findViewById(IdRes.resize_width_text)).setText(String.format(width, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
			((TextView)getView().findViewById(IdRes.resize_height_text)).setText(String.format(height, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
		}
		else
		{
			((TextView)getView().findViewById(IdRes.resize_width_text)).setText(String.format(width, getResources().getString(StringRes.str_unit_cm_ab)));
			((TextView)getView().findViewById(IdRes.resize_height_text)).setText(String.format(height, getResources().getString(StringRes.str_unit_cm_ab)));
		}
	}
	
	/**
	 * Computes the four limits in the current unit from 0.2 and 55.8 cm; with keep ratio on, the
	 * longer original side gets the full maximum and the shorter one is scaled so the ratio can be
	 * kept at both ends.
	 */
	private void updateLimits()
	{
		// 비율 유지하면서 maxWidth, MaxHeight 설정(둘 중 하나는 MAX 나머지 하나도 자동으로 MAX
		if(keepRatioCheckBox.isChecked())
		{
			// Example in cm with an original of 10 x 20: maxHeight 55.8, maxWidth (int)27.9 = 27,
			// minWidth 0.2, minHeight (int)0.4 = 0; equal sides go to the else branch.
			if(originalWidth < originalHeight)	// 세로가 더 긴 경우 세로 최대값 기준으로 가로 최대값 계산
			{
				if(useInch)
				{
					minWidth = (float)(0.2 / 2.54);
					maxHeight = (float)(55.8 / 2.54);
					maxWidth = (float)((55.8f * originalWidth / originalHeight) / 2.54);
					minHeight = (float)((originalHeight * 0.2f / originalWidth) / 2.54);
				}
				else
				{
					minWidth = (float)0.2;
					maxHeight = (float)55.8;
					maxWidth = (int)(55.8f * originalWidth / originalHeight);
					minHeight = (int)(originalHeight * 0.2f / originalWidth);
				}
			}else	// 가로가 더 긴 경우 가로 최대값 기준으로 세로 최대값 계산
			{
				if(useInch)
				{
					minHeight = (float)(0.2 / 2.54);
					maxWidth = (float)(55.8 / 2.54);
					maxHeight = (float)((55.8f * originalHeight / originalWidth) / 2.54);
					minWidth = (float)((originalWidth * 0.2f / originalHeight) / 2.54);
				}
				else
				{
					minHeight = (float)0.2;
					maxWidth = (float)55.8;
					maxHeight = (int)(55.8f * originalHeight / originalWidth);
					minWidth = (int)(originalWidth * 0.2f / originalHeight);
				}
			}
		}
		else
		{
			if(useInch)
			{
				minHeight = (float)(0.2 / 2.54);
				minWidth = (float)(0.2 / 2.54);
				maxHeight = (float)(55.8 / 2.54);
				maxWidth = (float)(55.8 / 2.54);
			}
			else
			{
				minHeight = (float)0.2;
				minWidth = (float)0.2;
				maxHeight = (float)55.8;
				maxWidth = (float)55.8;
			}
		}

		// For a table the minimums are replaced from two values the engine writes into the array:
		// minWidth is 0.4 times the second and minHeight 0.4 times the first, e.g. {3, 5} gives
		// 2.0 and 1.2 in cm; the maximums stay as computed above.
		if(type.matches("table")) 
		{
			int[] nTableMaxXMliInfo = new int[2];
			EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(nTableMaxXMliInfo);

			if(useInch) 
			{
				minWidth = (float)(nTableMaxXMliInfo[1] * 0.4f / 2.54);
				minHeight = (float)(nTableMaxXMliInfo[0] * 0.4f / 2.54);
			} 
			else 
			{
				minWidth = nTableMaxXMliInfo[1] * 0.4f;
				minHeight = nTableMaxXMliInfo[0] * 0.4f;
			}
		} 
		
		// Inch limits are rounded half up to two decimals so they match the two decimals shown in
		// the fields and in the range toast.
		if(useInch) 
		{
			minWidth = new BigDecimal(minWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			minHeight = new BigDecimal(minHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			maxWidth = new BigDecimal(maxWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			maxHeight = new BigDecimal(maxHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
	}
	
	/**
	 * Parses both fields and enables the confirm button only when both are inside their limits.
	 */
	private void validateInputs() 
	{
		float widthValue = 0f;
		float heightValue = 0f;
		
		String temp = null;
		
		try 
		{
			if(useInch) {
				temp = widthEdit.getText().toString();
				String temp2 = heightEdit.getText().toString();
				if(!TextUtils.isEmpty(temp)) {
					temp = temp.replace(",", ".");
					if(temp.endsWith("\"")) {
						temp = temp.substring(0, temp.length()-1);
					}
				}
				if(!TextUtils.isEmpty(temp2)) {
					temp2 = temp2.replace(",", ".");
					if(temp2.endsWith("\"")) {
						temp2 = temp2.substring(0, temp2.length()-1);
					}
				}
				widthValue = Float.valueOf(temp);
				heightValue = Float.valueOf(temp2);
			} else {
				temp = widthEdit.getText().toString();
				String temp2 = heightEdit.getText().toString();
				if(!TextUtils.isEmpty(temp)) {
					temp = temp.replace(",", ".");
				}
				if(!TextUtils.isEmpty(temp2)) {
					temp2 = temp2.replace(",", ".");
				}
				widthValue = Float.valueOf(temp);
				heightValue = Float.valueOf(temp2);
			}
		} 
		catch (NumberFormatException nfe) 
		{
			// After a parse failure the unparsed values stay 0 and the range check below still
			// runs and decides the button state.
			setButtonEnabled(false);
		}
		
		boolean isWidthOk = (widthValue >= minWidth && widthValue <= maxWidth) ? true : false;
		boolean isHeightOk = (heightValue >= minHeight && heightValue <= maxHeight) ? true : false;
		
		
		if(isWidthOk && isHeightOk) 
		{
			setButtonEnabled(true);
		} 
		else 
		{
			setButtonEnabled(false);
		}
	}
	
	/**
	 * Uses the text field selector for the style type resolved from docType, so loadIntentData
	 * calls it after initViews has found both fields.
	 */
	protected void applyBackground() 
	{
		int resId = GUIStyleInfo.getTextFieldSelector(styleType);
		widthEdit.setBackgroundResource(resId);
		heightEdit.setBackgroundResource(resId);
	}
	
	public int getRequestCode() 
	{
		return requestCode;
	}
	
	/**
	 * Reads the extras, creates the phone action bar, builds the views and sets the checkbox; on a
	 * phone onStart calls it, otherwise the host must call it after setIntent.
	 */
	public void loadIntentData() 
	{
		//Intent Data 확보
		Intent data = null;

		// Phones read the hosting Activity's Intent; other devices use the one set with setIntent.
		if(DisplayUtil.isPhone(getActivity())) 
		{
			data = getActivity().getIntent();
		} 
		else 
		{
			data = intent;
		}
		type = data.getStringExtra("type");
		// 1mm(0.1cm) 적용 
		if(originalWidth == -1f && originalHeight == -1f) 
		{
			// Extras hold tenths of a centimetre, e.g. 125 becomes 12.5 cm, or 12.5 / 2.54 ≈ 4.92
			// in inch mode.
			originalWidth = data.getIntExtra("width", 0) / 10.f;
			originalHeight = data.getIntExtra("height", 0) / 10.f;

			if(useInch) 
			{
				originalWidth = originalWidth / 2.54f;
				originalHeight = originalHeight / 2.54f;
			} 
		}
		
		docType = data.getIntExtra("doc_type", 4);
		styleType = GUIStyleInfo.resolveStyleType(docType);
		
		if(DisplayUtil.isPhone(getActivity())) 
		{
			actionBarManager = new DocumentActionBarManager(getActivity(), this, ActionBarDefine.ActionBarType.RESIZE_IMAGE, styleType);
			actionBarManager.show();
			
			if (!FeatureFlags.isPasteDisabled()) {
				keypadEnabled = true;
			}
		}
		
		// Must follow the keypadEnabled and actionBarManager setup above, because initViews reads
		// keypadEnabled and setButtonEnabled needs the action bar on a phone.
		initViews();
		
		// The extra sets the checkbox first and a value restored in onCreateView overrides it;
		// neither setChecked call runs the click listener.
		boolean check = data.getBooleanExtra("isNoChangeAspect", false);
		keepRatioCheckBox.setChecked(check);
		
		if(savedChecked != -1) 
		{
			boolean checkedState = (savedChecked == 1);
			keepRatioCheckBox.setChecked(checkedState);
		}
		
		applyBackground();
	}
	
	public void refreshLabels() 
	{
		updateUnitLabels();
		((TextView)getView().findViewById(IdRes.keep_ratio_text)).setText(StringRes.dm_keep_ratio);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The sizes are saved already converted to the display unit; being no longer -1 on
		// restore, they are not read from the extras again.
		outState.putFloat("width", originalWidth);
		outState.putFloat("height", originalHeight);
		if(keepRatioCheckBox != null)
		{
			outState.putInt("checked", keepRatioCheckBox.isChecked() ? 1 : 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Clearing widthEdit makes onStart on a phone run loadIntentData again for the new view.
		widthEdit = null;
		if (savedInstanceState != null) {
			originalWidth = savedInstanceState.getFloat("width", -1);
			originalHeight = savedInstanceState.getFloat("height", -1);
			savedChecked = savedInstanceState.getInt("checked", -1);
		}
		
		View v = inflater.inflate(LayoutRes.resize_image_fragment, container, false);		
		return v;
	}

	@Override
	public void onPause() 
	{
		if(widthEdit != null)
		{
			InputMethodUtil.hideKeyboard(getActivity(), widthEdit.getWindowToken()); // KeyPad hide
		}
		
		if(heightEdit != null)
		{
			InputMethodUtil.hideKeyboard(getActivity(), heightEdit.getWindowToken());
		}
		super.onPause();
	}
	
	/**
	 * useInch is set before loadIntentData so unit conversion, formatting and limits all use the
	 * current locale check.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		
		useInch = FeatureFlags.checkUsLocale(getActivity());
		
		// On a phone the data loads only when the views are not yet built, so later starts without
		// a new view don't reset the fields.
		if(DisplayUtil.isPhone(getActivity()) && widthEdit == null) 
		{
			loadIntentData();
		}
	}
	
	private void setButtonEnabled(boolean isEnabled) 
	{
		// On a phone the action bar command changes its confirm button; otherwise the dialog's
		// positive button is changed only when a dialog with that button has been set.
		if(DisplayUtil.isPhone(getActivity())) 
		{
			actionBarManager.dispatchCommand(isEnabled ? ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE : ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE, new Object[0]);
		} 
		else 
		{
			if(alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) 
			{
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isEnabled);
			}
		}
	}
	
	/**
	 * Shows the allowed range for the edited side, formatted by the resource string, then
	 * revalidates both fields so the button state stays current.
	 */
	private void showRangeError(boolean isWidthTarget) 
	{
		String message = getResources().getString(StringRes.dm_value_field_err_float2);
		
		if(message != null) 
		{
			if(isWidthTarget) 
			{
				ToastUtil.show(
						getActivity(), 
						String.format(message, minWidth, maxWidth)
						);
			} 
			else 
			{
				ToastUtil.show(
						getActivity(), 
						String.format(message, minHeight, maxHeight)
						);
			}
		}
		
		validateInputs();
	}

	@Override
	public void onActionSelected(int nMenuKey) 
	{
		// Runs for any action key; the result carries the sizes in tenths of a centimetre, the
		// keep-ratio state and the type.
		Intent ret = new Intent();
		boolean checked = keepRatioCheckBox.isChecked();
		
		
		int width = 0;
		int height = 0;
		
		try 
		{
			String widthStr = "";
			String heightStr = "";
			if(useInch) {
				widthStr = widthEdit.getText().toString();
				heightStr = heightEdit.getText().toString();
				if(!TextUtils.isEmpty(widthStr)) {
					widthStr = widthStr.replace(",", ".");
					if(widthStr.endsWith("\"")) {
						widthStr = widthStr.substring(0, widthStr.length()-1);
					}
				}
				if(!TextUtils.isEmpty(heightStr)) {
					heightStr = heightStr.replace(",", ".");
					if(heightStr.endsWith("\"")) {
						heightStr = heightStr.substring(0, heightStr.length()-1);
					}
				}
				// Inches are turned back into tenths of a centimetre, e.g. 4.92 × 2.54 × 10 =
				// 124.968, rounded to 125.
				width = Math.round((float) (Float.valueOf(widthStr) * 2.54 * 10.0));
				height = Math.round((float) (Float.valueOf(heightStr) * 2.54 * 10.0));
			} else {
				widthStr = widthEdit.getText().toString();
				heightStr = heightEdit.getText().toString();
				if(!TextUtils.isEmpty(widthStr)) {
					widthStr = widthStr.replace(",", ".");
				}
				if(!TextUtils.isEmpty(heightStr)) {
					heightStr = heightStr.replace(",", ".");
				}
				// In cm mode 12.5 becomes 125.
				width = Math.round(10 * Float.valueOf(widthStr)); 
				height = Math.round(10 * Float.valueOf(heightStr)); 
			}
			ret.putExtra("width", width);
			ret.putExtra("height", height);
			ret.putExtra("isNoChangeAspect", checked);
			
		} 
		catch (NumberFormatException nfe) 
		{
			// On a parse failure the range toast appears but a result is still returned, with 0
			// for any value not parsed.
			showRangeError(true);
			ret.putExtra("width", width);
			ret.putExtra("height", height);
			ret.putExtra("isNoChangeAspect", checked);
		}
		
		// The type is echoed back so the receiver knows which kind of object the sizes are for.
		ret.putExtra("type", type);
		
		if(DisplayUtil.isPhone(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, ret);
			getActivity().finish();
		} else {
			// Other devices pass the result to the DocumentFragment in IdRes.fragment if present,
			// otherwise to BitmapActivity.onDialogResult.
			DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
			if(fragment != null) 
			{
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, ret);
			} 
			else 
			{
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, ret);
			}
		}
	}
	
	/**
	 * The request code is passed back with the result off the phone, to the document fragment or
	 * the activity.
	 */
	public void setRequestCode(int requestCode) 
	{
		this.requestCode = requestCode;
	}
	
	/**
	 * Off the phone this dialog's positive button is enabled and disabled as the inputs change.
	 */
	public void setDialog(AlertDialog dialog) 
	{
		this.alertDialog = dialog;
	}
	
	/**
	 * Must be called before loadIntentData off the phone; on a phone the Activity's Intent is used
	 * instead.
	 */
	public void setIntent(Intent intent) 
	{
		this.intent = intent;
	}
	
}
