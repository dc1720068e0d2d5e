/*
 * Builds two Android input filters for a file-name field: a custom filter that removes characters
 * a file name may not hold, and a standard length filter, both capped at maxLength. On each edit
 * the custom filter works out how much room is left, rejects the whole insertion if it holds a
 * surrogate or other-symbol character, and otherwise keeps allowed characters until room runs out
 * or a line break arrives, showing a toast when blocked characters were dropped.
 */
package com.privenex.document.sheet.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;

public class FileNameFilter {
    private InputFilter[] filters;
    private Context context;
    
    /**
     * Static, so every instance shares this cap; both filters and the length message read it.
     */
    private static int maxLength = 31; // 최대길이 설정 

    public FileNameFilter(Context context) {
        this.context = context;
        
        filters = new InputFilter[2];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left after the edit is the cap minus the text that stays; e.g. with 6
                // characters in the field and 2 selected for replacement, keep is 31 - (6 - 2) =
                // 27.
                int keep = maxLength - (dest.length() - (dend - dstart));
                
                // 남은 길이가 음수라면 필터링하지 않는다.
                if( keep < 0 ) return null;
                
                // An empty source is a deletion, so it goes through unchanged.
                if ( source.length() == 0 ) return source;

                // 서로게이트 및 기타 기호 문자는 입력 불가
                for (int i = start; i < end; i++) {
                    int type = Character.getType( source.charAt(i) );
                    
                    // A single such character rejects the whole inserted text, not just that
                    // character.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL ) {
                        return "";
                    }
                }
                
                int len = end - start;
                
                if(len > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    
                    for ( int i = start; i < end; i++ )
                    {
                        if( isAllowedChar( source.charAt(i) )) 
                        {
                            // Hitting the room left returns only what fits, with no toast; e.g.
                            // with keep 1, pasting "ab" yields "a".
                            if( sb.length() >= keep ) return sb.toString();
                            sb.append( source.charAt(i));
                        }
                        
                        // A line break passes isAllowedChar, so it is kept, and everything after
                        // the first one is dropped without a toast.
                        if( isNewline( source.charAt(i) )) return sb.toString(); 
                    }
                    
                    // Reached only after the full loop, so a difference here comes from blocked
                    // characters alone; the user is told and the cleaned text replaces the input.
                    if( !sb.toString().equals( source.subSequence(start, end).toString() )) {
                        showError(0);
                        return sb.toString();
                    }
                }
                
                // Null tells Android to accept the source as typed.
                return null;
            }
        };
        
        // Runs after the custom filter as a second cap on total length.
        filters[1] = new InputFilter.LengthFilter(maxLength);
    }
    
    private boolean isNewline(char c) {
        return (( c == '\n') || ( c == '\r' ));
    }
    
    /**
     * Returns false for the eleven characters blocked in names; every other character, including
     * spaces and line breaks, passes.
     */
    private boolean isAllowedChar(char c) {
        if( c == ']' ||
            c == '[' ||
            c == '*' ||
            c == ':' || 
            c == '?' || 
            c == '\\' || 
            c == '\"' || 
            c == '/' || 
            c == '<' || 
            c == '>' ||
            c == '|') {
            return false;
        } else {
            return true;
        }
    }

    /** 
     * type : 0 - 특수문자 메시지
     *        1 - 파일길이 초과 메시지
     *        그 외 - 등록되지 않은 메시지 타입
     */
    
    private void showError(int type)
    {
        String msg = null;
                
        switch( type )
        {
        case 0: 
            msg = context.getResources().getString(StringRes.err_special_character_name);
            break;
        case 1: 
            // Fills the message's format slot with the current maxLength.
            msg = String.format( context.getResources().getString(StringRes.fm_err_invalid_filelength), maxLength);
            break;
        // Unknown types are logged and fall back to a generic name-error message.
        default: 
            AppLog.logError("", "Invalid Error Type : " + type); 
            msg = context.getResources().getString(StringRes.filemanager_file_fine_name_error);
        }
        ToastHelper.ToastUtil.showToast(context, msg);
    }
    
    public InputFilter[] getFilters() {
        return filters;
    }
}
