/*
 * Specialises DocumentActionBar for the PDF viewer. The constructor configures the annotation,
 * presentation and save buttons from B2BConfig and the icon theme. Items chosen from the menu
 * popup come back through onCloseClick, which calls into PdfEditorFragment for bookmarks,
 * annotations, page mode, thumbnails and presentation, and then dismisses the popup. The fragment
 * reports changes through sendCommand, which handles the PDF-specific commands and then always
 * forwards to the base class. isActionAllowed adds PDF rules to the base class's gating of popup
 * items, and onKeyPressed moves keyboard focus between the bar, the popup and the document view.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;

import app.config.FileUtils.FeatureFlags;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.FileUtil;

public class PdfActionBar extends DocumentActionBar {

	final protected Activity hostActivity;

	ImageButton presentationButton;
	ImageButton annotButton;

    final private PdfEditorFragment pdfFragment;

	public PdfActionBar(PdfEditorFragment doc, ActionBarListener listener, String socKey) {
		super(doc, listener, socKey);

		this.pdfFragment = doc;
		// The activity is captured once here and used for resources, window input mode and
		// tooltips.
		this.hostActivity = pdfFragment.getActivity();

		// Default save icon. The checks at the end of the constructor can replace it, and the
		// managed-app icon, set last, wins over the disabled-save icon.
		saveButton.setImageResource( DrawableRes.title_ico_view_pdf_selector );

		annotButton = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_draw1);
		annotButton.setOnLongClickListener(this);
		annotButton.setOnClickListener(drawClickListener);
		annotButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableRes.title_ico_sticky));
		annotButton.setContentDescription( hostActivity.getResources().getString( StringRes.cm_action_bar_add_annot) );
		annotButton.setVisibility(B2BConfig.isMemoEnabled() ? View.VISIBLE : View.GONE);

		presentationButton = (ImageButton) actionBarLayout.findViewById(IdRes.actionbar_full);
		presentationButton.setContentDescription( hostActivity.getResources().getString( StringRes.cm_actionbar_presentation ) );
		presentationButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableRes.title_ico_presentation));
		presentationButton.setVisibility(View.VISIBLE);
		presentationButton.setLongClickable(true);
		presentationButton.setOnLongClickListener(this);
		presentationButton.setOnClickListener(presentationClickListener);

		// Enables the annotation button only while isDocFunctionLoaded is false;
		// UPDATE_ACTIONBAR_BTN runs this check again.
		applyTitleBackground();
		actionBarLayout.requestLayout();

		if(B2BConfig.hasCustomizingApi()){
			getBarVisibility();
		}
		if(!B2BConfig.isSaveButtonEnabled()){
		    saveButton.setImageResource(DrawableRes.title_ico_view_pdf_more_n);
	        saveButton.setEnabled(false);
	        saveButton.setLongClickable(false);
		}

		if(B2BConfig.isManagedApp()){
		    saveButton.setImageResource( DrawableRes.title_ico_back );
		}

	}


	/**
	 * Closes any open sub bar and opens the menu popup anchored to the tapped view;
	 * CLICK_RIGHT_MENU takes the same path.
	 */
	private View.OnClickListener presentationClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
            styleTitleView(v);
        }

	};

	private void styleTitleView(View v) {
	    documentFragment.closeSubBar(true);
        showMenuPopup(v);
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the neighbouring buttons do not
	 * shift.
	 */
	private void setAnnotButtonVisible(boolean bVisible)
	{
		annotButton.setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
	}

	// 흰색 아이콘 테마일 때 버튼 이미지 교체
	private void getBarVisibility() {
		if(ThemeHelper.getInstance().getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			presentationButton.setImageResource(DrawableRes.title_ico_presentation_n_whitetheme);
			annotButton.setImageDrawable(hostActivity.getResources().getDrawable(DrawableRes.title_ico_sticky_whitetheme));
		}

	}

	/**
	 * Flips landscapeAutoShow and returns its new value, so repeated thumbnail clicks alternate
	 * between showing and hiding. addUserCustomMenuItems reads the same flag as the thumbnail
	 * item's checked state.
	 */
	private boolean initFilePopup()
	{
		if (!pdfFragment.landscapeAutoShow)
    	{
    		pdfFragment.landscapeAutoShow = true;
    		return true;
    	}
    	else
    	{
    		pdfFragment.landscapeAutoShow = false;
    		return false;
    	}
	}

	private void applyTitleBackground()
	{
		annotButton.setEnabled(!pdfFragment.isDocFunctionLoaded());
	}

    /**
     * Handles the ids of popup items. Ids not listed go to the base class, and the popup is
     * dismissed after every branch.
     */
    @Override
    protected void onCloseClick(View v) {
        switch (v.getId()) {
        case IdRes.pdf_menu_search:
            handleActionCommand(IdRes.pdf_menu_search);
            break;

        case IdRes.pdf_menu_annotation_list:
            pdfFragment.dismissAnnotEditor(true);
            pdfFragment.openAnnotList();
            break;
        case IdRes.pdf_menu_annotation:
            pdfFragment.toggleAnnotation();
            break;
            
        case IdRes.pdf_menu_bookmark:
            // Hides the soft keyboard before the bookmark list opens.
            hostActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            pdfFragment.openBookmarkList();
            break;

        case IdRes.pdf_menu_view_page:
            hostActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Works as a toggle: page mode 2 switches to single-page mode, and any other mode
            // switches to dual.
            if (pdfFragment.getPageMode() == 2)
            {
                pdfFragment.setSinglePageMode();
            }
            else
            {
                pdfFragment.setDualPageMode();
            }
            break;
        case IdRes.toc_menu_view_page_single://Single Page
            hostActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            pdfFragment.setSinglePageMode();
            break;

        case IdRes.toc_menu_thumbnail: // Thumbnail
            // Orientation 2 uses the landscape thumbnail calls; any other orientation uses the
            // portrait ones.
            if (pdfFragment.getOrientation() == 2)
            {
                if (initFilePopup())
                {
                    pdfFragment.showLandscapeThumbs();
                }
                else
                {
                	pdfFragment.hideLandscapeThumbs();
                }
            }
            else
            {
                if (initFilePopup())
                {
                	pdfFragment.showPortraitThumbs();
                }
                else
                {
                	pdfFragment.hideThumbs(false, false);
                }
            }
            break;

        case IdRes.toc_menu_page_move: // Allocate Page
            pdfFragment.showAllocatePageDialog();
            break;

        case IdRes.toc_menu_presentation_page:
            // Starts the presentation at page 1 with 0 as the second argument.
            pdfFragment.startPresentation(1, 0);
            break;

        case IdRes.toc_menu_presentation_recent:
            // Passes the engine's current page and total page count.
            pdfFragment.startPresentation(EvInterface.getInterface().IGetConfig().nCurPage, 
                                         EvInterface.getInterface().IGetConfig().nTotalPages);
            break;
            
        default:
            super.onCloseClick(v);
            break;
        }
        dismissPopupIfShowing();
    }



    @Override
    protected void showMenuPopup(View v) {
        // The base class builds the popup first. Only for the presentation button does this bind
        // INSERT_MENU, mark the button selected and add the three presentation entries, and the
        // entries must be added before showPopupAfterLayout displays the popup.
        super.showMenuPopup(v);
        if (v == presentationButton)
        {
            activePopup.bindItem(ActionBarItem.INSERT_MENU, v);
            presentationButton.setSelected(true);
            getDismissDelay();
            showPopupAfterLayout();
        }
    }

    @Override
    protected boolean isUndoEnabled() {
        // Undo is available while flag 2 of the edit status is set.
        return (EditAPI.getInstance().getEditStatus() & 2L) == 2L;
    }

    @Override
    protected void updateButtonStates() {
        // In read-only mode the undo and redo button states are never refreshed.
        if (FeatureFlags.isNotReadOnly()) {
            super.updateButtonStates();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if ( id == IdRes.actionbar_draw1 ){
        	// The tooltip text depends on whether the display is in add-annotation mode.
        	if ( DisplayUtil.isAddAnnotMode(activity) == true )
        		ActionBarTooltip.show(hostActivity, actionBarLayout, annotButton, StringRes.cm_action_bar_add_annot);
        	else
        		ActionBarTooltip.show(hostActivity, actionBarLayout, annotButton, StringRes.cm_action_bar_draw);
        	return true;
        }else if (id == IdRes.actionbar_full) {
            ActionBarTooltip.show(hostActivity, actionBarLayout, presentationButton, StringRes.cm_actionbar_presentation);
            return true;
        }

        return super.onLongClick(v);
    }

    @Override
    protected void addUserCustomMenuItems() {
        // These flags become the checked states of the menu items. Page mode 2 marks the view-page
        // item as checked.
        boolean pageMode = (pdfFragment.getPageMode() == 2);
        boolean isAnnotation = pdfFragment.isAnnotationShownNow();
        boolean isFunctionLoaded = pdfFragment.isDocFunctionLoaded();
        boolean showPortraitThumb = pdfFragment.landscapeAutoShow;

        // Single/Dual Page Edit
        activePopup.addItemIfAllowed(IdRes.pdf_menu_view_page,
                DrawableRes.menu_icon_viewpage, pageMode, isActionAllowed(IdRes.pdf_menu_view_page));
        // Show/Hide an Annotation
        activePopup.addItemIfAllowed(IdRes.pdf_menu_annotation,
                DrawableRes.menu_icon_annotation, isAnnotation, isActionAllowed(IdRes.pdf_menu_annotation));
        // Annotation List
        activePopup.addItemIfAllowed(IdRes.pdf_menu_annotation_list,
                DrawableRes.menu_icon_annotationlist, false, isActionAllowed(IdRes.pdf_menu_annotation_list));
        if (!B2BConfig.alwaysDisabled()) {
            // Realigment Object List
            activePopup.addItemIfAllowed(IdRes.pdf_menu_object_list,
                    DrawableRes.menu_icon_realignment, isFunctionLoaded, isActionAllowed(IdRes.pdf_menu_object_list));
        }
        // PDF Bookmark List
        activePopup.addItemIfAllowed(IdRes.pdf_menu_bookmark, 
                DrawableRes.menu_icon_toc, false, isActionAllowed(IdRes.pdf_menu_bookmark));
        // Move Page
        activePopup.addItemIfAllowed(IdRes.pdf_menu_search, DrawableRes.menu_icon_pagemove, false,
                isActionAllowed(IdRes.pdf_menu_search));
        // Thumbnail
        if ( B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER )
        {
            // The thumbnail item is offered only for the KB_VIEWER company type; its checked state
            // follows landscapeAutoShow.
            activePopup.addItemIfAllowed(IdRes.toc_menu_thumbnail, DrawableRes.menu_icon_thumbnail, showPortraitThumb,
                    isActionAllowed(IdRes.toc_menu_thumbnail));
        }
        
        super.addUserCustomMenuItems();
    }

    /**
     * Adds the presentation popup's entries with no icon, unchecked and always allowed;
     * showMenuPopup calls it only for the presentation button.
     */
    protected void getDismissDelay() {
        activePopup.addItemIfAllowed(IdRes.toc_menu_presentation_page, 0, false, true);
        activePopup.addItemIfAllowed(IdRes.toc_menu_presentation_recent, 0, false, true);
        activePopup.addItemIfAllowed(IdRes.toc_menu_page_move, 0, false, true);
    }

    @Override
    protected ActionBarPopup createPopup(View anchor) {
        return new ActionBarPopover(activity, anchor, menuItemClickListener);
    }

    public void getPopupDelay() {
    }

    /**
     * Moves focus to the menu button when focus is gained and that button is shown; losing focus
     * does nothing.
     */
    private void setRtlLayout(boolean hasFocus) {
        if (hasFocus){
            if(menuButton.isShown()){
                setMenuFocus(true);
            }
        }
    }
    
    /**
     * args[0] is cast without a check, so callers must pass a Boolean, String or View to match the
     * command. Every command, handled here or not, is also forwarded to the base class.
     */
    @Override
    public void sendCommand(ActionBarCmd command, Object... args)
    {
        switch (command)
        {
            case UPDATE_ACTIONBAR_BTN:
                applyTitleBackground();
                break;
            case SET_ACTIONBAR_FOCUS:
                setRtlLayout(((Boolean)args[0]).booleanValue());
                break;

            case ACTION_PRE_RUN_EDIT_TOOLBAR:
                getPopupDelay();
                break;
            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
                updateButtonStates();
                break;
            case CLICK_RIGHT_MENU:
                styleTitleView((View) args[0]);
                break;
            case CHANGE_ANOTATION_LAYOUT:
                setAnnotButtonVisible(((Boolean)args[0]).booleanValue());
                break;
            case UPDATE_ACTIONBAR_TITLE:
                setTitleText((String) args[0]);
                break;
            case UPDATE_ACTIONBAR_NAME:
                setTitleText(FileUtil.getDisplayName((String) args[0]));
                break;
            default:
                break;
        }
        super.sendCommand(command, args);
    }
    
    @Override
    public boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; everything else returns false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Keys not listed return true and are consumed. Tab and back move focus to the document
        // view but return false. Escape is consumed only when it closes an open popup. Left and
        // right close the popup but still return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
                return false;

            case KeyEvent.KEYCODE_TAB:

                menuButton.clearFocus();
                pdfFragment.focusDocView();
                return false;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;

            case KeyEvent.KEYCODE_F2:
                pdfFragment.focusDocView();
                break;

            case KeyEvent.KEYCODE_ESCAPE:
                if(activePopup != null && activePopup.isShowing()){
                    activePopup.dismiss();
                    menuButton.clearFocus();
                    pdfFragment.focusDocView();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                menuButton.clearFocus();
                pdfFragment.focusDocView();
                return false;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:                
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(activePopup != null && activePopup.isShowing()){
                    activePopup.dismiss();
                }
                break;
            default:
                return true;
        }
        return false;
    }
    
    @Override
    protected boolean isActionAllowed(int commandId)
    {
        switch (commandId) {
        // Drawing is allowed only when the engine reports both IPDFUpdated and add-note ability;
        // the annotation items are refused while isDocFunctionLoaded is true. Otherwise the base
        // class decides.
        case IdRes.cm_draw:
            if(!(EvInterface.getInterface().IPDFUpdated() && EvInterface.getInterface().IIsPDFAddnoteAble())) return false;
            break;
        case IdRes.pdf_menu_annotation:
        case IdRes.pdf_menu_annotation_list:
            if(pdfFragment.isDocFunctionLoaded()) return false;
            break;
        
        }
        return super.isActionAllowed(commandId);
    }
    
    @Override
    protected boolean isRedoEnabled() {
        // Redo needs flag 1 of the edit status; flag 2 is undo.
        return (EditAPI.getInstance().getEditStatus() & 1L) == 1L;
    }
}
