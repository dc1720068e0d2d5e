/*
 * Extends the action context menu for the sheet editor. updateMenu chooses buttons from the edit
 * object's type, adding hyperlink buttons 23 and 24 and one of the memo buttons 88, 22 or 80.
 * Buttons 23 and 62 open the current link, dispatched on its sheet link type to URL opening,
 * dialing, mail, an in-sheet jump with a tab bar refresh, or event 46. Handled clicks clear the
 * buttons and dismiss both this menu and its popup; other ids go to the base class.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;
import app.util.DisplayUtil;

public class SheetActionMenu extends ActionContextMenu
{
	protected SheetEditorFragment sheetEditor;

	public SheetActionMenu(BaseViewerFragment docFragment, InlinePopupWindow popup) 
	{
		super(docFragment, popup);
		sheetEditor = (SheetEditorFragment)fragment;
	}

	protected void addLinkCommands(boolean noAdHoc)
	{
		// Link info is fetched once and reused while non-null; a null result keeps linkEnabled
		// true, so a later call asks again.
		if(linkInfo == null) {
			linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
			linkEnabled = true;
		}

		if(linkInfo != null && linkInfo.sheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE) {
			addButton(23);
			// Passing true for noAdHoc suppresses button 24 regardless of the feature flags.
			if(!noAdHoc && FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled())
				addButton(24);
		}
	}

	@Override
	protected boolean onButtonClick(int id)
	{
		boolean done = true;

		switch(id) {
		case 23:
			if(linkEnabled == true && activity != null)
				openLink();
			break;

		case 62:
			openLink();
			// Id 62 opens the link but leaves done false, so the base class also handles it and
			// this class does not dismiss.
			done = false;
			break;

		default:
			done = false;
			break;
		}

		if(!done)
			done = super.onButtonClick(id);
		else {
			clearButtons();
			super.dismiss();
			if(popup.isShowing())
				popup.dismiss();
		}

		return done;
	}

	@Override
	void updateMenu(int selector)
	{
		switch(editObjectView.getOffsetX()) {
			case 0:
				// Type 0 gets link and memo buttons only in FIND mode.
				if(fragment.getActionMode() == PhActionMode.FIND) {
					if(linkEnabled == true)
						addLinkCommands(true);
					updateSheetItems();
				}
				break;
	
			case 1:
			case 2:
				if(linkEnabled == true)
					addLinkCommands(true);
				updateSheetItems();
				break;
	
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 18:
			case 96:
			case 196:
				if(linkEnabled == true)
					addLinkCommands(true);
				break;
		}
	}

	protected void updateSheetItems()
	{
		// Document type 17 gets no memo buttons.
		if(sheetEditor.getDocInfo().getDocType() == 17) {
			return ;
		}

		// In view mode only 88 is possible; with a memo, cell editing picks 88 over 22; with no
		// memo, 80 is added only outside view mode and cell editing.
		if(sheetEditor.isViewMode()) {
			if(hasMemo())
				addButton(88);
		} else if(hasMemo()) {
			if(sheetEditor.isCellEditing())
				addButton(88);
			else
				addButton(22);
		} else if(!sheetEditor.isViewMode() && !sheetEditor.isCellEditing())
			addButton(80);
	}

	protected void openLink()
	{
		// hyper link
		final HyperLinkAPI.LinkInfo linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
		// The scheme check is case-insensitive, so a link starting with "FILE:" is also refused
		// while local files are blocked.
		if(linkInfo != null && DisplayUtil.isLocalFileBlocked() == true && linkInfo.hyperLink.regionMatches(true, 0, "file:", 0, 5)) {
			return ;
		}
	
		if(linkInfo == null || linkInfo.sheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.NONE)
			return ;
		
		switch(linkInfo.sheetLinkType ) {
		case URL:
			HyperLinkAPI.getInstance().openLink(activity, linkInfo.hyperLink);
			break ;
		case PHONE:
			IntentActions.getInstance().dialPhone(activity, linkInfo.hyperLink);
			break ;
		case MAIL:
			IntentActions.getInstance().sendEmail(activity, linkInfo.hyperLink);
			break ;
		case SHEETCELL:	// 쉬트 셀 하이퍼링크
			HyperLinkAPI.getInstance().runSheetLink();
			sheetEditor.onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
			break;
		case CURBOOK:
			eventCallback.onEvent(46, 0, 0, 0, 0, linkInfo);
			break ;
		}
	}

	protected boolean hasMemo()
	{
		String memo = MemoAPI.getInstance().getCommentText();
		// An empty comment string counts the same as no memo.
		return (memo != null && memo.length() > 0) ? true : false;
	}
}
