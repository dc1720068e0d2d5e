/*
 * Builds the PDF action bar with a button-style popup and gives its buttons spoken labels for
 * accessibility. The labels are set after the base class sizes the bar, and the save button's
 * label depends on whether the app runs as a managed app.
 */
package com.privenex.document.pdf;

import android.view.View;

import com.privenex.document.actionbar.ButtonActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

public class AccessiblePdfActionBar extends PdfActionBar {

    public AccessiblePdfActionBar(PdfEditorFragment fragment, ActionBarListener listener, String title) {
        super(fragment, listener, title);
    }

    @Override
    protected ActionBarPopup createPopup(View parent) {
        // The popup is a ButtonActionBar that reuses this bar's fragment and its menu click
        // listener.
        return new ButtonActionBar(documentFragment, parent, menuItemClickListener);
    }

    @Override
    public void setMinHeight(int height) {
        // Base setup runs first, and the descriptions below override whatever it set.
        super.setMinHeight(height);
        
        // The save button is labelled as the file menu by default, and the managed-app branch
        // below overwrites it. Swapping the two steps would leave the file label in place.
        saveButton.setContentDescription(hostActivity.getString(StringRes.dm_file));
        
        if( B2BConfig.isManagedApp() )
        	// 닫기 버튼 용도의 ContentDescription
        	saveButton.setContentDescription(hostActivity.getString(StringRes.bc_tooltip_close));
        
        annotButton.setContentDescription(hostActivity.getString(StringRes.cm_action_bar_add_annot));
        findButton.setContentDescription(hostActivity.getString(StringRes.cm_action_bar_find));
        presentationButton.setContentDescription(hostActivity.getString(StringRes.cm_actionbar_presentation));        
        menuButton.setContentDescription(hostActivity.getString(StringRes.cm_action_bar_menu));        
    }
}
