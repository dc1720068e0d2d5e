/*
 * Adds memo actions to the selection menu for caret mode 6 and leaves other cases to
 * SelectionMenuBase. onShow adds its own ids only for selection types 0 and 20. onButtonClick
 * handles action 19 and passes every other id up. canShow always returns true.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;

// Selection menu with memo items, using SlideMenuBase as its sub menu
public class DocumentMenuBase extends SelectionMenuBase {

    public DocumentMenuBase(BaseViewerFragment activity, View anchor) {
        super(activity, anchor);
        contentPopup = new SlideMenuBase(activity, this);
    }
    
    private void openMemo() {
        MemoAPI.getInstance().addComment(activity, null);
    }
    
    @Override
	protected void onButtonClick(int actionId) {
        switch (actionId) {
            case 19: {
                // Dismisses before the memo opens, then reports editor event 15 with all other
                // arguments zero.
                dismiss();
                openMemo();
                frame.onEditorEvent(15, 0, 0, 0, 0, 0);
            
            } break;
            
            default: {
                super.onButtonClick(actionId);
            }
        }
    }
    
    @Override
    protected void beforeAction() {
        // Clears multi-select in ShapeAPI and in the frame's action mode; in any other mode
        // nothing changes.
        if (frame.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
            ShapeAPI shapeApi = ShapeAPI.getShapeInstance();
            shapeApi.setMultiSelect(false);
            frame.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }
    
    @Override
    protected void onShow() {
        if (EditAPI.getInstance().getCaretInfo().caretMode == 6) {
            int type = objectState.getOffsetX();
            // Type 0 adds 19 only when writable. Type 20 adds 21 when read-only, and otherwise 19,
            // plus 17 when a memo is visible. Neither type gets the base class buttons.
            if (type == 0) {
                if (!frame.isReadOnly()) {
                    addButton(19);
                }
            } else if (type == 20) {  
            	if (frame.isReadOnly()) {
            		addButton(21);
            	} else {
	            	addButton(19);
	            	if (MemoAPI.getInstance().hasVisibleMemo()) {
	            		addButton(17);
	            	}
            	}
            } else {
            	super.onShow();
            }
        } else {
            super.onShow();
        }
    }
    

    @Override
    public boolean canShow() {
        return true;
    }
}
