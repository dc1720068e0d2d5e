/*
 * Supplies the content buttons for the PDF popup and handles their clicks. updateMenu reads the
 * edit object's offset value and, for modes 0, 3 and 5, adds wrong-spell, link, phone-link and
 * share-gated buttons. It then appends annotation buttons 83 and 84 according to the menuType
 * passed in. onButtonClick handles the annotation and copy ids itself, closing this popup and the
 * popup window, and passes any other id to ActionContextMenu. linkInfo and linkEnabled are fields
 * kept across calls, so link info is fetched from HyperLinkAPI only while linkInfo is still null.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.porting.B2BConfig;

import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;

public class PdfTextContextMenu extends ActionContextMenu {

    public PdfTextContextMenu(BaseViewerFragment frame, InlinePopupWindow parent) {
        super(frame, parent);
    }

    @Override
    protected boolean onButtonClick(int menuId) {
        // handled marks the ids served here; for those the popup is torn down after the switch.
        boolean handled = false;

        switch(menuId) {
        case 83:
            dismiss();
            ((PdfEditorFragment)fragment).showAnnotEditor(false);
            handled = true;
            break;

        case 84:
            dismiss();
            ((PdfEditorFragment)fragment).showAnnotPropertyPanel();
            handled = true;
            break;

        case 30:
            // Without an activity, ids 30, 31 and 32 do nothing but still count as handled, so the
            // popup still closes.
            if(activity != null) {
                ((PdfEditorFragment)fragment).copyForShare();
            }
            handled = true;
            break;

        case 31:
            if(activity != null) {
                ((PdfEditorFragment)fragment).copyForWebSearch();
            }
            handled = true;
            break;

        case 32:
            if(activity != null) {
                ((PdfEditorFragment)fragment).copyForWikipedia();
            }
            handled = true;
            break;
        }

        if(!handled) {
            // Any id not served here goes to ActionContextMenu, and its result is returned
            // unchanged.
            handled = super.onButtonClick(menuId);
        } else {
            // Buttons are cleared, the parent dismiss runs, and the popup window is dismissed only
            // if it is still showing.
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
        // Modes other than 0, 3 and 5 add no buttons here and go straight to the menuType buttons.
        int mode = editObjectView.getOffsetX();
        switch(mode) {
        case 0:
            editObjectView.getShapeInfo();

            if(FeatureFlags.isProofEnabled()) {
                // With proofing on, the wrong-spell text at the selection's top-left corner is
                // stored in the pendingText field, and button 68 is offered only when some is
                // found.
                rect = editObjectView.getSelectionRect();
                if(rect != null) {
                    pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                    if(pendingText != null)
                        addButton(68);
                }
            }

            // In mode 0 the link info is fetched whenever it is null, whatever linkEnabled holds,
            // and linkEnabled is then set true.
            if(linkInfo == null) {
                linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                linkEnabled = true;
            }

            if(linkInfo != null && linkInfo.isUsed) {
                String link = linkInfo.hyperLink;
                if(link != null && link.length() > 0) {
                    if( linkInfo.hyperLink.startsWith( "http" ) || linkInfo.hyperLink.startsWith( "Http" ) || linkInfo.hyperLink.startsWith( "HTTP" ) || linkInfo.hyperLink.startsWith( "mailto:") ) {
                        addButton(23);
                        // Button 24 also needs the document functions not ready and a link that
                        // was not auto-detected.
                        if(!fragment.isDocFunctionReady() && !linkInfo.autoHyper) {
                            addButton(24);
                        }
                    } else if(linkInfo.hyperLink.startsWith("tel:")) {
                        addButton(26);
                        addButton(27);
                        addButton(28);
                    }
                }
            }
            break;

        case 3:
            // In find mode only the share-gated 30 and 81 are considered, and links and proofing
            // are skipped.
            if(fragment.getActionMode() == PhActionMode.FIND) {
                if(B2BConfig.isShareAllowed()) {
                    addButton(30);
                    addButton(81);
                }
            } else {
                if(linkEnabled) {
                    if(linkInfo == null) {
                        linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                        linkEnabled = true;
                    }

                    if(linkInfo != null && linkInfo.isUsed) {
                        // hyperLink is lower-cased here, so it must be non-null whenever isUsed is
                        // true; for example "TEL:123" becomes "tel:123" and gets buttons 26, 27
                        // and 28.
                        String URLTypeCheck = linkInfo.hyperLink.toLowerCase();
                        if(URLTypeCheck.startsWith("tel:")) {
                            addButton(26);
                            addButton(27);
                            addButton(28);
                        } else if(URLTypeCheck.length() > 0) {
                            if( URLTypeCheck.startsWith( "http:" ) || URLTypeCheck.startsWith( "https:" ) || URLTypeCheck.startsWith( "file:" ) || URLTypeCheck.startsWith( "mailto:" ) ) {
                                addButton(23);
                            }
                            // Unlike mode 0, button 24 is not nested under the scheme test, so any
                            // non-empty link that is not a tel link can get it, except in popup
                            // layout mode 5.
                            if(!fragment.isDocFunctionReady() && !linkInfo.autoHyper && popup.layoutMode != 5 ) {
                                addButton(24);
                            }
                        }
                    }
                }

                if(B2BConfig.isShareAllowed()) {
                    addButton(30);
                    addButton(81);
                }

                if(FeatureFlags.isProofEnabled()) {
                    rect = editObjectView.getSelectionRect();
                    if(rect != null) {
                        pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                        if(pendingText != null)
                            addButton(68);
                    }
                }
            }
            break;

        case 5:
            if(linkEnabled) {
                if(linkInfo == null) {
                    linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                    linkEnabled = true;
                }

                if(linkInfo != null && linkInfo.isUsed) {
                    // Mode 5 offers no tel buttons and does not check for an empty link string.
                    if( linkInfo.hyperLink.startsWith( "http" ) || linkInfo.hyperLink.startsWith( "Http" ) || linkInfo.hyperLink.startsWith( "HTTP" ) || linkInfo.hyperLink.startsWith( "mailto:") ) {
                        addButton(23);
                        if(!fragment.isDocFunctionReady() && !linkInfo.autoHyper) {
                            addButton(24);
                        }
                    }
                }
            }
            break;
        }

        // menuType 1 adds 83, menuType 2 adds 83 plus 84 when not read-only, menuType 3 adds 84
        // with no read-only check, and any other value adds neither.
        if(menuType == 1) {
            addButton(83);

        } else if(menuType == 2) {
            addButton(83);
            if(FeatureFlags.isNotReadOnly()) {
                addButton(84);
            }

        } else {
            if(menuType == 3) {
                addButton(84);
            }
        }
    }
}
