/*
 * A single input filter for a text field that first passes the input through
 * DisplayUtil.filterChars and then caps the field at maxLength characters. A toast shows the limit
 * whenever input is cut. The filter reads maxLength on each edit, so setMaxLength takes effect on
 * the next change.
 */
package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.config.Defaults;
import app.util.DisplayUtil;
import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.StringRes;

public class CharLengthFilters {
	
    private Context context;
    private InputFilter[] filters = new InputFilter[1];
    private int maxLength = Defaults.defaultTimeout;


	public CharLengthFilters(final Context context) {
        this.context = context;
        
		filters[0] = new InputFilter() {
		    @Override
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		        if (source.length() == 0) {
		            return source;
		        }
		        
		        String sourceFiltered;
		        sourceFiltered = DisplayUtil.filterChars(source, start, end);
	            // When filterChars altered the input, that result is returned as is and the length
	            // check is skipped.
	            if (!source.toString().equals(sourceFiltered)) {
			        return sourceFiltered;
	            }

	            // remain is the room left after the replaced range is removed. Example: maxLength
	            // 5, dest "abc", source "xyz" gives remain 2, so "xy" is kept. When remain is
	            // negative, null leaves the input unchanged.
	            int remain = maxLength - (dest.length() - (dend - dstart));
	            if (remain < 0) {
	                return null;
	            } else if (source.length() > remain) {
	                ToastHelper.instance.show(CharLengthFilters.this.context, String.format(CharLengthFilters.this.context.getResources().getString(StringRes.dm_edittext_maxlength), CharLengthFilters.this.maxLength));
	                return source.subSequence(0, remain);
	            }
		        return null;
		    }
		    
		};
	}
	
	public InputFilter[] getFilters() {
		return filters;
	}
	
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
