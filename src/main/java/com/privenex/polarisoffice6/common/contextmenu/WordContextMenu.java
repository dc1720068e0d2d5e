/*
 * Builds and handles the word-processor content popup on top of TextContextMenu. When editing is
 * locked, updateMenu defers to the base class. Otherwise it takes the edit object's offset value
 * and treats it as 0 when the editor reports caret mode 6 with a caret present. It then adds
 * buttons per mode from cell status bits, wrap type, multi-select state, popup layout mode, and
 * private helpers for link, hyperlink and trace buttons. onButtonClick first leaves multi-select
 * mode, except for button 35, and handles following a link and adding a comment itself; other ids
 * go to ActionContextMenu. Clicking button 23 reads the linkInfo field that the helpers fill while
 * the menu is built.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;

public class WordContextMenu extends TextContextMenu {

    public WordContextMenu(BaseViewerFragment frame, InlinePopupWindow parent) {
        super(frame, parent);
    }

    @Override
    protected boolean onButtonClick(int menuId) {
        boolean handled = false;

        // Multi-select is left before dispatch, only when an activity is attached, and for every
        // id except 35.
        if(activity != null) {
            // 멀티셀렉트 상태를 해제한다.
            if(fragment.getActionMode() == PhActionMode.MULTI_SELECT && menuId != 35) {
                ShapeAPI.getShapeInstance().setLocked(false);
                fragment.setActionMode(PhActionMode.NORMAL);
            }
        }

        switch(menuId) {
        case 23:
            // Button 23 counts as handled even when links are disabled or no activity exists, so
            // the popup closes without opening anything.
            if(linkEnabled && activity != null)
                followHyperlink();
            handled = true;
            break;

        case 80:
            // After MemoAPI adds the comment, event 15 is reported through eventCallback with 80
            // as its last argument.
            MemoAPI.getInstance().addComment(activity, null);
            eventCallback.onEvent(15, 0, 0, 0, 0, 80);
            handled = true;
            break;
        }

        // 기본적으로 공통부분은 ActionContextMenu를 따른다.
        if(!handled) {
            handled = super.onButtonClick(menuId);

        } else {
            // Handled ids clear the buttons and close both this popup and the popup window if it
            // is still showing.
            clearButtons();
            super.dismiss();
            if(popup.isShowing()) {
                popup.dismiss();
            }
        }

        return handled;
    }

    @Override
    void updateMenu(int menuType) {
        // 공통화 가능한 요소는 ActionContextMenu에서 처리한다.
        if(isEditLocked()) {
            super.updateMenu(menuType);
            return;
        }

        // grapAttr is read only by mode 5, where it decides button 33.
        EV.BWP_GRAP_ATTR_INFO grapAttr = evInterface.IGetBWPGrapAttrInfo_Editor();
        int mode = editObjectView.getOffsetX();
        // 캐럿 모드가 6이고 캐럿이 있으면 모드 0으로 처리한다.
        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        // Example: offset 3 with caret mode 6 and bCaret 1 is handled as mode 0, but offset 4
        // keeps its value whatever the caret state.
        if (mode != 4 && opInfo.nCaretMode == 6 && caretInfo.bCaret == 1) {
            mode = 0;
        }
        switch(mode) {
            case 13:
                addButton(34);
                break;

            case 18:
            case 96:
            case 6:
            case 7:
            case 9:
                // Button 60 needs normal rather than multi-select mode and a wrap type other than
                // 1.
                if(fragment.getActionMode() != PhActionMode.MULTI_SELECT) {
                    if(evInterface.IGetTextWrapType() != 1) {
                        addButton(60);
                    }
                }

                addDefaultButtons();
                addHyperlinkMenu();

                // Button 34 is skipped while the doc view's gesture mode is 9, and button 35 needs
                // a non-zero pivot index.
                if (fragment.getDocView().getGestureMode() != 9)
                    addButton(34);

                if(editObjectView.getShapeInfo().pivotIndex != 0) {
                    addButton(35);
                }
                break;

            case 113:
                addDefaultButtons();
                // Mode 113 adds button 35 only when the object can rotate.
                if(editObjectView.isRotatable())
                    addButton(35);
                break;

            case 15:
                if(fragment.getActionMode() != PhActionMode.MULTI_SELECT) {
                    if(evInterface.IGetTextWrapType() != 1) {
                        addButton(60);
                    }
                }
                addButton(34);
                if(editObjectView.getShapeInfo().pivotIndex != 0) {
                    addButton(35);
                }
                break;

            case 16:
                // Mode 16 adds 60 and 34 without checking multi-select or wrap type.
                addButton(60);
                addButton(34);
                break;

            case 0:
                // Mode 0 collects link items, the wrong-spell button, hyperlink, caret and trace
                // buttons, in that order.
                addLinkItems();
                editObjectView.getShapeInfo();

                if (FeatureFlags.isProofEnabled()) {
                    rect = editObjectView.getSelectionRect();
                    if (rect != null) {
                        pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                        if(pendingText != null)
                            addButton(68);
                    }
                }

                addHyperlinkMenu();
                addCaretItems();
                addTraceMenu();
                break;

            case 1:
            {
                int cellStatus = evInterface.IGetBWPCellStatusInfo();
                // Mode 1 adds nothing unless cell bit 0x20 is set. Example: cellStatus 0x20000420
                // has bits 0x20, 0x400 and 0x20000000, giving buttons 40, 41, 42 and 39.
                if ((cellStatus & 0x20) != 0) {
                    addButton(40);
                    addButton(41);
                    if ((cellStatus & 0x20000000) != 0) {
                        addButton(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        addButton(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        addButton(39);
                    }
                    // Layout modes 1 and 6 get the default buttons instead of 80.
                    if (popup.layoutMode != 1 && popup.layoutMode != 6) {
                        addButton(80);
                    } else {
                        addDefaultButtons();
                    }
                }
                break;
            }

            case 2:
                // When isSpecialAction holds for the layout mode, only 42, 43 and 39 are possible;
                // otherwise the full cell set is built, followed by the defaults.
                if (isSpecialAction(popup.layoutMode)) {
                    int cellStatus = evInterface.IGetBWPCellStatusInfo();
                    if ((cellStatus & 0x20000000) != 0) {
                        addButton(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        addButton(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        addButton(39);
                    }
                } else {
                    int cellStatus = evInterface.IGetBWPCellStatusInfo();
                    if ((cellStatus & 0x2000) != 0) {
                        addButton(38);
                    }
                    if ((cellStatus & 0x4000) != 0) {
                        addButton(37);
                    }
                    addButton(40);
                    // Bit 0x100 picks 44 in place of 41, so exactly one of the two is added.
                    if ((cellStatus & 0x100) != 0) {
                        addButton(44);
                    } else {
                        addButton(41);
                    }
                    if ((cellStatus & 0x80) != 0) {
                        addButton(85);
                    }
                    if ((cellStatus & 0x40) != 0) {
                        addButton(86);
                    }
                    if ((cellStatus & 0x20000000) != 0) {
                        addButton(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        addButton(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        addButton(39);
                    }
                    addDefaultButtons();
                }
                break;

            case 3:
            {
                // In find mode only 30, 81 and the wrong-spell button are offered, and the break
                // leaves the switch before the link and trace items.
                if (fragment.getActionMode() == PhActionMode.FIND) {
                    addButton(30);
                    addButton(81);

                    if (FeatureFlags.isProofEnabled()) {
                        rect = editObjectView.getSelectionRect();
                        if (rect != null) {
                            pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                            if(pendingText != null)
                                addButton(68);
                        }
                    }
                    break;
                }

                addLinkItems();
                addHyperlinkMenu();
                addCaretItems();

                String text = EditAPI.getInstance().getMarkString();
                if(text != null) {
                    // Buttons 30 and 81 need non-empty marked text, and 29 also needs
                    // checkCaretState.
                    if(text.length() > 0) {
                        if(checkCaretState())
                            addButton(29);

                        addButton(30);
                        addButton(81);
                    }
                }

                if (FeatureFlags.isProofEnabled()) {
                    rect = editObjectView.getSelectionRect();
                    if (rect != null) {
                        pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                        if(pendingText != null)
                            addButton(68);
                    }
                }

                addTraceMenu();
                break;
            }

            case 4:
                // Button 34 is left out when the layout mode is a special action, and 39 follows
                // cell bit 0x400.
                if (!isSpecialAction(popup.layoutMode)) {
                    addButton(34);
                }
                if ((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
                    addButton(39);
                }
                addDefaultButtons();
                break;

            case 5:
            {
                if(fragment.getActionMode() != PhActionMode.MULTI_SELECT) {
                    if(evInterface.IGetTextWrapType() != 1)
                        addButton(60);
                }
                addDefaultButtons();

                addHyperlinkMenu();
                // Button 33 needs a non-zero replacement-allowed attribute and a layout mode that
                // is not a special action, while 34, 36 and 94 are always added in this mode.
                if(grapAttr.bReplacementAllowed != 0)
                {
                    if(!isSpecialAction(popup.layoutMode))
                    {
                        addButton(33);
                    }
                }
                addButton(34);
                if(editObjectView.getShapeInfo().pivotIndex != 0) {
                    addButton(35);
                }
                addButton(36);
                addButton(94);
                break;
            }

            case 8:
                // Mode 8 checks only the wrap type for button 60, not multi-select.
                if (EvInterface.getInterface().IGetTextWrapType() != 1)
                    addButton(60);
                addButton(70);
                addDefaultButtons();

                addButton(34);
                break;

            case 10:
                // Buttons 60 and 46 are considered only outside multi-select and with a wrap type
                // other than 1, and 46 also needs isAllGroupItems to hold.
                if (fragment.getActionMode() != PhActionMode.MULTI_SELECT) {
                    if (evInterface.IGetTextWrapType() != 1)
                        addButton(60);
                    if (evInterface.IGetTextWrapType() != 1) {
                        if (editObjectView.getObjectInfo().isAllGroupItems()) {
                            addButton(46);
                        } else if (editObjectView.getObjectInfo().isAllGroupItems()) {
                            addButton(46);
                        }
                    }
                }

                if(editObjectView.isRotatable())
                    addButton(35);

                addHyperlinkMenu();
                addDefaultButtons();
                break;
        }
    }

    private void addTraceMenu() {
        // Trace On 상태에서 모든 변경내용을 보는것이 아니면 Trace Info context menu를 compose 하지 않는다.
        if(TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP) {
            return;
        }

        // Button 95 also needs getChangeInfo(true) to return a non-null value.
        if(TraceAPI.getInstance().getChangeInfo(true) == null) {
            return;
        }

        addButton(95);
    }

    private void addHyperlinkMenu() {
        if(linkEnabled == true) {
            if(linkInfo == null) {
                linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                linkEnabled = true;
            }

            if(linkInfo != null && linkInfo.isUsed) {
                String URLTypeCheck = linkInfo.hyperLink.toLowerCase();
                if( URLTypeCheck.length() > 0 ) {
                    if( URLTypeCheck.startsWith( "http:" ) || URLTypeCheck.startsWith( "https:" ) || URLTypeCheck.startsWith( "file:" ) || URLTypeCheck.startsWith( "mailto:" ) ) {
                        addButton(23);
                        if( !linkInfo.autoHyper )
                            addButton(24);
                    }
                    else if( URLTypeCheck.startsWith( "ftp:" ) ) {
                        if( linkInfo.autoHyper == false ) {
                            addButton(24);
                        }
                    } else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK ) {
                        addButton(23);
                        addButton(24);
                    }
                }
            }
        }
    }

    private void followHyperlink() {
        // Only a lower-cased copy is tested, and the original string is passed on. Any link
        // starting with http (https included), mailto, sms, smsto, tel or telto opens through
        // HyperLinkAPI, a bookmark link goes to IBookmarkEditor with argument 1, and any other
        // link does nothing.
        if(linkInfo != null && linkInfo.isUsed) {
            String link = linkInfo.hyperLink;
            if(link != null) {
                String URLTypeCheck = link.toLowerCase();
                if( URLTypeCheck.startsWith( "http" ) || URLTypeCheck.startsWith( "mailto:" ) || URLTypeCheck.startsWith( "sms:" )
                        || URLTypeCheck.startsWith( "smsto:" ) || URLTypeCheck.startsWith( "tel:" ) || URLTypeCheck.startsWith( "telto:" ) ) {
                    HyperLinkAPI.getInstance().openLink(activity, link);
                } else if( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK ) {
                    EvInterface.getInterface().IBookmarkEditor(1, link);
                }
            }
        }
    }

    protected void addLinkItems() {
        // The editor's nStatusOP bits and the cell status bits decide the buttons below.
        EV.BWP_OP_INFO opInfo = evInterface.IGetBWPOpInfo_Editor();
        int beforeEditMode = opInfo.nStatusOP;
        int tableStatus = evInterface.IGetBWPCellStatusInfo();

        // Cell bit 0x20 adds 87 before any other item.
        if((tableStatus & 0x20) != 0) {
            addButton(87);
        }

        boolean isLink = false;

        if((beforeEditMode & 0x8000) == 0x8000){
            isLink = true;
        }

        // Status bit 0x8000 gives 20 here and 19 below, both only while document functions are not
        // ready, with 21 from bit 0x10000 added between them.
        if(isLink && !fragment.isDocFunctionReady()) {
            addButton(20);
        }

        if((beforeEditMode & 0x10000) == 0x10000) {
            addButton(21);
        }

        if(isLink && !fragment.isDocFunctionReady()) {
            addButton(19);
        }

        // Button 80 needs document functions not loaded and status bit 0x40000.
        if(!fragment.isDocFunctionLoaded() && (beforeEditMode & 0x40000) == 0x40000) {
            addButton(80);
        }

        // Unlike TextContextMenu's mode 3, button 22 here depends only on a visible memo, with no
        // find-mode check.
        if(MemoAPI.getInstance().hasVisibleMemo()) {
            addButton(22);
        }
    }
}
