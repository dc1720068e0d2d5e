/*
 * Fills the text context menu from the edit object view's state. State 3 adds caret items, link
 * actions, items 30 and 81, and a proofing item when a misspelled word lies at the selection. In
 * find mode state 3 adds only 30 and 81; state 5 adds item 94 and other states add nothing.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;

public class TextMenu extends ActionContextMenu{

	public TextMenu(BaseViewerFragment r, InlinePopupWindow popupWindow) {
		super(r, popupWindow);
	}

	@Override
	void updateMenu(int flags) {
		
		evInterface.IGetBWPGrapAttrInfo_Editor();
		
		int state = editObjectView.getOffsetX();
		
		switch(state) {
		case 3:
			if(fragment.getActionMode() == PhActionMode.FIND) {
				addButton(30);
				addButton(81);
				break;
			}
			addCaretItems();
			if(linkEnabled)
			{
				if(linkInfo == null)
				{	linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
					linkEnabled = true;
				}
				if(linkInfo != null && linkInfo.isUsed)
				{
					// A tel link gets items 26 to 28; a non-empty web, file or mail link gets item
					// 23, and unlike BwpMenu a bookmark gets nothing.
					String link = linkInfo.hyperLink.toLowerCase();
					if(link.startsWith("tel:"))
					{
						addButton(26);
						addButton(27);
						addButton(28);
					}
					else {
						if(link.length() > 0 && (link.startsWith("http:") || link.startsWith("https:") || link.startsWith("file:") || link.startsWith("mailto:")))
							addButton(23);
						
					}
				}
			}
			
			addButton(30);
			addButton(81);
			// Item 68 needs the proof feature, a selection rectangle and a wrong-spell result at
			// its top-left corner; rect and pendingText stay assigned even when a later test
			// fails.
			if(FeatureFlags.isProofEnabled() && (rect = editObjectView.getSelectionRect()) != null && (pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top)) != null) 
					addButton(68);
			
			break;
		case 5:
			addButton(94);
			
		}
	}

	/**
	 * Empty, so state 3 gets no caret items from this class.
	 */
	protected void addCaretItems() {
	}
}
