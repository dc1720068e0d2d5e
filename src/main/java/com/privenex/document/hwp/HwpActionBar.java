/*
 * Builds and runs the two-row action bar for the word-processor viewer. The constructor wires a
 * ViewEditActionBar from createMainBar to the listeners inherited from DocumentActionBar, then
 * looks up the second-row title, save, menu and draw views that later methods restyle. Host
 * commands arrive through sendCommand and clicks through the overridden handlers; popups are
 * filled by addUserCustomMenuItems and initFilePopup, each item gated by isActionAllowed. Whether
 * the editor's document function is ready decides whether undo/redo state comes from EditAPI
 * status or the engine's BWP op info. applyTitleBackground, applyHeaderFooterMode and
 * updateButtonStates share the undo/redo count snapshots and undoStateCached, so undo can stay
 * greyed out in modes 0x04000000 and 0x08000000 until the top undo count moves.
 */
package com.privenex.document.hwp;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.ActionBarCondition;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarMenuItem;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.document.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.util.Locale;

public class HwpActionBar extends DocumentActionBar implements ActionBarCondition {
	
	private Activity hostActivity;
	private WordViewerFragment editor;
	/**
	 * Top undo and redo counts captured by applyHeaderFooterMode when mode 0x04000000 or
	 * 0x08000000 is entered from mode 0; later calls compare fresh engine counts against them.
	 */
	private int undoCountSnapshot = 0, redoCountSnapshot = 0;
    /**
     * Set by SHOW_ACTIONBAR_FILENAME. While true, applyTitleBackground only applies the mode, and
     * it clears the flag once op status bit 0x0010 appears.
     */
    protected boolean showFileName = false;
    /**
     * True while the snapshots are valid. It is cleared when the bar is outside those two modes or
     * either count has changed, after which button states are refreshed again.
     */
    private boolean undoStateCached = false;

    /**
     * parentFragment must already be attached, because the host activity read here is later used
     * for the window, resources and system services.
     */
    public HwpActionBar(WordViewerFragment parentFragment, ActionBarListener listener, String title) {
		super(parentFragment, listener, title);

        editor = parentFragment;
		hostActivity = parentFragment.getActivity();
		
		saveButton.setImageResource(DrawableRes.title_ico_view_hwp_selector);
		// createMainBar can be overridden and runs from the constructor, before any subclass
		// fields are initialised. The returned bar gets the title, save icon and every click and
		// key listener before the config checks below run.
		viewEditBar= createMainBar(editor);
        viewEditBar.setTitle(docTitle);
        viewEditBar.setSaveIcon(DrawableRes.title_ico_edit_hwp_selector);
        viewEditBar.setActionBarListener(listener);
		viewEditBar.setDrawClickListener(drawClickListener);
		viewEditBar.setExtraClickListener(itemClickListener);
		viewEditBar.setMainClickListener(actionClickListener);
		viewEditBar.setUndoClickListener(undoClickListener);
		viewEditBar.setRedoClickListener(redoClickListener);
		viewEditBar.setPropertyClickListener(propertyClickListener);
        viewEditBar.setKeyListener(keyListener);
		
		// The second-row views must be looked up before the flag checks below, which use
		// editSaveButton.
		RelativeLayout layout = (RelativeLayout)actionBarLayout.findViewById(IdRes.actionbar_edit_root);
		editTitleView = (TextView)layout.findViewById(IdRes.actionbar_title);
		editSaveButton = (ImageButton)layout.findViewById(IdRes.actionbar_save);
		editMenuButton = (ImageButton)layout.findViewById(IdRes.actionbar_menu);
		editDrawButton = (ImageButton)layout.findViewById(IdRes.actionbar_draw2);
		
		actionBarLayout.requestLayout();

		// When config disables saving, both rows show the more icon and both buttons stop taking
		// clicks and long clicks. A managed app then swaps only the icon for the back arrow and
		// leaves the enabled state as set here.
		if(!B2BConfig.isSaveButtonEnabled()) {
			saveButton.setImageResource(DrawableRes.title_ico_view_hwp_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);
			editSaveButton.setImageResource(DrawableRes.title_ico_edit_hwp_more_n);
			editSaveButton.setEnabled(false);
			editSaveButton.setLongClickable(false);
		}
		if(B2BConfig.isManagedApp()) {
			saveButton.setImageResource(DrawableRes.title_ico_back);
			editSaveButton.setImageResource(DrawableRes.title_ico_back);
		}
	}
	
	
	/**
	 * canChangeMode may veto the switch. The direction passed to shouldHandle is taken from the
	 * editor's current readiness.
	 */
	private void toggleEditMode() {
		
		boolean newHor = !documentFragment.isDocFunctionReady();
		
		if (!editor.canChangeMode(newHor))
			return;
		
		// Example: when the function is ready, newHor is false. If canChangeMode allows it, the
		// bar swipes right to left and shouldHandle(true, false) runs without animation.
		if (editor.isDocFunctionReady()) {
	        viewEditBar.swipeLeftToRight = false;
	        shouldHandle(true, false);
		} else {
	        viewEditBar.swipeLeftToRight = true;
	        shouldHandle(false, false);
		}
	}
	
	@Override
	public void sendCommand(ActionBarCmd cmdID, Object... params) {
		// Handles the commands specific to this bar, then passes every command, handled or not, to
		// the base class at the end.
		switch (cmdID) {
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE: {
			// params[0] must be a Boolean; a missing element or another type throws here.
			boolean isUndoRedo = (Boolean)params[0];
			viewEditBar.setUndoRedoLayoutVisible(isUndoRedo);
			break;
		}
		case UPDATE_ACTIONBAR_NAME:
			// The path in params[0] is cut down to its file name, and setTitleText updates both
			// rows.
			setTitleText(FileUtil.getFileName((String)params[0]));
			break;
		case CHANGE_MODE:
			// Both params[0] and params[1] are required Booleans; params[1] is passed to the main
			// bar as its force flag.
			boolean IsModifyEnable = (Boolean)params[0];
			boolean isForce = (Boolean)params[1];
			viewEditBar.setEditMode(IsModifyEnable, isForce);
			break;
		case CHANGE_SCREEN_FIRST:
			viewEditBar.refreshEditMode();
			break;
		case UPDATE_ACTIONBAR:
			applyTitleBackground();
			break;
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			enableDrawButton();
			// Unlocks editing first, then switches forward without animation.
			shouldHandle(true, false);
			break;
			
		case ACTION_PRE_RUN_EDIT_TOOLBAR:
				getPopupDelay();
			break;
		case SHOW_ACTIONBAR_FILENAME:
			showFileName = (Boolean)params[0];
			break;
		case CLICK_RIGHT_MENU:
			// Closes the editor's sub bar first, so only the menu popup is left open.
			documentFragment.closeSubBar(true);
			
			View menuBtn = (View) params[0];
			showMenuPopup(menuBtn);
			
			break;
		case SET_ACTIONBAR_FOCUS:
			handleFocusChange((Boolean)params[0]);
			break;
		case NAVI_SCREEN:
			viewEditBar.handleCommand(cmdID);
			break;
		default:
			break;
		}
		
		super.sendCommand(cmdID, params);
	}

	
	
	@Override
	protected void onCloseClick(View view) {

		// Any multi-select action mode is ended before the click is dispatched, but only when the
		// function is not ready.
		if (!editor.isDocFunctionReady())
			getDismissDelay();
		
		// The main bar gets the first chance at the click. Only if it declines is the view id
		// dispatched here, and the popup is dismissed whichever path ran.
		if(!viewEditBar.handleNavigationClick(view)) {
			switch (view.getId()) {
			case 281:
				toggleEditMode();
				break;
			case 4:
				handleActionCommand(IdRes.actionbar_find);
				break;
			case 297:
				handleActionCommand(297);
				break;
	        case 288:
	        case 289:
	        case 290:
	        case 291:
	        	// Only ActionBarMenuItem views carry a checked state. That state is stored under
	        	// the view id and then applied through the editor.
	        	if(view instanceof ActionBarMenuItem) {
	        		ActionBarMenuItem menuItem = (ActionBarMenuItem) view;
	                editor.setHeaderFooterOption(view.getId(), menuItem.isChecked());
	                editor.applyHeaderFooterOption();
	        	}
	        	break;
			default:
				super.onCloseClick(view);
				break;
			}
		}
		dismissPopupIfShowing();
	}
	
    @Override
    protected boolean isRedoEnabled() {
		// Redo follows bit 0 of either source: EditAPI edit status when the function is ready,
		// otherwise the engine op info. Example: status 0x3 gives true and 0x2 gives false.
		if(editor.isDocFunctionReady())
			return (EditAPI.getInstance().getEditStatus() & 1L) == 1L;
		else
			return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0001) == 0x0001;
    }
    
    @Override
    protected void handleActionCommand(int commandId) {
        // Commands 7 and 343 hide this bar and replace it with a CommandActionBar of type TTS or
        // MORE_TTS, held in userMenuCallback. Command 66 expands that bar, drops the reference and
        // shows this bar again.
        switch(commandId) {
			case 7:
				actionBarLayout.setVisibility(View.GONE);
				userMenuCallback = new CommandActionBar(documentFragment, ActionBarType.TTS);
				userMenuCallback.show();
				break;
			case 66:
				// Because of the null check, 66 can arrive with no command bar open, and this bar
				// is still made visible.
				if(userMenuCallback != null) {
					userMenuCallback.setExpanded(true);
				}
				userMenuCallback = null;
				actionBarLayout.setVisibility(View.VISIBLE);
				break;
			case 343:
				actionBarLayout.setVisibility(View.GONE);
        	userMenuCallback = new CommandActionBar(documentFragment, ActionBarType.MORE_TTS);
				userMenuCallback.show();
			break;
			default :
				super.handleActionCommand(commandId);
				break;
		}
    }
    
    @Override
    protected void onNoopClick(View view) {
		dismissPopupIfShowing();
		
		if (!editor.isDocFunctionReady())
			getDismissDelay();
		
		// Edit panel 0 is requested only while documentFragment's function is not ready.
		if (!documentFragment.isDocFunctionReady())
			viewEditBar.sendShowEditPanel(0);
		
		
		if (editor.getDocView().getGestureProc().getTouchHelper().isShowing() ) {
			editor.getDocView().getGestureProc().getTouchHelper().dismiss();
		}
    }

    @Override
    protected boolean onDrawToggle(int itemId) {

        // Only the second-row draw button is handled here; every other id goes to the base.
        if (itemId != IdRes.actionbar_draw2) {
			return super.onDrawToggle(itemId);
        }
        if (!documentFragment.isDocFunctionReady())
            getDismissDelay();

		// Document gestures are switched off, the soft keyboard is hidden and the edit panel is
		// closed before the listener hears of the change.
		editor.getDocView().setGestureEnabled(false);
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		viewEditBar.sendHideEditPanel(false);

		if (editor.getDocView().getGestureProc().getTouchHelper().isShowing() ) {
			editor.getDocView().getGestureProc().getTouchHelper().dismiss();
		}
        // The reported state is the opposite of the button's current selection. The button itself
        // is not toggled in this method.
        boolean drawState = !editDrawButton.isSelected();
		actionBarListener.onMenuStateChanged(itemId, drawState);
        return true;
    }

    @Override
    protected void onUndoClick(View view)
    {
		editor.hideKeyboard();
		if (!editor.isDocFunctionReady())
			getDismissDelay();
		// IRedoUndo takes 1 for undo, as here, and 0 for redo in onRedoClick. Both handlers hide
		// the keyboard first.
		EvInterface.getInterface().IRedoUndo(1);
    }
    
    
    @Override
    protected void onRedoClick(View view) {
		editor.hideKeyboard();
		if (!editor.isDocFunctionReady())
			getDismissDelay();
		EvInterface.getInterface().IRedoUndo(0);

    }

    @Override
    protected void showMenuPopup(View view) {
		// Cancels the main bar's toast and closes earlier popups before the main bar creates the
		// new one in activePopup.
		getBarVisibility();
		dismissPopupIfShowing();
		// Checked again after dismissPopupIfShowing, so any popup still showing is dismissed
		// before activePopup is replaced.
		if(activePopup != null && activePopup.isShowing())
			activePopup.dismiss();
		activePopup = viewEditBar.showPopupMenu(view);

		int id = view.getId();
		if(id == IdRes.actionbar_menu) {
			// In mode 0 the menu button fills the popup with document items. In any other mode it
			// deselects itself, applies the header/footer option and sets engine navigation to 2.
			if(getDefaultMode() == 0) {
				addUserCustomMenuItems();
			} else {
				view.setSelected(false);
				editor.applyHeaderFooterOption();
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
		} else if(id == IdRes.actionbar_insert) {
			// For the insert button, gestures are disabled and the edit panel and touch helper are
			// closed before the insert items are added.
			editor.getDocView().setGestureEnabled(false);
			viewEditBar.sendHideEditPanel(false);
			if (editor.getDocView().getGestureProc().getTouchHelper().isShowing() ) {
				editor.getDocView().getGestureProc().getTouchHelper().dismiss();
			}
			initFilePopup();
		}
		// Shown only after the items are added, whichever branch ran.
		showPopupAfterLayout();
    }

    /**
     * Sets the property button's selection and the main bar's property-enabled state from the same
     * flag. applyTitleBackground passes false in gesture mode 14 and true otherwise.
     */
    public void setRtlLayout(boolean isRTL) {
		propertyButton.setSelected(isRTL);
		viewEditBar.setPropertyEnabled(isRTL);
    }

    /**
     * Focus goes to the first visible target, in order: this bar's menu button, the main bar's
     * menu, then the command bar's text button. A false argument changes nothing.
     */
    public void handleFocusChange(boolean isFocused) {
		if(isFocused){
			if(menuButton.isShown()){
                setMenuFocus(true);
                viewEditBar.setMenuFocus(false);
			}else if(viewEditBar.isMenuShown()) {
                setMenuFocus(false);
                viewEditBar.setMenuFocus(true);
			}else if(userMenuCallback != null && userMenuCallback.isButtonShown()){
                userMenuCallback.setTextButtonFocusable(true);
			}
		}
    }

    @Override
    protected void addUserCustomMenuItems() {
		// One item set is used while documentFragment's function is not ready and another once it
		// is ready. In the ready case, docSubType 18 gets only item 121.
		if (!documentFragment.isDocFunctionReady()) {
            // 뷰모드/편집모드 변경
            activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_viewmode, false, isActionAllowed( 281 ));
			// Item 337 is offered only when the engine reports free-draw pen data, and it starts
			// checked when the pen frame is shown.
			if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
                // 필기편집 표시
                activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed( 337 ));
			}
            // 찾기 및 바꾸기
            activePopup.addItemIfAllowed(4, DrawableRes.menu_icon_findreplace, false, isActionAllowed( 4 ));
            // 페이지 설정
            activePopup.addItemIfAllowed(9, DrawableRes.menu_icon_pagelayout, false, isActionAllowed( 9 ));
            // 페이지 나누기
            activePopup.addItemIfAllowed(352, DrawableRes.menu_icon_pagebreak, false, true );
            // 배경 이미지
            activePopup.addItemIfAllowed(329, DrawableRes.menu_icon_pagebackground, false, true);
            // 읽기 - TTS 기능
            activePopup.addItemIfAllowed(7, DrawableRes.menu_icon_tts, false, isActionAllowed( 7 ));
            // 페이지 이동
            activePopup.addItemIfAllowed(297, DrawableRes.menu_icon_pagemove, false, isActionAllowed( 297 ));
            // 보기 설정
            activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed( 121 ));
		} else {
			if (docSubType == 18) {
                // 보기 설정
                activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed( 121 ));
			} else {
                // 편집모드 변경
                if( !((DocInfo)editor.getDocInfo()).isLocked() && !editor.getDocInfo().isReadOnly()) {
                    if( FeatureFlags.isEditSupported() )
                        if ( FeatureFlags.getMode() == 2 )
                            activePopup.addItemIfAllowed(281, DrawableRes.menu_icon_editmode, false, isActionAllowed( 281 ));

                }
                // 펜 기능
			    if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0) {
			        activePopup.addItemIfAllowed(337, DrawableRes.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), isActionAllowed( 337 ));
			    }
                // 책갈피 목록
                activePopup.addItemIfAllowed(53, DrawableRes.menu_icon_bookmark, false, isActionAllowed( 53 ));
                // 페이지 이동
                activePopup.addItemIfAllowed(297, DrawableRes.menu_icon_pagemove, false, isActionAllowed( 297 ));
                // 보기 설정
                activePopup.addItemIfAllowed(121, DrawableRes.menu_icon_viewsetting, false, isActionAllowed( 121 ));
			}
		}
    }
    
    @Override
	public void show() {
		super.show();

		// After the base shows the bar, the main bar's save menu is enabled again.
		if( viewEditBar != null )
			viewEditBar.setSaveMenuEnabled(true);
	}
    
    @Override
    protected void enableDrawButton() {
		super.enableDrawButton();
		// Pairs the base draw-button state with the main bar's edit lock: enabling unlocks editing
		// and disabling locks it.
		viewEditBar.unlockEditMode();
    }
    
    @Override
    protected void disableDrawButton() {
    	super.disableDrawButton();
        viewEditBar.lockEditMode();
    }
    
   
    /**
     * Cancels the main bar's pending toast, as getBarVisibility and cancelPendingAnimation also
     * do.
     */
    public void getPopupDelay() {
		if( viewEditBar != null )
			viewEditBar.toast.cancel();
    }

    /**
     * Clears shape multi-selection and returns the action mode to NORMAL. In any other action mode
     * it does nothing.
     */
    protected void getDismissDelay() {
		if( editor.getActionMode() == PhActionMode.MULTI_SELECT){
			ShapeAPI.getShapeInstance().setMultiSelect(false);		
	        editor.setActionMode(PhActionMode.NORMAL);
		}
    }
    
    protected void getBarVisibility() {
		if( viewEditBar != null ) {
			viewEditBar.toast.cancel();
		}
    }
    
    /**
     * Image and camera items depend on feature flags. Text boxes, shape and symbol go through
     * isActionAllowed, while table and item 133 are always enabled.
     */
    protected void initFilePopup() {

        if (FeatureFlags.isImageInsertSupported())
            activePopup.addItemIfAllowed(23, DrawableRes.popover_ico_image, false, true);

        if (FeatureFlags.isCameraSupported())
            activePopup.addItemIfAllowed(24, DrawableRes.popover_ico_camera, false, true);

        activePopup.addItemIfAllowed(119, DrawableRes.popover_ico_textbox, false, isActionAllowed( 119 ));
        activePopup.addItemIfAllowed(120, DrawableRes.popover_ico_textbox_vertical, false, isActionAllowed( 120 ));
        activePopup.addItemIfAllowed(17, DrawableRes.popover_ico_shape, false, isActionAllowed( 17 ));
        activePopup.addItemIfAllowed(18, DrawableRes.popover_ico_table, false, true);
        activePopup.addItemIfAllowed(96, DrawableRes.popover_ico_symbol, false, isActionAllowed( 96 ));
        activePopup.addItemIfAllowed(133, DrawableRes.popover_ico_etc, false, true);
    }

	public void applyTitleBackground() {
		
		EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		// While showFileName is set, only the mode is applied. Once bit 0x0010 shows, the flag
		// clears and the full refresh below runs in the same call.
		if( showFileName ) {
			applyHeaderFooterMode(info.nStatusOP);
			if( (info.nStatusOP & 0x0010) != 0)
				showFileName = false;
		}
		if( !showFileName ) {
			if (editor.getDocView().getGestureMode() == 14) {
				setRtlLayout(false);
			} else {
				setRtlLayout(true);
			}

			applyHeaderFooterMode(info.nStatusOP);

			// The snapshot stays valid only in mode 0x04000000 or 0x08000000 while both top counts
			// still match. Example: a snapshot undo count of 5 against a current count of 6
			// invalidates it.
			boolean isHeaderFooter = false;
			if(getDefaultMode() == 0x04000000 || getDefaultMode() == 0x08000000)
				isHeaderFooter = true;

			if(isHeaderFooter) {
				if(undoStateCached){
					int undoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
					int redoCount = EvInterface.getInterface().IGetTopRedoDataInfo();
					if(undoCount != undoCountSnapshot || redoCount != redoCountSnapshot)
						undoStateCached = false;
				}
			} else
				undoStateCached = false;

			// With no valid snapshot, buttons refresh when bit 0x0002, 0x0001 or 0x0010 is set in
			// nStatusOP.
			if(!undoStateCached) {
				if((info.nStatusOP & 0x0002) == 0x0002 || (info.nStatusOP & 0x0001) == 0x0001)
					updateButtonStates();
				if((info.nStatusOP & 0x0010) != 0)
					updateButtonStates();
			}
		}
	}
	
	 public void setEditMode(int mode) {
		 viewEditBar.setMenuMode(mode);
	 }
	 
	 @Override
	 public void cancelPendingAnimation() {
		 if( viewEditBar != null )
			 viewEditBar.toast.cancel();
	 }
	 
	 /**
	  * 현재 Default mode를 가져온다.
	  */
	 @Override
	 public int getDefaultMode() {
		 // The mode lives in viewEditBar. setEditMode writes it, and applyHeaderFooterMode sets it
		 // to 0, 0x04000000 or 0x08000000.
		 return viewEditBar.getMenuMode();
	 }

    @Override
	protected boolean isActionAllowed(int id) {
		// Each case checks engine or document state for one item id, and any id not listed is
		// allowed.
		switch(id) {
			case 2:
			case 326:
				// Whatever bit 0x0004 says, both ids end up requiring the whole document to be
				// loaded.
				if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0004) != 0x0004) {
					if(!documentFragment.isTotalLoadComplete())
						return false;
				}
				if(!documentFragment.isTotalLoadComplete())
					return false;
                return true;
            
			case 1:
				// Needs op bit 0x0010 and a full load. It is refused for password-protected
				// documents when config restricts editing.
				if(((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0010) != 0x0010) 
					|| !documentFragment.isTotalLoadComplete() 
					|| (B2BConfig.isEditRestricted() && documentFragment.getDocInfo().isPasswordProtected())
					)
					return false;
				if(!documentFragment.isTotalLoadComplete())
					return false;
                return true;
						
			case 3:
				if(editor.getDocInfo().isReadOnly())
					return false;
				if(((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0004) != 0x0004) && !documentFragment.isTotalLoadComplete())
				{					
					return false;
				}
				if(!documentFragment.isTotalLoadComplete())
					return false;
                return true;

			case 16: {
				// Needs hyperlinks both supported and enabled. Gesture mode 0 goes straight to the
				// caret check, and mode 3 needs an existing link before the caret check. Modes 18,
				// 5, 6, 7 and 8 are allowed outright and any other mode is refused; caret values 1
				// and 2 pass.
				if(FeatureFlags.isHyperlinkSupported() && B2BConfig.isLinkEnabled()) {
					int gestureMode = editor.getDocView().getGestureMode();
					if(gestureMode != 0) {
						if(gestureMode != 3)
							return gestureMode == 18 || gestureMode == 5 || gestureMode == 6 || gestureMode == 7 || gestureMode == 8;
						if(!HyperLinkAPI.getInstance().hasLink())
							return false;
					}
					int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
					return caret == 1 || caret == 2;
				}
				return false;
			}

			case 25:
			case 17:
			case 119:
			case 120:
				// Allowed when any of bits 31 to 63 of the edit status is set. Example: 0x80000000
				// passes and 0x7FFFFFFF does not.
				return (EditAPI.getInstance().getEditStatus() & 0xFFFFFFFF80000000L) != 0x0000000000000000L;

			case 41:
			case 48:
				// Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so these ids are allowed
				// only in portrait.
				return hostActivity.getResources().getConfiguration().orientation == 1;

			case 96: {
				int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
				if(caret == 1 || caret == 2) {
					return true;
				}
				return false;
			}

			case 259: {
				// Probes for an English spell checker by opening a session with a no-op listener
				// and closing it at once. A null session refuses the item.
				TextServicesManager textServicesManager = (TextServicesManager) hostActivity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
				SpellCheckerSession spellCheckSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, new SpellCheckerSession.SpellCheckerSessionListener() {
					@Override
					public void onGetSuggestions(SuggestionsInfo[] results) { }
					@Override
					public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) { }
				}, false);

				if(spellCheckSession != null) {
					spellCheckSession.close();
					return true;
				}
				else return false;
			}

            case 297:
                // Refused only when the engine's total page count is exactly 1.
                if(EvInterface.getInterface().IGetConfig().nTotalPages!=1) return true;
                return false;

            case 6:
				return EvInterface.getInterface().IsWebMode() != 1;

            case 7:
				// Needs at least one word in the engine's summary data.
				if(EvInterface.getInterface().IGetSummaryData().nWords == 0) { 
					return false;		
				} else {
					return true;
				}

            case 8:
                // Allowed only while the editor's document function is not loaded; id 9 also
                // refuses read-only documents.
                return !editor.isDocFunctionLoaded();
				
			case 9:
				if(editor.getDocInfo().isReadOnly())
					return false;
				return !editor.isDocFunctionLoaded() ;
				
			case 81:
				if (!PrintHelper.isPrintEnabled())
					return false;
                return true;
				
			case 53:
				// Refused when the engine reports zero bookmarks.
				if(EvInterface.getInterface().IGetBookmarkCount_Editor() == 0)
					return false;
                return true;
				
			default:
                return true;
		}
	}
	
	@Override
	protected boolean isUndoEnabled() {
		// Undo follows bit 1 (0x2) of the same source as isRedoEnabled. Example: status 0x2 allows
		// undo and 0x1 does not.
		if( editor.isDocFunctionReady() )
			return (EditAPI.getInstance().getEditStatus() & 0x0000000000000002L) == 0x0000000000000002L;
		else
			return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0002) == 0x0002;
    }
	
	@Override
	protected void setTitleVisible(final boolean isVisible) {
		super.setTitleVisible(isVisible);
        viewEditBar.setTitleVisible(isVisible);
	}

    @Override
    protected void setTitleText(String text) {
        super.setTitleText(text);
        // After the base setter runs, the main bar is given docTitle rather than the text
        // argument.
        viewEditBar.setTitle(docTitle);
    }

    @Override
    protected void updateButtonStates() {
		// When the function is ready the base decides; otherwise the main bar's buttons are set
		// here.
		if( editor.isDocFunctionReady() )
			super.updateButtonStates();
		else {
			// Undo follows status bit 1 (isUndoEnabled) and redo follows bit 0 (isRedoEnabled).
			// Both are read from EditAPI when the document function is ready, otherwise from the
			// engine op info.
			if( isUndoEnabled() )
                viewEditBar.setUndoEnabled(true);
			else
                viewEditBar.setUndoEnabled(false);

			if( isRedoEnabled() )
                viewEditBar.setRedoEnabled(true);
			else
                viewEditBar.setRedoEnabled(false);

			boolean isHeaderFooter = false;
			if(getDefaultMode() == 0x04000000 || getDefaultMode() == 0x08000000)
				isHeaderFooter = true;

			// In the two header/footer modes, undo is switched off while the top undo count still
			// equals the snapshot, until a new undo entry changes the count.
			if(isHeaderFooter) {
				int undoCount = EvInterface.getInterface().IGetTopUndoDataInfo();
				if(viewEditBar.isUndoEnabled() && undoCount == undoCountSnapshot)
                    viewEditBar.setUndoEnabled(false);
			}
			// Passes false when the main bar reports undo/redo disabled, and true otherwise.
			if(viewEditBar.isUndoRedoDisabled()) {
                viewEditBar.updateLayoutForRotation(false);
			}
			else {
                viewEditBar.updateLayoutForRotation(true);
			}
		}
    }
    
	@Override
	public void setMinHeight(int minHeight) {
		super.setMinHeight(minHeight);
		// After the base height change, the main bar also reruns its locale handling.
		viewEditBar.onLocaleChanged();
	}

    @Override
    public boolean shouldHandle(boolean gestureForward, boolean animated) {
		// Every path returns true; the checks only decide whether the mode switch happens. When
		// config keeps the bar always enabled and loading is unfinished, nothing switches.
		if (B2BConfig.alwaysEnabled() && !documentFragment.isTotalLoadComplete()) {
			return true;
		}
	    
		// True when the editor's function is not ready.
		boolean docFunctionReady = !editor.isDocFunctionReady();
		boolean defaultMode = getDefaultMode() != 0;
		// No switch happens when FeatureFlags mode isn't 2, when a read-only document is ready, or
		// when the function isn't ready while the menu mode is non-zero, such as 0x04000000.
		if( FeatureFlags.getMode() != 2 )
			return true;
		else if ( ((DocInfo)editor.getDocInfo()).isReadOnly() && editor.isDocFunctionReady() )
			return true;
		else if(docFunctionReady && defaultMode ) {
			return true;
		} else {
			// The SDK is told the new mode as the opposite of gestureForward, before the switch.
			if(B2BConfig.hasSdkNotification())
				B2BConfig.notifyViewModeChange(!gestureForward);
			if(animated) {
				viewEditBar.setEditMode(gestureForward, animated);
                return true;
			}
			else {
				// Without animation, a backward switch first ends multi-select, and any popup is
				// dismissed before the main bar changes mode.
				if (!gestureForward)
					getDismissDelay();
				dismissPopupIfShowing();
                viewEditBar.setEditMode(gestureForward, animated);
				return true;
			}
		}
		
    }
    
	@Override
	public boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
		// Returns true to consume the key for Escape with a popup showing and for every unlisted
		// key. Up, Down and the other listed keys return false.
		switch(keyCode){
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_ESCAPE:
			if(activePopup != null && activePopup.isShowing()) {
				activePopup.dismiss();
				menuButton.clearFocus();
                viewEditBar.clearMenuFocus();
				editor.focusDocView();
				return true;		
			}
			break;
		// Back and Tab move focus from both menu buttons to the document view without consuming
		// the key.
		case KeyEvent.KEYCODE_BACK:
			menuButton.clearFocus();
            viewEditBar.clearMenuFocus();
			editor.focusDocView();
			break;
		case KeyEvent.KEYCODE_TAB:
			menuButton.clearFocus();
            viewEditBar.clearMenuFocus();
			editor.focusDocView();
			break;
		case KeyEvent.KEYCODE_F2:
			editor.focusDocView();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(activePopup!= null && activePopup.isShowing())
				activePopup.dismiss();
			break;
		default:
			return true;
		}
		return false;
	}
    
    @Override
    protected ActionBarPopup createPopup(View anchor){
		// Each popup is an ActionBarPopover anchored on the clicked view, and all of them share
		// menuItemClickListener.
		return new ActionBarPopover(editor, anchor, menuItemClickListener);
    }
    
    protected ViewEditActionBar createMainBar(WordViewerFragment documentFragment){
		return new ViewEditActionBar(documentFragment, documentFragment, this);
    }
    
    public void applyHeaderFooterMode(long flag) {

        // Bit 0x04000000 wins when both bits are set. With neither bit, the mode returns to 0 and
        // the second row gets back its normal title, icons and visible save button.
        if( (flag & 0x04000000) == 0x04000000 )
        {
        	// Snapshots are taken only on entry from mode 0, so later calls while already in the
        	// mode keep the original counts.
        	if(getDefaultMode() == 0) {
        		setTitleVisible(true);
        		undoCountSnapshot = EvInterface.getInterface().IGetTopUndoDataInfo();
        		redoCountSnapshot = EvInterface.getInterface().IGetTopRedoDataInfo();
        		undoStateCached = true;
        	}
        	
        	setEditMode(0x04000000);
			editSaveButton.setVisibility(View.GONE);
			editTitleView.setText(StringRes.dm_page_header_edit);
			editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			// The left padding becomes 13 dip converted to pixels; normal mode sets it to 0.
			editTitleView.setPadding(DisplayUtil.dipToPixel(hostActivity, 13), editTitleView.getPaddingRight(),
					editTitleView.getPaddingTop(), editTitleView.getPaddingBottom());
			editDrawButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.title_ico_setting) );
	        editMenuButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.actionbar_ico_check) );
        }
        else if( (flag & 0x08000000) == 0x08000000 )
        {
        	if(getDefaultMode() == 0) {
        		setTitleVisible(true);
        		undoCountSnapshot = EvInterface.getInterface().IGetTopUndoDataInfo();
        		redoCountSnapshot = EvInterface.getInterface().IGetTopRedoDataInfo();
        		undoStateCached = true;
        	}

        	setEditMode(0x08000000);
        	editSaveButton.setVisibility(View.GONE);
			editTitleView.setText(StringRes.dm_page_footer_edit);
			editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			editTitleView.setPadding(DisplayUtil.dipToPixel(hostActivity, 13), editTitleView.getPaddingRight(),
					editTitleView.getPaddingTop(), editTitleView.getPaddingBottom());
			editDrawButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.title_ico_setting) );
	        editMenuButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.actionbar_ico_check) );
        }
        else
        {
        	setEditMode(0);
        	editSaveButton.setVisibility(View.VISIBLE);
			editTitleView.setText(docTitle);
			editTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			editTitleView.setPadding(0, editTitleView.getPaddingRight(),
					editTitleView.getPaddingTop(), editTitleView.getPaddingBottom());
			editDrawButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.actionbar_write) );
	        editMenuButton.setImageDrawable( hostActivity.getResources().getDrawable(DrawableRes.title_ico_menu_selector) );
        }
		// The final mode, read back from the main bar, is passed to the document view when one
		// exists.
		EvBaseView docView = editor.getDocView();

		if( docView != null )
			docView.setHedaerFooterEditMode(getDefaultMode());
    }
    
    /**
     * Second-row views found in the constructor. applyHeaderFooterMode restyles them, and
     * onDrawToggle reads editDrawButton's selection.
     */
    private TextView editTitleView;
    private ImageButton editSaveButton;
    private ImageButton editMenuButton;
    private ImageButton editDrawButton;
}
