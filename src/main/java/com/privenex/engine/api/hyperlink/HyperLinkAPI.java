/*
 * Defines the hyperlink API contract, the link-type enums and result holder it uses, and hands out
 * one shared EvHyperLinkAPI instance.
 */
package com.privenex.engine.api.hyperlink;

import android.content.Context;

import app.share.DocTypeBase;

public abstract class HyperLinkAPI extends DocTypeBase {
	/**
	 * Double-checked locking: volatile lets the unlocked first check see a fully built instance,
	 * and the second check inside the lock stops two threads from each creating one.
	 */
	private static volatile HyperLinkAPI instance;
	
	public static HyperLinkAPI getInstance(){
		if (instance == null) {			
			synchronized (HyperLinkAPI.class) {
				if (instance == null) {
					instance = new EvHyperLinkAPI();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	HyperLinkAPI() {}
	
	/**
	 * The trailing numbers are engine codes, not ordinals; conversion is done by explicit
	 * switches, and SHEETCELL has no code, so getLinkInfo never yields it.
	 */
	public static enum SHEET_LINKTYPE{
		NONE, 		// 0
		FILE, 		// 1
		URL, 		// 3
		UNC, 		// 7
		MAIL, 		// 15
		PHONE, 		// 31
		CURBOOK, 	// 32
		NEWBOOK,	// 64
		SHEETCELL;
	}
	
	public static enum WS_LINKTYPE{
		START_DOC,		// 0, 
		BOOKMARK,  		// 1, 
		URL,  			// 2, 
		EMAIL, 			// 3, 
		MEMO,  			// 4,
		FIRST_PAGE,  	// 5,
		LAST_PAGE, 		// 6,
		NEXT_PAGE,  	// 7, 
		PREV_PAGE,  	// 8, 	
		SLIDE_GOTO_PAGE,// 9, 
		CUSTOM_SHOW,  	// 10,
		HEADING,		// 12
		REMOVE;			// 100, 
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing HyperLinkAPI; the defaults
	 * describe an unused link of type NONE and START_DOC.
	 */
	public class LinkInfo {
		public boolean isUsed = false;
		public boolean autoHyper = false;
		public String hyperText = "";
		public String hyperLink = "";
		public int pageNum = 0;
		public int sheetNum = 0;
		public String sheetCell = "";
		public SHEET_LINKTYPE sheetLinkType = SHEET_LINKTYPE.NONE;
		public WS_LINKTYPE wsLinkType = WS_LINKTYPE.START_DOC;
	}
	
	abstract public void movePage(WS_LINKTYPE eLinkType, int nPage);
	abstract public boolean hasLink();								// has link ?
	abstract public void removeLink();								// remove link
	abstract public void openLink(Context context, String url);		// open link
	abstract public void runSheetLink();							// run link (sheet)
	abstract public LinkInfo getLinkInfo();
	abstract public void setUrlLink(String text, String url);
	abstract public void setCellLink(String text, String url, int sheetPage);
	abstract public void setPageLink(String text, WS_LINKTYPE eLinkType, int nPage);
}
