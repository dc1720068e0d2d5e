/*
 * Holds an editor object for a document fragment and forwards drag-state queries and object-point
 * callbacks to it. The constructor builds a DocViewBase from the fragment's activity and doc view.
 */
package com.privenex.document.baseframe.control;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.editobject.DocViewBase;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.ObjectPointsListener;
import com.privenex.office.evengine.EV;

public class DocumentEditorHolder implements ObjectPointsListener{

    protected Activity activity;
	/**
	 * Subclasses may replace this editor, and every delegating method uses whichever editor is
	 * held at the time of the call.
	 */
	protected DocViewBase editor;
	protected DocumentFragment fragment;
	
	public DocumentEditorHolder(DocumentFragment fragment) {
		this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.editor = new DocViewBase(activity, this.fragment, fragment.getDocView());
	}
	
	@Override
	public DragState getDragState(){
		return editor.getDragState();
	}
	
	public int getDocType() {
		return this.editor.getOffsetX();
	}
	
	/**
	 * The editor is null after this, so later calls to getDragState, onObjectPoints or release
	 * throw a NullPointerException.
	 */
	public void release(){
		editor.release();
		editor = null;
	}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
		editor.onObjectPoints(pointarray);		
	}
}
