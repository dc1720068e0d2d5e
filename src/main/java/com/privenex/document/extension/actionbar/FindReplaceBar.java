/*
 * Drives the find and replace bars of a document screen and the search-options popup they share.
 * The find bar and the replace bar look up their views by id in bindFindViews and
 * bindReplaceViews, and each can be rebound later. Switching bars always goes through closeBar,
 * which saves the open bar's text in savedFindText, clears its fields and resets the search;
 * switchFindReplace then copies that text into the other bar. The options popup is rebuilt on each
 * open from popupItems through the subclass hooks refreshOptions, setPopupSize and
 * onOptionSelected, and toggling an item writes the matching FindReplaceAPI flag. Replace actions
 * call the FindReplaceAPI singleton and make the replace buttons unclickable until its
 * ReplaceResultListener callbacks or setButtonsEnabled restore them.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;

import com.privenex.common.CharLengthFilters;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapterItem;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;

import java.util.ArrayList;

/**
 * Abstract: a subclass supplies refreshOptions, setPopupSize and onOptionSelected. Implementing
 * KeyAction makes handleKey the callback behind keyListener.
 */
public abstract class FindReplaceBar extends FindBarController implements KeyListenerFactory.KeyAction
{
    /**
     * Built in the constructor from the fragment's event helper with this as the action. It must
     * exist before bindFindViews runs, because that method attaches it to the find views.
     */
    private View.OnKeyListener keyListener = null;
    /**
     * Holds the last result value passed to onReplaceCountChanged. onReplaceAll reads it to choose
     * between the limit toast and the count toast.
     */
    private int replaceCount = 0;

    protected BaseViewerFragment baseFrame;

    protected Activity baseActivity;
    protected RelativeLayout replaceLayout;
    protected RelativeLayout replaceLayoutLeft;

    protected LinearLayout replaceBar;

    protected LinearLayout replaceCompletionLayout;
    protected TextView replaceCompletionText;

    protected LinearLayout findCompletionLayout;
    protected TextView findCompletionText;

    protected ImageButton replaceCompletionButton;
    protected ImageButton nextButton;
    protected ImageButton replaceButton;
    protected ImageButton replaceAllButton;
    private ImageButton optionsButton;
    protected EditText replaceSrcEdit;
    protected EditText replaceDstEdit;

    private DeleteImageButton findDeleteButton;
    private DeleteImageButton replaceSrcDeleteButton;
    private DeleteImageButton replaceDstDeleteButton;
    private CharLengthFilters inputFilter;

    protected ArrayList<MultiAdapterItem> popupItems;
    protected int menuDividerRes;
    protected int listDividerRes;

    protected int checkboxSelectorRes;
    /**
     * Written whenever a bar closes in closeBar or resetFindButtons, and read by switchFindReplace
     * to carry the query into the other bar. It is null until the first close.
     */
    private String savedFindText;
    protected Button searchOptionButton;
    private ListView optionList;

    protected LinearLayout replaceBarContainer;

    private RelativeLayout searchOptionLayout;

    /**
     * These labels are both the text shown in the option list and the keys that toggleOptionItem
     * compares against to find which flag a tapped item controls. resetHints reloads them so both
     * uses stay in step.
     */
    protected String matchCaseLabel;
    protected String wholeWordLabel;
    protected String halfFullWidthLabel;

    /**
     * Set on each tap of an options button and cleared either by the next such tap or 300 ms after
     * the popup is dismissed. It stops the tap that dismissed the popup from reopening it at once.
     */
    private boolean clickPending = false;
    public FindReplaceBar(final BaseViewerFragment base)
    {
        // The superclass supplies searchCaseView, activity, fragment and the find buttons that are
        // used below, so it must finish first.
        super(base);
        baseFrame = base;
        baseActivity = base.getActivity();

        popupItems = new ArrayList<MultiAdapterItem>();
        menuDividerRes = ColorRes.cm_menu_list_divider;
        listDividerRes = ColorRes.common_base_list_divider2;
        checkboxSelectorRes = DrawableRes.cm_checkbox_selector_common;
        // These three views live inside the popup's content view, not in the activity layout.
        searchOptionButton = (Button) searchCaseView.findViewById(IdRes.ListSearchOptionButton);
        optionList = (ListView) searchCaseView.findViewById(IdRes.ListSearchOption);
        searchOptionLayout = (RelativeLayout) searchCaseView.findViewById(IdRes.ListSearchOptionLayout);
        // Same id as replaceBar. It is resolved here, so applyBarBackground can set its background
        // even before bindReplaceViews has run.
        replaceBarContainer = (LinearLayout) activity.findViewById(IdRes.replace_bar);

        matchCaseLabel = baseActivity.getResources().getText(StringRes.dm_searchdlg_matchcase).toString();
        wholeWordLabel = baseActivity.getResources().getText(StringRes.dm_searchdlg_wholeword).toString();
        halfFullWidthLabel = baseActivity.getResources().getText(StringRes.common_half_full_width).toString();

        // initialize listener
        keyListener = fragment.getEventHelper().createOnKeyListener(this);

        // rebinding ui
        bindFindViews();

        // The listener is registered on the shared FindReplaceAPI instance. Each callback ends a
        // replace operation by hiding the search progress and making the buttons usable again.
        findReplaceApi = FindReplaceAPI.getInstance();
        findReplaceApi.setReplaceListener(new FindReplaceAPI.ReplaceResultListener() {

            @Override
            public void onReplaceAll() {
                fragment.hideProgress(ProgressViewType.SEARCH);
                final Activity toastActivity = activity;
                // replace count reached the limit
                if( replaceCount >= 100 )
                    ToastUtil.instance.show( toastActivity, StringRes.dm_replaceall_limit );
                else
                {
                    // The format string receives replaceCount as its only argument. For example, a
                    // result of 7 shows the all-replaced message with 7 filled in, while a result
                    // of 100 or more shows the limit message instead.
                    String str = String.format(toastActivity.getApplicationContext().getString(StringRes.dm_result_allreplace), replaceCount);
                    ToastUtil.instance.show( toastActivity, str);
                }
                // This undoes the setClickable(false) calls made in runReplaceAction.
                setButtonsEnabled(true);
            }

            @Override
            public void onReplace()
            {
                fragment.hideProgress(ProgressViewType.SEARCH);
                // For a sheet, a single replace is followed at once by a search for the next match
                // through action 0, which makes the buttons unclickable again. Every other
                // document type just has its buttons re-enabled.
                if( fragment instanceof SheetEditorFragment ) {
                    FindReplaceBar.this.runReplaceAction( 0 );
                } else {
                    setButtonsEnabled(true);
                }
            }

            @Override
            public void onExceedLimit()
            {
                // Reached when the engine reports too many matches. The toast is shown, and then
                // progress and buttons are restored the same way as in onReplaceAll.
                ToastUtil.instance.show(activity, StringRes.dm_replaceall_exceed_limit);
                fragment.hideProgress(ProgressViewType.SEARCH);
                setButtonsEnabled(true);
            }
        });
    }

    // binds the find bar views and their listeners
    private void bindFindViews()
    {
        // Views are looked up by id on every call, so switchFindReplace and startContentSearch
        // call this again to point the fields at the current views.
        searchLayout = (android.widget.LinearLayout)baseActivity.findViewById(IdRes.find_bar);

        findCompletionLayout = (LinearLayout)baseActivity.findViewById(IdRes.find_completion);
        findCompletionLayout.setOnClickListener(clickListener);
        // The tap-to-finish area is shown only on tablets. On phones it is GONE, and the bar is
        // closed by other means.
        if( DisplayUtil.isTablet( activity ) ){
            findCompletionLayout.setVisibility( View.VISIBLE );
        }else{
            findCompletionLayout.setVisibility( View.GONE );
        }
        findCompletionText = (TextView)baseActivity.findViewById(IdRes.find_completion_textview);

        // findMatchButton and nextFindButton come from the superclass, while prevFindButton is
        // looked up below.
        findMatchButton.setOnClickListener(clickListener);
        findMatchButton.setOnKeyListener(keyListener);
        findMatchButton.setLongClickable(true);
        findMatchButton.setOnLongClickListener( new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, searchLayout, findMatchButton, StringRes.find_match_button);
                return true;
            }
        });

        prevFindButton = (ImageButton) baseActivity.findViewById(IdRes.cm_action_bar_prev_find);
        prevFindButton.setOnClickListener(clickListener);
        // The previous and next buttons start disabled and not focusable. findTextWatcher calls
        // setButtonsEnabled as the text changes.
        prevFindButton.setEnabled(false);
        prevFindButton.setFocusable(false);
        prevFindButton.setOnKeyListener(keyListener);
        prevFindButton.setLongClickable(true);
        prevFindButton.setOnLongClickListener( new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, searchLayout, prevFindButton, StringRes.cm_action_bar_prev_find);
                return true;
            }
        });

        nextFindButton.setOnClickListener(clickListener);
        nextFindButton.setEnabled(false);
        nextFindButton.setFocusable(false);
        nextFindButton.setOnKeyListener(keyListener);
        nextFindButton.setLongClickable(true);
        nextFindButton.setOnLongClickListener( new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, searchLayout, nextFindButton, StringRes.cm_action_bar_next_find);
                return true;
            }
        });

        findEdit = (EditText) baseActivity.findViewById(IdRes.find_edit);
        findEdit.addTextChangedListener(findTextWatcher);
        findEdit.setOnKeyListener(keyListener);
        findEdit.setHint(StringRes.cm_action_bar_find);

        inputFilter = new CharLengthFilters(baseActivity.getApplicationContext());
        // Input is limited to 40 characters through CharLengthFilters. Each bind creates a fresh
        // filter object.
        inputFilter.setMaxLength(40);
        findEdit.setFilters(inputFilter.getFilters());

        findDeleteButton = (DeleteImageButton)baseActivity.findViewById(IdRes.find_delete_button);
        findDeleteButton.attachEditText(findEdit);

        // Handles the keyboard's search and next actions (see editorActionListener).
        findEdit.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Returns true when a visible bar was closed. closeBar already handles both bars, so the block
     * below runs only after closeBar returned false.
     */
    public boolean resetFindButtons()
    {
        if (closeBar(false)) {
            return true;
        }
    //-- replaceBar
        if(replaceBar != null) {
            if( replaceBar.getVisibility() == View.VISIBLE )
            {
                setFindReplaceMode(false, false);

                FindReplaceAPI.getInstance().stopSearch();
                FindReplaceAPI.getInstance().setMatchCase(false);
                FindReplaceAPI.getInstance().setMatchCells(false);
                if( replaceSrcEdit != null )
                {
                    savedFindText = replaceSrcEdit.getText().toString();
                    if(replaceSrcEdit != null)
                        replaceSrcEdit.setText( "" );
                }
                else
                {
                    savedFindText = null;
                }

                if( replaceDstEdit != null )
                    replaceDstEdit.setText( "" );
                    return true;
            }
        }
        return false;
    }

    /**
     * First enables all three replace buttons, then disables them again if the source field is
     * empty. The destination field is not checked, so an empty replacement is allowed. For
     * example, source "abc" with an empty destination leaves them enabled.
     */
    private void updateReplaceButtons() {
        String check01 = replaceSrcEdit.getText().toString();

        replaceButton.setEnabled(true);
        replaceButton.setFocusable(true);
        nextButton.setEnabled(true);
        nextButton.setFocusable(true);
        replaceAllButton.setEnabled(true);
        replaceAllButton.setFocusable(true);

        if (check01.length() <= 0) {
            replaceButton.setEnabled(false);
            replaceButton.setFocusable(false);
            nextButton.setEnabled(false);
            nextButton.setFocusable(false);
            replaceAllButton.setEnabled(false);
            replaceAllButton.setFocusable(false);
        }
    }

    // 1. Changing between find and replace mode.
    public void switchFindReplace()
    {
        if( searchLayout != null && searchLayout.getVisibility() == View.VISIBLE )
        {
            bindReplaceViews();
            setFindReplaceMode(true, true);

            // setFindReplaceMode has just run closeBar on the find bar, which stored its query
            // here, so the query carries over into the replace source field.
            if(savedFindText != null)
            {
                replaceSrcEdit.setText(savedFindText);
                replaceSrcEdit.setSelection(replaceSrcEdit.length());
            }
        }
        else if( replaceBar != null && replaceBar.getVisibility() == View.VISIBLE )
        {
            // Re-resolves the find views before setFindBarState makes the find layout visible.
            bindFindViews();
            setFindBarState(true, false);

            // setFindBarState reaches closeBar through resetFindButtons, which stored the replace
            // source text here, so it carries over into the find field.
            if(savedFindText != null)
            {
                findEdit.setText(savedFindText);
                findEdit.setSelection(findEdit.length());
            }
        }
    }

    /**
     * Resolves the replace bar views lazily. Until the first call, replaceBar and the replace
     * fields are null, which is why several methods check them for null.
     */
    private void bindReplaceViews()
    {
        replaceBar = (LinearLayout) baseActivity.findViewById(IdRes.replace_bar);

        replaceCompletionLayout = (LinearLayout)baseActivity.findViewById(IdRes.replace_completion);
        replaceCompletionLayout.setOnClickListener(clickListener);
        replaceLayout = (RelativeLayout)baseActivity.findViewById(IdRes.replace_layout);
        replaceLayoutLeft = (RelativeLayout)baseActivity.findViewById(IdRes.replace_layout_left);

        // The same tablet-only rule as the find completion area.
        if( DisplayUtil.isTablet( activity ) ) {
            replaceCompletionLayout.setVisibility( View.VISIBLE );
        }else{
            replaceCompletionLayout.setVisibility( View.GONE );
        }

        replaceCompletionText = (TextView)baseActivity.findViewById(IdRes.replace_completion_textview);
        replaceCompletionButton = (ImageButton)baseActivity.findViewById(IdRes.replace_completion_button);

        nextButton = (ImageButton) baseActivity.findViewById(IdRes.next_btn);
        nextButton.setOnClickListener(clickListener);
        // The replace buttons start disabled. replaceTextWatcher enables them once the source
        // field has text.
        nextButton.setEnabled(false);
        nextButton.setFocusable(false);
        nextButton.setLongClickable(true);
        nextButton.setOnLongClickListener( new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, replaceBar, nextButton, StringRes.cm_action_bar_next_find);
                return true;
            }
        });

        replaceButton = (ImageButton) baseActivity.findViewById(IdRes.replace_btn);
        replaceButton.setOnClickListener(clickListener);
        replaceButton.setEnabled(false);
        replaceButton.setFocusable(false);
        replaceButton.setOnKeyListener(keyListener);
        replaceButton.setLongClickable(true);
        replaceButton.setOnLongClickListener( new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, replaceBar, replaceButton, StringRes.dm_replace);
                return true;
            }
        });

        replaceAllButton = (ImageButton) baseActivity.findViewById(IdRes.replaceall_btn);
        replaceAllButton.setOnClickListener(clickListener);
        replaceAllButton.setEnabled(false);
        replaceAllButton.setFocusable(false);
        replaceAllButton.setOnKeyListener(keyListener);
        replaceAllButton.setLongClickable(true);
        replaceAllButton.setOnLongClickListener( new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, replaceBar, replaceAllButton, StringRes.dm_replaceall);
                return true;
            }
        });

        // This settings button shares a branch in clickListener with find_match_button. It opens
        // the same option popup, anchored at itself.
        optionsButton = (ImageButton)baseActivity.findViewById(IdRes.dm_word_pagebackground_outline_applies_to_options);
        optionsButton.setOnClickListener(clickListener);
        optionsButton.setLongClickable(true);
        optionsButton.setOnLongClickListener( new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ActionBarTooltip.show(baseActivity, replaceBar, optionsButton, StringRes.find_match_button);
                return true;
            }
        });

        replaceSrcEdit = (EditText) baseActivity.findViewById(IdRes.replace_src_edit);
        // Both fields share replaceTextWatcher, so typing in either one re-checks the buttons,
        // though only the source text decides their state.
        replaceSrcEdit.addTextChangedListener(replaceTextWatcher);
        replaceSrcEdit.setHint(StringRes.cm_action_bar_find);
        replaceSrcDeleteButton = (DeleteImageButton)baseActivity.findViewById(IdRes.replace_src_delete_button);
        replaceSrcDeleteButton.attachEditText(replaceSrcEdit);

        replaceDstEdit = (EditText) baseActivity.findViewById(IdRes.replace_dst_edit);
        replaceDstEdit.addTextChangedListener(replaceTextWatcher);
        // Only the destination field gets keyListener. handleKey has no branch for the source
        // field.
        replaceDstEdit.setOnKeyListener(keyListener);
        replaceDstEdit.setHint(StringRes.dm_replace);
        replaceDstDeleteButton = (DeleteImageButton)baseActivity.findViewById(IdRes.replace_dst_delete_button);
        replaceDstDeleteButton.attachEditText(replaceDstEdit);

        inputFilter = new CharLengthFilters(baseActivity.getApplicationContext());
        inputFilter.setMaxLength(40);
        replaceSrcEdit.setFilters(inputFilter.getFilters());
        replaceDstEdit.setFilters(inputFilter.getFilters());

        // Only the source field gets the editor listener. Its IME_ACTION_NEXT moves focus to the
        // destination field.
        replaceSrcEdit.setOnEditorActionListener(editorActionListener);

        // The theme is applied only when B2BConfig.hasCustomizingApi() is true, and only after both sets of
        // views are bound.
        if (B2BConfig.hasCustomizingApi()) {
            applyThemeColors();
        }
    }

    /**
     * Chooses the bar background and the completion-text colour from the fragment type, and the
     * first matching branch wins. Viewer mode takes precedence over type, except for PDF: a
     * SheetEditorFragment in viewer mode gets title_bg_viewer, while a PdfEditorFragment in viewer
     * mode gets title_bg_pdf. Any other type keeps the viewer defaults.
     */
    private void applyBarBackground()
    {

        //-- background
        int title_bg_id = DrawableRes.title_bg_viewer;
        int replace_complete_id = ColorRes.actionbar_find_replace_viewer_completion_color;

        if(baseFrame.isViewerMode() && !(baseFrame instanceof PdfEditorFragment)) {
            title_bg_id = DrawableRes.title_bg_viewer;
            replace_complete_id = ColorRes.actionbar_find_replace_viewer_completion_color;
        }
        else if(baseFrame instanceof WordDocumentFragment || baseFrame instanceof WordViewerFragment) {
            title_bg_id = DrawableRes.title_bg_common;
            replace_complete_id = ColorRes.actionbar_find_replace_completion_color;
        }
        else if(baseFrame instanceof SheetEditorFragment) {
            title_bg_id = DrawableRes.title_bg_xlsx;
            replace_complete_id = ColorRes.actionbar_find_replace_sheet_completion_color;

        }
        else if(baseFrame instanceof SlideEditorFragment) {
            title_bg_id = DrawableRes.title_bg_pptx;
            replace_complete_id = ColorRes.actionbar_find_replace_slide_completion_color;
        }
        else if(baseFrame instanceof PdfEditorFragment) {
            title_bg_id = DrawableRes.title_bg_pdf;
            replace_complete_id = ColorRes.actionbar_find_replace_pdf_completion_color;
        }

        // Both bars get the same background whichever of them is showing. findBar comes from the
        // superclass.
        findBar.setBackgroundResource(title_bg_id);
        replaceBarContainer.setBackgroundResource(title_bg_id);
        if( findCompletionText != null ) {
            // With the customizing API, the theme's footer colour replaces the per-type colour
            // chosen above.
            if (B2BConfig.hasCustomizingApi()) {
                ThemeHelper themeHelper = ThemeHelper.getInstance();
                findCompletionText.setTextColor(Color.parseColor(themeHelper.getFooterText()));
            } else {
                findCompletionText.setTextColor(baseActivity.getResources().getColorStateList(replace_complete_id));
            }
        }
        if( replaceCompletionText != null ) {
            if (B2BConfig.hasCustomizingApi()) {
                ThemeHelper themeHelper = ThemeHelper.getInstance();
                replaceCompletionText.setTextColor(Color.parseColor(themeHelper.getFooterText()));
            } else {
                replaceCompletionText.setTextColor(baseActivity.getResources().getColorStateList(replace_complete_id));
            }
        }
        //-- background

    }

    // 1.1 set option button list.
    private int[] setupOptionList()
    {

        // The adapter wraps the popupItems list itself, so state changes on items show after
        // notifyDataSetChanged.
        final MultiAdapter adapter = this.createOptionAdapter();
        adapter.setStyleType(styleType);
        this.optionList.setAdapter(adapter);
        this.optionList.setDivider(null);
        this.optionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DisplayUtil.onViewClicked(view);
                FindReplaceBar.this.onOptionSelected(parent, view, position, id);
                // The refresh is posted, so the list redraws with the checkbox states that
                // onOptionSelected just changed once the current click has been handled.
                view.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // The width is the WRAP_CONTENT constant, so element 0 of the returned array is that
        // constant rather than pixels. The height comes from fitListHeight in pixels.
        this.optionList.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // fit the list height to the screen
        fitListHeight(this.optionList,baseFrame);
        // Calc the width and height of option list.
        return new int[] { this.optionList.getLayoutParams().width, this.optionList.getLayoutParams().height };
    }

    /**
     * Builds three checkbox items in a fixed order (match case, whole word, half/full width) whose
     * checked state mirrors the current FindReplaceAPI flags. Their order becomes their positions
     * in popupItems.
     */
    protected void buildOptionItems()
    {
        MultiAdapterItem caseItem = this.createOptionItem(matchCaseLabel, checkboxSelectorRes, menuDividerRes);
        if (!FindReplaceAPI.getInstance().isMatchCase())
            caseItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        else
            caseItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

        MultiAdapterItem wholeItem = this.createOptionItem(wholeWordLabel, checkboxSelectorRes, menuDividerRes);
        if (!FindReplaceAPI.getInstance().isMatchCells()) {
            wholeItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }
        else {
            wholeItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

        MultiAdapterItem fullItem = this.createOptionItem(halfFullWidthLabel, checkboxSelectorRes, menuDividerRes);
        if (!FindReplaceAPI.getInstance().isFullWidth())
            fullItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        else
            fullItem.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

        this.addOptionItem(caseItem);
        this.addOptionItem(wholeItem);
        this.addOptionItem(fullItem);
    }

    protected MultiAdapter createOptionAdapter()
    {
        // The adapter shares popupItems and uses the fragment's viewer mode for its look.
        return new MultiAdapter(baseActivity, popupItems, null, fragment.isViewerMode());
    }

    /**
     * Sets the list height to the sum of all measured item heights plus the dividers between them.
     * On phones the result is replaced by 228 dp whenever the action-bar state, the list and 41 dp
     * together exceed the screen height. Example: three items of 48 px with 1 px dividers give 144
     * + 2 = 146 px. With a screen of 800 px, an action-bar state of 120 and 41 dp = 123 px, the
     * total is 389, so 146 is kept. It returns early without changing anything when there is no
     * adapter.
     */
    public static void fitListHeight( ListView listView, final BaseViewerFragment baseFrame)
    {
        // 1.Get Adapter.
        ListAdapter listAdt = listView.getAdapter();

        // If not exist adapter, don't set height of list.
        if( listAdt == null )
            return;

        // 2. Item measure.

        // item width specification.
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec( listView.getWidth(), View.MeasureSpec.AT_MOST );
        // item height specification.
        // make unspecified. so, every item unspecified.
        int itemHeightSpec = 0;
        // calculation all list item height.
        int totalItemHeight = 0;

        // iterate al item for measure.
        for(int nIndex = 0; nIndex < listAdt.getCount(); nIndex++)
        {
            // With no view to recycle, each item is created fresh, only to be measured.
            View listItem = listAdt.getView( nIndex, null, listView );

            listItem.measure(itemWidthSpec, itemHeightSpec);

            // add measured height each the item.
            totalItemHeight += listItem.getMeasuredHeight();
        }

        // get list's param
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // 3. put param into iterate item.
        int totalDividerHeight = listView.getDividerHeight() * (listAdt.getCount() - 1);

        int adjuestTotalItemHeight = totalItemHeight + totalDividerHeight;

        // To apply short popup height.
        if (DisplayUtil.isPhone(baseFrame.getActivity()))
        {
            int screenHeight = DisplayUtil.getScreenHeight(baseFrame.getActivity());

            int totalHeight = baseFrame.getActionBarState() + adjuestTotalItemHeight
                    + DisplayUtil.dpToPx(baseFrame.getActivity(), 41);

            if (totalHeight > screenHeight)
            {
              // The cap replaces the whole height rather than trimming it, so a longer list
              // scrolls inside 228 dp.
              adjuestTotalItemHeight = DisplayUtil.dpToPx(baseFrame.getActivity(), 228);
            }
        }

        params.height = adjuestTotalItemHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * This overload always makes the label bold.
     */
    protected MultiAdapterItem createOptionItem(String label, int markImgId, int dividerColorId)
    {
        return new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, label, markImgId, baseActivity.getResources().getColor(dividerColorId), true);

    }

    /**
     * Same as the overload above, except that the caller chooses the bold flag.
     */
    protected MultiAdapterItem createOptionItem(String label, int markImgId, int dividerColorId, boolean isTextBold)
    {
        return new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, label, markImgId, baseActivity.getResources().getColor(dividerColorId), isTextBold);

    }

    protected void addOptionItem(MultiAdapterItem item)
    {
        // Items are appended, so the order of calls decides the positions that toggleOptionItem
        // receives.
        this.popupItems.add(item);
    }

    // 2. Find/Replace Mode
    @Override
    public void setFindBarState(boolean isShow, boolean isReplaceMode)
    {
        applyBarBackground();

        if( isShow )
        {

            fragment.setActionSubMode(PhBaseDefine.ActionSubMode.FIND_NOT_START);
            EvInterface.getInterface().IClearFrameSet();
            dismissPopup();
            // Opening the find bar first closes any open bar through closeBar. That saves its
            // text into savedFindText, clears its fields and stops and resets the search before
            // the find bar is made visible below.
            this.resetFindButtons();

            searchLayout.setVisibility( View.VISIBLE );
            this.baseFrame.getDocView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);

            // Focus is requested only when findEdit does not have it yet.
            boolean isFoused = false;
            if( null != findEdit ) {
                isFoused = findEdit.isFocused();
            }

            if( null != findEdit && !isFoused ) {
                findEdit.requestFocus();
            }

            // searchKey is non-null only when startContentSearch is filling in the text. The
            // keyboard then stays hidden, and it is shown only for a manual open.
            if( null == searchKey) {
                updateIme();
            }
        }
        else
        {
            // Both bars are hidden here, whichever of them is showing.
            if( searchLayout != null && searchLayout.getVisibility() == View.VISIBLE ){
                searchLayout.setVisibility( View.GONE );
            }
            if(replaceBar != null) {
                if(replaceBar.getVisibility() == View.VISIBLE) {
                    replaceBar.setVisibility(View.GONE);
                }
            }
            // isReplaceMode is true when setFindReplaceMode opens the replace bar through
            // closeBar(true). The document view then stays in FIND mode instead of briefly
            // dropping to NORMAL.
            if( !isReplaceMode ) {
                baseFrame.getDocView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
            }

            // Hides the keyboard only if findEdit had focus, then returns focus to the document
            // view.
            hideFindKeyboard();
        }
    }

    /**
     * The keyboard is hidden only when findEdit has focus. Focus then goes to the document view,
     * so later key events reach it.
     */
    private void hideFindKeyboard() {
        if( findEdit != null && findEdit.isFocused() ) {
            SoftKeyboard.hideKeyboard(baseActivity);
        }
        if(baseFrame.getDocView() != null){
            if(!baseFrame.getDocView().isFocused())
                baseFrame.getDocView().requestFocus();
        }
    }

    /**
     * Same as hideFindKeyboard, but checks both replace fields.
     */
    private void hideReplaceKeyboard() {
        if( replaceSrcEdit != null && replaceSrcEdit.isFocused() ) {
            SoftKeyboard.hideKeyboard(baseActivity);
        } else if( replaceDstEdit != null && replaceDstEdit.isFocused() ) {
            SoftKeyboard.hideKeyboard(baseActivity);
        }

        if(baseFrame.getDocView() != null){
            if(!baseFrame.getDocView().isFocused())
                baseFrame.getDocView().requestFocus();
        }
    }

    /**
     * Closes whichever bars are visible and returns whether any were. For the find bar it hides
     * the bar, saves its text and clears it; clearing fires findTextWatcher, which disables the
     * find buttons. When both bars are visible, savedFindText ends up holding the replace source.
     * After any close, the search is stopped and reset to the start of the document, so the next
     * search begins from the top.
     */
    @Override
    public boolean closeBar(boolean isExceptionMode)
    {
        dismissPopup();
        // Progress is hidden even when no bar is open, so closing during a replace-all also
        // removes its progress.
        fragment.hideProgress(ProgressViewType.SEARCH);
        boolean isClosed = false;
        if( searchLayout != null && searchLayout.getVisibility() == View.VISIBLE )
        {
            this.setFindBarState( false, isExceptionMode );
            savedFindText = findEdit.getText().toString();
            findEdit.setText("");
            isClosed = true;
        }
        if( replaceBar != null && replaceBar.getVisibility() == View.VISIBLE )
        {
            // Hiding the replace bar this way resets the action mode to NORMAL before
            // setFindBarState runs.
            setFindReplaceMode(false, false);
            setFindBarState( false, isExceptionMode );
            savedFindText = replaceSrcEdit.getText().toString();
            replaceSrcEdit.setText( "" );
            replaceDstEdit.setText( "" );
            isClosed = true;
        }
        if( isClosed )
        {
            FindReplaceAPI.getInstance().stopSearch();
            FindReplaceAPI.getInstance().setSearchFromDocStart();
            return true;
        }
        return false;
    }

    // 2.1 Find/Replace Mode
    private void setFindReplaceMode(boolean isOpenMode, boolean isReplaceMode)
    {
        if( isOpenMode )
        {
            fragment.setActionSubMode(PhBaseDefine.ActionSubMode.FIND_NOT_START);
            dismissPopup();
            // isReplaceMode goes through as closeBar's isExceptionMode, which stops the action
            // mode from being reset to NORMAL.
            closeBar(isReplaceMode);
            replaceBar.setVisibility( View.VISIBLE );
            this.baseFrame.getDocView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);
            replaceSrcEdit.requestFocus();
            // Shows the keyboard because replaceSrcEdit has just taken focus.
            updateIme();
        }
        else
        {
            replaceBar.setVisibility( View.GONE );
            this.baseFrame.getDocView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
            hideReplaceKeyboard();
        }
    }

    @Override
    protected void setButtonsEnabled(boolean enabled) {
        // The superclass handles the find buttons. The replace buttons are handled only while the
        // replace bar is on screen.
        super.setButtonsEnabled(enabled);

        // Buttons for Replace
        if( replaceBar != null && replaceBar.isShown() ) {
            // The replace buttons follow the source text, not the enabled argument. For example,
            // setButtonsEnabled(false) with source "abc" still leaves them enabled, and
            // clickability is always restored.
            updateReplaceButtons();
            nextButton.setClickable(true);
            replaceButton.setClickable(true);
            replaceAllButton.setClickable(true);
        }

    }

    // 2.2 reopen the find bar with the pending search key
    @Override
    public void startContentSearch()
    {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                bindFindViews();
                baseFrame.getDocActionBar().setExpanded(true);
                setFindBarState( true, false );
                // setText fires findTextWatcher, which enables the find buttons before the posted
                // search runs.
                findEdit.setText(searchKey);

                // Posted so the search runs after setText has been handled. searchKey stays
                // non-null until then, so setFindBarState above did not show the keyboard.
                findEdit.post(new Runnable() {

                    @Override
                    public void run() {
                        searchKey = null;
                        fragment.hideProgress(ProgressViewType.OPEN);
                        // Searches forward for the text just filled in.
                        searchText( false );
                    }
                });
            }

        }, getDelayMillis());
    }

    /**
     * True when the replace bar is visible or the superclass reports that it is showing.
     */
    @Override
    public boolean isShowing()
    {

        if( (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE) ||
            (super.isShowing()))
            return true;
        
        return false;
    }

    // 2.3 Key logic
    @Override
    public void updateIme()
    {
        boolean isKeyFocused = ( findEdit != null && findEdit.isFocused() );
        boolean isRSrcFocused = ( replaceSrcEdit != null && replaceSrcEdit.isFocused() );
        boolean isRDstFocused = ( replaceDstEdit != null && replaceDstEdit.isFocused() );

        if( isKeyFocused || isRSrcFocused || isRDstFocused )
            SoftKeyboard.showKeyboard( activity );
    }

    @Override
    public void showKeyboard() {
        // Null replace fields mean bindReplaceViews has not run yet, and a hidden replace bar means
        // find mode, so in both cases the superclass behaviour applies.
        if( null == replaceSrcEdit || null == replaceDstEdit || replaceBar.getVisibility() != View.VISIBLE ) {
            super.showKeyboard();
        } else {
            // Focus moves to the source field only when neither replace field has it. If the
            // destination field has focus, this method shows no keyboard.
            if( !replaceSrcEdit.isFocused() && !replaceDstEdit.isFocused() ) {
                replaceSrcEdit.requestFocus();
            }
            if( replaceSrcEdit.isFocused() ) {
                SoftKeyboard.showKeyboard( activity );
            }
        }

    }

    /**
     * The result is stored before the superclass and handleReplaceResult run, so replaceCount is
     * current when onReplaceAll reads it for its toast.
     */
    @Override
    public void onReplaceCountChanged( int current, int now, int total, int result)
    {
        replaceCount = result;
        super.onReplaceCountChanged(current, now, total, result);
        findReplaceApi.handleReplaceResult(total, result);
    }

    /**
     * When the font scale has not changed, the list-item-small text appearance is applied again to
     * the edit fields of whichever bars are visible. When it has changed, the fields are left
     * alone. In both cases any open popup is dismissed.
     */
    @Override
    public void onConfigurationChanged2(Configuration newConfig)
    {
        if( newConfig.fontScale == this.baseActivity.getResources().getConfiguration().fontScale )
        {
            boolean isSearch = (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE);
            boolean isReplace = (replaceBar != null && replaceBar.getVisibility() == View.VISIBLE);
            if( isSearch || isReplace ) {

                Resources.Theme theme = baseActivity.getTheme();
                TypedValue data = new TypedValue();
                if( theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, data, true) )
                {
                    if(isReplace) {
                        // setTextAppearance can change the text colour from the style, so black is
                        // set again after each call.
                        replaceSrcEdit.setTextAppearance(baseActivity, data.resourceId);
                        replaceSrcEdit.setTextColor(Color.BLACK);
                        replaceDstEdit.setTextAppearance(baseActivity, data.resourceId);
                        replaceDstEdit.setTextColor(Color.BLACK);
                    }

                    if(isSearch) {
                        findEdit.setTextAppearance(baseActivity, data.resourceId);
                        findEdit.setTextColor(Color.BLACK);
                    }
                }
            }
        }
        dismissPopup();
    }

    // 3. Set Hint Function
    @Override
    public void resetHints(int styleType)
    {
        super.resetHints(styleType);
        if(replaceSrcEdit != null) {
            replaceSrcEdit.setHint(baseActivity.getResources().getString(StringRes.cm_action_bar_find));
            replaceSrcEdit.invalidate();
        }
        if(replaceDstEdit != null) {
            replaceDstEdit.setHint(baseActivity.getResources().getString(StringRes.dm_replace));
            replaceDstEdit.invalidate();
        }

        matchCaseLabel = baseActivity.getResources().getText(StringRes.dm_searchdlg_matchcase).toString();
        wholeWordLabel = baseActivity.getResources().getText(StringRes.dm_searchdlg_wholeword).toString();
        halfFullWidthLabel = baseActivity.getResources().getText(StringRes.common_half_full_width).toString();
    }

    // 4. Event Handling
    private PopupDismissListener dismissListener = new PopupDismissListener();

    /**
     * Any touch on the popup content dismisses the popup, and the touch counts as consumed when
     * dismissPopup returns true.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismissPopup();
        }
    };

    /**
     * One listener for every button in both bars and the popup, which picks its action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            // The completion areas hide the keyboard, close the bar and bring back the document
            // action bar.
            if( id == IdRes.find_completion ) {
                hideFindKeyboard();
                closeBar( false );
                baseFrame.getDocActionBar().show();
            } else if( id == IdRes.replace_completion ) {
                hideReplaceKeyboard();
                closeBar( false );
                baseFrame.getDocActionBar().show();
            } else if (id == IdRes.find_match_button || id == IdRes.dm_word_pagebackground_outline_applies_to_options) {
                SoftKeyboard.hideKeyboard(baseActivity);
                // a tap that dismissed the popup does not reopen it
                if (clickPending) {
                    clickPending = false;
                    return;
                }
                // Trace: the first tap finds clickPending false, sets it and shows the popup. A
                // tap outside dismisses the popup, and onDismiss clears the flag after 300 ms. If
                // the dismissing tap lands on this button within that time, the flag is still set,
                // so it is cleared and nothing reopens.
                clickPending = true;

                // If a popup was open, this tap only closes it.
                if( dismissPopup() )
                    return;

                showOptionPopup(id);

            } else if (id == IdRes.cm_action_bar_prev_find) {
                hideFindKeyboard();
                // The search runs at once only when the document functions are not loaded and the
                // doc type is not 5. Otherwise it runs after getDelayMillis.
                if (!fragment.isDocFunctionLoaded() && fragment.getDocInfo().getDocType() != 5)
                {
                    searchText(true);
                }
                else
                {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            searchText(true);
                        }

                    }, getDelayMillis());
                }
                // Focus is placed on the previous button after the click.
                v.requestFocus();
            } else if (id == IdRes.find_next_button) {
                hideFindKeyboard();
                if (!fragment.isDocFunctionLoaded() && fragment.getDocInfo().getDocType() != 5)
                {
                    searchText(false);
                }
                else
                {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            searchText( false );
                        }
                    }, getDelayMillis());
                }
            } else if (id == IdRes.next_btn) {
                // The next, replace and replace-all buttons map to runReplaceAction indices 0, 1
                // and 2. The keyboard is hidden after the call.
                FindReplaceBar.this.runReplaceAction(0);
                hideReplaceKeyboard();
            } else if (id == IdRes.replace_btn) {
                FindReplaceBar.this.runReplaceAction(1);
                hideReplaceKeyboard();
            } else if (id == IdRes.replaceall_btn) {
                FindReplaceBar.this.runReplaceAction(2);
                hideReplaceKeyboard();
            } else if (id == IdRes.ListSearchOptionButton) {
                // The mode button inside the popup switches between the bars. layoutPopup sets its
                // label to the mode that is not showing.
                switchFindReplace();
            }
        }
    };

    // 4.1 select option item.
    protected void toggleOptionItem(AdapterView<?> parent, View view, int position, long id)
    {
        boolean isChecked;
        if (popupItems.get(position).getRightButtonState() == MultiAdapter.STATE_RIGHT_BUTTON.SELECTED) {
            popupItems.get(position).setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
            isChecked = false;
        } else {
            popupItems.get(position).setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
            isChecked = true;
        }

        if (popupItems.get(position).getText().equals(matchCaseLabel)) {
            FindReplaceAPI.getInstance().setMatchCase(isChecked);
        } else if (popupItems.get(position).getText().equals(wholeWordLabel)) {
            FindReplaceAPI.getInstance().setMatchCells(isChecked);
        } else if (popupItems.get(position).getText().equals(halfFullWidthLabel)) {
            FindReplaceAPI.getInstance().setFullWidth(isChecked);
        }
    }

    /**
     * Called from the option list's click handler before the adapter refresh is posted.
     */
    protected abstract void onOptionSelected(AdapterView<?> parent, View view, int position, long id);

    /**
     * Called by showOptionPopup right after popupItems is cleared, so it has to refill the list.
     */
    protected abstract void refreshOptions();

    /**
     * Receives the {width, height} from setupOptionList. preparePopup and showPopup run next and
     * use popupWindow.
     */
    protected abstract void setPopupSize(int width, int height);

    /**
     * The default wait is 500 ms. It is used for delayed searches and startContentSearch, and the
     * keyboard search action adds 200 ms, giving 700.
     */
    protected long getDelayMillis()
    {
        return 500;
    }

    // 4.2 Replace Action Item List's event
    public void runReplaceAction(int buttonIndex)
    {
        String replaceSrc = replaceSrcEdit.getEditableText().toString();
        String replaceDst = replaceDstEdit.getEditableText().toString();

        switch(buttonIndex)
        {
            // FIND 0
            case 0:
                FindReplaceAPI.getInstance().findText(replaceSrc, false);
                break;
            // REPLACE 1
            case 1:
                // The false argument asks for a single replacement. Index 2 below passes true to
                // replace every match.
                FindReplaceAPI.getInstance().replaceText(replaceSrc, replaceDst, false);
                break;
            // REPLACE ALL 2
            case 2:
                // Only replace-all shows progress. onReplaceAll, onExceedLimit and closeBar hide
                // it.
                fragment.showProgress(ProgressViewType.SEARCH, cancelListener);
                FindReplaceAPI.getInstance().replaceText(replaceSrc, replaceDst, true);
                break;
            default: break;
        }

        // The buttons stay unclickable until the result re-enables them.
        nextButton.setClickable(false);
        replaceButton.setClickable(false);
        replaceAllButton.setClickable(false);
    }

    // 4.3 search text
    protected void searchText(boolean isPrevious)
    {
        dismissPopup();
        String str = findEdit.getText().toString();

        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (FindReplaceAPI.getInstance().isAtSearchStart())	{
            FindReplaceAPI.getInstance().findText(str, isPrevious);

            prevFindButton.setClickable( false );
            nextFindButton.setClickable( false );
        }
    }

    /**
     * Attached to findEdit and replaceSrcEdit. The search action hides the keyboard and searches
     * forward with findEdit's text through searchText, at once or after getDelayMillis plus 200
     * ms. The next action moves focus to the destination field. It returns true only for these two
     * actions.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                hideFindKeyboard();
                if (!fragment.isDocFunctionLoaded() && fragment.getDocInfo().getDocType() != 5)
                {
                    searchText(false);
                }
                else
                {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            searchText(false);
                        }

                    }, getDelayMillis() + 200);
                }
                return true;
            } else if( actionId == EditorInfo.IME_ACTION_NEXT ) {
                replaceDstEdit.requestFocus();
                return true;
            }
            return false;
        }
    };

    // 5 TextWatcher
    private TextWatcher replaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateReplaceButtons();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Also fires when closeBar clears findEdit, which disables the find buttons.
     */
    private TextWatcher findTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The buttons are enabled only while there is text.
            String curString = findEdit.getText().toString();
            if (curString.length() > 0) {
                setButtonsEnabled(true);
            } else {
                setButtonsEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    // 6. Popup Window
    private void preparePopup(int id)
    {
        searchCaseView.setOnTouchListener(touchListener);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Set dismiss listener to manipulate button acitve state.
        popupWindow.setOnDismissListener( this.dismissListener );

        // Set popupwindow's animation.
        popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);

        ImageButton anchor = ((ImageButton) baseActivity.findViewById(id));
        anchor.setSelected(true);

        this.dismissListener.setAnchor(anchor);
    }

    /**
     * Popup height = list height + option button height + 9.5 dp margin + the top and bottom
     * padding of the background drawable. Example: 146 + 40 + 19 (at 2x) + 22 = 227 px. In viewer
     * mode or doc type 5 the mode button is hidden and its height and margin are taken off again,
     * giving 168 px.
     */
    protected void layoutPopup(int popupWidth, int popupHeight)
    {
        int optionButtonHeight = this.searchOptionButton.getLayoutParams().height;
        int nLayoutId;
        if (fragment.isViewerMode())
        {
            nLayoutId = DrawableRes.popover_bg;
        }
        else
        {
            nLayoutId = DrawableRes.popover_bg_01;
        }

        searchOptionLayout.setBackgroundResource(nLayoutId);

        Drawable layoutDrawable = baseActivity.getResources().getDrawable(nLayoutId);
        Rect bounds = new Rect();
        layoutDrawable.getPadding(bounds);

        int layoutErrorBoundValue = (bounds.bottom + bounds.top);

        int buttonMarginValue = (int) DisplayUtil.dpToPxF(baseActivity,9.5f);
        popupHeight = popupHeight + optionButtonHeight + buttonMarginValue + layoutErrorBoundValue;

        this.popupWindow = new PopupWindow(this.searchCaseView, popupWidth, popupHeight);
        // A transparent background drawable lets outside touches close the window while the padded
        // layout background shows through.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00));

        searchOptionButton.setVisibility(View.VISIBLE);
        searchOptionButton.setOnClickListener(clickListener);

        if ( fragment.isViewerMode() || fragment.getDocInfo().getDocType() == 5 )
        {
            searchOptionButton.setVisibility(View.GONE);
            popupHeight = popupHeight - optionButtonHeight - buttonMarginValue;
            popupWindow.setHeight(popupHeight);
        }

        // The mode button names the bar that is not showing: replace mode while the find bar is
        // visible, find mode while the replace bar is visible.
        if( null != searchLayout && searchLayout.getVisibility() == View.VISIBLE ) {
            searchOptionButton.setText(StringRes.dm_replace_mode);
        }

        if( null != replaceBar && replaceBar.getVisibility() == View.VISIBLE ) {
            searchOptionButton.setText(StringRes.dm_find_mode);
        }
    }

    /**
     * Order matters: clear the items, have the subclass refill them, size the list, let the
     * subclass create the window at that size, then set it up and show it.
     */
    private void showOptionPopup(final int id)
    {
        this.popupItems.clear();
        this.refreshOptions();

        int[] arr = setupOptionList();

        this.setPopupSize(arr[0], arr[1]);
        this.preparePopup(id);
        this.showPopup(id);
    }

    /**
     * Drops the popup directly below the anchor with no offset, then update applies the settings
     * made in preparePopup.
     */
    private void showPopup(int id)
    {
        popupWindow.showAsDropDown(baseActivity.findViewById(id), 0, 0);
        popupWindow.update();
    }

    /**
     * On dismiss it unselects the anchor and clears popupWindow, so later dismissPopup calls find
     * no popup. If a click was pending, clickPending is cleared 300 ms later.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener
    {

        ImageButton anchor = null;

        public void setAnchor(ImageButton button)
        {
            this.anchor = button;
        }


        @Override
        public void onDismiss()
        {
            if (anchor != null)
            {
                anchor.setSelected(false);
            }
            FindReplaceBar.this.popupWindow = null;

            if(clickPending) {
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickPending = false;
                    }
                }, 300);
            }
        }
    }

    /**
     * Touches views of both bars, so both bind methods must have run. bindReplaceViews calls it
     * last. The header colour fills backgrounds, the footer colour tints the completion texts, and
     * icons are swapped only for the WHITE icon theme.
     */
    public void applyThemeColors() {
        ThemeHelper themeHelper = ThemeHelper.getInstance();

        optionsButton.setBackground( themeHelper.createBackgroundSelector(false) );
        nextButton.setBackground( themeHelper.createBackgroundSelector(false) );
        replaceButton.setBackground( themeHelper.createBackgroundSelector(false) );
        replaceAllButton.setBackground( themeHelper.createBackgroundSelector(false) );
        if( replaceCompletionButton != null ) {
            replaceCompletionButton.setBackground( themeHelper.createBackgroundSelector(false) );
        }

        findCompletionText.setTextColor(Color.parseColor(themeHelper.getFooterText()));
        replaceCompletionText.setTextColor(Color.parseColor(themeHelper.getFooterText()));
        completionTextView.setTextColor(Color.parseColor(themeHelper.getFooterText()));

        searchOptionLayout.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        replaceBarContainer.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );

        findCompletionLayout.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        searchLayout.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        replaceBar.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );

        replaceCompletionLayout.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        replaceLayout.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        if( replaceLayoutLeft != null ) {
            replaceLayoutLeft.setBackgroundColor( Color.parseColor( themeHelper.getHeaderText() ) );
        }

        if( themeHelper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            optionsButton.setImageResource( DrawableRes.title_ico_setting_selector_whitetheme );

            nextButton.setImageResource( DrawableRes.find_next_whitetheme );
            replaceButton.setImageResource( DrawableRes.findbar_change_btn_selector_whitetheme );
            replaceAllButton.setImageResource( DrawableRes.findbar_allchange_btn_selector_whitetheme );

            if( replaceCompletionButton != null ) {
                replaceCompletionButton.setImageResource( DrawableRes.title_ico_done_2depth_selector_whitetheme );
            }
        }
    }

    /**
     * Returns true to consume a key. For the find views, Enter in findEdit is consumed on both
     * down and up, and on key down so are DPAD up and down, Tab on the next button, and Tab in an
     * empty findEdit. The replace views follow the same pattern with DPAD down, Tab on
     * replace-all, and Tab in the destination field while either replace field is empty.
     * Everything else returns false for default handling.
     */
    @Override
    public boolean handleKey( View view, int keyCode, KeyEvent event )
    {
        if( ( findMatchButton != null && view == findMatchButton ) ||
                ( prevFindButton != null && view == prevFindButton ) ||
                ( nextFindButton != null && view == nextFindButton ) ||
                ( findEdit != null && view == findEdit ) ) {
            if( event.getAction() == KeyEvent.ACTION_UP ) {
                if( keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.find_edit ) {
                    return true;
                }
                return false;
            } else {
                if( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    return true;
                else if( keyCode == KeyEvent.KEYCODE_TAB ) {
                    if( view.getId() == IdRes.find_next_button ) {
                        return true;
                    } else if( view.getId() == IdRes.find_edit && findEdit.getText().length() == 0 ) {
                        return true;
                    }
                } else if( keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.find_edit ) {
                    return true;
                }
            }
        } else if( ( replaceButton != null && view == replaceButton ) ||
                    ( replaceAllButton != null && view == replaceAllButton ) ||
                    ( replaceDstEdit != null && view == replaceDstEdit ) ) {
            if( event.getAction() == KeyEvent.ACTION_UP ) {
                if( keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.replace_dst_edit ) {
                    return true;
                }
                return false;
            } else {
                if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ) {
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_TAB ) {
                    if( view.getId() == IdRes.replaceall_btn ) {
                        return true;
                    } else if( view.getId() == IdRes.replace_dst_edit 
                            && ( replaceDstEdit.getText().length() == 0 || replaceSrcEdit.getText().length() == 0 ) ) {
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_ENTER && view.getId() == IdRes.replace_dst_edit ) {
                    return true;
                }
            }
        }
        return false;
    }
}
