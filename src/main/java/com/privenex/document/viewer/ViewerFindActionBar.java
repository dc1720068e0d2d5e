/*
 * Viewer action bar with a find button, built on this package's DocumentActionBar. That parent
 * already shows find, hides draw and swaps the save icon for a back icon in managed apps. This
 * class swaps the popover for a ButtonActionBar and sets the accessibility descriptions of the
 * four visible buttons each time setMinHeight runs.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.actionbar.ButtonActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

public class ViewerFindActionBar extends DocumentActionBar {
    
    public ViewerFindActionBar(BaseViewerFragment baseFragment, ActionBarListener listener, String title) {
        super(baseFragment, listener, title);

    }

    @Override
    protected ActionBarPopup createPopup(View anchorView) {
        // This replaces DocumentActionBar's popover with a button bar holding the same menu items.
        return new ButtonActionBar(this.documentFragment, anchorView, this.menuItemClickListener);
    }
    
   //////////////////////////////////////////////////////////////////////////
   // OverRide
  //////////////////////////////////////////////////////////////////////////
    @Override
    public void setMinHeight(int height) {
        super.setMinHeight(height);
        saveButton.setContentDescription(activity.getString(StringRes.dm_file));
        // In a managed app the parent shows the back icon, and this close description matches it.
        if (B2BConfig.isManagedApp()) {
            saveButton.setContentDescription(activity.getString(StringRes.bc_tooltip_close));
        }
        // Unlike ViewerBasicActionBar, this bar also describes the find button, which
        // DocumentActionBar makes visible.
        findButton.setContentDescription(activity.getString(StringRes.cm_action_bar_find));
        fullViewButton.setContentDescription(activity.getString(StringRes.cm_action_bar_fullview));
        menuButton.setContentDescription(activity.getString(StringRes.cm_action_bar_menu));
    }    
}
