/*
 * Carries out hyperlink work on the document engine, using the sheet-specific engine calls when
 * detectDocType() returns 2 and the general ones otherwise. Setters fill the engine's shared
 * HYPER_LINK_EDITOR record with text, target and numeric link and run codes, then pass it back to
 * the engine. getLinkInfo reads a record and turns its numeric code into SHEET_LINKTYPE or
 * WS_LINKTYPE. openLink sends a URL to a configured SDK link handler, or else to an Android
 * ACTION_VIEW intent.
 */
package com.privenex.engine.api.hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils;

class EvHyperLinkAPI extends HyperLinkAPI implements EvConstants{
	/**
	 * Cached and reused by every getLinkInfo call, so callers share one object and each call
	 * overwrites the previous result.
	 */
	private LinkInfo linkInfo;
	
	@Override
	public void openLink(Context context, String url) {
		// Returns without opening anything, handler included, unless the note feature flag is on.
		if(!FileUtils.FeatureFlags.isNoteEnabled()){
			return;
		}
		
		if(B2BConfig.hasLinkHandler()) {
			SdkSession.getInstance().getConfig().linkHandler.openLink(url);
		} else {
			// scheme to lower
			int nEnd = url.indexOf(":");
			if(nEnd >= 0) {
				String strScheme = url.substring(0, nEnd).toLowerCase();
				url = strScheme + url.substring(nEnd);	// set new scheme url
			}
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
	}
	
	@Override
	public LinkInfo getLinkInfo() {	
		
		if(linkInfo == null){
			linkInfo = new LinkInfo();
		}
		
		EV.HYPER_LINK_EDITOR m_Hyper = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
		
		// doc type 2: sheet
		if(detectDocType() == 2){
			// Sheets read the link through a separate engine call; null means no link, and the
			// method then returns null without touching the cached info.
			m_Hyper = evInterface.IGetSheetHyperLinkInfo();
			
			if (m_Hyper == null)		return null;

			// Maps engine sheet codes to SHEET_LINKTYPE by explicit cases, not by ordinal: code 3
			// gives URL although URL is the third constant. An unknown code falls to default and
			// keeps the sheetLinkType left by an earlier call.
			switch (m_Hyper.nLinkType) {
			case 0:
				linkInfo.sheetLinkType  = SHEET_LINKTYPE.NONE;
				break;
			case 1:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.FILE;
				break;
			case 3:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.URL;
				break;
			case 7:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.UNC;
				break;
			case 15:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.MAIL;
				break;
			case 31:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.PHONE;
				break;
			case 32:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.CURBOOK;
				break;
			case 64:
				linkInfo.sheetLinkType =	SHEET_LINKTYPE.NEWBOOK;
				break;
			default:
				break;
			}
		} else {
			m_Hyper = evInterface.IGetHyperLinkInfo(false, 0, 0);
			
			if (m_Hyper == null)		return null;
			
			// Same explicit mapping for WS_LINKTYPE, where code 11 has no case and unknown codes
			// keep the previous wsLinkType. Only one of the two type fields is updated per call,
			// so the other may hold an older value.
			switch (m_Hyper.nLinkType) {
			case 0:
				linkInfo.wsLinkType = WS_LINKTYPE.START_DOC;
				break;
			case 1:
				linkInfo.wsLinkType = WS_LINKTYPE.BOOKMARK;
				break;
			case 2:
				linkInfo.wsLinkType = WS_LINKTYPE.URL;
				break;
			case 3:
				linkInfo.wsLinkType = WS_LINKTYPE.EMAIL;
				break;
			case 4:
				linkInfo.wsLinkType = WS_LINKTYPE.MEMO;
				break;
			case 5:
				linkInfo.wsLinkType = WS_LINKTYPE.FIRST_PAGE;
				break;
			case 6:
				linkInfo.wsLinkType = WS_LINKTYPE.LAST_PAGE;
				break;
			case 7:
				linkInfo.wsLinkType = WS_LINKTYPE.NEXT_PAGE;
				break;
			case 8:
				linkInfo.wsLinkType = WS_LINKTYPE.PREV_PAGE;
				break;
			case 9:
				linkInfo.wsLinkType = WS_LINKTYPE.SLIDE_GOTO_PAGE;
				break;
			case 10:
				linkInfo.wsLinkType = WS_LINKTYPE.CUSTOM_SHOW;
				break;
			case 12:
				linkInfo.wsLinkType = WS_LINKTYPE.HEADING;
				break;
			case 100:
				linkInfo.wsLinkType = WS_LINKTYPE.REMOVE;
				break;
			default:
				break;
			}
		}
		
		linkInfo.isUsed = m_Hyper.bUse;
		linkInfo.autoHyper = m_Hyper.bAutoHyper;
		linkInfo.hyperText = m_Hyper.szHyperText;
		linkInfo.hyperLink = m_Hyper.szHyperLink;
		linkInfo.pageNum = m_Hyper.nPageNum;
		linkInfo.sheetNum = m_Hyper.nSheet;
		linkInfo.sheetCell = m_Hyper.szHyperCell;
		
		return linkInfo;
	}
	
	@Override
	public boolean hasLink() {
		// Returns true whenever the engine yields a record, whatever its nLinkType; on sheets too,
		// this uses the general query rather than the sheet one.
		EV.HYPER_LINK_EDITOR hyper = evInterface.IGetHyperLinkInfo(false, 0, 0);
		if (hyper == null) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void runSheetLink() {
		evInterface.ISheetHyperLinkRun();
	}
	
	@Override
	public void removeLink() {
		EV.HYPER_LINK_EDITOR m_Hyper = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
		// Clears the target on the shared editor record before either branch, though the sheet
		// branch does not pass this record to the engine.
		m_Hyper.szHyperLink = "";
		
		if(detectDocType() == 2){
			evInterface.ISheetRemoveHyperlink((short) 1);
		} else {
			// link type 100: remove
			m_Hyper.nLinkTypeMouseOver = 100;
			m_Hyper.nLinkType = 100;
			m_Hyper.nRunType = 3;
			evInterface.ISetHyperLinkInfo(m_Hyper);
		}
	}

	@Override
	public void setUrlLink(String text, String url) {
		EV.HYPER_LINK_EDITOR	his 	= com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
		his.szHyperLink = url;
		his.szHyperText = text;
		
		if(detectDocType() == 2){
			// Each document kind has its own URL code: 3 in the sheet table, 2 in the WS table.
			his.nLinkType = 3;
			evInterface.ISetSheetHyperLinkInfo(his);
		} else {
			his.nLinkType = 2;
			his.nRunType = 1;
			evInterface.ISetHyperLinkInfo(his);
		}
	}

	@Override
	public void setCellLink(String text, String cell, int sheetPage) {
		EV.HYPER_LINK_EDITOR his = com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
		his.szHyperText = text;
		
		if(detectDocType() == 2){
			// On sheets the target is sheet index plus cell; 32 is the CURBOOK code.
			his.nLinkType = 32;
			his.nSheet = sheetPage;
			his.szHyperCell = cell;
			his.szHyperLink = null;
			evInterface.ISetSheetHyperLinkInfo(his);
		} else {
			// Outside sheets the cell string is stored as the link under code 1, the BOOKMARK
			// code, and sheetPage is not used.
			his.nLinkType = 1;
			his.nRunType = 1;
			his.szHyperLink = cell;
			evInterface.ISetHyperLinkInfo(his);
		}
	}
	
	@Override
	public void setPageLink(String text, WS_LINKTYPE wsLinkType, int pageNum) {
		EV.HYPER_LINK_EDITOR	his 	= com.privenex.office.evengine.EvInterface.getInterface().EV().getHyperLinkEditor();
		his.nRunType = 1;
		his.szHyperText = text;
		his.szHyperLink = "";
		his.nPageNum = pageNum;
		
		// Converts the enum to its engine code case by case, e.g. NEXT_PAGE gives 7 and HEADING
		// gives 12 although its ordinal is 11. There is no sheet branch, so every document type
		// goes through the general setter.
		int nLinkType = 0;
		switch (wsLinkType) {
		case START_DOC :		// 0, 
			nLinkType = 0;
			break;
		case BOOKMARK :  		// 1, 
			nLinkType = 1;
			break;
		case URL :  			// 2, 
			nLinkType = 2;
			break;
		case EMAIL :			// 3, 
			nLinkType = 3;
			break;
		case MEMO :  			// 4,
			nLinkType = 4;
			break;
		case FIRST_PAGE :  		// 5,
			nLinkType = 5;
			break;
		case LAST_PAGE :		// 6,
			nLinkType = 6;
			break;
		case NEXT_PAGE :  		// 7, 
			nLinkType = 7;
			break;
		case PREV_PAGE :  		// 8, 	
			nLinkType = 8;
			break;
		case SLIDE_GOTO_PAGE :  		// 9, 
			nLinkType = 9;
			break;
		case CUSTOM_SHOW :  	// 10,
			nLinkType = 10;
			break;
		case HEADING :  		// 12,
			nLinkType = 12;
			break;
		case REMOVE :			// 100, 
			nLinkType = 100;
			break;
		default:	nLinkType = 0;
			break;
		}
		his.nLinkType = nLinkType;
		
		evInterface.ISetHyperLinkInfo(his);
	}

	@Override
	public void movePage(WS_LINKTYPE linkType, int pageNum) {
		// Only the five page-movement types act, and any other type, such as URL, does nothing.
		// pageNum is used only by SLIDE_GOTO_PAGE; the others pass 0.
		switch (linkType) {
		case FIRST_PAGE :
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
			break;
		case LAST_PAGE :
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
			break;
		case NEXT_PAGE :
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
			break;
		case PREV_PAGE :
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
			break;
		case SLIDE_GOTO_PAGE :
			// Moves to the page number passed in.
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, pageNum);
			break;
		default:
			break;
		}
	}

}
