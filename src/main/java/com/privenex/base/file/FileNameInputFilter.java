/*
 * Supplies a pair of text input filters for a file or folder name field, limited to maxLength
 * characters. The first drops characters not allowed in names and cuts input at a line break or at
 * the remaining room; the second only truncates to the remaining room. Android applies the array
 * in order, so the second sees the first's output. Both report through showError, which reuses one
 * Toast.
 */
package com.privenex.base.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import app.config.Defaults;

import com.privenex.polarisoffice6.StringRes;

public class FileNameInputFilter {

	private InputFilter[]	filters = new InputFilter[2];
	private Context			context;
	private Toast			toast = null;
	private boolean			isLimitFile = false;
	private boolean			isFolderMode = false;
	private int maxLength = Defaults.defaultTimeout;

	public FileNameInputFilter(Context context) {
		this.context = context;

		filters[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Room left after the edit: with maxLength 10, an 8-character field and 2
				// characters being replaced, limit_size is 4; a negative value leaves the input
				// unchanged.
				final int limit_size = maxLength - (dest.length() - (dend-dstart)) ;

				if(limit_size < 0) {
					return null;
				}

				StringBuilder newStr = new StringBuilder();
				int length = (end - start);

				if( length > 0 ) {
					for(int i=0; i<length; i++) {
						if(!isLineBreak(source.charAt(i)) && isValidNameChar(source.charAt(i))) {
							if(newStr.length() >= limit_size) {
								showError(-10);
								return newStr.toString();
							}

							newStr.append(source.charAt(i));
						}

						if(isLineBreak(source.charAt(i))) {
							return newStr.toString();
						}
					}

					// Reached only when no line break or limit stopped the loop; any dropped
					// character makes the result differ and raises -9.
					if( !newStr.toString().equals(source.toString()) ) {
						showError(-9);
						return newStr.toString();
					}
				}

				return null;
			}
		};

		filters[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				final int limit_size = maxLength - (dest.length() - (dend-dstart)) ;

				if(limit_size < 0) {
					return null;
				}

				if( source.length() > limit_size) {
					showError(-10);
					return source.subSequence(0, limit_size);
				}

				return null;
			}
		};
	}

	public InputFilter[] getFilters() {
		return this.filters;
	}

	/**
	 * One Toast is kept and its text replaced, so quick repeated errors do not queue several
	 * popups.
	 */
	private void showError(int errorcode) {
		String errorMessage;
		if(errorcode == -10) {
			if(isLimitFile){
				errorMessage = String.format(context.getResources().getString(StringRes.fm_err_limit_filelength), maxLength);
			} else if(isFolderMode){
				errorMessage = String.format(context.getResources().getString(StringRes.fm_err_invalid_folder_length), maxLength);
			} else {
				errorMessage = String.format(context.getResources().getString(StringRes.fm_err_invalid_file_length), maxLength);
			}
		}
		else
		{
			errorMessage = FileErrorMessage.getErrorMessage(context, errorcode);
		}

		if(this.toast == null) {
			this.toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
		}
		else {
			this.toast.setText(errorMessage);
		}
		this.toast.show();
	}

	/**
	 * Rejects the listed characters; every other char is accepted.
	 */
	private boolean isValidNameChar(char c) {
		switch(c) {
		case '"':
		case '*':
		case '/':
		case ':':
		case '<':
		case '\\':
		case '|':
		case ((char)0x20A9):
		case '>':
		case '?':
			return false;
		}

		return true;
	}

	private boolean isLineBreak(char c) {
		if(c == '\n' || c == '\r') {
			return true;
		} else {
			return false;
		}
	}
}
