/*
 * Dialog for typing a slide number to jump to, built on TextInputDialog's hooks. It styles the
 * field and restricts input to at most four digits. Each text change clamps the value to the range
 * 1 through the engine's page count. On OK it asks EditAPI to move to the typed page.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

@SuppressLint("ValidFragment")
public class SlidePageMove  extends TextInputDialog implements E.EV_MOVE_TYPE
{
	public SlidePageMove(DocumentFragment documentFragment)
	{
		super(documentFragment);
		styleType = GUIStyleInfo.StyleType.eSlide;
	}

	@Override
	protected void initViews() {
		inputField.setBackgroundResource(DrawableRes.textfield_selector_slide);
		int horizontalPadding = activity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		inputField.setPadding(horizontalPadding, 0, horizontalPadding, 0);
	}

	@Override
	protected void initData() {
		// set input type
		inputField.getInputType();
		// TYPE_CLASS_NUMBER without sign or decimal flags admits digits only. Together with the
		// 4-character LengthFilter this caps the entry at 9999.
		inputField.setInputType( InputType.TYPE_CLASS_NUMBER    |
								  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// set filters
		InputFilter arrFilters[] = new InputFilter[1];
		arrFilters[0] = new InputFilter.LengthFilter(4);
		inputField.setFilters(arrFilters);

		// no fullscreen extract UI for the keyboard
		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	protected void initListeners() {
		okButton.setContentDescription(activity.getResources().getString(updateOkButtonState()));
	}

	@Override
	protected int getHintResId() {
		return StringRes.dm_slide;
	}

	@Override
	protected int getTitleResId() {
		return StringRes.dm_view_slide_move;
	}

	@Override
	protected void onTextChanged2() {
		// The page count is taken from the engine and floored at 1, so the clamp range is never
		// empty.
		int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		if(totalPage < 1)
		{
			totalPage = 1;
		}

		// Empty or unparseable text leaves 1, which passes the checks unchanged. With 20 pages,
		// "0" shows an error and becomes "1", and "25" shows an error and becomes "20". The
		// replaced text is selected so the next keystroke overwrites it.
		int setPage = 1;
		try
		{
			String strPageText = inputField.getText().toString();
			setPage = Integer.parseInt(strPageText);
		}
		catch( NumberFormatException ex)
		{

		}

		if(setPage<1)
		{
			showFieldError(totalPage);
			inputField.setText(String.valueOf(1));
			inputField.setSelection(0, inputField.getText().length());
		}
		else if(setPage>totalPage)
		{
			showFieldError(totalPage);
			inputField.setText(String.valueOf(totalPage));
			inputField.setSelection(0, inputField.getText().length());
		}
	}

	@Override
	protected void onOkClicked() {
		// No clamping happens here; the value relies on onTextChanged2 having corrected the text.
		// Unparseable text moves to page 1.
		int setPage = 1;
		try
		{
			String strPageText = inputField.getText().toString();
			setPage = Integer.parseInt(strPageText);
		}
		catch( NumberFormatException ex)
		{

		}
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, setPage);
	}

	/**
	 * Supplies the string resource used as the OK button's content description.
	 */
	protected int updateOkButtonState() {
		return StringRes.dm_page_move;
	}
}
