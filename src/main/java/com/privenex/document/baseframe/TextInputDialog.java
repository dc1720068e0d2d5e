/*
 * Builds a single-line text entry dialog whose OK button stays disabled while the field is empty.
 * The constructor sets default button and title labels. onCreateDialog clears the field, so the
 * next onStart builds it, wires the OK button and a text watcher, and then calls the subclass
 * hooks initListeners, initViews and initData in that order. Subclasses supply the title, the hint
 * and the OK action through the abstract methods.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;

import app.util.DisplayUtil;

public abstract class TextInputDialog extends BaseDialogFragment {
	
	protected Button okButton;
	protected ExEditText inputField;
	protected Activity activity;
	/**
	 * Hint resource id last fetched from getHintResId by updateHintText.
	 */
	private int hintResId;
	
	/**
	 * Passed to the title background in onStart, so a subclass must change it before onStart for
	 * it to take effect.
	 */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	public TextInputDialog(DocumentFragment fragment) {		
		super();
		
		this.positiveButtonRes = StringRes.cm_btn_done;
		this.negativeButtonRes = StringRes.cm_btn_cancel;
		// This default title is replaced in onStart by getTitleResId whenever a title view exists.
		this.titleRes = StringRes.dm_page_move;
		// The activity is captured here, so showFieldError uses the activity the fragment had at
		// construction time.
		this.activity = fragment.getActivity();
	}

	private void updateOkButtonState(){
		// Only zero-length text disables OK; whitespace such as a single space counts as input and
		// enables it.
		if(TextUtils.isEmpty(inputField.getText().toString())){
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);			
		}
	}
	
	private void updateHintText(){
		hintResId = getHintResId();
		inputField.setHint(hintResId);
	}

	public boolean isShowing(){
		// Returns false both before a dialog has been created and while it is hidden.
		return dialog != null && dialog.isShowing();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		// A new dialog gets its own field in onStart.
		inputField = null;
		// Asks for the soft keyboard to be shown when the window gets focus, and removes the
		// dimming behind the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}
	
	@Override
	public void onStart(){

		// A non-null field means an earlier onStart already set this dialog up; only the base
		// start runs, so the listeners are not added a second time.
		if (inputField != null) {
			super.onStart();
			return;
		}
		inputField = new ExEditText(getActivity());
		inputField.setBackgroundResource(DrawableRes.textfield_selector_pdf);
		inputField.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));
		
		int inputType = inputField.getInputType();		
		inputField.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputField.setSingleLine();
		
		// Padding of 10dp left and right and 20dp top and bottom, converted to pixels for setView.
		int side = DisplayUtil.dpToPx(getActivity(), 10);
		int top = DisplayUtil.dpToPx(getActivity(), 20);
		
		dialog.setView(inputField, side, top, side, top);
				
		updateHintText();
		inputField.requestFocus();
		
		// The field view and hint are in place before the base start runs, and the positive button
		// is looked up only after it. That lookup must return a button, because the listener below
		// is set without a null check.
		super.onStart();
		
		okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		// Replaces the default positive-button handling: onOkClicked runs first, then the dialog
		// is dismissed explicitly, with a guard in case dialog is null.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onOkClicked();

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		this.inputField.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Each edit updates OK's enabled state before the subclass hook runs, so
				// onTextChanged2 sees the button in its current state.
				updateOkButtonState();
				onTextChanged2();
			}			
		});
		
		// Title styling applies only when the base class created a title view; its text comes from
		// getTitleResId.
		if ( titleView != null ) {
			GUIStyleInfo.setTitleBackground(titleView, styleType);
			titleView.setTextColor(Color.WHITE);			
			titleView.setText(getTitleResId());			
		}
		
		// A new field is empty, so OK starts disabled until text is typed or set.
		updateOkButtonState();	
		
		// The hooks run last, after the field, the button and the watcher exist, so text set in
		// initData passes through the watcher and enables OK.
		initListeners();
		initViews();
		initData();			
	}

	/**
	 * Empty hook, called after each text change once OK's state has been updated.
	 */
	protected void onTextChanged2() {
		
	}

	public void applyHint(int hintRes){
		inputField.setHint(hintResId);
	}

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract int getTitleResId();

	protected abstract int getHintResId();

	protected abstract void onOkClicked();
	
	/**
	 * Shows a toast of the field-error string formatted with 1 and length as its two arguments;
	 * for example, a length of 20 gives the arguments 1 and 20.
	 */
	protected void showFieldError(int length) {
		String msg = activity.getResources().getString(
                                StringRes.dm_value_field_err);
        ToastHelper.ToastUtil.showToast(activity.getBaseContext(),
                                String.format(msg, 1, length));		
	}
	
	/**
	 * Dialog events are ignored.
	 */
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... params) {}
	
}
