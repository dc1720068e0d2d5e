/*
 * A sheet-styled text dialog that asks for a cell reference and, on OK, hands the typed text to
 * SheetControl.goToCell. Its overridden hooks supply the field's background and padding, the hint
 * and title strings, the IME options and the OK button's accessibility label.
 */
package com.privenex.document.sheet.input;

import android.annotation.SuppressLint;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

import app.sheet.control.SheetControl;

@SuppressLint("ValidFragment")
public class SheetMoveToCellBar extends TextInputDialog {
	public SheetMoveToCellBar(DocumentFragment fragment) {
		super(fragment);
		styleType = GUIStyleInfo.StyleType.eSheet;
	}

	@Override
	protected void initViews() {
		inputField.setBackgroundResource(DrawableRes.textfield_selector_sheet);

		int padding = activity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		inputField.setPadding(padding, 0, padding, 0);
	}

	@Override
	protected void onOkClicked() {
		String text = inputField.getText().toString();
		// The raw text is passed without checking; the second argument is always false here.
		SheetControl.getInstance().goToCell(text, false);
	}

	@Override
	protected int getHintResId() {
		return StringRes.sheet_reference;
	}

	@Override
	protected int getTitleResId() {
		return StringRes.sheet_move_to_cell; 
	}
	
	@Override
	protected void initData() {
		
		// Stops the keyboard from switching to full-screen extract mode, so the sheet stays in
		// view while typing.
		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}
	
	@Override
	protected void initListeners() {
		// The OK button's content description is the move-to-cell string, the same one
		// getTitleResId returns.
		int descResourceId = updateOkButtonState();
		okButton.setContentDescription(activity.getString(descResourceId));
		
	}
	/**
	 * Returns a string resource for the label, not a button state; initListeners reads it once.
	 */
	protected int updateOkButtonState() {
		return StringRes.sheet_move_to_cell;
	}
}
