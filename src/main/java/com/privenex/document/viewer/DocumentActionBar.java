/*
 * Action bar for the document viewer. It reshapes the parent bar's buttons for read-only use: a
 * view-style save icon, or a back icon in managed-app builds, and the find button shown with the
 * draw button hidden. It answers two commands itself and passes the rest to the parent. It adds
 * page-move and view-setting menu items, routes the 297 close click to handleActionCommand, and
 * keeps undo and redo off.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;

import app.util.FileUtil;

public class DocumentActionBar extends com.privenex.document.extension.actionbar.DocumentActionBar {
    public DocumentActionBar(BaseViewerFragment baseFragment, ActionBarListener listener, String title) {
        super(baseFragment, listener, title);

        // In a managed app the second setImageResource replaces this icon, so only one of the two
        // icons ever shows.
        saveButton.setImageResource(DrawableRes.title_ico_view_rtf_selector);
        if(B2BConfig.isManagedApp()) {
            saveButton.setImageResource(DrawableRes.title_ico_back);
        }
        findButton.setVisibility(View.VISIBLE);
        drawButton.setVisibility(View.GONE);
        // Relayout is requested so the visibility changes above are measured again.
        actionBarLayout.requestLayout();
    }

    @Override
    public void sendCommand(ActionBarCmd cmd, Object... param) {
        switch (cmd) {
        case UPDATE_ACTIONBAR_NAME:
            // param[0] must be a String. FileUtil.getTitle turns it into the text shown as the bar
            // title.
            String title = FileUtil.getTitle((String)param[0]);
            setTitleText(title);
            break;
        case SET_ACTIONBAR_FOCUS:
            // param[0] must be a Boolean. EditGestureProc sends true here when Ctrl+Up or an Alt
            // key is pressed.
            setRtlLayout((boolean) param[0]);
            break;
        default:
            super.sendCommand(cmd, param);
            break;
        }
    }

   // Override Methods
  //////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCloseClick(View v) {
        // 297 is the id of the item that addUserCustomMenuItems adds with the page-move icon. That
        // click goes to handleActionCommand, and every other click goes to the parent's close
        // handling.
        if (v.getId() == 297) {
            handleActionCommand(297);
        } else {
            super.onCloseClick(v);
        }
        // Runs for both branches, so the popup is closed after any close click.
        dismissPopupIfShowing();
    }


    @Override
    protected void updateButtonStates() {
        // Button states stay as they are until the fragment reports its document functions ready.
        // ViewerFragment always reports true, so this skip never happens there.
        if(!documentFragment.isDocFunctionReady())
            return;

        super.updateButtonStates();
    }

   //////////////////////////////////////////////////////////////////////////
   // Protected
  //////////////////////////////////////////////////////////////////////////
    protected void setRtlLayout(boolean visible) {
        // Focus moves to the menu button only when it is actually on screen. A false flag does
        // nothing, and focus is never taken away here.
        if(visible && menuButton.isShown()) {
            setMenuFocus(true);
        }
    }

    @Override
    protected void addUserCustomMenuItems() {
        // 페이지 이동, 보기 설정 메뉴
        activePopup.addItemIfAllowed(297, DrawableRes.menu_icon_pagemove, false, isActionAllowed(297));
        // 121 is the id that ViewerFragment.handleMenuCommand answers by opening the view settings
        // dialog.
        activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed(121));
    }

    @Override
    protected boolean isRedoEnabled() {
        // The viewer never edits, so redo is always disabled here.
        return false;
    }

    @Override
    protected boolean isUndoEnabled() {
        return false;
    }

    @Override
    protected ActionBarPopup createPopup(View anchorView) {
        // This bar uses a popover anchored at the given view. ViewerFindActionBar overrides this
        // with a ButtonActionBar.
        return new ActionBarPopover(this.activity, anchorView, this.menuItemClickListener);
    }
}
