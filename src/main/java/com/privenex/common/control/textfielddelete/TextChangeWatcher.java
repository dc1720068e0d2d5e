/*
 * Adapts TextWatcher to a one-method callback: each onTextChanged passes the watched EditText and
 * its full current text as a String to the listener, while the before and after hooks do nothing.
 */
package com.privenex.common.control.textfielddelete;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeWatcher implements TextWatcher {
	private final EditText editText;
	private final TextChangeListener listener;

	public interface TextChangeListener {		
		// EditText의 text가 바뀌는 경우에 발생하는 callback.
		public void onTextChange(EditText edit, String text);
	};


	public TextChangeWatcher(EditText edit, TextChangeListener l) {
		editText = edit;		
		listener = l;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// do nothing.
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every edit, including setText calls; the listener must be non-null.
		listener.onTextChange(editText, s.toString());				
	}
}
