/*
 * A clear button for an EditText. attachEditText wires it to the field, and a TextChangeWatcher
 * reports each change to onTextChange. setClearIconVisible then shows the button only while there
 * is text, widening the field's right padding to the button's width. A click empties the field,
 * notifies the optional OnClearListener, refocuses the field and shows the keyboard.
 */
package com.privenex.common.control.textfielddelete;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.util.SoftKeyboard;

public class DeleteImageButton extends ImageButton implements View.OnClickListener, TextChangeWatcher.TextChangeListener {
	private EditText editText = null;
	/**
	 * The field's right padding at attach time, restored when the button hides.
	 */
	private int savedPaddingRight = 0;

	public interface OnClearListener {
		public void onClear();
	};
	private OnClearListener listener = null;

	public DeleteImageButton(Context context) {
		super(context);		
	}

	public DeleteImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeleteImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(OnClearListener l) {
		this.listener = l;
	}

	public void attachEditText(EditText edit) {
		// Registered through super, so clicks reach clearText until another listener replaces it.
		super.setOnClickListener(this);
		editText  = edit;
		TextChangeWatcher twc = new TextChangeWatcher(edit, this);
		edit.addTextChangedListener(twc);

		savedPaddingRight = editText.getPaddingRight();	

		// Only the empty case is handled here; with initial text, visibility and padding stay as
		// they are until the first change.
		if (editText.getText().length() == 0) {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onClick(View view) {		
		clearText();
	}

	private void clearText() {
		// This fires onTextChanged, which hides the button and restores the padding before the
		// listener runs.
		editText.setText(""); //$NON-NLS-1$

		if (listener != null) {
			listener.onClear();
		}
		editText.requestFocus();
		// The button's context must be an Activity, or this cast throws.
		SoftKeyboard.showKeyboard((Activity)this.getContext());
	}

	private boolean hasText(CharSequence s) {
		return s.length() > 0;
	}

	public void onTextChange(EditText edit, String text) {
		setClearIconVisible(hasText(text));
	}

	protected void setClearIconVisible(boolean visible) {
		if (visible) {
			setVisibility(View.VISIBLE);

			// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the button's
			// natural width.
			this.measure(0, 0);		
			editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), this.getMeasuredWidth(), editText.getPaddingBottom());
		}else {
			setVisibility(View.GONE);

			editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), savedPaddingRight, editText.getPaddingBottom());
		}
	}
}
