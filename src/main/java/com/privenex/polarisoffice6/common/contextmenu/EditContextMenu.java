/*
 * Builds the edit-mode selection popup. The constructor pairs it with a TextContextMenu2 content
 * popup. onShow adds button 1 depending on the caret mode and the status bits read from EditAPI.
 * prepareButtons then adds button 5 whenever the content popup holds buttons. If button 5 would be
 * the popup's only button, it is clicked at once and the popup is dismissed instead of being shown
 * with a single entry.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

public class EditContextMenu extends SelectionMenuBase {

    public EditContextMenu(BaseViewerFragment frame, View parent) {
        super(frame, parent);
        contentPopup = new TextContextMenu2(frame, this);
    }

    @Override
    public boolean prepareButtons() {
        // When the content popup is empty nothing is added and the popup keeps whatever onShow put
        // in it; every branch returns true.
        if(contentPopup.buttonCount != 0) {
            if(buttonCount > 0) {
                addButton(5);
            } else {
                addButton(5);
                onButtonClick(5);
                dismiss();
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onShow() {
        // caretMode picks the branch below, while the statusOp bits 0x400000 and 0x400 and the low
        // bit of statusOpEx gate single buttons.
        int editMode = EditAPI.getInstance().getCaretInfo().caretMode;
        int cellStatus = EditAPI.getInstance().getCaretInfo().statusOp;
        int objectStatus = EditAPI.getInstance().getCaretInfo().statusOpEx;

        if(editMode == 1) {
            if((cellStatus & 0x400000) != 0) {
                addButton(1);
            }
        } else if(editMode == 2) {
            if(frame.getActionMode() == PhActionMode.FIND) {
                addButton(1);
            } else if((cellStatus & 0x400000) != 0) {
                addButton(1);
            }
        } else if(editMode == 4) {
            if((cellStatus & 0x400000) != 0) {
                addButton(1);
            }
        } else if(objectState.getOffsetX() == 2) {
            if((cellStatus & 0x400000) != 0) {
                addButton(1);
            }
        } else if(editMode == 6) {
            // In caret mode 6 the object state's offset value decides the buttons; flag stays true
            // unless mode 113 finds one of the excluded object types.
            int mode = objectState.getOffsetX();
            boolean flag = true;
            if(mode == 113) {
                // Button 16 needs status bit 0x400 set and the low bit of statusOpEx clear.
                if((cellStatus & 0x400) != 0 && (objectStatus & 1) != 1) {
                    addButton(16);
                }

                // 텍스트 도형(14)이나 벡터(19)가 섞여 있으면 1번 버튼을 넣지 않는다.
                int nObjCount = objectState.getObjectInfo().count;
                for(int i = 0; i< nObjCount; i++) {
                    int nObjectType = objectState.getObjectInfo().objects[i].nObjectType;
                    if(nObjectType == 14 || nObjectType == 19) {
                        flag = false;
                        break;
                    }
                }
            }

            // Mode 5 returns here, so it gets neither button 1 nor the read-only check below.
            if(mode == 5) {
                return;
            }

            if(mode != 14 && mode != 19 && flag && (cellStatus & 0x400000) != 0) {
                addButton(1);
            }

            // Modes 0 and 8 skip the read-only check, and so do mode 17 and mode 10 with wrap type
            // 1 and pivot index 0, which return early.
            if(mode != 0 && mode != 8) {
                if(mode == 10) {
                    if(EvInterface.getInterface().IGetTextWrapType() == 1 && objectState.getShapeInfo().pivotIndex == 0) {
                        return;
                    }
                } else if(mode == 17) {
                    return;
                }

                if(frame.getDocInfo().isReadOnly()) {
                    measured = false;
                }
            }
        }
    }
}
