/*
 * Two input filters for a text field that limit it to maxBytes UTF-8 bytes and pass text through
 * DisplayUtil.filterChars. getFilters hands out both so the field can install them together; when
 * installed with setFilters, Android applies them in array order, so the byte limit runs before
 * character filtering. Both filters read maxBytes when they run, so setMaxBytes affects the next
 * edit.
 */
package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.config.Defaults;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.StringRes;

import java.nio.charset.StandardCharsets;

public class ByteLengthFilters {
	
    private InputFilter[] filters = new InputFilter[2];
    private int maxBytes = Defaults.defaultTimeout;

	public ByteLengthFilters(final Context context) {
		filters[0] = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
				
				final String fullString = dest.subSequence(0, dstart).toString() + src.subSequence(start, end) + dest.subSequence(dend, dest.length());
				// Subtracting the kept destination length makes remain minus the inserted length
				// equal maxBytes minus the bytes of the edited text. So the edit is accepted whole
				// exactly when the result fits. Example: maxBytes 10, dest "ab", insert "가" (3
				// bytes): remainingLength 8, remain 6, so it is accepted.
				int remain = remainingLength(fullString) - (dest.length() - (dend - dstart));
				
				if (remain <= 0 )
					return "";
				
				if (remain >= end - start )
					return null;
				
				ToastHelper.instance.show(context, String.format(context.getResources().getString(StringRes.dm_edittext_maxlength), maxBytes));
				
				// Too long: toast the limit and keep the first remain inserted characters.
				return src.subSequence(start, start + remain);
			}
		};
		
		filters[1] = new InputFilter() {
			
		    @Override
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		        if (source.length() == 0) {
		            return source;
		        }
		        
		        String sourceFiltered;
		        sourceFiltered = DisplayUtil.filterChars(source, start, end);
	            if (!source.toString().equals(sourceFiltered)) {
			        return sourceFiltered;
	            }
		        return null;
		    }
		};
	}
	
	private int utf8Length(String string) {
	    int mLength = 0 ;
	    
	    try {
	    	mLength = string.getBytes(StandardCharsets.UTF_8).length;
	    } catch ( Exception e ) {
			// On any exception the length is reported as 0.
			AppLog.logStackTrace(e.getStackTrace());
	    }
	    return mLength;
	}
	
	public InputFilter[] getFilters() {
		return filters;
	}
	
	public void setMaxBytes(int maxBytes) {
		this.maxBytes = maxBytes;
	}
	private int remainingLength(String source ) 
	{
		return maxBytes - (utf8Length(source) - source.length());
	}
}
