/*
 * Fills the content popup for text documents and gives subclasses shared helpers. updateMenu
 * switches on the edit object's offset value. The listed object modes get link buttons plus the
 * default buttons. Mode 3 adds buttons 80, 22, 29, 30 and 81 depending on editor status, visible
 * memos, marked text and find mode. Mode 5 also adds button 94. onButtonClick simply defers to
 * ActionContextMenu.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;

public class TextContextMenu extends ActionContextMenu {

    public TextContextMenu(BaseViewerFragment frame, InlinePopupWindow parent) {
        super(frame, parent);
    }

    @Override
    protected boolean onButtonClick(int menuId) {
        return super.onButtonClick(menuId);
    }

    @Override
    void updateMenu(int menuType) {
        int mode = editObjectView.getOffsetX();

        switch(mode) {
        case 18:
        // Modes not listed in this switch add no buttons at all.
        case 96:
        case 113:
        case 1:
        case 2:
        case 4:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            addLinkMenu();
            addDefaultButtons();
            break;

        case 3:
            addLinkMenu();
            int tableStatus = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
            // Button 80 needs document functions not loaded and editor status bit 0x40000, and is
            // left out in find mode; button 22 likewise needs a visible memo outside find mode.
            if(!fragment.isDocFunctionLoaded() && (tableStatus & 0x40000) == 0x40000) {
                if(fragment.getActionMode() != PhActionMode.FIND) {
                    addButton(80);
                }
            }
            if(MemoAPI.getInstance().hasVisibleMemo()) {
                if(fragment.getActionMode() != PhActionMode.FIND) {
                    addButton(22);
                }
            }

            String text = EditAPI.getInstance().getMarkString();
            // Buttons 30 and 81 need non-empty marked text, even in find mode; button 29 also
            // needs checkCaretState and no find mode. An empty or null mark adds none of them.
            if(text != null) {
                if(text.length() > 0) {
                    if(fragment.getActionMode() != PhActionMode.FIND) {
                        if(checkCaretState()) {
                            addButton(29);
                        }
                    }
                    addButton(30);
                    addButton(81);
                }
            }
            break;

        case 5:
            addLinkMenu();
            addDefaultButtons();
            addButton(94);
            break;
        }
    }

    /**
     * Only caret mode 1 can yield button 29, and only when checkCaretState agrees; WordContextMenu
     * calls this from its own updateMenu.
     */
    protected void addCaretItems() {
        int caretMode = evInterface.IGetBWPOpInfo_Editor().nCaretMode;

        if(caretMode == 1) {
            if(checkCaretState()) {
                addButton(29);
            }
        }
    }

    private void addLinkMenu() {
        // linkInfo is fetched once and kept in the shared field; a null lookup leaves it null, so
        // the next call asks again.
        if(linkEnabled) {
            if(linkInfo == null) {
                linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                linkEnabled = true;
            }

            if(linkInfo != null && linkInfo.isUsed) {
                String URLTypeCheck = linkInfo.hyperLink.toLowerCase();
                if(URLTypeCheck.startsWith("tel:")) {
                    addButton(26);
                    addButton(27);
                    addButton(28);
                } else if(URLTypeCheck.length() > 0) {
                    if( URLTypeCheck.startsWith( "http:" ) || URLTypeCheck.startsWith( "https:" ) || URLTypeCheck.startsWith( "file:" ) || URLTypeCheck.startsWith( "mailto:" ) ) {
                        addButton(23);
                    } else if(linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                        addButton(23);
                    }
                }
            }
        }
    }
}
