/*
 * Fills a context menu with action buttons chosen by the edit object view's state, which is read
 * through getOffsetX. Each listed state first gets the hyperlink actions. State 3 also adds items
 * when the engine reports a non-empty marked string, and state 5 adds item 94.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;

public class BwpMenu extends ActionContextMenu{

	public BwpMenu(BaseViewerFragment r, InlinePopupWindow popupWindow) {
		super(r, popupWindow);
	}

	@Override
	void updateMenu(int flags) {
		
		// Values not listed in the switch fall to default and add no buttons.
		int state = editObjectView.getOffsetX();
		
		switch(state) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 18:
		case 96:
		case 113:
		case 196:
			addLinkActions();
			break;
		case 3:
			addLinkActions();
			String str = EditAPI.getInstance().getMarkString();
			if(str != null && str.length() > 0)	{
				// Item 29 is left out in find mode or when checkCaretState fails, but items 30 and
				// 81 are still added.
				if(fragment.getActionMode() != PhActionMode.FIND && checkCaretState())
					addButton(29);
				addButton(30);
				addButton(81);
				
			}
			break;
		case 5:
			addLinkActions();
			addButton(94);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds nothing unless linkEnabled is set. linkInfo is fetched once and then reused while it
	 * stays non-null.
	 */
	private void addLinkActions() {
		if(linkEnabled)
		{
			if(linkInfo == null)
			{	linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
				linkEnabled = true;
			}
			if(linkInfo != null && linkInfo.isUsed) {
				// Lower-casing lets "TEL:" or "Mailto:" match. A tel link gets items 26 to 28, a
				// web, file or mail link or a bookmark gets item 23, and an empty link gets
				// nothing.
				String link = linkInfo.hyperLink.toLowerCase();
				if(link.startsWith("tel:")) {
					addButton(26);
					addButton(27);
					addButton(28);
				} else if(link.length() > 0) {
					if(link.startsWith("http:") || link.startsWith("https:") || link.startsWith("file:") || link.startsWith("mailto:")) {
						addButton(23);
					} else if (linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
						addButton(23);
					}
				}
			}
		}
	}

	@Override
	protected boolean onButtonClick(int id) {

		return super.onButtonClick(id);
	}

	/**
	 * Adds item 29 only in caret mode 1 when checkCaretState passes.
	 */
	protected void addCaretItems() {
		if ( evInterface.IGetBWPOpInfo_Editor().nCaretMode == 1 ) {
			if( checkCaretState() )
				addButton(29);
		}
	}
	
	 
}
