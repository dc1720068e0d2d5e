/*
 * A base viewer fragment that connects the document engine to this fragment and its docFunction.
 * It routes engine key events to Ctrl+C copy and F1 help, sends menu command 81 to the print
 * helper, and asks for a page thumbnail after the first draw. It never asks to save on exit and
 * always reports docFunction as ready; if base initialisation fails, it catches the error and
 * calls release().
 */
package com.privenex.document.viewer;

import com.privenex.office.docview.EvBaseView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.SelectionMenuBase;

public class ViewerBaseFragment extends BaseViewerFragment {

	/**
	 * The document view as an EvBaseView (the same object as docView).
	 */
	protected EvBaseView evBaseView;
	@Override
	protected void onFirstDraw() {
		super.onFirstDraw();
		
		docFunction.executeCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
	}

	@Override
	protected void releaseResources() {
		// Replaces the engine listeners set in refreshEngine with null.
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}
	
	@Override
	public void refreshEngine() {
		// Registers this fragment in two slots and docFunction in the third as engine listeners,
		// and clears the other listener set.
		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
		EvInterface.getInterface().ISetListener(null, null, null);
	}
	
	@Override
	public InlinePopupWindow getInlinePopup() {
		// Created once, on first use, around evBaseView, which must already be set by then.
		if(inlinePopup == null)
			inlinePopup = new SelectionMenuBase(this, evBaseView);
		return inlinePopup;
	}
	
	@Override
	public int onEvent(int nEvent, int nParam1, int nParam2, int nParam3, int nParam4, Object obj) {
		switch(nEvent)
	    {
		case 48:
			// the engine hands over a key event
			handleKeyEvent((KeyEvent)obj);
			break;
		default:
			return super.onEvent(nEvent, nParam1, nParam2, nParam3, nParam4, obj);
	    }
		
		// Any event not passed to the base class is reported as handled with 1.
		return 1;
	}

	@Override
	public void handleMenuCommand(int nId) {
		switch(nId)
		{
		case 81:
			printController.tryRenderPrint();
			break;
		default:
			super.handleMenuCommand(nId);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try
		{
			super.onActivityCreated(savedInstanceState);
		}
		catch(DocumentFragment.InitException e)
		{
			// An init failure in the base class does not propagate; the fragment releases itself
			// instead.
			release();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = InflaterHelper.getInflater(inflater, this).inflate(R.layout.main_viewer, container, false);
		// Touch dispatch is hooked through OfficeRootFrameLayout, so main_viewer with any other
		// root type is rejected.
		if(!(root instanceof OfficeRootFrameLayout)) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}

		((OfficeRootFrameLayout)root).setOnDispatchTouchEvent(this);		
		
		return root;
	}
	
	@Override
	protected boolean needsSaveOnExit() {
		return false;
	}

	@Override
	public void OnReadEmbedChart(int renderID, int wIn, int hIn, boolean check) {
		
	}
	
	protected void handleKeyEvent(KeyEvent event)
	{
		// Ctrl counts as pressed when the META_CTRL_ON bit is set in the meta state, whichever
		// Ctrl key is held.
		boolean isControlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
		int key = event.getKeyCode();
		switch(key)
		{
		case KeyEvent.KEYCODE_C:
			if(isControlPressed)
			{
				evInterface.IEditDocument(1, 0, null, 0); // ctrl + C  
			}
			break;

		// F1 opens help whether or not a modifier is held; every other key is ignored.
		case KeyEvent.KEYCODE_F1:
			docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_HELP);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isDocFunctionReady() {
		return true;
	}

}
