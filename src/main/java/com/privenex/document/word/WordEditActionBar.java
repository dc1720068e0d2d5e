/*
 * Drives the Word action bar: a paired view/edit helper bar (viewEditBar) plus a second edit-tab
 * layout, with a normal, header-edit or footer-edit menu mode. Engine status read through
 * EvInterface and EditAPI decides which items each popup holds, whether each item is enabled
 * through isActionAllowed, and the state of the undo and redo buttons. Commands arrive through
 * sendCommand, which handles its own cases and then always forwards to the superclass. On
 * UPDATE_ACTIONBAR, applyTitleBackground calls updateTitleMode to set the menu mode before
 * updateButtonStates reads it. updateTitleMode records an undo/redo snapshot that
 * applyTitleBackground and updateButtonStates later compare against.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarCondition;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarMenuItem;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.util.Locale;

// Edit modes returned by getDefaultMode(): 0 normal, 0x4000000 header edit, 0x8000000 footer edit
public class WordEditActionBar extends DocumentActionBar implements ActionBarCondition {

    /**
     * Top undo and redo entries recorded when header or footer editing starts from normal mode.
     * Later calls compare them with the engine's current top entries to tell whether anything
     * changed since.
     */
    private int topUndoInfo = 0;
    private int topRedoInfo = 0;
    /**
     * Host activity, taken from the editor at construction. It is used for the window's soft-input
     * mode, for resources and for dip-to-pixel conversion.
     */
    private Activity activity;
    /**
     * Set by SHOW_ACTIONBAR_FILENAME. While it is true, applyTitleBackground only refreshes the
     * title mode, until a status word with bit 0x10 set clears it.
     */
    protected boolean filenameVisible = false;
    /**
     * Views of the edit-tab layout (actionbar_edit_root). updateTitleMode restyles them for each
     * menu mode, and applyTheme recolours them.
     */
    private TextView editTitleView;
    private ImageButton editDrawButton;
    private ImageButton editMenuButton;
    private ImageButton editSaveButton;
    /**
     * Typed reference to the fragment given to the constructor. It is needed for Word-only calls
     * such as getView2, header/footer options and canChangeMode.
     */
    private WordDocumentFragment editor;

    /**
     * Builds the helper bar, picks icons by docSubType, wires the helper bar's listeners, looks up
     * the edit-tab views and applies configuration overrides. The order matters: the edit-tab
     * fields must be assigned before applyTheme uses them, and the later B2BConfig checks
     * overwrite the icons chosen for the subtype.
     */
    public WordEditActionBar(WordDocumentFragment editor, ActionBarListener actionBarListener, String title) {
        super(editor, actionBarListener, title);

        this.editor = editor;
        activity = editor.getActivity();

        // Default view-mode save icon. It is replaced below for subtypes 29 and 32, and again when
        // saving is disabled or the app is managed.
        saveButton.setImageResource( DrawableRes.title_ico_view_docx_selector );

        // viewEditBar must exist before any title, icon or listener is set on it.
        // createActionBarHelper can be overridden to supply a different helper.
        viewEditBar = createActionBarHelper(this.editor);
        viewEditBar.setTitle(docTitle);
        viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_docx_selector);
        // Subtype 29 changes the icons of both bars. Subtype 32 changes only the view-mode save
        // icon and keeps the default edit icon.
        if ( docSubType == 29 ) {
            saveButton.setImageResource( DrawableRes.title_ico_view_odt_selector );
            viewEditBar.setSaveIcon( DrawableRes.title_ico_edit_odt_selector );
        } else if ( docSubType == 32 ) {
            saveButton.setImageResource( DrawableRes.title_ico_view_docm_selector );
        }

        viewEditBar.setActionBarListener(actionBarListener);
        viewEditBar.setDrawClickListener(drawClickListener);
        viewEditBar.setExtraClickListener(itemClickListener);
        viewEditBar.setMainClickListener(actionClickListener);
        viewEditBar.setUndoClickListener(undoClickListener);
        viewEditBar.setRedoClickListener(redoClickListener);
        viewEditBar.setPropertyClickListener(propertyClickListener);
        viewEditBar.setKeyListener(keyListener);

        // Edit Tab
        RelativeLayout vLayout = (RelativeLayout) actionBarLayout.findViewById(IdRes.actionbar_edit_root);
        editTitleView = (TextView) vLayout.findViewById(IdRes.actionbar_title);
        editSaveButton = (ImageButton) vLayout.findViewById(IdRes.actionbar_save);
        editMenuButton = (ImageButton) vLayout.findViewById(IdRes.actionbar_menu);
        editDrawButton = (ImageButton) vLayout.findViewById(IdRes.actionbar_draw2);

        actionBarLayout.requestLayout();

        // applyTheme dereferences the four edit-tab fields assigned just above, so this call
        // cannot move above the lookups.
        if ( B2BConfig.hasCustomizingApi() ) {
            applyTheme(vLayout);
        }

        // The mode toggle button is shown only when view-mode switching is available. After its
        // listener is set, the button is hidden again for viewer-type configurations.
        toolbarButton = (ImageButton) vLayout.findViewById(IdRes.actionbar_view_mode);
        if(B2BConfig.isViewModeAvailable()) {
            toolbarButton.setVisibility(View.VISIBLE);
            toolbarButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With a sub bar open, the bar is closed first and the toggle is posted 500 ms
                    // later. The new Handler binds to the current thread's Looper, which the click
                    // callback's UI thread has.
                    if(WordEditActionBar.this.editor.isActionBarChildShown()) {
                        WordEditActionBar.this.editor.closeSubBar(true);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleEditMode();
                            }
                        }, 500);
                    } else {
                        toggleEditMode();
                    }
                }
            });

            if (B2BConfig.isViewerType()) {
                toolbarButton.setVisibility(View.GONE);
            }
        }

        // With saving disabled, both save buttons get a fixed icon and stop responding to taps and
        // long presses.
        if(!B2BConfig.isSaveButtonEnabled()) {
            saveButton.setImageResource(DrawableRes.title_ico_view_docx_more_n);
            saveButton.setEnabled(false);
            saveButton.setLongClickable(false);
            editSaveButton.setImageResource(DrawableRes.title_ico_edit_docx_more_n);
            editSaveButton.setEnabled(false);
            editSaveButton.setLongClickable(false);
        }

        // Managed apps show a back icon on both save buttons. This overrides every icon chosen
        // above, including the one set for disabled saving.
        if(B2BConfig.isManagedApp()) {
            saveButton.setImageResource(DrawableRes.title_ico_back);
            editSaveButton.setImageResource(DrawableRes.title_ico_back);
        }
    }

    /**
     * Switches the bar between its two modes. When passwords are enabled and the document is
     * encrypted with an extension that FeatureFlags.isLegacyOffice accepts, the encrypted-edit
     * dialog opens instead and no switch happens.
     */
    private void toggleEditMode() {

        BaseDocInfo docInfo = editor.getDocInfo();
        // The extension is the text after the last dot: "/sdcard/a.report.docx" gives "docx". With
        // no dot, lastIndexOf returns -1, so the whole path is used.
        String secureFileExt = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);

        if(B2BConfig.isPasswordEnabled() && docInfo.isEncrypted() && FeatureFlags.isLegacyOffice(secureFileExt)) {
            editor.showDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, new Object[]{editor.getEncryptedListener()});
        } else {
            // isEdit is true while document functions are not ready yet. canChangeMode decides
            // whether a switch is allowed at this moment.
            boolean isEdit = ((documentFragment.isDocFunctionReady()==false) ? true:false);
            if ( editor.canChangeMode(isEdit) == false ) {
                // the view mode cannot be changed now
                return;

            }
            // swipeLeftToRight sets the direction of the switch. Because animate is false,
            // shouldHandle also closes any popup, and it ends multi-selection when editMode is
            // false.
            if(editor.isDocFunctionReady()) {
                viewEditBar.swipeLeftToRight = false;
                shouldHandle(true, false);
            } else {
                viewEditBar.swipeLeftToRight = true;
                shouldHandle(false, false);
            }
        }
    }

    /**
     * Fills the header/footer settings popup from the engine's option set 0 for the current page's
     * section. Items 288 and 289 are always enabled, and their checked state mirrors the engine
     * options. Only one link-to-previous item is added: 290 in header mode or 291 in footer mode.
     */
    private void updateHeaderFooterOptions()
    {
        EV.CONFIG_INFO sConfigInfo = EvInterface.getInterface().IGetConfig();
        EV.SECTION_INFO sSectionInfo = EvInterface.getInterface().IGetSectionInfo(sConfigInfo.nCurPage);
        EV.HEADER_FOOTER_OPTION sOptions = EvInterface.getInterface().IGetHeaderFooterOption(0);

        // Linking is selectable only beyond the first section of a multi-section document. For
        // example, section 2 of 3 enables it, while section 1 of 3 or a single-section document
        // does not.
        boolean bEnableSelect = sSectionInfo.nTotalSectionNum > 1 && sSectionInfo.nSectionNum > 1;

        activePopup.addItemIfAllowed(288, 0, sOptions.bOptionDifferentFirstPage, true);
        activePopup.addItemIfAllowed(289, 0, sOptions.bOptionDifferentOddEvenPage, true);
        if (getDefaultMode() == 0x4000000)
        {
            activePopup.addItemIfAllowed(290, 0, sOptions.bHeaderLinkedToPreviousSection, bEnableSelect);
        }
        else if (getDefaultMode() == 0x8000000)
        {
            activePopup.addItemIfAllowed(291, 0, sOptions.bFooterLinkedToPreviousSection, bEnableSelect);
        }
    }


    /**
     * Redo is tested with bit 1 and undo (in isUndoEnabled) with bit 2. Once document functions
     * are ready, the bits come from EditAPI's edit status; before that, from the editor op-info
     * nStatusOP.
     */
    @Override
    protected boolean isRedoEnabled() {
        return editor.isDocFunctionReady() ? (EditAPI.getInstance().getEditStatus() & 1L) == 1L
                : (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
    }

    /**
     * Actions 7 and 343 hide this bar and show a CommandActionBar of type TTS or MORE_TTS in its
     * place, kept in userMenuCallback. Action 66 expands that bar, drops the reference and shows
     * this bar again. Other ids go to the superclass.
     */
    @Override
    protected void handleActionCommand(int actionId) {
        switch(actionId) {
            case 7:
                actionBarLayout.setVisibility(View.GONE);
                userMenuCallback = new CommandActionBar(documentFragment, ActionBarDefine.ActionBarType.TTS);
                userMenuCallback.show();
                break;
            case 343:
                actionBarLayout.setVisibility(View.GONE);
                userMenuCallback = new CommandActionBar(documentFragment, ActionBarDefine.ActionBarType.MORE_TTS);
                userMenuCallback.show();
                break;
            // Even with no command bar open, 66 still makes this bar visible.
            case 66:
                if(userMenuCallback!=null)
                    userMenuCallback.setExpanded(true);

                userMenuCallback = null;
                actionBarLayout.setVisibility(View.VISIBLE);
                break;
            default:
                super.handleActionCommand(actionId);
                break;
        }
    }

    /**
     * A tap on an empty bar area closes the open popup. While functions are not ready, it also
     * ends multi-selection and re-shows the edit panel. A showing touch helper is dismissed in
     * every case.
     */
    @Override
    protected void onNoopClick(View clickedView) {
        dismissPopupIfShowing();
        if(editor.isDocFunctionReady()==false) {
            getDismissDelay();
        }

        if(!documentFragment.isDocFunctionReady()) {
            viewEditBar.sendShowEditPanel(0);
        }
        if(editor.getView2().getGestureProc().getTouchHelper().isShowing()) {
            editor.getView2().getGestureProc().getTouchHelper().dismiss();
        }
    }

    /**
     * Handles the edit tab's draw button. In normal mode it hides the keyboard and edit panel,
     * reports the toggled selection to the listener and returns true. In header/footer mode the
     * same button opens the header/footer settings popup and the method returns false. Other ids
     * go to the superclass.
     */
    @Override
    protected boolean onDrawToggle(int id) {
        if (id == IdRes.actionbar_draw2 ) {
            if(!documentFragment.isDocFunctionReady()){
                getDismissDelay();
            }
            // Document gestures are turned off before either branch runs.
            editor.getView2().setGestureEnabled(false);
            if (getDefaultMode() == 0)
            {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                viewEditBar.sendHideEditPanel(false);
                if( editor.getView2().getGestureProc().getTouchHelper().isShowing() )
                    editor.getView2().getGestureProc().getTouchHelper().dismiss();
                // The reported state is the inverse of the button's current selection. Only the
                // listener is told; the button itself is not changed here.
                boolean selected = !editDrawButton.isSelected();
                actionBarListener.onMenuStateChanged(id, selected);
                return true;
            }
            else
            {
                viewEditBar.sendHideEditPanel(false);
                if( editor.getView2().getGestureProc().getTouchHelper().isShowing() )
                    editor.getView2().getGestureProc().getTouchHelper().dismiss();
                showPopup(ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER, editDrawButton);
            }
        } else {
            return super.onDrawToggle(id);
        }

        return false;
    }

    /**
     * Undo closes the keyboard and, before functions are ready, ends multi-selection. It then
     * calls the engine with argument 1, while onRedoClick passes 0.
     */
    @Override
    protected void onUndoClick(View clickedView) {
        editor.hideKeyboard();

        if(editor.isDocFunctionReady()==false) {
            getDismissDelay();
        }

        EvInterface.getInterface().IRedoUndo(1);
    }

    /** public methods */
    public void setRtlLayout(boolean bRtl) {
        // The right-to-left flag sets both the property button's selection and the helper bar's
        // property-enabled state. applyTitleBackground passes false for gesture mode 14 and true
        // otherwise.
        propertyButton.setSelected(bRtl);
        viewEditBar.setPropertyEnabled(bRtl);
    }

    /**
     * Only gaining focus has an effect. Focus goes to the first menu found on screen, checking
     * this bar's menu button, then the helper bar's menu, then a shown command bar's text button.
     * Losing focus is ignored.
     */
    public void updateFocus(boolean bFocus) {
        if(bFocus)
        {
            if(menuButton.isShown())
            {
                this.setMenuFocus(true);
                viewEditBar.setMenuFocus(false);
            }
            else if(viewEditBar.isMenuShown())
            {
                this.setMenuFocus(false);
                viewEditBar.setMenuFocus(true);
            }
            else if(userMenuCallback != null && userMenuCallback.isButtonShown())
            {
                userMenuCallback.setTextButtonFocusable(true);
            }
        }
    }

    /** protected methods */
    @Override
    protected void addUserCustomMenuItems() {
        // Fills the main menu popup. Managed apps first get file items, each gated by its
        // configuration flag and enabled through isActionAllowed. The remaining items depend on
        // readiness: one set before document functions are ready, another after. Superclass items
        // are then appended, and item 281 is removed at the end when the separate mode toggle
        // button is available.
        if(B2BConfig.isManagedApp() )
        {
            // Save needs both the save permission and a non-viewer configuration. The other
            // managed items each need only their own flag.
            if(B2BConfig.isSaveAllowed() && !B2BConfig.isViewerType()) {
                activePopup.addItemIfAllowed(1, DrawableRes.popover_ico_save, false,
                        isActionAllowed(1));
            }
            if ( B2BConfig.isSaveAsAllowed() ) {
                activePopup.addItemIfAllowed(3, DrawableRes.popover_ico_saveas, false,
                        isActionAllowed(3));
            }
        if(B2BConfig.isExportAllowed()){
            activePopup.addItemIfAllowed(2, DrawableRes.popover_ico_export, false,
                    isActionAllowed(2));
            }
        if (B2BConfig.isSendEnabled()) {
            activePopup.addItemIfAllowed(326, DrawableRes.popover_ico_send, false,
                        isActionAllowed(326));
            }
        if (B2BConfig.isPrintAllowed()) {
            activePopup.addItemIfAllowed(81, DrawableRes.popover_ico_print, false,
                        isActionAllowed(81));
            }
        if (B2BConfig.isFeatureAvailable()) {
            activePopup.addItemIfAllowed(87, DrawableRes.popover_icon_info_n, false,
                        isActionAllowed(87));
            }
        }

        if(documentFragment.isDocFunctionReady()==false) //  기능 Load 이전 (기본 view 기능)
        {
            activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_viewmode, false,
                    isActionAllowed(281));
            // Pen item 337 appears only when the engine reports free-draw pen data and the subtype
            // is not 29. Its checked state is whether the pen frame is currently shown.
            if( (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) && (docSubType != 29))
            {
                activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(),
                        isActionAllowed(337));
            }
            activePopup.addItemIfAllowed(4, DrawableRes.menu_icon_findreplace, false,
                    isActionAllowed(4));

            activePopup.addItemIfAllowed(9, DrawableRes.menu_icon_pagelayout, false,
                    isActionAllowed(9));

            // Items 352 and 329 are enabled unconditionally, without asking isActionAllowed.
            activePopup.addItemIfAllowed(352, DrawableRes.menu_icon_pagebreak, false,
                    true);
            activePopup.addItemIfAllowed(329, DrawableRes.menu_icon_pagebackground, false,
                    true);

            activePopup.addItemIfAllowed(7, DrawableRes.menu_icon_tts, false,
                    isActionAllowed(7));

			// Exactly one of 320 and 321 is added, chosen by whether tracking is enabled. Item 322
			// follows in both cases.
			if ( B2BConfig.alwaysEnabled() && ( docSubType != 29 ) ) {
			
                if(TraceAPI.getInstance().isTrackingEnabled()==false) {
                    activePopup.addItemIfAllowed(320, DrawableRes.menu_icon_trace, false, true);
                }
                else {
                    activePopup.addItemIfAllowed(321, DrawableRes.menu_icon_trace, false, true);
                }
                activePopup.addItemIfAllowed(322, DrawableRes.menu_icon_trace_setting, false, true);

            }
            activePopup.addItemIfAllowed(297, DrawableRes.menu_icon_pagemove, false,
                    isActionAllowed(297));
            activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false,
                    isActionAllowed(121));
        }
        else
        {
            // In the ready branch, subtype 18 gets only the settings item 121.
            if(docSubType == 18)
            {
                activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false,
                        isActionAllowed(121));
            }
            else
            {
                BaseDocInfo docInfo = editor.getDocInfo();
                String secureFileExt = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);

                // The mode item needs a document that is not read-only,
                // FeatureFlags.isNotReadOnly, and either no encryption or passwords enabled with a
                // legacy extension. Subtype 29 additionally needs getCountSetting() to equal 1.
                if (!((DocInfo) docInfo).isReadOnly() && ((B2BConfig.isPasswordEnabled() && FeatureFlags.isLegacyOffice(secureFileExt)) || !docInfo.isEncrypted()) && FeatureFlags.isNotReadOnly()) {
                    if(docSubType != 29 ||
                            (docSubType == 29 && FeatureFlags.getCountSetting() == 1)) {
                        activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_editmode, false,
                                isActionAllowed(281));
                    }
                }
                if( (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)  && (docSubType != 29))
                {
                    activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(),
                            isActionAllowed(337));
                }
                activePopup.addItemIfAllowed(53, DrawableRes.menu_icon_bookmark, false,
                        isActionAllowed(53));

                activePopup.addItemIfAllowed(297, DrawableRes.menu_icon_pagemove, false,
                        isActionAllowed(297));

                // For subtype 29 with proofing enabled, settings item 121 is added only if an
                // English spell checker session can be opened. newSpellCheckerSession returns null
                // when no spell checker is available or enabled. The probe session is closed at
                // once, and its listener ignores results.
                boolean openSettingTTS = true;
                if(docSubType == 29 && FeatureFlags.isProofEnabled()){
                    SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
                        @Override
                        public void onGetSuggestions(SuggestionsInfo[] results) {

                        }

                        @Override
                        public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

                        }
                    };
                    TextServicesManager tsm = (TextServicesManager) editor.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
                    SpellCheckerSession test = tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false);
                    if(test == null){
                        openSettingTTS = false;
                    } else {
                        test.close();
                    }
                }
                if(openSettingTTS){
                    activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false,
                            isActionAllowed(121));
                }
            }
        }
        // removeItem runs after the superclass call, so item 281 is gone even if the superclass
        // adds it.
        super.addUserCustomMenuItems();
        if(B2BConfig.isViewModeAvailable()) {
            activePopup.removeItem(281);
        }
    }

    @Override
    public void show() {
        // After the base show, the helper bar's save menu is enabled again.
        super.show();

        if ( viewEditBar != null ) {
            viewEditBar.setSaveMenuEnabled(true);
        }
    }

    @Override
    protected void enableDrawButton() {
        // Enabling or disabling the draw button also unlocks or locks mode switching in the helper
        // bar.
        super.enableDrawButton();
        viewEditBar.unlockEditMode();
    }

    @Override
    protected void disableDrawButton() {
        super.disableDrawButton();
        viewEditBar.lockEditMode();
    }

    /**
     * Cancels the helper bar's pending toast and is run for ACTION_PRE_RUN_EDIT_TOOLBAR.
     * getBarVisibility and cancelPendingAnimation do the same.
     */
    public void getPopupDelay()
    {
        if(viewEditBar != null )
        {
            viewEditBar.toast.cancel();
        }
    }

    /**
     * Leaves multi-select by turning off shape multi-selection and returning the action mode to
     * NORMAL. It does nothing in any other action mode. Callers run it before view-side clicks and
     * before a non-animated switch out of edit mode.
     */
    protected void getDismissDelay()
    {
        if(editor.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
            ShapeAPI.getShapeInstance().setMultiSelect(false);
            editor.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    protected void getBarVisibility()
    {
        // Used by showMenuPopup, so no toast remains visible over a newly opened menu.
        if(viewEditBar != null )
        {
            viewEditBar.toast.cancel();
        }
    }

    /**
     * Insert popup: image and camera items depend on feature flags. In normal mode the object
     * items follow, with item 19 left out for subtype 29. In header/footer mode only symbol item
     * 96 is added besides image and camera.
     */
    protected void initFilePopup() {

        if(FeatureFlags.isImageInsertSupported())
            activePopup.addItemIfAllowed(23, DrawableRes.popover_ico_image, false, true);
        if(FeatureFlags.isCameraInsertSupported())
            activePopup.addItemIfAllowed(24, DrawableRes.popover_ico_camera, false, true);

        if (getDefaultMode() == 0)
        {
            activePopup.addItemIfAllowed(119, DrawableRes.popover_ico_textbox, false, isActionAllowed(119));
            activePopup.addItemIfAllowed(120, DrawableRes.popover_ico_textbox_vertical, false, isActionAllowed(120));
            activePopup.addItemIfAllowed(17, DrawableRes.popover_ico_shape, false, isActionAllowed(17));
            activePopup.addItemIfAllowed(18, DrawableRes.popover_ico_table, false, true);
            if(docSubType != 29)
                activePopup.addItemIfAllowed(19, DrawableRes.popover_ico_chart, false, true);
            activePopup.addItemIfAllowed(96, DrawableRes.popover_ico_symbol, false, isActionAllowed(96));
            activePopup.addItemIfAllowed(133, DrawableRes.popover_ico_etc, false, true);
        }
        else
        {
            activePopup.addItemIfAllowed(96, DrawableRes.popover_ico_symbol, false, isActionAllowed(96));
        }
    }

    /**
     * Refreshes the bar from the editor op-info status word. While the file name is shown, only
     * the title mode is updated. Once bit 0x10 is seen, each call also sets the property state
     * from the gesture mode, reapplies the title mode, and may update the undo/redo buttons. It
     * updates them when the status shows bit 2, bit 1 or bit 0x10, unless header/footer editing is
     * still waiting for an engine change.
     */
    public void applyTitleBackground() {
        EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

        if ( filenameVisible ) {
            updateTitleMode(info.nStatusOP);

            // Clearing the flag here lets the block below run in the same call, so updateTitleMode
            // runs twice on that call.
            if ( ( info.nStatusOP & 0x10 ) != 0 ) {
                filenameVisible = false;
            }
        }

        if ( filenameVisible == false ) {

            if( editor.getView2().getGestureMode() == 14 )
            {
                setRtlLayout(false);
            }
            else
            {
                setRtlLayout(true);
            }
            // This must run before the mode test below, because it sets the menu mode that
            // getDefaultMode returns.
            this.updateTitleMode(info.nStatusOP);
            /** HeaderFooter Edit 모드 중 Action Bar의 redo/undo 상태 업데이트 */
            if ( getDefaultMode() == 0x4000000 || getDefaultMode() == 0x8000000 ) {
                /* 앱에서 버튼 상태관리를 하지 않고, JNI의 상태변화에 의존할 때 JNI값의 갱신여부를 체크 */
                if(undoStateChanged){
                    // In header/footer mode, the snapshot taken on entry holds the button update
                    // back until either top entry changes. For example, topUndoInfo 5 with the
                    // engine still at 5 keeps undoStateChanged true and skips the update, while 6
                    // clears it. Outside these modes the flag is cleared at once.
                    int topUndoNow = EvInterface.getInterface().IGetTopUndoDataInfo();
                    int topRedoNow = EvInterface.getInterface().IGetTopRedoDataInfo();
                    if(topUndoNow != topUndoInfo || topRedoNow != topRedoInfo) {
                        undoStateChanged = false;
                    }
                }
            } else {
                undoStateChanged = false;
            }

            if ( !undoStateChanged ) {
                if ( ( info.nStatusOP & 2 ) == 2 || ( info.nStatusOP & 1 ) == 1 ) {
                    updateButtonStates();
                }

                if ((info.nStatusOP & 0x10 ) != 0) {
                    updateButtonStates();
                }
            }
        }
    }

    /**
     * Switches the helper bar to edit or view mode and returns true on every path. It returns
     * without switching in three cases: before the full load completes when alwaysEnabled is set,
     * for encrypted documents whose functions are ready, and in header/footer mode before
     * functions are ready.
     */
    @Override
    public boolean shouldHandle(boolean editMode, boolean animate) {

        if(B2BConfig.alwaysEnabled() && !documentFragment.isTotalLoadComplete()) {
            return true;
        }

        // checkDappViewMode is true before functions are ready. checkFlowViewMode is true in
        // header or footer mode.
        boolean checkDappViewMode = ((editor.isDocFunctionReady()==false) ? true:false);
        boolean checkFlowViewMode = ((getDefaultMode() == 0) ? false:true);
        BaseDocInfo docinfo = editor.getDocInfo();
        if(((DocInfo)docinfo).isEncrypted() && editor.isDocFunctionReady()) {
            return true;
        } else if ( checkDappViewMode && checkFlowViewMode ) {
            return true;
        }else {

            if (B2BConfig.hasSdkNotification()) {
                // The SDK receives !editMode, so a switch to edit mode is reported as false.
                B2BConfig.notifyViewModeChange(!editMode);
            }

            if (animate) {
                viewEditBar.setEditMode(editMode, animate);
                return true;
            } else {
                // Only non-animated switches end multi-selection and close the popup before the
                // helper bar changes mode.
                if (editMode == false) {
                    getDismissDelay();
                }

                dismissPopupIfShowing();

                viewEditBar.setEditMode(editMode, animate);
                return true;
            }
        }


    }

    /**
     * Redo mirrors onUndoClick and passes 0 to the engine.
     */
    @Override
    protected void onRedoClick(View clickedView) {
        editor.hideKeyboard();

        if(editor.isDocFunctionReady()==false) {
            getDismissDelay();
        }

        EvInterface.getInterface().IRedoUndo( 0 );
    }

    /**
     * Opens a popup at the anchor, or closes the one already showing. If any popup is showing, it
     * is dismissed and false is returned, so a second tap closes it. A null anchor also returns
     * false. The header/footer type builds a popover filled by updateHeaderFooterOptions; every
     * other type uses the helper bar's menu.
     */
    public boolean showPopup(ActionBarDefine.ActionBarItem type, View anchor) {
        viewEditBar.toast.cancel();

        PopupWindow window = activePopup;
        if(window != null && window.isShowing()) {
            dismissPopupIfShowing();
            return false;
        }

        if (anchor == null)
            return false;

        switch (type) {
            case SETTING_HEADERFOOTER: {
                anchor.getId();
                activePopup = createPopup(anchor);
                activePopup.bindItem(type, anchor);
                activePopup.setOutsideTouchable(true);
                updateHeaderFooterOptions();
            }
            break;
            default: {
                activePopup = viewEditBar.showPopupMenu(anchor);
            }
            break;
        }

        // The helper bar may hand back no popup; true is still returned in that case.
        if(activePopup != null) {
            showPopupAfterLayout();
        }
        return true;
    }

    /**
     * Opens the menu or insert popup for the clicked button. The open popup is closed and its
     * anchor selection cleared first. A fresh helper-bar popup is then filled. In normal mode the
     * menu button adds the main items. In header/footer mode it instead deselects itself, requests
     * a cell event and sets header/footer navigation 2. The insert button hides the edit panel and
     * touch helper and adds insert items.
     */
    @Override
    protected void showMenuPopup(View clickedView) {
        getBarVisibility();
        dismissPopupIfShowing();

        if(activePopup != null && activePopup.isAnchorSelected()){
            activePopup.clearAnchorSelection();
        }

        activePopup = viewEditBar.showPopupMenu(clickedView);
        final int id = clickedView.getId();

        if ( id == IdRes.actionbar_menu ) {
            if (getDefaultMode() == 0)
            {
                addUserCustomMenuItems();
            }
            else
            {
                clickedView.setSelected(false);
                editor.requestCellEvent();
                EvInterface.getInterface().ISetHeaderFooterNavigation(2);
            }
        } else if(id == IdRes.actionbar_insert) {
            editor.getView2().setGestureEnabled(false);
            viewEditBar.sendHideEditPanel(false);
            if( editor.getView2().getGestureProc().getTouchHelper().isShowing() )
                editor.getView2().getGestureProc().getTouchHelper().dismiss();
            initFilePopup();
        }

        showPopupAfterLayout();
    }

    @Override
    protected ActionBarPopup createPopup(View anchorView) {
        // Popovers built here report item taps through menuItemClickListener, which leads to
        // onCloseClick for the header/footer options.
        return new ActionBarPopover(documentFragment, anchorView, menuItemClickListener);
    }

    /** local methods */
    public void updateTitleMode(long statusOp) {
        // Restyles the edit tab from status bits 0x4000000 and 0x8000000, with the first taking
        // precedence when both are set. Neither bit restores normal mode, with the document title,
        // 14 dp text, zero left padding and a visible save button. The resulting mode is passed to
        // the document view.
        if ( ( statusOp & 0x4000000L ) == 0x4000000L) {
            // getDefaultMode is read before setHeaderFooterMode changes it. The undo snapshot is
            // therefore taken only on the first call of a header or footer session, not on
            // repeats.
            if (getDefaultMode() == 0) {
                setTitleVisible(true);
                topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
                topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
                undoStateChanged = true;
            }
            setHeaderFooterMode(0x4000000);
            editSaveButton.setVisibility(View.GONE);
            editTitleView.setText(StringRes.dm_page_header_edit);
            editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // The left padding is 13 dp in header/footer mode and 0 in normal mode. The other
            // three paddings are kept as they are.
            editTitleView.setPadding(DisplayUtil.dipToPx(activity, 13), editTitleView.getPaddingTop(), editTitleView.getPaddingRight(), editTitleView.getPaddingBottom());
            editDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.title_ico_setting));
            editMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.actionbar_ico_check));
        } else if ((statusOp & 0x8000000L) == 0x8000000L ) {
            if (getDefaultMode() == 0) {
                setTitleVisible(true);
                topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
                topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
                undoStateChanged = true;
            }
            setHeaderFooterMode(0x8000000);
            editSaveButton.setVisibility(View.GONE);
            editTitleView.setText(StringRes.dm_page_footer_edit);
            editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            editTitleView.setPadding(DisplayUtil.dipToPx(activity, 13), editTitleView.getPaddingTop(), editTitleView.getPaddingRight(), editTitleView.getPaddingBottom());
            editDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.title_ico_setting));
            editMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.actionbar_ico_check));
        } else {
            setHeaderFooterMode(0);
            editSaveButton.setVisibility(View.VISIBLE);
            editTitleView.setText(docTitle);
            editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            editTitleView.setPadding(0, editTitleView.getPaddingTop(), editTitleView.getPaddingRight(), editTitleView.getPaddingBottom());
            editDrawButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.actionbar_write));
            editMenuButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.title_ico_menu_selector));
        }
        EvBaseView currentView = editor.getView2();
        if(currentView!=null){
                currentView.setHedaerFooterEditMode(getDefaultMode());
        }
    }

    /** private variables */
    private boolean undoStateChanged = false;
    /**
     * Factory for the helper bar, called from the constructor before anything else uses
     * viewEditBar. The fragment is passed as both of its first two arguments.
     */
    protected ViewEditActionBar createActionBarHelper(WordDocumentFragment documentFragment) {
        return new ViewEditActionBar(documentFragment, documentFragment, this);
    }

    /**
     * Applies the SDK theme to the edit tab. Button backgrounds come from
     * createBackgroundSelector(false), the title colour from getFooterText and the layout
     * background from getHeaderText. Color.parseColor throws IllegalArgumentException for a colour
     * string it cannot parse. The white icon theme swaps the menu and draw icons.
     */
    public void applyTheme(RelativeLayout vLayout) {
        ThemeHelper theme = ThemeHelper.getInstance();

        editSaveButton.setBackground(theme.createBackgroundSelector(false));
        editMenuButton.setBackground(theme.createBackgroundSelector(false));
        editDrawButton.setBackground(theme.createBackgroundSelector(false));
        editTitleView.setTextColor(Color.parseColor(theme.getFooterText()));

        vLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));

        if(theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            editMenuButton.setImageResource(DrawableRes.title_ico_menu_selector_whitetheme);
            editDrawButton.setImageResource(DrawableRes.actionbar_write_whitetheme);
        }
    }

    /**
     * Handles bar commands. Every command, whether handled here or not, is then passed to
     * super.sendCommand.
     */
    @Override
    public void sendCommand(ActionBarDefine.ActionBarCmd commandId, Object... param) {
        switch(commandId)
        {
            case CHANGE_MODE:
                // Mode changes are ignored for doc types 7 and 8. For those types,
                // CHANGE_SCREEN_FIRST only re-enables touch instead of refreshing edit mode.
                // param[0] carries the edit flag and param[1] the animate flag, both as Booleans.
                if(WordEditActionBar.this.documentFragment.getDocInfo().getDocType() != 7 && WordEditActionBar.this.documentFragment.getDocInfo().getDocType() != 8) {
                    viewEditBar.setEditMode(((Boolean)param[0]).booleanValue(), ((Boolean)param[1]).booleanValue());
                }
                break;
            case CHANGE_SCREEN_FIRST:{
                if(WordEditActionBar.this.documentFragment.getDocInfo().getDocType() != 7 && WordEditActionBar.this.documentFragment.getDocInfo().getDocType() != 8) {
                    viewEditBar.refreshEditMode();
                }else{
                    viewEditBar.setTouchDisabled(false);
                }
                break;
            }
            // Enables the draw button, then switches through shouldHandle(true, false) without
            // animation.
            case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT: {
                enableDrawButton();
                shouldHandle(true, false);
            }break;
            case UPDATE_ACTIONBAR_NAME:
                setTitleText(FileUtil.getDisplayName((String)param[0]));
                break;
            case ACTION_PRE_RUN_EDIT_TOOLBAR:
                getPopupDelay();
                break;
            // This only stores the flag. It takes effect at the next UPDATE_ACTIONBAR through
            // applyTitleBackground.
            case SHOW_ACTIONBAR_FILENAME:
                filenameVisible = ((Boolean)param[0]);
                break;
            case UPDATE_ACTIONBAR:
                applyTitleBackground();
                break;
            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
                viewEditBar.setUndoRedoLayoutVisible(((Boolean)param[0]).booleanValue());

                break;
            // Closes the sub bar first; param[0] must be the clicked View that anchors the menu.
            case CLICK_RIGHT_MENU:
                documentFragment.closeSubBar(true);
                showMenuPopup((View)param[0]);
                break;
            case SET_ACTIONBAR_FOCUS:
                updateFocus(((Boolean)param[0]).booleanValue());
                break;
            case NAVI_SCREEN:
                viewEditBar.handleCommand(commandId, new Object[0]);
                break;
            // param[0] is a Boolean that sets whether the edit-tab draw button is enabled.
            case DOC_REFLOW:
                if ((Boolean)param[0]) {
                    editDrawButton.setEnabled(true);
                } else {
                    editDrawButton.setEnabled(false);
                }
                break;
            default:
                break;
        }

        super.sendCommand(commandId, param);
    }

    @Override
    protected void onCloseClick(View clickedView) {
        // Handles popup item taps by view id. The helper bar gets navigation clicks first.
        // Otherwise 281 toggles the mode, 4 and 297 run actions, and other ids fall to the
        // superclass. The popup is dismissed afterwards in every case.
        if(editor.isDocFunctionReady()==false) {
            getDismissDelay();
        }

        if (viewEditBar.handleNavigationClick(clickedView)) {
            // ignore, event handled by viewEditBar
        } else {
            int index = clickedView.getId();
            switch (index) {
                case 281:
                    toggleEditMode();
                    break;
                case 4:
                    handleActionCommand(IdRes.actionbar_find);
                    break;
                case 297:
                    handleActionCommand(297);
                    break;
                /* headerFooter */
                case 288:
                case 289:
                case 290:
                case 291:
                    // Only ActionBarMenuItem views carry a checked state, so other views with
                    // these ids are ignored.
                    if(clickedView instanceof ActionBarMenuItem) {
                        ActionBarMenuItem menubutton = (ActionBarMenuItem)clickedView;
                        editor.setHeaderFooterOption(index, menubutton.isChecked());
                        editor.requestCellEvent();
                    }
                    break;
                default:
                    super.onCloseClick(clickedView);
                    break;
            }
        }
        this.dismissPopupIfShowing();
    }

    public void setHeaderFooterMode(int mode) {
        // Stores the menu mode in the helper bar, where getDefaultMode reads it back.
        viewEditBar.setMenuMode(mode);
    }

    @Override
    protected boolean isActionAllowed(int actionId) {
        // Decides whether a menu item is enabled. Any id without a case is allowed.
        switch (actionId) {
            case 1:
                // Save needs status bit 0x10 and a complete load. It also must not be a
                // password-enabled encrypted document, and the doc type must be neither 7 nor 8.
                return ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10 ) == 0x10 ) && documentFragment.isTotalLoadComplete() &&
                        !(B2BConfig.isPasswordEnabled() && documentFragment.getDocInfo().isEncrypted())
                        && editor.getDocInfo().getDocType() != 7 && editor.getDocInfo().getDocType() != 8;
            case 2:
            case 326:
                // The second operand must hold, so the result always equals isTotalLoadComplete(),
                // whatever bit 4 says.
                return ( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4 ) == 4 || documentFragment.isTotalLoadComplete() ) &&
                        documentFragment.isTotalLoadComplete();
            case 3:
                // Subtype 32 may always save-as when macro documents are allowed. Encrypted
                // documents without skipWritePassword need protect-status bit 0x20. All others use
                // the export test.
                if(B2BConfig.isMacroDocumentAllowed() && docSubType == 32){
                    return true;
                }else if ( editor.getDocInfo().isEncrypted() && ( PasswordFragment.skipWritePassword == false ) ) {
                    return ( EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20 ) != 0x20 ? false : true;
                } else {
                    return ( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4 ) == 4 || documentFragment.isTotalLoadComplete() ) &&
                            documentFragment.isTotalLoadComplete();
                }
            case 16:
                // Item 16 needs both flags. Gesture mode 3 needs a hyperlink and then falls into
                // mode 0's caret test, which accepts caret values 1 or 2. Modes 18 and 5 to 8 are
                // always allowed, and any other mode is not.
                if ( FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled() ) {
                    switch ( editor.getView2().getGestureMode() ) {
                        case 3:
                            if ( HyperLinkAPI.getInstance().hasLink() == false ) {
                                return false;
                            }
                            // fall through: a hyperlink is present
                        case 0:
                            int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                            return bCaret == 1 || bCaret == 2;
                        case 18:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            return true;
                        default:
                            return false;
                    }
                }
                return false;
            case 17:
            case 25:
            case 119:
            case 120:
                // ~0x7fffffffL keeps bits 31 to 63, so the test is true only when one of those
                // bits is set. A status of 0x80000000L passes, while 0x7fffffffL fails.
                return (EditAPI.getInstance().getEditStatus() & ~0x7fffffffL) != 0L;
            case 41:
                // Items 41 and 48 are allowed only in portrait orientation.
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            case 48:
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            case 53:
                return EvInterface.getInterface().IGetBookmarkCount_Editor() !=0 ? true: false;
            case 81:
                return app.config.FileUtils.FeatureFlags.isPrintSupported();
            case 96: {
                int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                return bCaret == 1 || bCaret == 2;
            }
            case 259: {
                // Item 259 depends on whether an English spell checker session can be opened; the
                // probe session is closed right away.
                TextServicesManager tsm = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
                SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
                    @Override
                    public void onGetSuggestions(SuggestionsInfo[] results) {

                    }

                    @Override
                    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

                    }
                };
                SpellCheckerSession session = tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false);
                if (session == null) return false;
                session.close();
                return true;
            }
            case 297:
                // Allowed unless the document has exactly one page, so a count of 0 also passes.
                return EvInterface.getInterface().IGetConfig().nTotalPages != 1;
            case 6:
                return EvInterface.getInterface().IsWebMode() != 1;
            case 7:
                // Item 7 needs a nonzero word count in the engine summary.
                return EvInterface.getInterface().IGetSummaryData().nWords != 0;
            case 8:
                return !editor.isDocFunctionLoaded();
            case 9:
                // Item 9 is refused for encrypted documents and, like item 8, otherwise needs
                // document functions not yet loaded.
                if ( editor.getDocInfo().isEncrypted() ) {
                    return false;
                }
                return !editor.isDocFunctionLoaded();
            default:
                return true;
        }
    }

    @Override
    public void cancelPendingAnimation() {
        // Cancels the helper bar's pending toast when one exists.
        if ( viewEditBar != null ) {
            viewEditBar.toast.cancel();
        }
    }

    @Override
    public int getDefaultMode() {
        // The helper bar owns the menu mode, so this works only after the constructor has created
        // viewEditBar.
        return viewEditBar.getMenuMode();
    }

    @Override
    protected boolean isUndoEnabled() {
        // Undo reads bit 2 from the same two sources that isRedoEnabled uses for bit 1.
        return editor.isDocFunctionReady() ? (EditAPI.getInstance().getEditStatus() & 2L) == 2L :
                (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
    }

    @Override
    protected void setTitleText(String title) {
        // The helper bar is given docTitle, not the title argument.
        super.setTitleText(title);
        viewEditBar.setTitle(docTitle);
    }

    @Override
    public void setMinHeight(int height)
    {
        // Changing the minimum height also makes the helper bar run onLocaleChanged.
        super.setMinHeight(height);
        viewEditBar.onLocaleChanged();
    }

    @Override
    protected void setTitleVisible(boolean visible)
    {
        super.setTitleVisible(visible);
        viewEditBar.setTitleVisible(visible);

    }

    @Override
    public boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        // Only Escape with an open popup and key codes not listed return true, so all unlisted
        // keys are consumed. Escape closes the popup and returns focus to the document. Tab and
        // key code 4 clear menu focus and focus the document, F2 only focuses the document, and
        // left or right close an open popup.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                PopupWindow window = activePopup;
                if(window != null && window.isShowing())
                {
                    activePopup.dismiss();
                    menuButton.clearFocus();
                    viewEditBar.clearMenuFocus();
                    editor.focusDocView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_TAB:
            case 4:
                menuButton.clearFocus();
                viewEditBar.clearMenuFocus();
                editor.focusDocView();
                break;
            case KeyEvent.KEYCODE_F2:
                editor.focusDocView();
                break;
            case KeyEvent.KEYCODE_ENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                window = activePopup;
                if(window != null && window.isShowing())
                    activePopup.dismiss();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    protected void updateButtonStates() {
        // Before functions are ready, undo and redo follow isUndoEnabled and isRedoEnabled. In
        // header/footer mode, undo is also turned off while the top undo entry still equals the
        // entry snapshot, so it stays off until an edit is made in that session.
        if(editor.isDocFunctionReady()) {
            super.updateButtonStates();
        } else {
            if(isUndoEnabled()) {
                viewEditBar.setUndoEnabled(true);
            } else {
                viewEditBar.setUndoEnabled(false);
            }
            if(isRedoEnabled()) {
                viewEditBar.setRedoEnabled(true);
            } else {
                viewEditBar.setRedoEnabled(false);
            }

            /** HeaderFooter Edit 모드 중 Action Bar의 redo/undo 상태 업데이트 */
            if ( getDefaultMode() == 0x4000000 || getDefaultMode() == 0x8000000 ) {

                int topUndoNow = EvInterface.getInterface().IGetTopUndoDataInfo();
                if(viewEditBar.isUndoEnabled() && topUndoNow == topUndoInfo )
                    viewEditBar.setUndoEnabled(false);
            }

            // updateLayoutForRotation gets false when the helper bar reports undo/redo disabled,
            // and true otherwise.
            if(viewEditBar.isUndoRedoDisabled()) {
                viewEditBar.updateLayoutForRotation(false);
            } else {
                viewEditBar.updateLayoutForRotation(true);
            }
        }
    }
}
