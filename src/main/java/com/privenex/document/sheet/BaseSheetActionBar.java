/*
 * Sheet-editor action bar built on the shared document action bar. The constructor wires a
 * ViewEditActionBar helper to the inherited click listeners, looks up the edit-row buttons, and
 * sets icons by document subtype and config. Most commands arrive through sendCommand, which
 * handles sheet cases and then forwards to the superclass. Clicks reach the editor fragment mainly
 * through onCloseClick. Popup menus are filled by addUserCustomMenuItems and initFilePopup, and
 * each item is gated by isActionAllowed. Undo, redo and save follow bits of EditAPI's edit status,
 * while isInputLocked and isFilenameShown can stop updateActionBarState from touching the buttons.
 */
package com.privenex.document.sheet;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.document.extension.actionbar.ActionBarCondition;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.extension.actionbar.OptionScreenActionBar;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;

import app.config.FileUtils.FeatureFlags;
import app.util.FileUtil;

public class BaseSheetActionBar extends DocumentActionBar implements ActionBarCondition {

	/**
	 * While true, updateActionBarState returns at once. Only setInputLocked changes it, and
	 * unlocking triggers a refresh right away.
	 */
	private boolean isInputLocked = false;
	/**
	 * Set by SHOW_ACTIONBAR_FILENAME. While true, updateActionBarState leaves the buttons alone.
	 * It is cleared once bit 0x10 of the edit status is seen.
	 */
	protected boolean isFilenameShown = false;
	private SheetEditorFragment editorFragment;
	
	/**
	 * These are found under actionbar_edit_root in the constructor. enableEditing,
	 * applyTitleBackground and SET_BTN_ENABLE use them without null checks, so those ids must
	 * exist in the layout.
	 */
	private ImageButton insertButton, editMenuButton, editPropertyButton, editDrawButton, editSaveButton;

	public BaseSheetActionBar(SheetEditorFragment fragment, ActionBarListener friendActionBarListener, String docTitle) 
	{
		// saveButton, drawButton, findButton, docSubType and actionBarLayout are not declared
		// here, so they must be ready once the superclass constructor returns.
		super(fragment, friendActionBarListener, docTitle);
		editorFragment = fragment;
		// The returned activity is discarded.
		fragment.getActivity();
		
		saveButton.setImageResource(DrawableRes.title_ico_view_sheet_selector);


		// For subtype 17 the find button takes the draw button's place.
		if (this.docSubType == 17) {
			drawButton.setVisibility(View.GONE);
			findButton.setVisibility(View.VISIBLE);
		}

		// The helper comes from the overridable createActionBarHelper, so a subclass can supply
		// its own ViewEditActionBar.
		viewEditBar = createActionBarHelper(editorFragment);
		viewEditBar.setTitle(this.docTitle);
		viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_sheet_selector);

		
		// Icon settings are applied in order and the last one wins. The save-disabled and
		// managed-app branches below can replace these subtype icons again.
		if (this.docSubType == 30) {
			saveButton.setImageResource(DrawableRes.title_ico_view_xlsm_selector);
			viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_xlsm_selector);
		}

		// The helper gets the same listener objects as this bar, so its buttons share the handlers
		// wired here.
		viewEditBar.setActionBarListener(friendActionBarListener);
		viewEditBar.setDrawClickListener(drawClickListener);
		viewEditBar.setExtraClickListener(menuItemClickListener);
		viewEditBar.setMainClickListener(actionClickListener);
		viewEditBar.setUndoClickListener(undoClickListener);
		viewEditBar.setRedoClickListener(redoClickListener);
		viewEditBar.setPropertyClickListener(propertyClickListener);
		viewEditBar.setKeyListener(keyListener);

	
		RelativeLayout layout = (RelativeLayout) actionBarLayout.findViewById(IdRes.actionbar_edit_root);
		insertButton = (ImageButton) layout.findViewById(IdRes.actionbar_insert);
		editMenuButton = (ImageButton) layout.findViewById(IdRes.actionbar_menu);
		editPropertyButton = (ImageButton) layout.findViewById(IdRes.actionbar_property);
		editDrawButton = (ImageButton) layout.findViewById(IdRes.actionbar_draw2);
		// Requests a layout pass after the lookups.
		actionBarLayout.requestLayout();

		// applyTheme styles the four buttons just looked up, so it must stay after them.
		if (B2BConfig.hasCustomizingApi()) {
			applyTheme(layout);
		}

		// When saving is turned off in config, both the view and edit save buttons get the "more"
		// icon and are disabled, and long clicks are turned off.
		if (!B2BConfig.isSaveButtonEnabled()) {
			saveButton.setImageResource(DrawableRes.title_ico_view_xlsx_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);
			// editSaveButton is looked up only in this branch and stays null otherwise.
			editSaveButton = (ImageButton) layout.findViewById(IdRes.actionbar_save);
			editSaveButton.setImageResource(DrawableRes.title_ico_edit_xlsx_more_n);
			editSaveButton.setEnabled(false);
			editSaveButton.setLongClickable(false);
		}

		// Runs last, so for managed apps the back icon replaces any subtype icon set above.
		if (B2BConfig.isManagedApp()) {
			saveButton.setImageResource(DrawableRes.title_ico_back);
			viewEditBar.setSaveIcon(DrawableRes.title_ico_back);
		}
	}

	/**
	 * Before switching modes, the extension is taken as the text after the last dot, so "/d/a.xls"
	 * gives "xls". If there is no dot, lastIndexOf returns -1 and the whole path is used. For a
	 * password-protected legacy file with password support on, the encrypted-edit dialog opens
	 * instead of a switch.
	 */
	private void toggleEditMode()
	{
		BaseDocInfo docInfo = editorFragment.getDocInfo();
		String extension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);
		if (B2BConfig.isPasswordEnabled() && docInfo.isPasswordProtected() && FeatureFlags.isLegacyOffice(extension)) {
			editorFragment.showDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, new Object[]{editorFragment.getFilePath()});
			return;
		}
		// onViewMode holds the target mode, the opposite of the current one. If canChangeMode
		// refuses it, the method returns without switching.
		boolean onViewMode = !documentFragment.isViewMode();
		boolean shouldAnimate = !editorFragment.canChangeMode(onViewMode);

		if (shouldAnimate)
			return;
		else if (editorFragment.isViewMode()) {
			viewEditBar.swipeLeftToRight = false;
			shouldHandle(true, false);
		}
		else {
			viewEditBar.swipeLeftToRight = true;
			shouldHandle(false, false);
		}
	}
	
	/**
	 * Reverses applyTitleBackground. It re-enables the draw and property buttons, unlocks the
	 * helper, and refreshes the fragment's input. The final setInputLocked(false) then runs
	 * updateActionBarState.
	 */
	public void enableEditing()
	{
		drawButton.setEnabled(true);
		drawButton.setFocusable(true);
		editPropertyButton.setEnabled(true);
		editPropertyButton.setFocusable(true);
		
		viewEditBar.unlockEditMode();
		
		editorFragment.updateInputEnabled();
		setInputLocked(false);
	}

	public void updateActionBarState()
	{
		if (isInputLocked == true)
			return;

		// The returned status is discarded here. The next line reads it again.
		EditAPI.getInstance().getEditStatus();
		
		// For example, status 0x13 & 0x10 gives 0x10, which is non-zero, so the filename flag is
		// cleared and this same call goes on to refresh the buttons.
		if( isFilenameShown == true && ( EditAPI.getInstance().getEditStatus() & 0x10L ) != 0 )
			isFilenameShown = false;
		
		if (isFilenameShown == false)
		{
			// Gesture mode 14 disables the property button on both this bar and the helper. Any
			// other mode enables it.
			if(editorFragment.getDocView().getGestureMode() == 14) 
				setRtlLayout(false);
			else 
				setRtlLayout(true);
			// Undo and redo are refreshed only when at least one is available. Otherwise the
			// buttons keep their previous state.
			if (isUndoEnabled() || isRedoEnabled())
                updateButtonStates();
		}
	}
	
	/**
	 * values is read by position and cast per command. A missing entry throws
	 * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
	 */
	@Override
	public void sendCommand(ActionBarDefine.ActionBarCmd actionbarCommand, Object... values)
	{
		switch(actionbarCommand)
		{
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			viewEditBar.setUndoRedoLayoutVisible((Boolean) values[0]);
			break;
		case UPDATE_ACTIONBAR_NAME:
			String docName = FileUtil.getFileName((String) values[0]);
			setTitleText(docName);
			break;
		case CHANGE_MODE:
			// Mode changes are ignored for doc type 17 and for read-only sheets. This case casts
			// documentFragment to SheetEditorFragment.
			if (documentFragment.getDocInfo().getDocType() == 17 || ((SheetEditorFragment)documentFragment).isReadOnly() == true)
				break;
			viewEditBar.setEditMode((Boolean) values[0], (Boolean) values[1]);
			break;
		case CHANGE_SCREEN_FIRST:
			viewEditBar.refreshEditMode();
			break;
		case CHANGE_ACTIONBAR:
			handleActionCommand((Integer) values[0]);		// int
			break;
		case SET_BTN_ENABLE:
			insertButton.setEnabled(true);
			editMenuButton.setEnabled(true);
			editPropertyButton.setEnabled(true);
			editDrawButton.setEnabled(true);
			break;
		case CHANGE_ACTIONBAR_UNDOREDO_LAYOUT:
			updateButtonStates();
			break;
			
		case CANCEL_SWITCH_TOAST:
			cancelPendingAnimation();
			break;
			
		
		case SET_SHEET_PROTECT_STATUS:
			// true locks editing through applyTitleBackground. false unlocks it through
			// enableEditing.
			if ((boolean) values[0] )
				applyTitleBackground();
			else
				enableEditing();
			break;
        case UPDATE_ACTIONBAR:
            updateActionBarState();
            break;
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			// Re-enabling draw also unlocks the helper's edit mode, and then the bar switches to
			// edit.
			enableDrawButton();
			shouldHandle(true, false);
			break;
		case ACTION_PRE_RUN_EDIT_TOOLBAR:
			getPopupDelay();
			break;
		case SHOW_ACTIONBAR_FILENAME:
			isFilenameShown = (boolean) values[0];
			break;
			
		case CLICK_RIGHT_MENU:
			// This is the one path that returns without reaching super.sendCommand. It happens
			// while an option-screen bar from handleActionCommand is still showing.
			if(userMenuCallback != null && userMenuCallback.isShowing())
				return;
			else
			{
				documentFragment.closeSubBar(true);

				showMenuPopup((View)values[0]);
			}
			break;
		case SET_ACTIONBAR_FOCUS :
			updateFocusState((boolean)values[0]);
			break;
		case NAVI_SCREEN:
			viewEditBar.handleCommand(actionbarCommand);
			break;
		default:
			break;
		}
		
		// Every other command also reaches the superclass, including the ones already handled
		// above.
		super.sendCommand(actionbarCommand, values);
	}
	
	/**
	 * In edit mode a multi-select is ended first. If the helper does not consume the click as
	 * navigation, the view id picks the action.
	 */
	@Override
	protected void onCloseClick(View view) {
		
		if(editorFragment.isViewMode() == false)
			getDismissDelay();
		
		if (!viewEditBar.handleNavigationClick(view)) {
			int viewId = view.getId();
			switch (viewId) {
			case 4:
				handleActionCommand(IdRes.actionbar_find);
				break;
			case 281:
				toggleEditMode();
				break;
			case 293:
				// In edit mode the sheet tab bar's add button is disabled before command 297 runs.
				if(editorFragment.isViewMode() == false)
				{
					editorFragment.onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
				}
				handleActionCommand(297);
				break;
			case 294:
				editorFragment.handleMenuCommand(viewId);
				break;

			case 20:
				editorFragment.handleCellCommand(779, 1, 1);
				break;
			case 21:
				editorFragment.handleCellCommand(778, 1, 1);
				break;
			case 22:
				editorFragment.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.INSERT);
				break;
				
			case 32:
				editorFragment.handleCellCommand(773, 0, 0);
				break;
			// Ids 33 and 39 do nothing here but still close the popup below.
			case 33:
			case 39:
				break;
			case 34:
				editorFragment.handleCellCommand(776, 0, 0);
				// After command 776 on a document without a password, the bar follows the sheet's
				// protection. A protected sheet locks editing, and an unprotected one re-enables
				// it.
				if (editorFragment.getDocInfo().isPasswordProtected() == false )
				{
					if (editorFragment.isSheetProtected() == true)
						applyTitleBackground();
					else
						enableEditing();
				}
				break;
				
			case 35:
				editorFragment.handleCellCommand(774, 0, 0);
				break;
			case 36:
				editorFragment.handleCellCommand(772, 0, 0);
				break;
			case 37:
				editorFragment.openSortActivity();
				break;
			case 38:
				editorFragment.toggleAutoFilter();
				break;
			default:
				super.onCloseClick(view);
				break;
			}
		}

		// Runs after every click, including ones the helper consumed.
		dismissPopupIfShowing();
	}
	

	@Override
	protected boolean isRedoEnabled() {
		// Redo needs bit 1 of the edit status. For example, status 3 gives 3 & 1 = 1, so redo is
		// on unless a cell is being typed in.
		return (EditAPI.getInstance().getEditStatus() & 1L) == 1L && !editorFragment.isCellInputMode();
	}

	@Override
	protected void handleActionCommand(int commandId) {
		// Commands 261 and 328 hide this bar and show an OptionScreenActionBar. It is kept in
		// userMenuCallback, which CLICK_RIGHT_MENU checks.
		if (commandId == 261) {
			actionBarLayout.setVisibility(View.GONE);
			userMenuCallback = new OptionScreenActionBar(documentFragment, ActionBarDefine.ActionBarType.SHEET_CHART_DATA_RANGE, GUIStyleInfo.StyleType.eSheet);
			userMenuCallback.show();
		}
		else if (commandId == 328) {
			actionBarLayout.setVisibility(View.GONE);
			userMenuCallback = new OptionScreenActionBar(documentFragment, ActionBarDefine.ActionBarType.SHEET_RESIZE_TABLE, GUIStyleInfo.StyleType.eSheet);
			userMenuCallback.show();
			// Table resize starts only after the option bar is showing.
			editorFragment.startTableResize();
		}
		else {
			super.handleActionCommand(commandId);
		}
	}
	
	@Override
	protected void onNoopClick(View view)
	{
		dismissPopupIfShowing();
		
		if(documentFragment.isViewMode() == false)
			getDismissDelay();
		
		if(editorFragment.isPanelVisible())
			editorFragment.closePanel();
		
		if(documentFragment.isViewMode() == false)
		{
			viewEditBar.sendHideComponentEditPanel(true);
			
			viewEditBar.sendShowEditPanel(0);
			
			if(editorFragment.isCellInputMode())
			{
				editorFragment.finishCellInput();
				editorFragment.updateInputState();
			}
			else
				editorFragment.updateInputState();
		}
		
		// The touch helper is dismissed in either mode.
		if(editorFragment.getDocView().getGestureProc().getTouchHelper().isShowing())
			editorFragment.getDocView().getGestureProc().getTouchHelper().dismiss();
	}

	@Override
	protected boolean onDrawToggle(int buttonId) {
		// Only the draw2 button is handled here. Other ids go to the superclass.
		if (buttonId == IdRes.actionbar_draw2) {
			if (documentFragment.isViewMode() == false)
				getDismissDelay();

			// A crop in progress is cancelled before drawing: the action mode is set back to
			// NORMAL and cropping is reset.
			if (editorFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP) {
				editorFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				ObjectFormatProperty.getInstance().setCropping(0, 1);
			}

			viewEditBar.sendHideEditPanel(false);
			editorFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] {0});

			if (editorFragment.getDocView().getGestureProc().getTouchHelper().isShowing())
				editorFragment.getDocView().getGestureProc().getTouchHelper().dismiss();

			ImageButton button = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_draw2);
			// The new state is the opposite of the button's current selection. The listener is
			// told about it, and the button takes focus only when it becomes selected.
			boolean selected = !button.isSelected();
			actionBarListener.onMenuStateChanged(buttonId, selected);
			if (selected)
				button.requestFocus();

			editorFragment.setKeypadFlags(1, true);
			// Returning true marks the toggle as handled.
			return true;
		}
		return super.onDrawToggle(buttonId);
	}
	
	@Override
	protected void onRedoClick(View view) {
		// Cell input is committed before the engine redoes, so the redo acts on finished content.
		// IRedoUndo takes 1 for redo and 0 for undo.
		editorFragment.finishCellInput();
		
		if(editorFragment.isViewMode() == false)
			getDismissDelay();
		
		EvInterface.getInterface().IRedoUndo(1);
		
		if(editorFragment.isViewMode() == false)
			editorFragment.onUndoRedoResult(false);
	}
	

	/**
	 * Despite its name, this only enables or disables the property button on this bar and on the
	 * helper. In this class it is called only from updateActionBarState.
	 */
	public void setRtlLayout(boolean enable)
	{
		editPropertyButton.setEnabled(enable);
		viewEditBar.setPropertyEnabled(enable);
	}

	/**
	 * Focus goes to this bar's menu button if it is shown, otherwise to the helper's menu if that
	 * is shown. A false argument changes nothing.
	 */
	public void updateFocusState(boolean hasfocus)
	{
		if(hasfocus)
		{
			if(menuButton.isShown())
			{
				setMenuFocus(true);
				viewEditBar.setMenuFocus(false);
			}
			else
			{
				if(viewEditBar.isMenuShown())
				{
					setMenuFocus(false);
					viewEditBar.setMenuFocus(true);
				}
			}
			
		}
	}

	/**
	 * Locking disables the helper's edit buttons. Unlocking clears the flag and then refreshes
	 * through updateActionBarState.
	 */
	protected void setInputLocked(boolean lock) {
		if (lock) {
			isInputLocked = true;
			viewEditBar.disableEditButtons();
		}
		else {
			isInputLocked = false;
			updateActionBarState();
		}
	}

	@Override
	protected void addUserCustomMenuItems() {
		// For managed apps, file items come first, each gated by its own config check and by
		// isActionAllowed.
		if(B2BConfig.isManagedApp())
		{
			if (B2BConfig.isSaveAllowed() && B2BConfig.isSaveButtonEnabled() )
				activePopup.addItemIfAllowed(1, DrawableRes.popover_ico_save, false, isActionAllowed(1));

			if (B2BConfig.isSaveAsAllowed())
				activePopup.addItemIfAllowed(3, DrawableRes.popover_ico_saveas, false, isActionAllowed(3));

			if (B2BConfig.isExportAllowed())
				activePopup.addItemIfAllowed(2, DrawableRes.popover_ico_export, false, isActionAllowed(2));

			if( B2BConfig.isSendEnabled() )
				activePopup.addItemIfAllowed( 326, DrawableRes.popover_ico_send, false, isActionAllowed( 326 ) );

			if (B2BConfig.isPrintAllowed())
				activePopup.addItemIfAllowed(81, DrawableRes.popover_ico_print, false, isActionAllowed(81));

			if (B2BConfig.isFeatureAvailable())
				activePopup.addItemIfAllowed(87, DrawableRes.popover_icon_info_n, false, isActionAllowed(87));
		}

		
		if(documentFragment.isViewMode() == false)
		{
			// In edit mode item 281 uses the view-mode icon, and in view mode it uses the
			// edit-mode icon.
			activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_viewmode, false, isActionAllowed(281));
			
			// The pen item appears only when free-draw pen data exists, and its checked state
			// follows whether the pen frame is shown.
			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
				activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed(337));
			
			activePopup.addItemIfAllowed(4, DrawableRes.menu_icon_findreplace, false, isActionAllowed(4));
			activePopup.addItemIfAllowed(38, DrawableRes.menu_icon_filter, false, isActionAllowed(38));
			activePopup.addItemIfAllowed(37, DrawableRes.menu_icon_range, false, isActionAllowed(37));
			
			activePopup.addItemIfAllowed(34, DrawableRes.menu_icon_protectworksheet, false, isActionAllowed(34));
			
			// Freeze (35) and cell move (293) are always enabled and appear in both modes.
			activePopup.addItemIfAllowed(35, DrawableRes.menu_icon_freeze, false, true);
			activePopup.addItemIfAllowed(36, DrawableRes.menu_icon_recalculation, false, isActionAllowed(36));
			
			activePopup.addItemIfAllowed(293, DrawableRes.popover_ico_cellmove, false, true);
			activePopup.addItemIfAllowed(294, DrawableRes.popover_ico_defaultwidth, false, isActionAllowed(294));
		}
		else
		{
			BaseDocInfo docinfo = editorFragment.getDocInfo();
			String extension = docinfo.getFilePath().substring(docinfo.getFilePath().lastIndexOf(".") + 1);
			// The edit-mode entry needs four things: the document info is not read-only, the
			// fragment is not read-only, the document has no password or password editing is on
			// for a legacy format, and the read-only flag is off.
			if(!((BaseDocInfo) docinfo).isReadOnly() &&
					(!editorFragment.isReadOnly()) &&
					((B2BConfig.isPasswordEnabled() && FeatureFlags.isLegacyOffice(extension)) || !docinfo.isPasswordProtected())
					&& FeatureFlags.isNotReadOnly())
				activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_editmode, false, isActionAllowed(281));

			if (EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
				activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed(337));
			
			activePopup.addItemIfAllowed(35, DrawableRes.menu_icon_freeze, false, true);
			activePopup.addItemIfAllowed(293, DrawableRes.popover_ico_cellmove, false, true);
		}
		
		// The superclass adds its items after these.
		super.addUserCustomMenuItems();

		// Removal runs after super so item 281 goes away whichever branch added it.
		if( !B2BConfig.isViewModeAvailable() == true )
			activePopup.removeItem(281);
	}

	@Override
	public void show()
	{
		// The save menu is re-enabled each time the bar is shown.
		super.show();
		if( viewEditBar != null )
			viewEditBar.setSaveMenuEnabled(true);
	}
	
	@Override
	protected void enableDrawButton() {
		// Enabling and disabling draw also unlock and lock the helper's edit mode.
		super.enableDrawButton();
		viewEditBar.unlockEditMode();
	}

	@Override
	protected void disableDrawButton() {
		super.disableDrawButton();
		viewEditBar.lockEditMode();
	}
	
	/**
	 * Prepares for the edit toolbar. It cancels the helper's toast, hides the sheet keypad, and
	 * commits any cell input.
	 */
	public void getPopupDelay()
	{
		if( viewEditBar != null )
            viewEditBar.toast.cancel();
		
		editorFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] {0});
		
		if(editorFragment.isCellInputMode())
		{
			editorFragment.finishCellInput();
			editorFragment.updateInputState();
		}		
	}

	/**
	 * Acts only in MULTI_SELECT mode. It unlocks shapes and returns to NORMAL, and any other mode
	 * is left as it is.
	 */
	protected void getDismissDelay()
	{
		if(editorFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
		{
			ShapeAPI.getShapeInstance().setLocked(false);
			editorFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
			
	}
	
	/**
	 * Same steps as getPopupDelay, plus clearing focus from the current sheet tab. showMenuPopup
	 * runs it before opening a menu.
	 */
	protected void getBarVisibility()
	{
		if(viewEditBar != null)
			viewEditBar.toast.cancel();
		
		editorFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] {0});
		editorFragment.onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.CLEAR_FOCUS_CURRENT_SHEET_TAB);
		
		if(editorFragment.isCellInputMode())
		{
			editorFragment.finishCellInput();
			editorFragment.updateInputState();
		}
	}

	protected void initFilePopup()
	{
		// Insert items are added only in edit mode. Image and camera depend on feature flags, text
		// box and shape are always enabled, and the vertical text box depends on the company type.
		if( documentFragment.isViewMode() == false )
		{
			if (FeatureFlags.isImageInsertSupported())
				activePopup.addItemIfAllowed( 23, DrawableRes.popover_ico_image, false, true);
			
			if (FeatureFlags.isCameraInsertSupported())
				activePopup.addItemIfAllowed( 24, DrawableRes.popover_ico_camera, false, true);
			
			activePopup.addItemIfAllowed( 119, DrawableRes.popover_ico_textbox, false, true);

			if (B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.companyType) {
				activePopup.addItemIfAllowed(120, DrawableRes.popover_ico_textbox_vertical, false, true);
			}
			
			activePopup.addItemIfAllowed( 17, DrawableRes.popover_ico_shape, false, true);
			activePopup.addItemIfAllowed( 18, DrawableRes.popover_ico_table, false, isActionAllowed(18));
			activePopup.addItemIfAllowed( 19, DrawableRes.popover_ico_chart, false, isActionAllowed(19));
			activePopup.addItemIfAllowed( 96, DrawableRes.popover_ico_symbol, false, isActionAllowed(96));

			if( FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled() )
				activePopup.addItemIfAllowed( 16, DrawableRes.popover_ico_hyperlink, false, isActionAllowed(16));
		}
	}

	/**
	 * Locks editing. It disables the draw and property buttons, deselects the property button,
	 * locks the helper, and updates the fragment's input buttons. enableEditing undoes it.
	 */
	public void applyTitleBackground() {
		drawButton.setEnabled(false);
		drawButton.setFocusable(false);
		editPropertyButton.setSelected(false);
		editPropertyButton.setEnabled(false);
		editPropertyButton.setFocusable(false);

		viewEditBar.lockEditMode();

		editorFragment.updateInputButtons();
	}

	@Override
	protected boolean isActionAllowed(int itemId)
	{
		// A case that ends in break, and any unlisted id, reaches the final return true. Only the
		// checks listed here can disable an item.
		switch (itemId) {
		
		case 1:
			if(editorFragment.isReadOnly() == true)
				return false;

			if(editorFragment.isSaving() == true)
				return false;

			if (editorFragment.isSaveRestricted() && !B2BConfig.allowsRestrictedSave())
				return false;
			
			if(this.documentFragment.isTotalLoadComplete() == false)
				return false;
			
			// Save needs bit 0x10 set. For example, status 0x02 & 0x10 gives 0, which is not 16,
			// so save is disabled.
			if( (EditAPI.getInstance().getEditStatus() & 0x10L ) != 16L )
				return false;
			
			// Password-protected or encrypted documents, and doc types 9 and 10, cannot be saved.
			if( editorFragment.getDocInfo().isPasswordProtected() == true || (B2BConfig.isPasswordEnabled() && this.documentFragment.getDocInfo().isEncrypted()) || editorFragment.getDocInfo().getDocType() == 9 || editorFragment.getDocInfo().getDocType() == 10 )
				return false;
			
			break;

		case 2:
			if (editorFragment.getDocInfo().getDocTypeCode() == 0)
				return false;
			
			break;
			
		case 3:
			// This early return skips the read-only, saving, encryption and load-complete checks below,
			// so Save As stays enabled for subtype 30 whenever the config allows it.
			if( B2BConfig.isMacroDocumentAllowed() && docSubType == 30 )
				return true;

			if(editorFragment.isReadOnly() == true)
				return false;

			if(editorFragment.isSaving() == true)
				return false;

			if (editorFragment.isSaveRestricted() && !B2BConfig.allowsRestrictedSave())
				return false;
			
			if (editorFragment.getDocInfo().isPasswordProtected() == true && PasswordFragment.skipWritePassword == false )
				return false;
			
			if(this.documentFragment.isTotalLoadComplete() == false)
				return false;
			
			// When the config check is true, subtype 17 returns here before the doc type code
			// check that follows.
			if( B2BConfig.alwaysDisabled() && docSubType == 17 )
				return true;
			
			if( editorFragment.getDocInfo().getDocTypeCode() == 0 )
				return false;
			
			break;
			
		case 16:
			if( !FeatureFlags.isNoteEnabled() || !B2BConfig.isLinkEnabled() )
				return false;
			
			// Gesture modes 1, 5, 6, 7, 8 and 18 enable the link item. Every other mode disables
			// it.
			switch( editorFragment.getDocView().getGestureMode() )
			{
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 18:
				return true;
			case 3:
				// The link lookup is made, but the item stays disabled either way.
				HyperLinkAPI.getInstance().hasLink();
				return false;
			default:
				return false;
			}
			
		case 34:		
			if (editorFragment.getDocInfo().isPasswordProtected() == true )
				return false;
			
			if (editorFragment.isReadOnly()) {
				return false;
			}
			
			break;	
			
		case 81:
			return PrintHelper.isPrintEnabled() && docSubType != 17;
			
		case 96:
			// The symbol item is enabled only in gesture proc modes 1 and 6.
			int t = editorFragment.getDocView().getGestureProc().getMode();
			return t == 1 || t == 6;
			
		case 294:
			if( editorFragment.isSheetProtected() == true )
				return false;
			
			// Default width (294) and filter (38) both need the overlay object type to be 1.
			if( editorFragment.getDocView().getGestureProc().getOverlayRenderer().getObjectType() != 1 )
				return false;
			
			break;

		case 18:
			if( !editorFragment.canInsertCells() )
				return false;
			
			break;

		case 19:
			if( !editorFragment.hasCellRange() )
				return false;
			
			break;

		case 20:
			if( editorFragment.isWholeColumnSelected() )
				return false;
			
			break;

		case 21:
			if( editorFragment.isWholeRowSelected() )
				return false;
			
			break;
			
		case 36:
			if (editorFragment.isSheetProtected() == true || editorFragment.getDocInfo().isPasswordProtected() == true || editorFragment.isReadOnly()) {
				return false;
			}
			
			break;

		case 37:
			if( !editorFragment.hasCellRange() )
				return false;
			
			break;
			
		case 38:
			if(editorFragment.getDocView().getGestureProc().getOverlayRenderer().getObjectType() != 1)
				return false;
			if( editorFragment.isSheetProtected() == true || editorFragment.getDocInfo().isPasswordProtected() == true || editorFragment.isReadOnly() )
				return false;
			
	        break;
			
		case 39:
        	// The filter item's state comes straight from the engine.
        	return EvInterface.getInterface().ISheetFilterStateIsChangedByCommand();

		default :
			break;
		}

		return true;
	}


	@Override
	public boolean shouldHandle(boolean darkMode, boolean immediate) {
		
		if (B2BConfig.isEditRestricted() && this.documentFragment.isTotalLoadComplete() == false)
			return true;
		
		if(editorFragment.getDocInfo().isPasswordProtected() == true && editorFragment.isViewMode() == true )
			return true;
		
		if( B2BConfig.hasSdkNotification() )
		{
			B2BConfig.notifyViewModeChange(!darkMode);
		}
		
		// The immediate path only sets the helper's mode. It skips the multi-select exit, popup
		// dismissal and button refresh below.
		if (immediate) {
			viewEditBar.setEditMode(darkMode, immediate);
			return true;
		}

		// Leaving for view mode ends a multi-select first.
		if (darkMode == false) {
			getDismissDelay();
		}

		dismissPopupIfShowing();

		viewEditBar.setEditMode(darkMode, immediate);
		updateButtonStates();
		
		return true;
	}
    
	@Override
	public boolean onKeyPressed(View v, int keyCode, KeyEvent event) 
	{
		// Only key-down events are handled. Unlisted keys return true and are consumed. Listed
		// keys return false so others can still handle them, except Escape, which returns true
		// when it closes an open popup.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		switch (keyCode) {		
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return false;
			
		// Back and Tab take focus off both menu buttons and give it to the editor, without
		// consuming the key.
		case KeyEvent.KEYCODE_BACK:
			menuButton.clearFocus();
			viewEditBar.clearMenuFocus();
			editorFragment.requestEditorFocus();
			return false;
		case KeyEvent.KEYCODE_TAB:
			
			menuButton.clearFocus();
			viewEditBar.clearMenuFocus();
			editorFragment.requestEditorFocus();
				
			return false;
		case KeyEvent.KEYCODE_F2:
			editorFragment.requestEditorFocus();
				
			return false;
		case KeyEvent.KEYCODE_ESCAPE:
			if(activePopup != null && activePopup.isShowing())
			{
				activePopup.dismiss();
				menuButton.clearFocus();
				viewEditBar.clearMenuFocus();
				editorFragment.requestEditorFocus();
				
				return true;
			}
			
			return false;

		case KeyEvent.KEYCODE_DPAD_CENTER:				
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		// Left and right close an open popup but still let the key through.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			
			if(activePopup != null && activePopup.isShowing())
				activePopup.dismiss();
			
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
						
			if(activePopup != null && activePopup.isShowing())
			activePopup.dismiss();
			
			return false;
			
		case KeyEvent.KEYCODE_ENTER:			
			return false;
			
		default:
			break;
			
		}
		return true;
	}
	
	@Override
	protected ActionBarPopup createPopup(View anchorView) 
	{			
		// Popover items report to the shared menuItemClickListener.
		return new ActionBarPopover(documentFragment, anchorView, menuItemClickListener);
	}
	
	@Override
	protected void showMenuPopup(View anchorView) 
	{
		// Order matters here. Cell input is committed, the old popup is closed and its anchor
		// deselected, and the helper creates the new popup. Items are then added for the anchor's
		// id, and it is shown only after that.
		getBarVisibility();
		
		dismissPopupIfShowing();				

		if (activePopup != null && activePopup.isAnchorSelected())
			activePopup.clearAnchorSelection();

		activePopup = viewEditBar.showPopupMenu(anchorView);
		int menuId = anchorView.getId();
		if(menuId == IdRes.actionbar_menu) {
			addUserCustomMenuItems();
		}
		else if(menuId == IdRes.actionbar_insert) {
			// The insert menu disables document input and hides the edit panel and touch helper
			// before its items are added.
			editorFragment.getDocView().setInputEnabled(false);
			viewEditBar.sendHideEditPanel(false);
			if(editorFragment.getDocView().getGestureProc().getTouchHelper().isShowing())
				editorFragment.getDocView().getGestureProc().getTouchHelper().dismiss();
			initFilePopup();
		}
		
		showPopupAfterLayout();
	}
	
	@Override
	protected boolean isUndoEnabled() {
		// Undo needs bit 2 of the edit status and is off during cell input.
		return (EditAPI.getInstance().getEditStatus() & 2L) == 2L && !editorFragment.isCellInputMode();
	}

	@Override
	public void cancelPendingAnimation() {
		// Only the helper's toast is cancelled.
		if (viewEditBar != null) {
			viewEditBar.toast.cancel();
		}
	}

	@Override
	protected void setTitleVisible(boolean visible) {
		super.setTitleVisible(visible);
		// The helper mirrors the title visibility.
		viewEditBar.setTitleVisible(visible);
	}

	@Override
	protected void updateButtonStates() {
		// View mode uses the superclass logic. In edit mode, a visible panel disables the helper's
		// edit buttons, and otherwise all of them are enabled.
		if (editorFragment.isViewMode()) {
			super.updateButtonStates();
		} else {
			// Undo follows bit 2 of the edit status (isUndoEnabled) and redo follows bit 1
			// (isRedoEnabled). Both stay off during cell input.
			viewEditBar.setUndoEnabled(isUndoEnabled());
			viewEditBar.setRedoEnabled(isRedoEnabled());

			if (editorFragment.isPanelVisible()) {
				viewEditBar.disableEditButtons();
			} else {
				viewEditBar.enableAllButtons();
			}
		}
	}

	@Override
	protected void setTitleText(String title) {
		super.setTitleText(title);
		// The helper gets the docTitle field, not the title argument, so it shows whatever
		// docTitle holds after super runs.
		viewEditBar.setTitle(docTitle);
	}

	@Override
	protected void onUndoClick(View view) {
		editorFragment.finishCellInput();
		
		if(editorFragment.isViewMode() == false)
			getDismissDelay();
		
		// Undo uses 0. onUndoRedoResult gets true for undo and false for redo.
		EvInterface.getInterface().IRedoUndo(0);
		
		if(editorFragment.isViewMode() == false)
			editorFragment.onUndoRedoResult(true);
		
	}

	@Override
	protected void setVisibilityState(int state) {
		super.setVisibilityState(state);
		// The helper's buttons are refreshed after each visibility change.
		viewEditBar.refreshButtonStates();
	}

	protected ViewEditActionBar createActionBarHelper(SheetEditorFragment activity) {
		// The fragment is passed twice.
		return new ViewEditActionBar(activity, activity, this);
	}

	/**
	 * Every edit button gets a fresh background selector. The layout color comes from the theme's
	 * header text value via Color.parseColor, which throws IllegalArgumentException on a string it
	 * cannot parse. The white icon theme also swaps the four icons.
	 */
	public void applyTheme(RelativeLayout layout) {
		ThemeHelper theme = ThemeHelper.getInstance();
		insertButton.setBackground(theme.createBackgroundSelector(false));
		editMenuButton.setBackground(theme.createBackgroundSelector(false));
		editPropertyButton.setBackground(theme.createBackgroundSelector(false));
		editDrawButton.setBackground(theme.createBackgroundSelector(false));
		layout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));

		if (theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			insertButton.setImageResource(DrawableRes.actionbar_insert_whitetheme);
			editMenuButton.setImageResource(DrawableRes.title_ico_menu_selector_whitetheme);
			editPropertyButton.setImageResource(DrawableRes.actionbar_property_whitetheme);
			editDrawButton.setImageResource(DrawableRes.actionbar_write_whitetheme);
		}
	}
}
