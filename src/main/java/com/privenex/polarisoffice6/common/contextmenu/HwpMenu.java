/*
 * Builds the shape popup for the word viewer, choosing buttons from the editor's operation info:
 * the caret mode and the status bit masks nStatusOP and nStatusOPEx. The constructor installs a
 * WordContextMenu as content popup and keeps the fragment cast to WordViewerFragment, so a
 * fragment of another type makes the cast throw. When editing is locked, canShow and onShow both
 * defer to the parent class.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class HwpMenu extends ShapeContextMenu {
	private WordViewerFragment hwpDocument;

	public HwpMenu(BaseViewerFragment r, View anchor) {
		super(r, anchor);
		contentPopup = new WordContextMenu(r, this);
		hwpDocument = (WordViewerFragment) r;
	}
	
	@Override
	protected void resumeKeyInput() {
		// Nothing is refreshed when the doc view has no key input processor.
		if(frame.getDocView().getInputOnKeyProc() != null) 
				frame.getDocView().getInputOnKeyProc().updateCaretPos(true, true);
	}
	
	@Override
	protected void finishEdit() {
		// The frame set is cleared and everything selected before the menu shows again over the
		// new selection.
		EvInterface.getInterface().IClearFrameSet();
		EvInterface.getInterface().ISelectAll();
		show();
	}
	
	@Override public boolean canShow() {
		if(isEditLocked())
			return super.canShow();
	
		// Outside find mode a protected document hides the menu and clears locked; in find mode
		// protection is not checked.
		if(frame.getActionMode() != PhActionMode.FIND && frame.checkProtection()) {
			locked = false;
			return false;
		}
		return true;
	}
	

	@Override
	protected void onShow() {
		
		if(isEditLocked()) {
			super.onShow();
			return;
		}
		
		EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		int nCaretMode = info.nCaretMode;
		
		if (nCaretMode == 1) {
			// Item 16 needs bit 0x400 of nStatusOP set while bit 1 of nStatusOPEx is clear; the
			// same test recurs in later branches.
			if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1)
				addButton(16);
			if( (info.nStatusOP & 0x800000) != 0 ) 
				addButton(2);
			if( (info.nStatusOP & 0x400000) != 0 ) 
				addButton(1);
			// Because && short-circuits, startCrop is called only after bit 0x200 is found set.
			if((info.nStatusOP & 0x200) != 0 && hwpDocument.startCrop()) {
				addButton(4);
			}
		}
		else if (nCaretMode == 2) {
			if (frame.getActionMode() == PhActionMode.FIND) {
				// In find mode items 2 and 4 also need isDocFunctionReady to be false, while item
				// 1 is added every time.
				if(!frame.isDocFunctionReady() && (info.nStatusOP & 0x800000) != 0 ) 
					addButton(2);
				addButton(1);
				if(!frame.isDocFunctionReady() && (info.nStatusOP & 0x200) != 0 && hwpDocument.startCrop()) {
					addButton(4);
				}
			} else {
				if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1)
					addButton(16);
				addButton(2);
				addButton(1);
				if((info.nStatusOP & 0x200) != 0 && hwpDocument.startCrop())
					addButton(4);
			}	
		}
		else if (nCaretMode == 4) {
			if((info.nStatusOP & 0x800000) != 0) 
				addButton(2);
			if((info.nStatusOP & 0x400000) != 0 ) 
				addButton(1);
			addButton(3);
		}
		else if (objectState.getOffsetX() == 2) {
			if((info.nStatusOP & 0x800000) != 0) 
				addButton(2);
			if((info.nStatusOP & 0x400000) != 0 ) 
				addButton(1);
			if(hwpDocument.startCrop()) 
				addButton(4);
			addButton(3);
		}
		else if (nCaretMode == 6) {
			
			int state = objectState.getOffsetX();
			
			// While a caret is present, only the crop item can be added.
			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				if(hwpDocument.startCrop())
					addButton(4);
			} else {
				// a multi-selection that holds an object of type 14 or 19 gets no items 2 and 1
				boolean canEdit = true;
				
				if(state == 0 || state == 6 || state == 113) {
					
					if((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1)
						addButton(16);
					if(state == 113) {
						int count = objectState.getObjectInfo().count;
						// Stops at the first object of type 14 or 19; objects with types 3, 19 and
						// 5 clear canEdit at the second.
						for(int i=0; i<count; i++) {
							int type = objectState.getObjectInfo().objects[i].nObjectType;
							if(type == 14 || type == 19) {
								canEdit = false;
								break;
							}
						}
					}
				} 

				if(state != 14 && state != 19) {
					if(canEdit) {
						if((info.nStatusOP & 0x800000) != 0)
							addButton(2);
						if((info.nStatusOP & 0x400000) != 0) addButton(1);
					}
					// Item 4 also needs an anchor view, bit 0x200, and a state other than 6, 15, 9
					// or 96.
					if(hwpDocument.startCrop() && anchorView != null && 
							state != 6 && state != 15 && state != 9 && state != 96
							&& (info.nStatusOP & 0x200) != 0 ) {
						addButton(4);
					}
				}
				if(state != 0)
					addButton(3);
				// State 17, and state 10 with wrap type 1 and pivot 0, return before measured is
				// touched; other states except 0 and 8 clear measured in read-only documents.
				if(state != 0 && state != 8) {
					if(state == 10) {
						if(EvInterface.getInterface().IGetTextWrapType() == 1 && objectState.getShapeInfo().pivotIndex == 0)
							return;
					} else if(state == 17) {
						return;
					}
					if(frame.getDocInfo().isReadOnly())
						measured = false;
				}
			}
		}
	}
}
