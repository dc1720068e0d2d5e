/*
 * Text editor variant that loads its own main layout and builds a SearchOptionPopup and an
 * ActionPopoverMenu from the given search direction.
 */
package com.privenex.document.text.main;

import android.os.Bundle;

import com.privenex.document.text.control.ActionPopoverMenu;
import com.privenex.document.text.control.PopoverMenu;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.polarisoffice6.LayoutRes;

public class SecTextEditorActivity extends TextEditorActivity {

    @Override
    protected void setEditorLayout() {
        this.setContentView(LayoutRes.sec_te_textmain);
    }

    @Override
    protected SearchOptionPopup createOptionPopup(int searchDirection) {
        return new SearchOptionPopup(this, this, searchDirection);
    }
    
    @Override
    protected PopoverMenu createPopoverMenu(int searchDirection) {
        return new ActionPopoverMenu(this, this, searchDirection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on editor being set by the base onCreate, then turns off marked-area detection.
        editor.setDetectingMarkedArea(false);
    }
    
    
}
