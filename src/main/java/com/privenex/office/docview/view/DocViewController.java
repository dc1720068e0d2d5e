/*
 * Holds the state of one document view: the document info, the action mode and submode, the quick
 * scroll view, and a listener that forwards events to a delegate that can be swapped. initialize
 * must run before setDelegate, because setDelegate writes into the listener that initialize
 * creates.
 */
package com.privenex.office.docview.view;

import android.app.Activity;

import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.DocumentOptions;

public class DocViewController {
	
	
	private DelegatingListener listener;
	private PhBaseDefine.PhActionMode actionMode         = PhBaseDefine.PhActionMode.NORMAL;
	private PhBaseDefine.ActionSubMode actionSubMode      = PhBaseDefine.ActionSubMode.NORMAL;
	private QuickScrollView quickScrollView;
	protected DocInfo document;
	
	
	/**
	 * Sends each event to the current delegate and returns its result. With no delegate set it
	 * returns 0, so events can be sent before a delegate is attached.
	 */
	public class DelegatingListener implements EventCallback {

		private EventCallback delegate;
		
		@Override
		public int onEvent(int event, int code, int subCode, int param1, int param2, Object param3) {
			if( delegate != null)
				return delegate.onEvent(event, code, subCode, param1, param2, param3);
			return 0;
		}

	}
	
	// document.

	public void setDocument(DocInfo document) {
		this.document = document;
	}
	
	public PhBaseDefine.ActionSubMode getActionSubMode() {
		return actionSubMode;
	}

	public DocInfo getDocument() {
		return document;
	}

	// listener.
	public EventCallback getListener() {
		return listener;
	}

	public QuickScrollView getQuickScrollView() {
		return quickScrollView;
	}
	
	public void initialize(Activity activity) {
		
		if(activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			// Built only when the launching intent has extras. Otherwise any document passed
			// earlier to setDocument is kept.
			document = new DocInfo(activity, new DocumentOptions(activity).fromActivity(activity));
		}
		
		// Each call makes a new listener and drops any delegate set before it, so setDelegate has
		// to be called again after this.
		this.listener = new DelegatingListener();
	}
	
	

	/**
	 * Throws NullPointerException until initialize has run, because listener is still null. Only
	 * the delegate is swapped, so anyone holding the object from getListener keeps getting events.
	 */
	public void setDelegate(EventCallback delegate) {
		this.listener.delegate = delegate;
	}

	// actionMode.
	public PhBaseDefine.PhActionMode getActionMode() {
		return actionMode;
	}

	public void setActionMode(PhBaseDefine.PhActionMode actionMode) {
		this.actionMode = actionMode;
	}
	
	public void setActionSubMode(PhBaseDefine.ActionSubMode actionSubMode) {
		this.actionSubMode = actionSubMode;
	}
	
	// quickScroll View.
	public void setQuickScrollView(QuickScrollView quickScrollView) {
		this.quickScrollView = quickScrollView;
	}
}
