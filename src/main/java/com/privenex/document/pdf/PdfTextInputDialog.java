/*
 * Edits the value of a PDF form text field in a dialog. createDialog builds the editor: it chooses
 * the keyboard type from nEditTextType, preloads szContents with all of it selected, and for
 * format type 5 limits the length and enables Done only at that exact length. Tapping the positive
 * button sends the text to the engine through IModifyPDFAnnotation. onDestroy clears the engine
 * reference.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;

/*******************************************************************************
 * Description : Form 위젯 텍스트 입력 Dialog
 * 
 *******************************************************************************/
@SuppressLint("ValidFragment") // to avoid lint error
public class PdfTextInputDialog extends BaseDialogFragment {

	private ExEditText inputView = null;
	private EvInterface evInterface = null;
	private EV.PDF_ANNOT_ITEM annotItem = null;
	/**
	 * Set only for nEditTextType 5, and read by the text watcher to decide whether Done is
	 * enabled.
	 */
	private int maxLength;

	public PdfTextInputDialog(EvInterface evInterface, EV.PDF_ANNOT_ITEM pdf_annot_item) {
		this.evInterface = evInterface;
		this.annotItem = pdf_annot_item;
	}
	
	// dialog
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonRes = StringRes.cm_btn_done;
		negativeButtonRes = StringRes.cm_btn_cancel;
		titleRes = StringRes.dm_text_input;

		clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(Dialog.BUTTON_POSITIVE == which && inputView != null )
				{
					String text = inputView.getText().toString();
					
					// For edit type 2 an empty field is sent as "0" instead of an empty string.
					if( annotItem.nEditTextType == 2 && TextUtils.isEmpty(text) )
						text = "0";
					evInterface.IModifyPDFAnnotation(annotItem.pAnnot, text, 0L, 0L);
				}
			}
		};
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... args) {};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.evInterface = null;
	}
	
    protected AlertDialog createDialog() {
        final AlertDialog alertDialog = super.createDialog();
        
        inputView = new ExEditText(getActivity());
        String inputText = annotItem.szContents;
		// Edit types 1 and 2 keep this signed decimal number keyboard. Type 5 takes plain digits,
		// and any other value, such as 7, gets a text keyboard. No suggestions are offered in any
		// case.
		int type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		if( (annotItem.nEditTextType != 1) &&
		    (annotItem.nEditTextType != 2) ) {
			if( annotItem.nEditTextType == 5 )
				type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			else
				type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}

		// Multi-line fields add the multi-line flag; any other field is forced to a single line.
		if( annotItem.formTextMultiLine ) {
			type = type | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		else {
			inputView.setSingleLine();
		}
		
		inputView.setInputType(type);
		// Turning off the extract UI stops the full-screen landscape editor from covering the
		// dialog.
		inputView.setImeOptions( inputView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI );
		inputView.setBackgroundResource(DrawableRes.textfield_selector_pdf);
		inputView.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));
		
		// initialize Dialog
		int padding = DisplayUtil.dpToPx(getActivity(), 10.0f);
		int bottomPadding = DisplayUtil.dpToPx(getActivity(), 20.0f);
		
		// The view is spaced 10dp from the sides and 20dp from the top and bottom of the dialog.
		// Inside it, only the left padding is kept, at 10dp.
		alertDialog.setView(inputView, padding, bottomPadding, padding, bottomPadding);
		inputView.setPadding(padding, 0, 0, 0);
		
		if( titleView != null ) {
			GUIStyleInfo.setTitleBackground( titleView, GUIStyleInfo.StyleType.ePDF);
			titleView.setTextColor( Color.WHITE );
		}
		
        // When there is existing text, all of it is selected, so typing replaces it.
        inputView.setText(inputText);
        if (!TextUtils.isEmpty(annotItem.szContents)) {
        	inputView.setSelection(0, annotItem.szContents.length());
        }

		if( annotItem.nEditTextType == 5 ) {
			// specific text
			String hint = "";

			// Each format subtype gives a character limit and a hint. An unknown subtype sets 0,
			// which skips both the filter and the watcher below.
			switch(annotItem.nEditTextType_ex){
			case 0:
				maxLength = 5;
				hint = "#####";
				break;
			case 1:
				maxLength = 9;
				hint = "#####-####";
				break;
			case 2: 
				maxLength = 10;
				hint = "(###) ###-####";
				break;
			case 3: 
				maxLength = 9;
				hint = "###-##-####";
				break;
			default:
				maxLength = 0;
				hint = "";
				break;
			}

			if( maxLength != 0) // limit specific text
			{
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(maxLength);
				inputView.setFilters(filterArray);
				inputView.setHint(hint);
				
				// hint 색 지정
				inputView.setHintTextColor(getResources().getColor(ColorRes.cm_edit_text_hint));
				
				// auto OK input valid length
				inputView.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
					}
		
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}
		
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// Done is enabled only when the length equals maxLength. For subtype 0,
						// "1234" disables it and "12345" enables it. The watcher runs only on
						// changes made after it is attached.
						if (alertDialog != null)
							alertDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(maxLength == s.length());
					}
        		});
			}
		}
		
		// Asks for the soft keyboard to be shown when the dialog window appears.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return alertDialog;
    }
}
