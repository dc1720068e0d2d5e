/*
 * Handles a single number input for a conditional-format rule. The Done key on numberEdit runs
 * action 0. Focusing the field selects all of its text and shows the keyboard. Edit touches are
 * left unhandled, and the plus/minus button switches its tag and icon between "" and "-".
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

import com.privenex.document.sheet.activities.SheetCFOneInputActivity;
import com.privenex.polarisoffice6.DrawableRes;

public class SecSheetCFOneInputActivity extends SheetCFOneInputActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking removes the IME option flags and leaves only the action id.
                int imeAction = actionId & EditorInfo.IME_MASK_ACTION;
                
                switch (imeAction) {
                case EditorInfo.IME_ACTION_DONE:
                    // After the action runs, control falls into default and returns false, so the
                    // key event is reported as not handled.
                    onActionSelected(0);
                default:
                    // do nothing
                    return false;
                }
            }
        });
    }
    
    @Override
    protected void focusAndSelectInput() {
        numberEdit.requestFocus();
        // Selecting everything means typed input replaces the old value.
        numberEdit.setSelection(0, numberEdit.length());
        
        // The keyboard is shown only if the field actually took focus.
        if (numberEdit.isFocused()) {
            SoftKeyboard.showKeyboard(this);
        }
    }

    @Override
    protected boolean onEditTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public void onClickPlusMinusToggleButton(View view) {
        String tag = (String) view.getTag();
        
        // An empty tag means plus is showing, and it switches to minus. Any other tag switches
        // back to plus. The tag must be a non-null String.
        if (tag.equals("")) {
            ((ImageButton)view).setImageResource(DrawableRes.btn_minus);
            view.setTag("-");
        } else {
            ((ImageButton)view).setImageResource(DrawableRes.btn_plus);
            view.setTag("");
        }
        
        // Keeps the keyboard up when the toggle is tapped while the field has focus.
        if (numberEdit.isFocused()) {
            SoftKeyboard.showKeyboard(this);
        }
    }
}
