/*
 * Handles the two-field and one-field conditional-format screens. When the title is the "between"
 * rule, the Done key on the second field runs action 0. Focusing the first field selects all of
 * its text and shows the keyboard, touches on either field are left unhandled, and the plus/minus
 * toggle switches its tag and icon between "" and "-". After a toggle, the keyboard is kept up if
 * either field has focus.
 */
package com.privenex.document.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.SoftKeyboard;

import com.privenex.document.sheet.activities.SheetCFTextDateDuplicateActivity;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

public class SecSheetCFTextDateDuplicateActivity extends SheetCFTextDateDuplicateActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the "between" rule uses the second field as the last input, so only it gets the
        // Done listener.
        if (titleRes == StringRes.dm_conditional_format_between) {
            secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking removes the IME option flags and leaves only the action id.
                    int imeAction = actionId & EditorInfo.IME_MASK_ACTION;
                    
                    switch (imeAction) {
                    case EditorInfo.IME_ACTION_DONE:
                        // Control then falls into default, which returns false, so the event is
                        // reported as not handled.
                        onActionSelected(0);
                    default:
                        // do nothing
                        return false;
                    }
                }
            });
        }
    }
    
    @Override
    protected boolean onFirstEditTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected boolean onSecondEditTouch(View v, MotionEvent event) {
        return false;
    }
    
    
    @Override
    protected void focusFirstInput() {
        firstEditText.requestFocus();
        // Selects the whole value so typing replaces it; the keyboard follows only if focus was
        // gained.
        firstEditText.setSelection(0, firstEditText.length());
        
        if (firstEditText.isFocused()) {
            SoftKeyboard.showKeyboard(this);
        }
    }
    
    @Override
    public void onClickPlusMinusToggleButton(View view) {
        String tag = (String) view.getTag();
        
        // An empty tag switches to minus and any other tag switches back to plus. The view's tag
        // must be a non-null String.
        if (tag.equals("")) {
            ((ImageButton)view).setImageResource(DrawableRes.btn_minus);
            view.setTag("-");
        } else {
            ((ImageButton)view).setImageResource(DrawableRes.btn_plus);
            view.setTag("");
        }
        
        // Either field having focus is enough to bring the keyboard back after the toggle is
        // tapped.
        if (firstEditText.isFocused() || secondEditText.isFocused()) {
            SoftKeyboard.showKeyboard(this);
        }
    }
}
