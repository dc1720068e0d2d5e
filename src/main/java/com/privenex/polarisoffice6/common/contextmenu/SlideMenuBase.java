/*
 * Fills a sub menu with link, mark and memo action ids for selection types 5 and 3, and handles
 * action 80 itself. updateMenu fetches linkInfo from HyperLinkAPI on first use while linkEnabled
 * is set. onButtonClick passes every id but 80 to ActionContextMenu.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.BaseViewerFragment;

// Sub menu with memo, hyperlink and mark items
public class SlideMenuBase extends ActionContextMenu {
	
	public SlideMenuBase(BaseViewerFragment ctx, InlinePopupWindow parent) {
		super(ctx, parent);
	}
	
	@Override
	protected boolean onButtonClick(int actionId) {
		boolean handled = false;
		
		switch (actionId) {
		case 80:
			dismiss();

			MemoAPI.getInstance().addComment(activity, null);
			eventCallback.onEditorEvent(15, 0, 0, 0, 0, 0);
			handled = true;
			break;

		default:
			break;
		}

		// A handled click clears the buttons and closes this menu; popup.dismiss runs only while
		// the popup is still showing.
		if(handled) {
			clearButtons();
			super.dismiss();
			if(popup.isShowing())
				popup.dismiss();
		}

		return handled ? handled : super.onButtonClick(actionId);
	}
	@Override
	void updateMenu(int sel) {
		
		int type = editObjectView.getOffsetX();
		switch(type) {
			case 5:
				if(linkEnabled) {
					// linkInfo is fetched once and reused; if getLinkInfo returns null, no link
					// button is added and the next call tries again.
					if(linkInfo == null) {
						linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
						linkEnabled = true;
					}
					
					if(linkInfo != null && linkInfo.isUsed == true) {
					
						// The prefix test is case-sensitive: "http", "Http" and "HTTP" match,
						// "hTTp" does not, and "http" also matches "https".
						if(linkInfo.hyperLink.startsWith("http") || linkInfo.hyperLink.startsWith("Http") || linkInfo.hyperLink.startsWith("HTTP") || linkInfo.hyperLink.startsWith("mailto:") ) { // Link
					    	addButton(23);
					    } else if(isPageLinkType()) {
					    	addButton(23);
					    }
					}		
				}
				
				addButton(94);
			break;
			
			case 3:
				
				if(linkEnabled) {
					if(linkInfo == null) {
						linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
						linkEnabled = true;
					}
					
					if( linkInfo != null && linkInfo.isUsed == true) {
						// Type 3 lower-cases the link. "tel:" adds 26, 27 and 28, a non-empty link
						// adds 23 only for the four listed schemes, and an empty link falls back
						// to the page link check.
						String hyper = linkInfo.hyperLink.toLowerCase();
						
						if(hyper.startsWith("tel:")) {
							addButton(26);
							addButton(27);
							addButton(28);
						} else  if( hyper.length() > 0 ) {
						    if(hyper.startsWith( "http:" )  || 
						     	hyper.startsWith( "https:" ) || 
							    	hyper.startsWith( "file:" ) ||
							    	hyper.startsWith( "mailto:" )) {
						        addButton(23); // Link
						    }
						} else {
						    if(isPageLinkType()) {
						    	addButton(23);
						    }
						}
					}		
				}
				
				// 30 and 81 depend only on a non-empty mark string, not on the link state.
				String markString = EditAPI.getInstance().getMarkString();
			    if(markString != null && markString.length()>0) { // Mark
			    	addButton(30);
			    	addButton(81);
			    }
			break;
		}
	}

	protected void clearItems() {
	}

	protected boolean isPageLinkType() {
	    // linkInfo is dereferenced directly, so each caller checks it is not null first.
	    if(linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
	        linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
	        linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE ||
	        linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE ||
	        linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE ) {
	        
	        return true;
	    }
	    
	    return false;
	}
}
