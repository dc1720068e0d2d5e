/*
 * Asks for a page number in a PDF-styled text dialog and jumps to that page. Each edit is checked
 * against the engine's total page count. A number out of range shows an error and is replaced by
 * the nearest bound, fully selected so the next keystroke overwrites it. On OK the field is parsed
 * again, the engine moves to that page, and then the soft keyboard is hidden.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.util.SoftKeyboard;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.StringRes;

@SuppressLint("ValidFragment")
public class PdfPageMoveBar extends TextInputDialog implements E.EV_MOVE_TYPE {
	
	public PdfPageMoveBar( DocumentFragment baseFragment ) {
		super(baseFragment);
		
		styleType = GUIStyleInfo.StyleType.ePDF;
	}

	@Override
	protected void initViews() {
		int inputBg = GUIStyleInfo.getTextFieldSelector(GUIStyleInfo.StyleType.ePDF);
		this.inputField.setBackgroundResource(inputBg);
		
		int padding = this.activity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		this.inputField.setPadding(padding, 0, 0, 0);
	}
	
	@Override
	protected void onTextChanged2() {
		int iMaxPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		// A document that reports zero pages still allows page 1, so the range 1..max is never
		// empty.
		if(iMaxPage < 1) {
			iMaxPage = 1;
		}
		
		// Empty or non-numeric text keeps 1, which is in range, so clearing the field shows no
		// error. With 12 pages, typing 40 becomes 12 and typing 0 becomes 1.
		int iPage = 1;
		try {
			iPage = Integer.parseInt(this.inputField.getText().toString());
		} catch (NumberFormatException e) {
		}
		if(iPage < 1) {
			showFieldError(iMaxPage);
			this.inputField.setText(String.valueOf(1));
			this.inputField.setSelection(0, this.inputField.getText().length());
		} else if(iPage > iMaxPage) {
			showFieldError(iMaxPage);
			this.inputField.setText(String.valueOf(iMaxPage));
			this.inputField.setSelection(0, this.inputField.getText().length());
		}
	}

	@Override
	protected void onOkClicked() {
		int pageNum = 1;
		try {
			pageNum = Integer.parseInt(this.inputField.getText().toString());
		} catch (NumberFormatException e) {
		}

		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, pageNum);
		
		// Posted to the field's message queue so the keyboard is hidden after the current click
		// handling has finished.
		this.inputField.post(new Runnable() {
			@Override
			public void run() {
				SoftKeyboard.hideKeyboard(PdfPageMoveBar.this.activity);
			}
		});
	}

	@Override
	protected int getHintResId() {
		return StringRes.dm_view_word_move_hint;
	}

	@Override
	protected int getTitleResId() {
		return StringRes.dm_page_move;
	}

	@Override
	protected void initData() {
		// intputType & imeOption
		int inputType = this.inputField.getInputType();
		// The existing class and variation are replaced by the number class; other flags are kept.
		inputType = (inputType & ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) | InputType.TYPE_CLASS_NUMBER;
		this.inputField.setInputType(inputType);
		this.inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	protected void initListeners() {
		// The OK button's accessibility description is the same string as the dialog title, taken
		// from updateOkButtonState.
		this.okButton.setContentDescription(this.activity.getResources().getString(
				updateOkButtonState()));
	}
	
	protected int updateOkButtonState(){
		return StringRes.dm_page_move;
	}

}
