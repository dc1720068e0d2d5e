/*
 * Runs a go-to-page dialog that keeps the typed page number between 1 and the document's page
 * count. As text changes, out-of-range input is rewritten to the nearest limit with an error
 * shown. On confirm, the number is passed to the edit engine as an absolute page move, and the
 * soft keyboard is hidden afterwards.
 */
package com.privenex.document.word;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import app.util.SoftKeyboard;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

@SuppressLint("ValidFragment")
public class PageMoveView extends TextInputDialog implements EvConstants.EV_MOVE_TYPE {

	public PageMoveView( DocumentFragment fragment ) {
		super( fragment );
	}

	@Override
	protected void initViews(){
		// The title view may be absent, so only its styling is skipped then; the input field is
		// styled unconditionally.
		if( titleView != null ) {
			titleView.setBackgroundResource(DrawableRes.title_bg_common);
			titleView.setTextColor(Color.WHITE);
		}
		inputField.setBackgroundResource(DrawableRes.textfield_selector_common);

		Resources resources = activity.getResources();
		int hPadding = resources.getDimensionPixelSize( DimenIds.common_text_left_padding );
		inputField.setPadding( hPadding, 0, hPadding, 0 );
	}
	
	@Override
	protected void onTextChanged2() {
		// An engine reporting zero pages still yields a valid range of 1..1.
		int total = EvInterface.getInterface().IGetConfig().nTotalPages;
		if (total < 1)
			total = 1;

		int value;

		try {
			value = Integer.parseInt(inputField.getText().toString());
		} catch (NumberFormatException e) {
			// Unparsable text such as an empty field becomes 1, which is in range, so nothing is
			// rewritten and the user can clear the field freely.
			value = 1;
		}

		// Example with total 12: typing "40" shows the error and replaces the text with "12". The
		// selection covers the whole text so the next keystroke overwrites it. The written value
		// is in range, so checking it again changes nothing.
		if (value < 1) {
			showFieldError(total);
			inputField.setText(String.valueOf(1));
			inputField.setSelection(0, inputField.getText().length());
		} else if (value > total) {
			showFieldError(total);
			inputField.setText(String.valueOf(total));
			inputField.setSelection(0, inputField.getText().length());
		}
	}

	@Override
	protected void onOkClicked(){
		
		// Stays 1 when the text does not parse, so confirming an empty field moves to the first
		// page.
		int nPage = 1;
		try {
			nPage = Integer.parseInt(inputField.getText().toString() );
		} catch (NumberFormatException e) {
		}
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, nPage);
		
		// Posting defers hiding the keyboard until after the current click handling finishes.
		inputField.post( new Runnable() {
			@Override
			public void run() {
				SoftKeyboard.hideKeyboard(activity);				
			}
		} );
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
		int inputType = inputField.getInputType();
		// Clears only the class and variation bits and sets the number class, so any flag bits
		// already on the field are kept.
		inputField.setInputType((inputType & ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) | InputType.TYPE_CLASS_NUMBER);

		// A maximum of four characters caps entries at 9999.
		inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	protected void initListeners() {
		Resources res = activity.getResources();
		String description = res.getString( getDescriptionResId() );
		// Only the OK button's accessibility description is set here. It comes from
		// getDescriptionResId so a subclass can change it.
		okButton.setContentDescription( description );
	}
	protected int getDescriptionResId(){
		return StringRes.dm_page_move;
	}
}
