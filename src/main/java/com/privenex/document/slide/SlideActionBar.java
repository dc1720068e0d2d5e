/*
 * Builds and runs the slide editor's action bar. The constructor connects a ViewEditActionBar
 * controller and a SlideMasterActionBar popover to the listeners inherited from DocumentActionBar,
 * adds a slide-show button, and then applies theme, save-button and managed-app settings. Clicks,
 * key presses and sendCommand calls end up either in the editor fragment or in the engine through
 * EvInterface. isDocFunctionReady() picks the branch for menus, undo/redo and button states: when
 * it is true the menu offers the edit-mode item, otherwise the view-mode item. Master-mode state
 * is held by both the popover and the editor, and syncMasterMode brings both back in line with the
 * engine after an undo or redo.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ActionBarCondition;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.FileUtil;

public class SlideActionBar extends DocumentActionBar implements ActionBarCondition
{
    /**
     * Activity that hosts the fragment. It is used to change the window's soft-input mode and to
     * read the current orientation configuration.
     */
    private Activity hostActivity;
    /**
     * The same fragment the base class holds as documentFragment, typed as SlideEditorFragment so
     * that slide-only calls such as master mode, slide manage and slide show can be made.
     */
    private SlideEditorFragment editor;
    /**
     * Button found under the actionbar_full id and used as the slide-show menu anchor. applyTheme
     * and showMenuPopup depend on it being assigned in the constructor.
     */
    private ImageButton slideShowButton;

    /**
     * The order of steps matters. editor and hostActivity are set before createController, the
     * controller exists before its listeners are attached, and slideShowButton is assigned before
     * applyTheme uses it. The save icon is written up to four times, and the last write that
     * applies wins: the managed-app back icon replaces the disabled-save icon, which replaces the
     * pptm icon.
     */
    public SlideActionBar(SlideEditorFragment fragment, ActionBarListener actionBarListener, String docTitle)
    {
        super(fragment, actionBarListener, docTitle);
        editor = fragment;
        hostActivity = fragment.getActivity();

        saveButton.setImageResource(DrawableRes.title_ico_view_ppt_selector);

        // 유저 팝업메뉴 객체를 생성한다.
        viewEditBar = createController(fragment);
        viewEditBar.setTitle(this.docTitle);
        viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_ppt_selector);

        if(docSubType == 31) // pptm
            saveButton.setImageResource(DrawableRes.title_ico_view_pptm_selector);

        // Action Bar Menu 클릭 리스너를 설정한다.
        viewEditBar.setActionBarListener(actionBarListener);

        // 팝업메뉴에서 사용되는 리스너를 설정한다.
        viewEditBar.setDrawClickListener(this.drawClickListener);
        viewEditBar.setExtraClickListener(this.menuItemClickListener);
        viewEditBar.setMainClickListener(this.actionClickListener);
        viewEditBar.setUndoClickListener(this.undoClickListener);
        viewEditBar.setRedoClickListener(this.redoClickListener);
        viewEditBar.setPropertyClickListener(this.propertyClickListener);
        viewEditBar.setKeyListener(this.keyListener);
        // The master-mode toolbar sends its insert, layout and done buttons to
        // insertMenuClickListener, and its object-edit buttons to the same propertyClickListener
        // the controller uses.
        popover = new SlideMasterActionBar(fragment);
        popover.setButtonClickListener(insertMenuClickListener);
        popover.setObjectEditClickListener(propertyClickListener);
        // The slide-show button reuses the actionbar_full id, so onLongClick checks that id to
        // show the slide-show tooltip.
        slideShowButton = (ImageButton)actionBarLayout.findViewById(IdRes.actionbar_full);
        slideShowButton.setContentDescription(fragment.getResources().getString(StringRes.dm_slide_show));
        slideShowButton.setImageResource(DrawableRes.title_ico_presentation_n);
        slideShowButton.setVisibility(View.VISIBLE);

        slideShowButton.setLongClickable(true);
        slideShowButton.setOnLongClickListener(this);
        slideShowButton.setOnClickListener(slideShowClickListener);
        // The button's visibility and icon change after the layout was inflated, so a new layout
        // pass is requested.
        actionBarLayout.requestLayout();

        if( B2BConfig.hasCustomizingApi() == true )
        {
            applyTheme();
        }

        if( B2BConfig.isSaveButtonEnabled() == false )
        {
            saveButton.setImageResource(DrawableRes.title_ico_view_pptx_more_n);
            saveButton.setEnabled(false);
            saveButton.setLongClickable(false);
            viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_pptx_more_n);
        }

        if(B2BConfig.isManagedApp() == true)
        {
            saveButton.setImageResource(DrawableRes.title_ico_back);
            viewEditBar.setSaveIcon(DrawableRes.title_ico_back);
        }
    }

    /**
     * Leaves master mode on both sides: the popover hides its master toolbar and the editor leaves
     * master layout. The done button, HIDE_SLIDEMASTER and syncMasterMode all come through here.
     */
    private void closeMasterView()
    {
        popover.hideMasterMode();
        editor.setMasterLayoutMode(false);
    }

    /**
     * The extension is the text after the last dot, so "deck.ppt" gives "ppt". A path with no dot
     * makes lastIndexOf return -1 and yields the whole path. A password-protected legacy file
     * opens the encrypted-document dialog instead of switching modes. Otherwise canChangeMode can
     * veto the change, and the ready state decides whether shouldHandle is asked for the editable
     * or the non-editable mode.
     */
    private void toggleEditMode()
    {
        BaseDocInfo docInfo = editor.getDocInfo();
        String ext = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);
        if (B2BConfig.isPasswordEnabled() && docInfo.isPasswordProtected()
                && FeatureFlags.isLegacyOffice(ext)) {
            editor.showDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, editor.getEncryptedListener());
            return;
        }

        boolean readOnly = !documentFragment.isDocFunctionReady();
        if (editor.canChangeMode(readOnly) == false) {
            return;
        }
        if (editor.isDocFunctionReady()) {
            viewEditBar.swipeLeftToRight = false;
            shouldHandle(true, false);
        } else {
            viewEditBar.swipeLeftToRight = true;
            shouldHandle(false, false);
        }
    }

    /**
     * Compares the engine's master-mode flag with the editor's. If the engine entered master mode,
     * the popover is shown, page items are rebuilt and the editor enters master layout. If the
     * engine left it, both sides are closed. If both sides already agree on master mode, only the
     * slide manager is refreshed, because an undo or redo may have changed master slides.
     */
    private void syncMasterMode() {
        final boolean nowMasterMode = EvInterface.getInterface().IIsPPTMasterMode();
        final boolean viewMasterMode = editor.isMasterMode();

        if (viewMasterMode != nowMasterMode) {
            if (nowMasterMode) {
                prepareMasterMode();
                editor.buildPageItems();
                editor.setMasterLayoutMode(true);
            } else {
                closeMasterView();
            }
        } else if (nowMasterMode) {
            editor.refreshSlideManage();
        }
    }

    /**
     * Any open menu popup is dismissed first so it does not stay on screen over the master
     * toolbar.
     */
    private void prepareMasterMode()
    {
        dismissPopupIfShowing();
        popover.showMasterMode();
    }

    /**
     * Flips editor.isPreviewMode and returns the new value: true means the thumbnails should now
     * be shown, false means hidden.
     */
    private boolean toggleThumbnailState()
    {
        if (editor.isPreviewMode) {
            editor.isPreviewMode = false;
            return false;
        }

        editor.isPreviewMode = true;
        return true;
    }

    /**
     * Moves keyboard focus after a right-arrow on the save button. When ready it goes to the
     * action button, otherwise to the controller's default focus target.
     */
    private void refreshBarState()
    {
        if (editor.isDocFunctionReady())
            requestFocusOnActionButton();
        else
            viewEditBar.requestDefaultFocus();
    }

    /**
     * Closes any open sub bar before the popup opens. showMenuPopup then recognises
     * slideShowButton and fills the popup with the slide-show items.
     */
    private final View.OnClickListener slideShowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            documentFragment.closeSubBar(true);
            showMenuPopup(v);
        }
    };

    /**
     * Adds items only while isDocFunctionReady() is false. Image, camera and video depend on
     * feature flags, and video is also left out for document type 5. Symbol and hyperlink are
     * enabled through isActionAllowed, so they depend on the caret and gesture state at the time
     * the popup opens. The other items are always enabled.
     */
    protected void addInsertMenuItems()
    {
        if(!documentFragment.isDocFunctionReady()) {
            if (FeatureFlags.isImageInsertSupported())
                activePopup.addItemIfAllowed(23, DrawableRes.popover_ico_image, false, true);
            if (FeatureFlags.isCameraInsertSupported())
                activePopup.addItemIfAllowed(24, DrawableRes.popover_ico_camera, false, true);
            if(editor.getDocInfo().getDocType() != 5 && FeatureFlags.isVideoInsertSupported())
                activePopup.addItemIfAllowed(118, DrawableRes.popover_ico_video, false, true);
            activePopup.addItemIfAllowed(295, DrawableRes.popover_ico_onlinevideo, false, true);
            activePopup.addItemIfAllowed(119, DrawableRes.popover_ico_textbox, false, true);
            activePopup.addItemIfAllowed(120, DrawableRes.popover_ico_textbox_vertical, false, true);
            activePopup.addItemIfAllowed(17, DrawableRes.popover_ico_shape, false, true);
            activePopup.addItemIfAllowed(18, DrawableRes.popover_ico_table, false, true);
            activePopup.addItemIfAllowed(19, DrawableRes.popover_ico_chart, false, true);
            activePopup.addItemIfAllowed(96, DrawableRes.popover_ico_symbol, false, isActionAllowed(96));
            if( FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled() )
                activePopup.addItemIfAllowed(16, DrawableRes.popover_ico_hyperlink, false, isActionAllowed(16));
        }
    }

    /**
     * Handles the master popover's buttons by view id. The master insert button loads thumbnails,
     * the layout insert button cancels pending thumbnail requests, and the done button leaves
     * master mode. Any open sub bar is closed first in every case.
     */
    protected View.OnClickListener insertMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            documentFragment.closeSubBar(true);

            if (IdRes.actionbar_marster_insert == viewId) {
                editor.loadThumbnails();
            } else if (IdRes.actionbar_layout_insert == viewId) {
                editor.cancelThumbnailRequests();
            } else if (IdRes.actionbar_master_done == viewId) {
                closeMasterView();
            }
        }
    };

    /**
     * Only the slide-show button is themed here. The themed background is always applied, while
     * the icon is replaced only for the white icon theme.
     */
    public void applyTheme() {
        ThemeHelper helper = ThemeHelper.getInstance();
        slideShowButton.setBackground(helper.createBackgroundSelector(false));
        if (helper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            slideShowButton.setImageResource(DrawableRes.title_ico_presentation_n_whitetheme);
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    //    Action Bar Event Handler Process
    //
    //////////////////////////////////////////////////////////////////////

    @Override
    protected void onNoopClick(View v)
    {
        // 팝업이 표시되어 있는 경우 종료한다.
        dismissPopupIfShowing();
        // When isDocFunctionReady() is false, the component edit panel is hidden and edit panel 0
        // is shown again, so a tap on an empty bar area returns to the main panel.
        if(!documentFragment.isDocFunctionReady()==true)
        {
            viewEditBar.sendHideComponentEditPanel(true);
            viewEditBar.sendShowEditPanel(0);
        }

        if(!documentFragment.isDocFunctionReady()==true)
        {
            viewEditBar.sendHideComponentEditPanel(true);
            viewEditBar.sendShowEditPanel(0);
        }

        // The pen toolbar (touch helper) is closed as well, so nothing from the previous tool
        // stays open.
        if(editor.getDocView().getGestureProc().getTouchHelper().isShowing())
        {
            editor.getDocView().getGestureProc().getTouchHelper().dismiss();
        }
    }

    @Override
    protected boolean onDrawToggle(int menuId)
    {
        // Before the second draw button changes state, any multi-select is ended, crop mode is
        // dropped back to NORMAL, gestures and the soft keyboard are turned off, and the edit
        // panel and pen toolbar are hidden.
        if(menuId==IdRes.actionbar_draw2)
        {
            if(!documentFragment.isDocFunctionReady()==true)
            {
                getDismissDelay();
            }
            // The engine's crop flag is reset through ObjectFormatProperty together with the
            // editor's action mode, so the two stay in step.
            if(editor.getActionMode()== PhActionMode.CROP) {
                editor.onActionModeChanged(PhActionMode.NORMAL);
                ObjectFormatProperty.getInstance().setCropping(0,1);
            }

            editor.getDocView().setGestureEnabled(false);
            hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            viewEditBar.sendHideEditPanel(false);

            if(editor.getDocView().getGestureProc().getTouchHelper().isShowing())
            {
                // pen_toolbar
                editor.getDocView().getGestureProc().getTouchHelper().dismiss();
            }

            ImageButton btnMenu=(ImageButton)actionBarLayout.findViewById(IdRes.actionbar_draw2);

            // bIsPushed is the state the button is about to enter: a button that is not selected
            // now becomes pushed, giving true. The listener is told this before anything else here
            // changes the button.
            boolean bIsPushed = !btnMenu.isSelected();

            actionBarListener.onMenuStateChanged(menuId, bIsPushed);

            // The button's theme is applied again after the listener call, so it keeps the
            // customised background and white icon.
            if( B2BConfig.hasCustomizingApi() == true )
            {
                ThemeHelper helper = ThemeHelper.getInstance();
                btnMenu.setBackground(helper.createBackgroundSelector(false));
                if (helper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
                    btnMenu.setImageResource(DrawableRes.actionbar_write_whitetheme);
                }
            }

            // Only the press that turns the tool on schedules a redraw and takes focus. Releasing
            // it does neither.
            if(bIsPushed) {
                editor.scheduleRefresh();
                btnMenu.requestFocus();
            }
        } else if(menuId==IdRes.actionbar_draw1){

            // The first draw button uses the inherited drawButton field and only reports the
            // change and schedules a refresh. onDrawToggle returns true for every menuId.
            boolean bIsPushed = !drawButton.isSelected();

            actionBarListener.onMenuStateChanged(menuId, bIsPushed);

            if(bIsPushed) {
                editor.scheduleRefresh();
            }
        }

        return true;
    }

    @Override
    protected void onUndoClick(View v)
    {
        // The keyboard is hidden first, ending pending text input, so the engine undoes a complete step.
        editor.hideKeyboard();
        // 팝업 메뉴가 표시되어 있는 경우 화면에서 삭제한다.
        editor.dismissPopups();
        // When isDocFunctionReady() is false, multi-select is ended and thumbnail requests are
        // cancelled before the engine undoes a step.
        if(!editor.isDocFunctionReady())
        {
            getDismissDelay();
            editor.cancelThumbnailRequests();
        }
        // An argument of 1 asks the engine to undo. onRedoClick passes 0 to redo.
        EvInterface.getInterface().IRedoUndo(1);

        // An undo can enter or leave master mode inside the engine, so the view is synced with the
        // engine afterwards.
        if( !editor.isDocFunctionReady() )
        {
            syncMasterMode();
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    //    Action Bar Utility
    //
    //////////////////////////////////////////////////////////////////////
    public void setRtlLayout(boolean isRtl)
    {
        // Does nothing for left-to-right layouts. For right-to-left, focus goes to this bar's menu
        // button if it is shown, otherwise to the controller's menu if that is shown.
        if(true == isRtl)
        {
            if(menuButton.isShown()) {
                setMenuFocus(true);
                viewEditBar.setMenuFocus( false);
            } else if(viewEditBar.isMenuShown()) {
                setMenuFocus(false);
                viewEditBar.setMenuFocus(true);
            }
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        int viewId = v.getId();
        // A long press on the actionbar_full button shows the slide-show tooltip and returns true
        // to consume the press. All other ids go to the base class.
        if (viewId == IdRes.actionbar_full) {
            ActionBarTooltip.show(activity, actionBarLayout, fullViewButton, StringRes.dm_slide_show);
            return true;
        }
        return super.onLongClick(v);
    }

    @Override
    protected void addUserCustomMenuItems()
    {
        // 업무사용자 공통 메뉴
        // 1. 저장
        // 2. 내보내기 / 다른이름으로 저장
        // 3. 보내기
        // 4. 인쇄
        // 5. 정보
        if(B2BConfig.isManagedApp() == true)
        {
            if (B2BConfig.isSaveAllowed() && B2BConfig.isSaveButtonEnabled())
                activePopup.addItemIfAllowed(1, DrawableRes.popover_ico_save, false, isActionAllowed(1));

            if(B2BConfig.isSaveAsAllowed())
                activePopup.addItemIfAllowed(3, DrawableRes.popover_ico_saveas, false, isActionAllowed(3));

            if( B2BConfig.isExportAllowed() == true)
                activePopup.addItemIfAllowed(2, DrawableRes.popover_ico_export, false, isActionAllowed(2));

            if(B2BConfig.isSendEnabled())
                activePopup.addItemIfAllowed(326, DrawableRes.popover_ico_send, false, isActionAllowed(326));

            if(B2BConfig.isEditableFlag() == true)
                activePopup.addItemIfAllowed(81, DrawableRes.popover_ico_print, false, isActionAllowed(81));

            if(B2BConfig.isFeatureAvailable())
                activePopup.addItemIfAllowed(87, DrawableRes.popover_icon_info_n, false, isActionAllowed(87));
        }

        // Edit Mode Item
        if(!documentFragment.isDocFunctionReady()) {

            activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_viewmode, false, isActionAllowed(281));
            // The show-pen item appears only when the engine reports free-draw pen data. The
            // engine's current pen-frame visibility is passed as the item's state.
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
            {
                activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed(337));
            }
            activePopup.addItemIfAllowed(49, DrawableRes.menu_icon_slidenote, false, isActionAllowed(49));

            activePopup.addItemIfAllowed(4, DrawableRes.menu_icon_findreplace, false, isActionAllowed(4));

            if(FeatureFlags.isReviewEnabled())
                activePopup.addItemIfAllowed(117, DrawableRes.menu_icon_screentransition, false, isActionAllowed(117));
            // The slide manager item is marked on only when it is allowed and thumbnails are
            // visible. Because isActionAllowed(41) is true only in portrait, the item is disabled
            // in landscape.
            activePopup.addItemIfAllowed(41, DrawableRes.menu_icon_slidemanager, isActionAllowed(41) && editor.isThumbnailVisible(), isActionAllowed(41));
            // Slide move is always listed but enabled only with more than one slide. With
            // nTotalPages of 1 it is added disabled.
            if( EvInterface.getInterface().IGetConfig().nTotalPages > 1 )
                activePopup.addItemIfAllowed(324, DrawableRes.menu_icon_slide_move, false, true);
            else
                activePopup.addItemIfAllowed(324, DrawableRes.menu_icon_slide_move, false, false);

            // The slide master item is offered only for document type 6.
            if( editor.getDocInfo().getDocType() == 6 )
                activePopup.addItemIfAllowed(338, DrawableRes.menu_icon_slidemarster, false, true);

            activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed(121));

        } else {
            // check the readonly state before offering the edit mode item
            final BaseDocInfo info = (BaseDocInfo) editor.getDocInfo();
            final String ext = info.getFilePath().substring(info.getFilePath().lastIndexOf(".") + 1);

            // The edit-mode item needs all three of these: a document that is not read-only;
            // either a password-protected legacy file with password support turned on, or no
            // password at all; and the global not-read-only flag. For example, a
            // password-protected "x.pptx" gives false when isLegacyOffice rejects "pptx".
            final boolean isEditable = (info.isReadOnly() == false)
                    && (((B2BConfig.isPasswordEnabled() && FeatureFlags.isLegacyOffice(ext))
                        || (info.isPasswordProtected() == false))) && FeatureFlags.isNotReadOnly();

            if (isEditable) {
                activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_editmode, false, isActionAllowed(281));
            }

            // 필기 도구
            if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
            {
                activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed(337));
            }

            activePopup.addItemIfAllowed(49, DrawableRes.menu_icon_slidenote, false, isActionAllowed(49));

            if(EvInterface.getInterface().IGetConfig().nTotalPages > 1)
                activePopup.addItemIfAllowed(324, DrawableRes.menu_icon_slide_move, false, true);
            else
                activePopup.addItemIfAllowed(324, DrawableRes.menu_icon_slide_move, false, false);

            activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed(121));

            // The thumbnail toggle is offered only for one company type in B2BConfig. Its state
            // mirrors editor.isPreviewMode, which the thumbnail case in onCloseClick flips.
            if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER )
            {
                boolean isThumbnailVisible = editor.isPreviewMode;
                activePopup.addItemIfAllowed(512, DrawableRes.menu_icon_thumbnail, isThumbnailVisible, isActionAllowed(512));
            }
        }
        // The base items are added after the slide items. The view-mode check runs last, so item
        // 281 is removed whichever branch added it.
        super.addUserCustomMenuItems();
        if(!B2BConfig.isViewModeAvailable() == true)
        {
            activePopup.removeItem(281);
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    //    Action Bar
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    public void show()
    {
        // After the base bar is shown, the controller's save menu is enabled again.
        super.show();
        if(viewEditBar!=null)
        {
            viewEditBar.setSaveMenuEnabled(true);
        }
    }

    @Override
    protected void enableDrawButton()
    {
        // Turning the draw button on also unlocks the controller's edit mode. disableDrawButton
        // locks it again, so both stay in step.
        super.enableDrawButton();
        viewEditBar.unlockEditMode();
    }

    @Override
    protected void disableDrawButton()
    {
        super.disableDrawButton();
        viewEditBar.lockEditMode();
    }

    /**
     * Cancels the controller's pending toast. Nothing else happens here.
     * ACTION_PRE_RUN_EDIT_TOOLBAR reaches this method.
     */
    public void getPopupDelay()
    {
        if(viewEditBar!=null)
        {
            viewEditBar.toast.cancel();
        }

    }

    /**
     * Ends multi-selection: the engine's shape multi-select flag is cleared first, then the editor
     * returns to NORMAL mode. Action modes other than MULTI_SELECT are left as they are.
     */
    protected void getDismissDelay()
    {
        if(editor.getActionMode() == PhActionMode.MULTI_SELECT) {
            ShapeAPI.getShapeInstance().setMultiSelect(false);
            editor.onActionModeChanged(PhActionMode.NORMAL);
        }
    }

    // Syncs the slide view with the engine's master mode state.
    public void updateMasterMode()
    {
        syncMasterMode();
    }

    /**
     * Undo uses bit 0 of the status word and redo uses bit 1. A status of 3 enables both, and 2
     * enables redo only. When ready, the status comes from EditAPI as a long; otherwise it comes
     * from the engine's editor op info.
     */
    @Override
    protected boolean isUndoEnabled() {
        if (editor.isDocFunctionReady()) {
            long nOpOption = EditAPI.getInstance().getEditStatus();
            return ((nOpOption & 1L) == 1L);
        } else {
            int nOpOption = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;
            return ((nOpOption & 1) == 1);
        }
    }

    @Override
    protected boolean isRedoEnabled() {
        if (editor.isDocFunctionReady()) {
            long nOpOption = EditAPI.getInstance().getEditStatus();
            return ((nOpOption & 2L) == 2L);
        } else {
            int nOpOption = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;
            return ((nOpOption & 2) == 2);
        }
    }

    @Override
    protected void updateButtonStates()
    {
        // When ready, the base class updates the buttons. Otherwise the controller refreshes its
        // buttons, and while the master toolbar is showing and undo or redo is possible, the
        // master title width is reset and the controller's title is hidden.
        if(editor.isDocFunctionReady())
        {
            super.updateButtonStates();
        }
        else
        {
            if (popover != null && popover.isMasterMode() && (isRedoEnabled() || isUndoEnabled()) ) {
                if (editor.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                    popover.setMasterTitleWidth(LayoutParams.WRAP_CONTENT);
                else
                    popover.setMasterTitleWidth(LayoutParams.WRAP_CONTENT);
            }
            viewEditBar.refreshButtonStates();
            if( popover.isMasterMode() )
                viewEditBar.setTitleVisible(false);
        }
    }

    @Override
    protected void onFindClick(View v) {
        // The slide manager is restored before the base find handling runs.
        editor.restoreSlideManage();
        super.onFindClick(v);
    };

    @Override
    protected void handleActionCommand(int itemId)
    {
        // Item 338 is handled here instead of in the base class: it closes any open popup and
        // shows the master toolbar.
        if (itemId != 338) {
            super.handleActionCommand(itemId);
        } else {
            dismissPopupIfShowing();
            popover.showMasterMode();
        }
    }

    /**
     * Handles clicks on popup menu items, identified by their view ids. Multi-select is ended
     * first when isDocFunctionReady() is false. A navigation click from the controller is handled
     * by the controller and returns early. Every other path closes the popup at the end.
     */
    @Override
    protected void onCloseClick(View v)
    {
        // 편집 중인 오브젝트가 있을 경우, 선택해제 처리를 우선 한다.
        if (!editor.isDocFunctionReady())
            getDismissDelay();

        if (viewEditBar.handleNavigationClick(v)) {
            dismissPopupIfShowing();
            return;
        }

        switch (v.getId()) {
            case 281: // view / edit mode
                toggleEditMode();
                break;

            case 4: // find / replace
            {
                editor.restoreSlideManage();
                handleActionCommand(IdRes.actionbar_find);
                break;
            }

            case 512: // thumbnail
            {
                // The thumbnail item is toggled through toggleThumbnailState. In landscape the
                // manager is shown or hidden. In portrait it is shown or closed with both flags
                // set to false.
                if( editor.getOrientation() == Configuration.ORIENTATION_LANDSCAPE )
                {
                    if( toggleThumbnailState() )
                    {
                        editor.showLandscapeManage();
                    }
                    else
                    {
                        editor.hideLandscapeManage();
                    }
                }
                else
                {
                    if( toggleThumbnailState() )
                    {
                        editor.showPortraitManage();
                    }
                    else
                    {
                        editor.closeSlideManage(false, false);
                    }
                }

                break;
            }

            case 324: // slide move
                handleActionCommand(324);
                break;

            // Added by applyTitleBackground as the third slide-show item. It opens the editor's
            // page allocation view.
            case 341:
                editor.showAllocatePage();
                break;

            // Slide master both opens the master toolbar through handleActionCommand and passes
            // the id on to the editor's menu command handling.
            case 338: // slide master
                handleActionCommand(338);
                editor.handleMenuCommand(v.getId());
                break;

            case 339: // slide show from the first slide
            {
                // The show range is reset to -1,-1 before either start. With an external display
                // the user picks through a chooser; otherwise the show starts at once. This case
                // starts at slide 0, and case 344 starts at the engine's current page.
                if (editor.dualView.hasExternalDisplay()) {
                    editor.setSlideShowRange(-1, -1);
                    editor.showSlideShowChooser(0);
                } else {
                    editor.setSlideShowRange(-1, -1);
                    editor.startSlideShowAt(0);
                }
                break;
            }

            case 344: // slide show from the current slide
                if (editor.dualView.hasExternalDisplay()) {
                    editor.setSlideShowRange(-1, -1);
                    editor.showSlideShowChooser(EvInterface.getInterface().IGetConfig().nCurPage);
                } else {
                    editor.setSlideShowRange(-1, -1);
                    editor.startSlideShowAt(EvInterface.getInterface().IGetConfig().nCurPage);
                }
                break;

            default:
            {
                super.onCloseClick(v);
                break;
            }
        }
        dismissPopupIfShowing();
    }

    @Override
    public void sendCommand(ActionBarCmd eCmd,Object... params)
    {
        // Only the commands that need slide-specific handling are listed. After the switch, every
        // command, including these, is also passed to the base class.
        switch (eCmd)
        {
            case SET_ACTIONBAR_FOCUS:
                setRtlLayout((Boolean)params[0]);
                break;

            // params[0] is the editable flag and params[1] is the force flag. Document types 11
            // and 12 skip the controller's mode change.
            case CHANGE_MODE:
                if( documentFragment.getDocInfo().getDocType() != 11 &&
                        documentFragment.getDocInfo().getDocType() != 12 ){
                    viewEditBar.setEditMode((Boolean)params[0],(Boolean)params[1]);
                }
                break;

            // For document types 11 and 12 the controller's edit mode is not refreshed; its touch
            // input is re-enabled instead.
            case CHANGE_SCREEN_FIRST:
                if( documentFragment.getDocInfo().getDocType() != 11 &&
                        documentFragment.getDocInfo().getDocType() != 12 ){
                    viewEditBar.refreshEditMode();
                }else{
                    viewEditBar.setTouchDisabled(false);
                }
                break;

            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
                viewEditBar.setUndoRedoLayoutVisible((Boolean)params[0]);
                break;

            case UPDATE_ACTIONBAR_NAME:
                // The incoming path or name goes through FileUtil.getDisplayName before it becomes
                // the title.
                this.setTitleText(FileUtil.getDisplayName((String)params[0]));
                break;

            case SHOW_ACTIONBAR_FILENAME:
                ((Boolean) params[0]).booleanValue();
                break;

            case CLICK_RIGHT_MENU:
                documentFragment.closeSubBar(true);
                showMenuPopup((View)params[0]);
                break;

            case NAVI_SCREEN :
                viewEditBar.handleCommand(eCmd);
                break;

            case HIDE_SLIDEMASTER:
                closeMasterView();
                break;

            // Runs once an encrypted document may be edited: the draw button and the controller's
            // edit lock are released, then the bar switches to editable mode.
            case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
                enableDrawButton();
                shouldHandle(true, false);
                break;

            case ACTION_PRE_RUN_EDIT_TOOLBAR :
                getPopupDelay();
                break;

            default:
                break;
        }

        super.sendCommand(eCmd, params);
    }

    @Override
    protected ActionBarPopup createPopup(View anchor)
    {
        // Each popup is an ActionBarPopover anchored on the clicked view, and its item clicks go
        // to the inherited menuItemClickListener.
        return new ActionBarPopover(documentFragment, anchor, menuItemClickListener);
    }
    //////////////////////////////////////////////////////////////////////
    //
    //    etc
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    public void setMinHeight(int height)
    {
        // A height change is also used to refresh locale-dependent text in the controller and in
        // the master toolbar.
        super.setMinHeight(height);

        viewEditBar.onLocaleChanged();
        SlideMasterActionBar rMasterToolbar = this.popover;
        if( rMasterToolbar != null )
            rMasterToolbar.refreshLocale();
    }

    /**
     * The master-mode toolbar, created in the constructor. Its isMasterMode state is read by
     * updateButtonStates and changed through showMasterMode and hideMasterMode.
     */
    private SlideMasterActionBar popover;

    protected void applyTitleBackground()
    {
        // Adds the three slide-show items, with no icon and always enabled: start from the first
        // slide, start from the current slide, and page allocation. onCloseClick handles them by
        // id.
        activePopup.addItemIfAllowed(339, 0, false, true);
        activePopup.addItemIfAllowed(344, 0, false, true);
        activePopup.addItemIfAllowed(341, 0, false, true);
    }

    protected ViewEditActionBar createController(SlideEditorFragment fragment)
    {
        // Called from the constructor. At that point, of this class's fields only editor and
        // hostActivity are set. The fragment is passed twice and this bar is passed as the third
        // argument.
        return new ViewEditActionBar(fragment, fragment, this);
    }

    @Override
    public boolean onKeyPressed(View v, int keyCode, KeyEvent event)
    {
        // Open popups are dismissed for every key event, key-up included. Only ACTION_DOWN goes on
        // to the switch.
        editor.dismissPopups();
        if (event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }

        // A true result consumes the key. Soft-right, up, down, center and enter are passed on.
        // Keys not listed here are consumed by the default case.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right and left first close an open menu popup. On the save button, right moves
                // focus through refreshBarState, and both keys are consumed so they go no further.
                if (activePopup != null && activePopup.isShowing())
                    activePopup.dismiss();

                if (v.getId() == IdRes.actionbar_save)
                {
                    refreshBarState();

                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (activePopup != null && activePopup.isShowing())
                    activePopup.dismiss();

                if (v.getId() == IdRes.actionbar_save)
                {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ESCAPE:
            {
                // Escape is consumed only when it closed a popup, and then focus goes back to the
                // document. Back and tab always clear menu focus and return focus to the document,
                // but leave the key unconsumed.
                if (activePopup != null && activePopup.isShowing())
                {
                    activePopup.dismiss();
                    menuButton.clearFocus();
                    viewEditBar.clearMenuFocus();
                    editor.requestDefaultFocus();
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_BACK:
            {
                menuButton.clearFocus();
                viewEditBar.clearMenuFocus();
                editor.requestDefaultFocus();
                return false;
            }

            case KeyEvent.KEYCODE_TAB:
                menuButton.clearFocus();
                viewEditBar.clearMenuFocus();
                editor.requestDefaultFocus();
                return false;
            case KeyEvent.KEYCODE_F2:
                editor.requestDefaultFocus();
                return false;
            default:
                return true;
        }
        return false;
    }

    @Override
    protected boolean isActionAllowed(int itemId) {
        // Save needs the 0x10 bit in the engine's op status, and also either password support
        // turned off or an unencrypted document. It further needs the document to be fully loaded
        // and a document type other than 11 or 12. If any of these fails, it returns false.
        if (itemId == 1) { // 저장
            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) == 0x10
                    && (!B2BConfig.isPasswordEnabled() || !documentFragment.getDocInfo().isEncrypted())) {
                if (documentFragment.isTotalLoadComplete() == false) {
                    return false;
                }
                if (editor.getDocInfo().getDocType() != 11 &&
                        editor.getDocInfo().getDocType() != 12) {
                    return true;
                }
            }
            return false;
        } else if (itemId == 2) { // [내보내기]
            // Export is refused until the document is fully loaded. After that it falls through to
            // the final return and is allowed.
            if (documentFragment.isTotalLoadComplete() == false) return false;

            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
                if (documentFragment.isTotalLoadComplete() == false) return false;
            }
        } else if (itemId == 3) { // 다른 이름으로 저장
            // Save-as is allowed straight away for a pptm document when macro documents are
            // allowed. Otherwise a password-protected document needs
            // PasswordFragment.skipWritePassword, and the document must be fully loaded.
            if (B2BConfig.isMacroDocumentAllowed() && docSubType == 31) {
                return true;
            }
            if (editor.getDocInfo().isPasswordProtected() && PasswordFragment.skipWritePassword == false)
                return false;

            if (documentFragment.isTotalLoadComplete() == false) return false;

            if ((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) {
                if (documentFragment.isTotalLoadComplete() == false) return false;
            }
        } else if (itemId == 6) {
            if (EvInterface.getInterface().IsWebMode() == 1) {
                return false;
            }
        } else if (itemId == 25 ||
                itemId == 17 ||                 // [도형]
                itemId == 119 ||                // [글상자]
                itemId == 120) {                // [글상자 세로]
            // only allowed while the upper bits of the edit status are set
            if ((EditAPI.getInstance().getEditStatus() & ~0x7fffffffL) == 0L)
                return false;
        } else if (itemId == 41 || itemId == 48) {
            // The slide manager items are allowed in portrait only.
            return hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } else if (itemId == 53 || itemId == 16) { // 16: [하이퍼링크]
            // Hyperlink also needs the note feature flag, and both items need the link switch.
            // With gesture mode 0, only the caret matters. Mode 3 also needs an existing link
            // before the caret check. Modes 18, 25 and 5 to 8 allow the item, and any other mode
            // refuses it.
            if( (itemId == 16 && FeatureFlags.isNoteEnabled() == false) || !B2BConfig.isLinkEnabled() == true)
                return false;

            int gestureState = editor.getDocView().getGestureMode();
            if( gestureState != 0 ) {
                if( gestureState != 3 )
                    return gestureState == 18
                            || gestureState == 25
                            || gestureState == 5
                            || gestureState == 6
                            || gestureState == 7
                            || gestureState == 8;
                if (HyperLinkAPI.getInstance().hasLink() == false)
                    return false;
            }

            // Only caret states 1 and 2 allow the item. The same rule decides symbol insertion.
            int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            return bCaret == 1 || bCaret == 2;
        } else if (itemId == 81) { // [인쇄]
            if (!PrintHelper.isPrintEnabled()) {
                return false;
            }
        } else if (itemId == 96) { // [기호]
            int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            if (bCaret == 1 || bCaret == 2) {
                return true;
            }
            return false;
        } else if (itemId == 8) {
            // Items 8 and 9 are allowed only while isDocFunctionLoaded() is false. Item 9 is also
            // refused for password-protected documents.
            return !editor.isDocFunctionLoaded();
        } else if (itemId == 9) {
            if (editor.getDocInfo().isPasswordProtected()) {
                return false;
            } else {
                return !editor.isDocFunctionLoaded();
            }
        }

        // Any item id not listed here is allowed.
        return true;
    }

    @Override
    protected void setTitleVisible(boolean isVisible)
    {
        super.setTitleVisible(isVisible);
        // The title visibility is mirrored to the controller so both bars show or hide it
        // together.
        viewEditBar.setTitleVisible(isVisible);
    }

    @Override
    protected void onRedoClick(View v)
    {
        // Same order as undo: hide the keyboard first, then clear the selection state, then redo.
        editor.hideKeyboard();
        editor.dismissPopups();
        if(!editor.isDocFunctionReady())
        {
            getDismissDelay();
            editor.cancelThumbnailRequests();
        }
        // An argument of 0 asks the engine to redo. As after undo, master mode is synced
        // afterwards.
        EvInterface.getInterface().IRedoUndo(0);

        if( !editor.isDocFunctionReady() )
        {
               syncMasterMode();
        }
    }

    @Override
    public boolean shouldHandle(boolean editable, boolean force)
    {
        // Always returns true. The mode is left unchanged when the always-enabled switch is set
        // and the document has not fully loaded, or when isDocFunctionReady() is true and the
        // document is password-protected or read-only.
        if (B2BConfig.alwaysEnabled() && !documentFragment.isTotalLoadComplete())
            return true;

        if (((BaseDocInfo) editor.getDocInfo()).isPasswordProtected() && editor.isDocFunctionReady())
            return true;
        if (((BaseDocInfo) editor.getDocInfo()).isReadOnly() && editor.isDocFunctionReady())
            return true;

        // Entering editable mode clears the selection, and leaving it resets the selection. If SDK
        // notifications are on, they receive the view-mode flag, which is the inverse of editable.
        if (editable)
            editor.clearSelection();
        else
            editor.resetSelection();

        if( B2BConfig.hasSdkNotification() == true )
            B2BConfig.notifyViewModeChange( !editable );

        // A forced change goes straight to the controller. An unforced change first ends
        // multi-select (only when leaving editable mode) and closes any open popup.
        if (force) {
            viewEditBar.setEditMode(editable, force);
        } else {
            if (editable == false) {
                getDismissDelay();
            }

            dismissPopupIfShowing();
            viewEditBar.setEditMode(editable, force);
        }
        return true;
    }

    @Override
    public void cancelPendingAnimation()
    {
        // Cancels the controller's toast, with the same effect as getPopupDelay.
        if( viewEditBar != null )
            viewEditBar.toast.cancel();
    }

    @Override
    protected void showMenuPopup(View v)
    {
        // The order matters: pending toasts and the slide manager popup are closed, the current
        // popup is dismissed and its anchor deselected, and only then does the controller build a
        // new popup anchored on v.
        initFilePopup();

        dismissPopupIfShowing();
        if(activePopup != null && activePopup.isAnchorSelected())
            activePopup.clearAnchorSelection();
        // 유저 메뉴 팝업을 클릭된 뷰와 연관하여 표시되도록 한다.
        activePopup = viewEditBar.showPopupMenu(v);

        final int id = v.getId();
        // The menu button gets the user and base menu items. The insert button first turns off
        // drawing gestures and hides the edit panel and pen toolbar, then gets the insert items.
        if (id == IdRes.actionbar_menu) {
            addUserCustomMenuItems();
        } else if (id == IdRes.actionbar_insert) {
            // 팝업 메뉴가 표시될 경우 그리기 기능을 중지한다.
            editor.getDocView().setGestureEnabled(false);

            viewEditBar.sendHideEditPanel(false);

            if(editor.getDocView().getGestureProc().getTouchHelper().isShowing())
            {
                // pen_toolbar
                editor.getDocView().getGestureProc().getTouchHelper().dismiss();
            }
            addInsertMenuItems();
        }
        showPopupAfterLayout();

        // For the slide-show button, the popup is bound to it and the button stays selected. The
        // slide-show items are added after the first show, so the popup is shown again to include
        // them.
        if (v == slideShowButton) {
            activePopup.bindItem(ActionBarItem.INSERT_MENU, v);
            slideShowButton.setSelected(true);
            applyTitleBackground();
            showPopupAfterLayout();
        }
    }

    /**
     * Closes what could overlap a new menu popup: the controller's toast and, if it is showing,
     * the editor's slide manager popup.
     */
    protected void initFilePopup()
    {
        if(viewEditBar!=null)
        {
            viewEditBar.toast.cancel();
        }
        if(editor.getManagePopup() != null)
        {
            if(editor.getManagePopup().isShowing())
                editor.getManagePopup().dismiss();
        }
    }

    @Override
    protected void setTitleText(String text)
    {
        // The controller receives docTitle as it stands after the base call, not the text
        // argument.
        super.setTitleText(text);
        viewEditBar.setTitle(super.docTitle);
    }
}
