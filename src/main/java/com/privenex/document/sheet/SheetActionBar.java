/*
 * Sheet action bar that uses a button-style popup for its menu and an AccessibleActionBar as its
 * view/edit helper.
 */
package com.privenex.document.sheet;

import android.view.View;

import com.privenex.document.actionbar.AccessibleActionBar;
import com.privenex.document.actionbar.ButtonActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;

public class SheetActionBar extends BaseSheetActionBar {

    public SheetActionBar(SheetEditorFragment fragment, ActionBarListener listener, String title) {
        super(fragment, listener, title);
    }

    @Override
    protected ActionBarPopup createPopup(View parent) {
        return new ButtonActionBar(documentFragment, parent, menuItemClickListener);
    }
    
    @Override
    protected ViewEditActionBar createActionBarHelper(SheetEditorFragment fragment) {
        // The fragment fills both of the first two roles, and this bar is passed as the third.
        return new AccessibleActionBar(fragment, fragment, this);
    }
}
