/*
 * Drives a document's find bar. It binds the host activity's find widgets, keeps the current
 * search text and reacts to the shared find/replace engine. The constructor looks up views by id,
 * takes an initial key from the launching intent and registers a result listener on the engine.
 * That listener's callbacks hide the search progress, show toasts for outcomes and re-enable the
 * prev/next buttons. Engine results reach onViewportChanged, which feeds the onReplaceCountChanged
 * hook before handing the mode to the engine. Subclasses supply showing, closing, restarting and
 * keyboard behaviour, and searchLayout is never assigned in this class, so the button helpers skip
 * their work while it stays null.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment.CancelListener;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.util.KeyboardUtils;
import app.util.SoftKeyboard;

public abstract class FindBarController implements DocumentFragment.ViewportListener
{
    protected DocumentFragment fragment;
    protected Activity activity;
    /**
     * Current search text: seeded from the "search-key" intent extra (null when the extra is
     * absent), rewritten on every edit once setFindListener has run, and set to null by
     * clearSearch.
     */
    protected String searchKey;
    protected EditText findEdit;
    protected ImageButton findMatchButton;
    protected ImageButton prevFindButton;
    protected ImageButton nextFindButton;
    protected ImageButton completionButton;
    protected View searchCaseView;
    /**
     * Never assigned here; dismissPopup and onConfigurationChanged2 treat any non-null value as a
     * popup to close.
     */
    protected PopupWindow popupWindow;
    protected LinearLayout searchLayout;
    protected FindReplaceAPI findReplaceApi  = null;
    /**
     * Replaced in the constructor by the style resolved from the document's type.
     */
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    protected LinearLayout findBar;
    protected RelativeLayout rfindBackground;
    protected LinearLayout completionLayout;
    protected TextView completionTextView;

    /**
     * Handed to showProgress, so cancelling the search progress dialog moves the next search back
     * to the document start and unlocks the prev/next buttons.
     */
    protected CancelListener cancelListener = new CancelListener()
    {
        @Override
        public void onCancel(DialogInterface dialog)
        {
            resetFindButtons();
            setButtonsEnabled( true );
        }
    };

    public FindBarController(DocumentFragment fragment)
    {
        this.fragment = fragment;
        activity = fragment.getActivity();
        styleType = GUIStyleInfo.resolveStyleType(this.fragment.getDocInfo().getDocType());
        searchKey  = activity.getIntent().getStringExtra("search-key");
        // Inflated with no parent, so the root's layout params are not applied and the view is not
        // attached anywhere by this class.
        searchCaseView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.search_case_window, null);
        findEdit = (EditText)activity.findViewById(IdRes.find_edit);
        findMatchButton = (ImageButton)activity.findViewById(IdRes.find_match_button);
        prevFindButton = (ImageButton)activity.findViewById(IdRes.cm_action_bar_prev_find);
        nextFindButton = (ImageButton)activity.findViewById(IdRes.find_next_button);

        // Looked up like the views above; only this button is null-checked later, in applyTheme.
        completionButton = (ImageButton)activity.findViewById(IdRes.find_completion_button);
        findBar  = (LinearLayout) activity.findViewById(IdRes.find_bar);
        rfindBackground = (RelativeLayout)activity.findViewById(IdRes.rfind_bg);
        completionLayout = (LinearLayout)activity.findViewById(IdRes.find_completion);
        completionTextView = (TextView)activity.findViewById(IdRes.find_completion_textview);


        findReplaceApi = FindReplaceAPI.getInstance();
        // Every callback except onProgress ends by re-enabling the prev/next buttons, which
        // unlocks navigation after each finished search step.
        findReplaceApi.setFindListener(new FindReplaceAPI.FindResultListener() {

            @Override
            public void onMove() {
                KeyboardUtils.hideKeyboard(activity, findEdit.getWindowToken());
                fragment.hideProgress(ProgressViewType.SEARCH);
                setButtonsEnabled( true );
            }

            @Override
            public void onProgress() {

                // Show the progress dialog only if the search is still running after a short delay
                Handler handler = new Handler();
                // The runnable re-checks the engine after 800 ms, so a search that finishes within
                // that time never shows a progress dialog. The Handler posts to the looper of the
                // thread running onProgress.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean isProgress = FindReplaceAPI.getInstance().isProgress();
                        if(isProgress == true)
                            fragment.showProgress(ProgressViewType.SEARCH, cancelListener);
                    }
                }, 800);

            }

            // No toast here; hitting the start while searching backwards only clears progress and
            // unlocks the buttons.
            @Override
            public void onNoPrev() {
                fragment.hideProgress(ProgressViewType.SEARCH);
                setButtonsEnabled( true );
            }

            @Override
            public void onNoMatch() {
                ToastUtil.show(activity, StringRes.dm_result_search_fail);
                fragment.hideProgress(ProgressViewType.SEARCH);
                setButtonsEnabled( true );
            }

            @Override
            public void onFail() {
                // On a sheet, a failure is reported as a protected-sheet message when the sheet is
                // protected, and as a plain search failure otherwise.
                if (fragment instanceof SheetEditorFragment)
                {
                    if (((SheetEditorFragment)fragment).isSheetProtected() == true)
                        ToastUtil.show(activity, StringRes.dm_cannot_modified_protect_sheet);
                    else
                        ToastUtil.show(activity, StringRes.dm_result_search_fail);
                }
                else
                {
                    ToastUtil.show(activity, StringRes.dm_result_search_fail);
                }
                fragment.hideProgress(ProgressViewType.SEARCH);
                setButtonsEnabled( true );
            }

            @Override
            public void onDocBoundary() {
                ToastUtil.show(activity, StringRes.dm_result_search_end);
                setButtonsEnabled( true );
            }
        });

        // Theme colours and icons are applied only when the B2B customising API is present.
        if( B2BConfig.hasCustomizingApi() == true )
            applyTheme();

    }
    /**
     * Does anything only while the search layout is on screen. It then makes the next search start
     * from the document start and fully re-enables both navigation buttons.
     */
    private void resetFindButtons()
    {
        if( searchLayout != null)
        {
            if( searchLayout.isShown() == true)
            {
                FindReplaceAPI.getInstance().setSearchFromDocStart();

                prevFindButton.setEnabled(true);
                prevFindButton.setFocusable(true);
                nextFindButton.setEnabled(true);
                nextFindButton.setFocusable(true);

                prevFindButton.setClickable(true);
                nextFindButton.setClickable(true);
            }
        }
    }
    /**
     * Depends on a subclass having set searchLayout.
     */
    public boolean isShowing()
    {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * After this, engine results no longer reach this controller's toasts or button updates,
     * because the constructor is the only place that registers the find listener.
     */
    public void clearSearch()
    {
        searchKey = null;
        findReplaceApi.setFindListener((FindReplaceAPI.FindResultListener)null);
        findReplaceApi.setReplaceListener((FindReplaceAPI.ReplaceResultListener)null);
    }

    /**
     * Closes an open popup when the configuration changes, for example on rotation.
     */
    public void onConfigurationChanged2(Configuration newConfig)
    {
        if( popupWindow != null && popupWindow.isShowing() )
        {
            popupWindow.dismiss();
        }
    }

    /**
     * Only a space key press that is not a backspace brings the soft keyboard back.
     */
    public void onKeyAction(boolean isBackspace, boolean isSpacebar)
    {
        if( !isBackspace && isSpacebar )
            SoftKeyboard.showKeyboard(activity);
    }

    /**
     * Each call adds another watcher; if it is called repeatedly, the stacked watchers all write
     * the same searchKey.
     */
    public void setFindListener()
    {

        findEdit.requestFocus();
        findEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                searchKey = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
    }


    /**
     * Back is handled in this order: close the popup, then hide the keyboard, then stop the
     * search. Returning true means the press was consumed; false lets the caller go on, for
     * example to close the bar.
     */
    public boolean onBackPressed(boolean isKeyBoardShowing)
    {
            // Any non-null popupWindow counts, so the press is consumed even if that popup was
            // already dismissed.
            if (dismissPopup())
            {
                return true;

            }
            else
            {
                if (isKeyBoardShowing)
                {
                    fragment.hideKeyboard();
                    return true;
                }
                else
                {
                    findReplaceApi.stopSearch();
                    return false;
                }
            }

    }

    /** Shows the find bar (or the replace bar) with isShow true, hides it with false. */
    public abstract void setFindBarState(boolean isShow, boolean isReplaceMode);

    /** Closes whichever bar is open; true if one was. */
    public abstract boolean closeBar(boolean isExceptionMode);

    /** Reopens the find bar for a pending search key. */
    public abstract void startContentSearch();

    /** Brings the soft keyboard back to a focused search field. */
    public abstract void updateIme();

    /**
     * Each engine report (result code as total, replace count as result); FindReplaceBar takes a
     * replace's result from it, whose listeners take input again.
     */
    public void onReplaceCountChanged(int current, int now, int total, int result)
    {
    }

    /**
     * Stops a running search so it does not carry on while the screen is paused.
     */
    public void onPause()
    {
        findReplaceApi.stopSearch();
    }

    /**
     * The keyboard is requested only if the field actually took focus.
     */
    public  void showKeyboard()
    {
        findEdit.requestFocus();
        if( findEdit.isFocused() == true )
        {
            SoftKeyboard.showKeyboard(activity);
        }
    }


    /**
     * Color.parseColor throws IllegalArgumentException for colour strings it cannot parse. The
     * header text colour is used as the background of the find bar, its container and the
     * completion strip.
     */
    public void applyTheme()
    {
        ThemeHelper themeUtill = ThemeHelper.getInstance();

        findMatchButton.setBackground(themeUtill.createBackgroundSelector(false));
        prevFindButton.setBackground(themeUtill.createBackgroundSelector(false));
        nextFindButton.setBackground(themeUtill.createBackgroundSelector(false));
        if(completionButton!=null)
            completionButton.setBackground(themeUtill.createBackgroundSelector(false));
        completionTextView.setTextColor(Color.parseColor(themeUtill.getFooterText()));
        findBar.setBackgroundColor(Color.parseColor(themeUtill.getHeaderText()));
        rfindBackground.setBackgroundColor(Color.parseColor(themeUtill.getHeaderText()));
        completionLayout.setBackgroundColor(Color.parseColor(themeUtill.getHeaderText()));
        // The white icon theme swaps in white icons; any other theme keeps the layout's icons.
        if (themeUtill.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            findMatchButton.setImageResource(DrawableRes.title_ico_setting_selector_whitetheme);
            prevFindButton.setImageResource(DrawableRes.find_prev_whitetheme);
            nextFindButton.setImageResource(DrawableRes.find_next_whitetheme);
            if(completionButton!=null)
                completionButton.setImageResource(DrawableRes.title_ico_done_2depth_selector_whitetheme);

        }

    }

    /**
     * Argument mapping for the hook: firstVisible becomes current, lastVisible becomes now, mode
     * becomes total and totalVisible becomes result.
     */
    @Override
    public void onViewportChanged(int mode, int firstVisible, int lastVisible, int totalVisible)
    {
        // The engine reports a search's and a replace's result here (EvListener.onSearchMode:
        // result code, found page, pages, replace count); each handler acts on its own codes only.
        // The replace's runs first, so a search's PROGRESS state stays set.
        onReplaceCountChanged(firstVisible, lastVisible, mode, totalVisible);
        // The engine handles the mode and, through the listener set in the constructor, triggers
        // the callbacks above.
        findReplaceApi.handleSearchResult(mode);
    }

    /**
     * Clickable is set to true whether enable is true or false, so enabled is what decides whether
     * the buttons respond. The helper does nothing before searchLayout is set.
     */
    protected void setButtonsEnabled(final boolean enable)
    {
        if( searchLayout != null )
        {
            prevFindButton.setEnabled( enable );
            prevFindButton.setFocusable( enable );
            nextFindButton.setEnabled( enable );
            nextFindButton.setFocusable( enable );

            prevFindButton.setClickable(true);
            nextFindButton.setClickable(true);
        }
    }

    /**
     * Returns true whenever a popup object exists, and reports it as shown without checking
     * isShowing.
     */
    protected boolean dismissPopup() {
        boolean isShowingPopup = false;
        if( popupWindow != null ) {
            popupWindow.dismiss();
            isShowingPopup = true;
        }
        return isShowingPopup;
    }

    /**
     * Puts back the default find hint and the OK label. Each view is null-checked, so a layout
     * without either view is skipped.
     */
    public void resetHints(final int mode)
    {
        if(findEdit != null)
        {
            findEdit.setHint(StringRes.cm_action_bar_find);
        }

        if(completionTextView != null)
        {
            completionTextView.setText(StringRes.cm_btn_ok);
        }
    }

}
