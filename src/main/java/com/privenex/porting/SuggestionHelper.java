package com.privenex.porting;

import android.text.InputType;
import android.widget.EditText;

/**
 * Turns off the keyboard's word suggestions on a text field, for builds whose configuration
 * does not allow them.
 */
public class SuggestionHelper {

	/** Adds the no-suggestions flag to the field's input type, keeping its other flags. */
	public static void suppressSuggestions(EditText editText) {
		if (editText == null)
			return;
		editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
}
