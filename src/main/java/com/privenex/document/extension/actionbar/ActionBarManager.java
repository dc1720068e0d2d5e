/*
 * Wraps one title bar together with an optional find bar, pen toolbar and page-move dialog, and
 * answers the menu callbacks of ActionBarListener. The bar is an ActionBarControl, built as an
 * ActionBarMenuCallback by the constructors that take a listener and a type. The fragment
 * constructors also keep the fragment and its activity, which the menu, configuration and
 * page-move code go through. Commands arrive through dispatchCommand or sendCommand. A few are
 * served by the find or pen bar, and the rest go to the title bar. release drops the references,
 * after which methods that use actionBar without a null check must not be called.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import app.log.BitmapActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.document.view.DocumentEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class ActionBarManager implements ActionBarListener {

    /**
     * Set only by the fragment constructors here, and cleared by release. The Activity and
     * BitmapActivity constructors pass their activity on to createBar without storing it here.
     */
    protected Activity activity;
    /**
     * Left null by the Activity and BitmapActivity constructors. onMenuStateChanged and the find
     * and page-move branches of onMenuSelected therefore need a manager built from a fragment.
     */
    protected DocumentFragment fragment;
    /**
     * Null after the two fileName constructors and after release. getHeight, isEnabled,
     * isSelected, setEnabled, setTitle and the forwarding branches of dispatchCommand use it
     * without a check.
     */
    protected ActionBarControl actionBar;
    protected FindBarController searchBar;       // Find
    protected PenActionBarController popupBar;   // 펜 관련 Tool Bar

    protected TextInputDialog frame;             // Page Move

    /**
     * Keeps the fragment and its activity but builds no title bar, so actionBar stays null.
     */
    public ActionBarManager(DocumentEditorFragment fragment, String fileName) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public ActionBarManager(BitmapActivity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.createBar(activity, listener, type);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void createBar(BitmapActivity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.actionBar = new ActionBarMenuCallback(activity, type);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    public ActionBarManager(BitmapActivity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.createBar(activity, listener,type, styleType);
    }

    protected void createBar(BitmapActivity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.actionBar = new ActionBarMenuCallback(activity, type, styleType);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    public ActionBarManager(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.createBar(activity, listener, type);
    }

    protected void createBar(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.actionBar = new ActionBarMenuCallback(activity, type);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    public ActionBarManager(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.createBar(activity, listener, type, styleType);
    }

    protected void createBar(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.actionBar = new ActionBarMenuCallback(activity, type, styleType);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    /** The listener of a bar built for an activity or fragment screen. */
    public interface ActionListener extends ActionBarMenuCallback.ActionListener {
    }

    /**
     * fragment and activity are set before createBar, so an overriding createBar can already read
     * them.
     */
    public ActionBarManager(DocumentFragment fragment, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.createBar(fragment, listener, type);
    }

    protected void createBar(DocumentFragment fragment, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
        this.actionBar = new ActionBarMenuCallback(fragment, type);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    public ActionBarManager(DocumentFragment fragment, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.createBar(fragment, listener, type, styleType);
    }

    protected void createBar(DocumentFragment fragment, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
        this.actionBar = new ActionBarMenuCallback(fragment, type, styleType);
        ((ActionBarMenuCallback)this.actionBar).setListener(listener);
    }

    public ActionBarManager(DocumentFragment fragment, String fileName) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * For an ActionBarMenuCallback bar this is the height of its title layout, which is 0 until
     * that layout has been laid out.
     */
    public int getHeight() {
        return this.actionBar.getHeight();
    }

    public void enable() {
        setEnabled(true);
    }

    public void show() {
        if (this.actionBar != null) {
            this.actionBar.show();
        }
    }

    /**
     * Reports actionBar.isExpanded(). For an ActionBarMenuCallback that is whether its image
     * button is enabled, which the SET_BTN_ENABLE and SET_BTN_DISABLE commands change.
     */
    public boolean isEnabled() {
        return this.actionBar.isExpanded();
    }

    /**
     * With an ActionBarMenuCallback bar, true while its image button is selected or focused.
     */
    public boolean isSelected() {
        return this.actionBar.isAnimating();
    }

    /**
     * True if the find bar is showing or the pen toolbar's options are visible. A null bar counts
     * as not showing.
     */
    public boolean isShowingAny() {
        return (searchBar != null && searchBar.isShowing()) || (popupBar != null && popupBar.isOptionsVisible());
    }

    public boolean isShowing() {
        return this.actionBar != null && this.actionBar.isShowing();
    }

    /**
     * Find-bar commands are handled only here and never reach actionBar; each is dropped when
     * there is no find bar. Every other command goes to actionBar.sendCommand.
     */
    public void dispatchCommand(ActionBarDefine.ActionBarCmd cmd, Object...args) {
        switch (cmd) {
            case UPDATE_IME:
                if (null != searchBar)
                    searchBar.updateIme();
                break;
            case REQUEST_FOCUS_FIND:
                if (searchBar != null) {
                    searchBar.showKeyboard();
                }
                break;
            case START_CONTENT_SEARCH:
                if (searchBar != null) {
                    searchBar.startContentSearch();
                }
                break;

            case SET_SHEET_PROTECT_STATUS:
                // args[0] is read only when popupBar is set, because && stops at a null popupBar.
                // It must then be a Boolean: no argument throws ArrayIndexOutOfBoundsException,
                // and null fails on unboxing. When it is true, the pen toolbar is closed before
                // the status is forwarded.
                if (popupBar != null && (Boolean)args[0]) {
                    popupBar.onBackPressed();
                }
                this.actionBar.sendCommand(cmd, args);
                break;
            default:
                this.actionBar.sendCommand(cmd, args);
                break;
        }
    }

    /** The same as dispatchCommand, under the name the editors and option screens use. */
    public void sendCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
        dispatchCommand(cmd, args);
    }

    /**
     * With an ActionBarMenuCallback bar, setExpanded hides the done row whichever value is passed.
     */
    public void setEnabled(boolean enabled) {
        this.actionBar.setExpanded(enabled);
    }

    public void setTitle(int title) {
        // For an ActionBarMenuCallback, setMinHeight ignores this int and writes the bar's own
        // title resource again. The same value then becomes the hint of the page-move dialog, if
        // it is showing, and of the find bar.
        this.actionBar.setMinHeight(title);
        if (this.frame != null && this.frame.isShowing()) {
            this.frame.applyHint(title);
        }
        if (this.searchBar != null) {
            this.searchBar.resetHints(title);
        }
    }

    public void onModeChanged(int mode) {
        if (this.actionBar != null) {
            // actionBar.setTitle does nothing for an ActionBarMenuCallback bar.
            this.actionBar.setTitle(mode);
        }

        // Only mode 2 counts as landscape. With pen options open, mode 2 lays them out for
        // landscape and mode 1 for portrait, and in both cases they are then closed.
        boolean isLandscape = mode == 2;
        if (this.popupBar != null && this.popupBar.isOptionsVisible()) {
            this.popupBar.updateLayoutForOrientation(isLandscape);
            this.popupBar.hideOptions();
        }
    }

    /** Closes the find bar, if there is one. */
    public void hideFindBar() {
        if (searchBar != null) {
            searchBar.setFindBarState(false, false);
        }
    }

    public void hideSheet() {
        if (popupBar != null) {
            popupBar.onBackPressed();
        }
    }

    public void release() {
        // fragment is kept; everything else is cleared.
        this.activity = null;
        this.actionBar = null;
        this.popupBar = null;

        if (this.searchBar != null) {
            // The find bar's search is cleared before the reference is dropped. A second release
            // then finds searchBar null and skips this.
            this.searchBar.clearSearch();
            this.searchBar = null;
        }

        this.frame = null;
    }

    @Override
    public void onMenuStateChanged(int menu, boolean isChecked) {
        // The fragment is told about a background change for every menu, before the menu is
        // checked. Only actionbar_draw1 then opens the pen toolbar (checked) or closes it
        // (unchecked).
        this.fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        if (menu == IdRes.actionbar_draw1) {
            if (this.popupBar != null) {
                if (isChecked) {
                    this.popupBar.showToolbar();
                } else {
                    this.popupBar.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onMenuSelected(int menu) {
        // The find branch needs an existing find bar. Without one, actionbar_find goes on to the
        // page-move test and matches nothing.
        if (searchBar != null && menu == IdRes.actionbar_find) {
            if (this.popupBar != null && this.popupBar.isOptionsVisible()) {
                // The pen options are closed while the delay is 20. The delay is then set back to
                // 200 for later closings.
                this.popupBar.setOptionsDelay(20);
                this.popupBar.onBackPressed();
                this.popupBar.setOptionsDelay(200);
            }

            // The find bar becomes the fragment's viewport listener before the bar opens.
            this.fragment.setViewportListener(searchBar);
            this.searchBar.setFindBarState(true, false);
        } else if (menu == 297 || menu == 324) {
            // page move
            if (this.frame != null) {
                // Either of the two raw menu ids opens the page-move dialog in the fragment's
                // FragmentManager, with dm_page_move as its title. Nothing happens when there is
                // no dialog.
                this.frame.show(this.fragment.getFragmentManager(), this.fragment.getString(StringRes.dm_page_move));
            }
        }
    }

    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.searchBar != null) {
            // The find bar gets the new configuration before the multi-window check.
            this.searchBar.onConfigurationChanged2(newConfig);
        }

        // isInMultiWindowMode exists only from API level N. The version check guards that call,
        // and the lint suppression above covers it. The file popup is closed only for a
        // DocumentActionBar in multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (this.activity != null && this.activity.isInMultiWindowMode() && this.actionBar instanceof DocumentActionBar) {
                ((DocumentActionBar)this.actionBar).dismissFilePopup();
            }
        }
    }

    /** Opens the find bar again, if there is one; hideFindBar closes it. */
    public void showFindBar() {
        if (searchBar != null) {
            searchBar.setFindBarState(true, false);
        }
    }

    /** Lays the document bar out again, after the view that holds it changed its bounds. */
    public void updateLayout() {
        // Only a DocumentActionBar is laid out again. An ActionBarMenuCallback bar or a null bar
        // is left as it is.
        if (this.actionBar instanceof DocumentActionBar) {
            ((DocumentActionBar)this.actionBar).actionBarLayout.requestLayout();
        }
    }
}
