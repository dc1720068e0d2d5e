/*
 * Builds the word editor's caret popup from the engine's BWP operation info. onShow reads
 * nCaretMode and the nStatusOP and nStatusOPEx bits and adds action ids. When edit is locked,
 * canShow and onShow use the ShapeMenu behaviour. The WordPopupMenu made in the constructor serves
 * as the sub menu. The cast wordEditor lets onShow ask startCrop before it offers action 4.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.document.word.WordDocumentFragment;

// Caret menu of the word editor, using WordPopupMenu as its sub menu
public class CaretPopupMenu extends ShapeMenu {

    /**
     * Same object as ctx, cast once in the constructor, which throws ClassCastException if ctx is
     * not a WordDocumentFragment.
     */
    private WordDocumentFragment wordEditor;
    
    public CaretPopupMenu(BaseViewerFragment ctx, View anchor) {
        super(ctx, anchor);
        contentPopup = new WordPopupMenu(ctx, this);
        wordEditor = (WordDocumentFragment) ctx;
    }

    @Override
    protected void resumeKeyInput() {
        // Skipped when there is no key input handler; otherwise both flags passed to
        // updateCaretPos are true.
        if (frame.getView2().getInputOnKeyProc() != null)
            frame.getView2().getInputOnKeyProc().updateCaretPos(true, true);
    }

    @Override
    protected void finishEdit() {
        // Selects everything before showing again, so onShow reads the engine state after the
        // selection has changed.
        EditAPI.getInstance().selectAll();
        show();
    }
    
    @Override
    public boolean canShow() {
        // Outside an edit lock, only a protected document outside FIND mode hides the popup and
        // returns false; every other path returns true.
        if (isEditLocked()) {
            return super.canShow();
            
        } else if (frame.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
            if(frame.checkProtection() == true) {
                setVisible(false);
                return false;
            }
        }
        
        return true;
    }

    @Override
    protected void onShow() {
        if (isEditLocked()) {
            super.onShow();
            return;
        }
        
        EV.BWP_OP_INFO pInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        // Caret mode 1: action 16 needs bit 0x400 with bit 0 of nStatusOPEx clear, actions 2 and 1
        // follow bits 0x800000 and 0x400000, and startCrop is called only when bit 0x200 is set.
        // Example: nStatusOP 0xC00000 adds 2 then 1.
        if (pInfo.nCaretMode == 1) {
            if ((pInfo.nStatusOP & 0x400) != 0) {
                if ((pInfo.nStatusOPEx & 1) != 1) {
                    addButton(16);
                }
            }
            if ((pInfo.nStatusOP & 0x800000) != 0) {
                addButton(2);
            }
            if ((pInfo.nStatusOP & 0x400000) != 0) {
                addButton(1);
            }
            if ((pInfo.nStatusOP & 0x200) != 0) {
                if(wordEditor.startCrop())
                    addButton(4);
            }
        } else if (pInfo.nCaretMode == 2) {
            // In FIND mode action 1 is always added, while 2 and 4 also need a writable document;
            // the && order calls startCrop only after the read-only and 0x200 checks pass.
            if (frame.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
                if (!frame.isReadOnly() && (pInfo.nStatusOP & 0x800000) != 0) {
                    addButton(2);
                }
                addButton(1);
                if (!frame.isReadOnly() && (pInfo.nStatusOP & 0x200) != 0 && wordEditor.startCrop()) {
                    addButton(4);
                }
            } else {
                if ((pInfo.nStatusOP & 0x400) != 0) {
                    if ((pInfo.nStatusOPEx & 1) != 1) {
                        addButton(16);
                    }
                }
                // Outside FIND mode, caret mode 2 adds 2 and 1 without looking at status bits.
                addButton(2);
                addButton(1);
                
                // When hasWaterMark() is true, action 4 depends only on the watermark setting. Bit
                // 0x200 and startCrop() are then ignored.
                if(B2BConfig.hasWaterMark()) {
                    if(SdkSession.getInstance().getConfig().userConfig.watermarkEnabled)
                        addButton(4);
                }
                else if ((pInfo.nStatusOP & 0x200) != 0) {
                    if(wordEditor.startCrop())
                        addButton(4);
                }
            }
        } else if (pInfo.nCaretMode == 4) {
            if ((pInfo.nStatusOP & 0x800000) != 0) {
                addButton(2);
            }
            if ((pInfo.nStatusOP & 0x400000) != 0) {
                addButton(1);
            }
            addButton(3);
        } else if (objectState.getOffsetX() == 2) {
            // This branch runs for any caret mode other than 1, 2 and 4 when the selection type is
            // 2, so caret mode 6 with type 2 is handled here and never reaches the mode 6 branch.
            // Action 4 here needs only startCrop, and action 3 is always added.
            if ((pInfo.nStatusOP & 0x800000) != 0) {
                addButton(2);
            }
            if ((pInfo.nStatusOP & 0x400000) != 0) {
                addButton(1);
            }
            
            if(wordEditor.startCrop())
                addButton(4);
            addButton(3);
            
        }else if(pInfo.nCaretMode == 6){
            
            int type = objectState.getOffsetX();
            // When the engine reports a caret, at most action 4 is added and every type check
            // below is skipped.
            if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                if(wordEditor.startCrop()) {
                    addButton(4);
                }
                return;
            }
            boolean isShow = true;
            // For type 113, any selected object of type 14 or 19 clears isShow, so actions 2 and 1
            // are left out. Example: count 3 with objects[1].nObjectType 19 stops the loop at i 1.
            if (type == 0 || type == 6 || type == 113 || type == 196) {
                if ((pInfo.nStatusOP & 0x400) != 0) {
                    if ((pInfo.nStatusOPEx & 1) != 1) {
                        addButton(16);
                    }
                }

                if(type == 113) {
                    int count = objectState.getObjectInfo().count;
                    for(int i = 0; i < count; i++) {
                        int objectType = objectState.getObjectInfo().objects[i].nObjectType;
                        if(objectType == 14 || objectType == 19) {
                            isShow = false;
                            break;
                        }
                    }
                }
            }
            if(type != 14 && type != 19) {
                if(isShow){
                    if ((pInfo.nStatusOP & 0x800000) != 0) {
                        addButton(2);
                    }

                    if ((pInfo.nStatusOP & 0x400000) != 0) {
                        addButton(1);
                    }
                }
                // startCrop is evaluated first, so it runs even when the anchor or bit 0x200 check
                // then fails.
                if(wordEditor.startCrop() && anchorView != null && (pInfo.nStatusOP & 0x200) != 0) {
                    addButton(4);
                }
            }
            
            // Types 14 and 19 still get action 3.
            if(type != 0)
                addButton(3);

            // Types 0 and 8 leave measured untouched. Type 17, and type 10 with wrap type 1 and
            // wrapMode 0, also return early. Any other type in a protected document clears it, so
            // measurePopup does not fill the sub menu behind "more".
            if(type != 0 && type != 8) {
                if(type == 10) {
                    if(EvInterface.getInterface().IGetTextWrapType() == 1 && objectState.getShapeInfo().pivotIndex == 0) {
                        return;
                    }
                } else if(type == 17) {
                    return;
                }
                if(frame.getDocInfo().isPasswordProtected()) {
                    measured = false;
                }
            }
        }
    }

}
