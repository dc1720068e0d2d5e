/*
 * Implements the track-changes API by translating its enums into the integer codes the engine
 * interface expects and forwarding each call to evInterface. Setters that change only one half of
 * the track-changes mode first read the current mode info and pass the other half back unchanged,
 * because the engine sets the enabled flag and the review mode in one call. getChangeInfo fills
 * and returns one ChangeInfo object that is reused across calls.
 */
package com.privenex.engine.api.trace;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

class EvTraceAPI extends TraceAPI implements E {

	// change information class
	private ChangeInfo changeInfo;
	
	EvTraceAPI() {}

	@Override
	public void setTraceMode(TRACE_MODE mode) {
		// 3 is the SOURCE code, so SOURCE needs no case body; the four enum constants map to 0 to
		// 3, and any other value sends -1.
		int reviewMode = 3;
		
		switch(mode) {
			case SIMPLE_MARKUP:
				reviewMode = 0;
				break;
			case NO_MARKUP:  
				reviewMode = 1;
				break;
				
			case ALL_MARKUP:
				reviewMode = 2;
				break;
				
			case SOURCE:
				break;
			default:
				reviewMode = -1;
				break;
		}
		
		evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, reviewMode);
	}
		
	
	@Override
	public void setTrackingEnabled(boolean bEnable) {
		evInterface.ISetTrackChangesMode(bEnable, evInterface.IGetTrackChangesModeInfo().nReviewMode);
	}

	@Override
	public int getReviewerNameCount() {
		return evInterface.IGetTotalReviewerNameCount();
	}

	@Override
	public TRACE_MODE getTraceMode() {
		
		// Codes outside 0 to 3 fall back to NO_MARKUP; this is the reverse of the mapping in
		// setTraceMode.
		TRACE_MODE result = TRACE_MODE.NO_MARKUP;
		int reviewMode = evInterface.IGetTrackChangesModeInfo().nReviewMode;
		
		switch ( reviewMode ) {
		case 0:
			
			result = TRACE_MODE.SIMPLE_MARKUP;
			break;
		case 1:
			
			result = TRACE_MODE.NO_MARKUP;
			break;

		case 2:
			
			result = TRACE_MODE.ALL_MARKUP;
			break;

		case 3:
			
			result = TRACE_MODE.SOURCE;
			break;
		}
		return result;

	}

	@Override
	public boolean isDeleteMarkupShown() {
		// Markup kind 1 is deletions and 0 is insertions, matching setMarkupVisibility; a show
		// state of 1 counts as shown.
		return (evInterface.IGetTrackMarkupShowState(1) == 1);
	}

	@Override
	public boolean isInsertMarkupShown() {
		return (evInterface.IGetTrackMarkupShowState(0) == 1);
	}

	@Override
	public boolean isTrackingEnabled() {
		return evInterface.IGetTrackChangesModeInfo().bTrackEnabled;
	}

	@Override
	public void setReviewMode(int nReviewMode) {
		evInterface.ISetTrackChangesMode(evInterface.IGetTrackChangesModeInfo().bTrackEnabled, nReviewMode);
	}

	@Override
	public void setMarkupVisibility(boolean bInsertions, boolean bDeletions) {
		evInterface.ISetTrackMarkupShowState(bInsertions, 0);
		evInterface.ISetTrackMarkupShowState(bDeletions, 1);
	}

	@Override
	public ChangeInfo getChangeInfo(boolean bForward) {
		
		if ( changeInfo == null ) {
			// Created lazily and then reused, so a caller keeping an earlier result sees it
			// overwritten by the next call.
			changeInfo = new ChangeInfo();
		}
		
		// Direction code 1 is forward and 0 backward; a null answer is passed on as null and
		// leaves the cached object untouched.
		EV.WORD_CHANGES_DATA changesData = evInterface.IGetChangesContentInfo(bForward ? 1 : 0);
		if ( changesData == null ) {
			return null;
		}
		
		
		changeInfo.content = changesData.szChangesContent;
		changeInfo.author = changesData.szAuthor;
		
		// Engine change types are single bits (1, 2, 4, 8) or -1 for none; any other code leaves
		// changeType at its value from the previous call, or null on the first call.
		switch ( changesData.nChangesType ) {
		case -1:
			changeInfo.changeType = TRACE_CHANGE_TYPE.NONE;
			break;
		case 1:
			changeInfo.changeType = TRACE_CHANGE_TYPE.TEXT_INSERT;
			break;
		case 2:
			changeInfo.changeType = TRACE_CHANGE_TYPE.TEXT_DELETE;
			break;
		case 4:
			changeInfo.changeType = TRACE_CHANGE_TYPE.MEMO_INSERT;
			break;
		case 8:
			changeInfo.changeType = TRACE_CHANGE_TYPE.MEMO_DELETE;
			break;
		}
		
		return changeInfo;
	}

	@Override
	public void applyRevision(ACCEPTION_TYPE acceptionType, MOVE_TYPE moveType) {
		
		// Codes: accept this 1, accept all 2, accept shown 3, reject this 4, reject all 5, reject
		// shown 6, none 0; move codes are next 1, previous 2, none 0. For example
		// ACCEPT_THIS_CHANGES with NEXT sends (1, 1).
		int accept = 0;
		int move = 0;
		
		switch ( acceptionType ) {
		case ACCEPT_THIS_CHANGES:
			accept = 1;
			break;
		case ACCEPT_ALL_CHANGES:
			accept = 2;
			break;
		case REJECT_THIS_CHANGES:
			accept = 4;
			break;
		case REJECT_ALL_CHANGES:
			accept = 5;
			break;
		case ACCEPT_SHOWN_CHANGES:
			accept = 3;
			break;
		case REJECT_SHOWN_CHANGES:
			accept = 6;
			break;
		default:
			accept = 0;
			break;
		}
		
		switch ( moveType ) {
		case NEXT:
			move = 1;
			break;
		case PREV:
			move = 2;
			break;
		default:
			move = 0;
			break;
		}
		
		evInterface.ISetRevisionState(accept, move);		
	}

	@Override
	public boolean getReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo) {
		return evInterface.IGetReviewerInfo(nIndex, reviewerInfo);
	}

	@Override
	public void setReviewerVisibility(int[] arrVisibility, int nCount) {
		evInterface.ISetReviewerShowState(arrVisibility, nCount);
	}
}
