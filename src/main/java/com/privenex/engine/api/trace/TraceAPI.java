/*
 * Declares the abstract track-changes API, with the enums and result type its callers use, and
 * hands out one shared implementation. getInstance creates an EvTraceAPI on the first call,
 * checking the field again inside a lock on the class so that concurrent first calls build only
 * one instance.
 */
package com.privenex.engine.api.trace;

import com.privenex.office.evengine.EV;

import app.share.DocTypeBase;

public abstract class TraceAPI extends DocTypeBase{
	
	private static TraceAPI mTraceAPI;

	// Constructor
	TraceAPI() {}
	
	public static TraceAPI getInstance() {
		if ( mTraceAPI == null ) {
			synchronized( TraceAPI.class ) {
				if ( mTraceAPI == null )
					mTraceAPI = new EvTraceAPI();
			}
		}
		return mTraceAPI;
	}

	/**
	 * getTraceMode and setTraceMode work with TRACE_MODE values, while setReviewMode takes the raw
	 * engine code instead.
	 */
	public abstract TRACE_MODE getTraceMode();
	
	public abstract void setTraceMode( TRACE_MODE type );
	
	public abstract boolean isTrackingEnabled();
	
	public abstract void setTrackingEnabled(boolean bEnable);
	
	public abstract int getReviewerNameCount();
	
	public abstract void setReviewMode(int nReviewMode);
	
	public abstract void setMarkupVisibility(boolean bInsertions, boolean bDeletions);

	public abstract boolean isInsertMarkupShown(); 
	
	public abstract boolean isDeleteMarkupShown();
	
	public abstract void setReviewerVisibility(int[] arrVisibility, int nCount);
	
	public abstract ChangeInfo getChangeInfo(boolean bForward);
	
	public abstract void applyRevision(ACCEPTION_TYPE acceptionType, MOVE_TYPE moveType);
	
	public abstract boolean getReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo);

	
	//---------------------------------------------------------------------------------------------------
	// Defines
	//---------------------------------------------------------------------------------------------------
	public enum TRACE_MODE {
		SIMPLE_MARKUP,
		NO_MARKUP,
		ALL_MARKUP,
		SOURCE,
	}
	
	public enum TRACE_CHANGE_TYPE {
		NONE,
		TEXT_INSERT,
		TEXT_DELETE,
		MEMO_INSERT,
		MEMO_DELETE
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing TraceAPI; EvTraceAPI
	 * creates it once and refills it in getChangeInfo.
	 */
	public class ChangeInfo {
		public TRACE_CHANGE_TYPE	changeType;
		public String author;
		public String content;
	}
	
	
	public enum MOVE_TYPE {
		NONE,
		NEXT,
		PREV
	}
	
	public enum ACCEPTION_TYPE {
		NONE,
		ACCEPT_THIS_CHANGES,
		ACCEPT_ALL_CHANGES,
		REJECT_THIS_CHANGES,
		REJECT_ALL_CHANGES,
		ACCEPT_SHOWN_CHANGES,
		REJECT_SHOWN_CHANGES,
	}
}
