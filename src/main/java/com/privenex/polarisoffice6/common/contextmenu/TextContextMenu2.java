/*
 * Action submenu for text objects. updateMenu calls IGetBWPGrapAttrInfo_Editor and then reads the
 * object type. Type 3 gets only the find buttons in FIND mode. Otherwise it gets link buttons
 * chosen by the hyperlink's scheme, then the find buttons, and, with proofing enabled, a spelling
 * button. Type 5 gets only 94. prepareMenu is an empty hook that runs before the type-3 buttons
 * are added.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;

public class TextContextMenu2 extends ActionContextMenu {

    public TextContextMenu2(BaseViewerFragment frame, InlinePopupWindow parentMenu) {
        super(frame, parentMenu);
    }

    @Override
    void updateMenu(int x) {

        evInterface.IGetBWPGrapAttrInfo_Editor();
        int ntype = editObjectView.getObjectType();
        switch(ntype){
            case 3:
                if(fragment.getActionMode() == PhBaseDefine.PhActionMode.FIND){
                    addButton(30);
                    addButton(81);
                }else{
                    prepareMenu();
                    if(linkEnabled == true) {

                        // Link info is fetched from HyperLinkAPI only when none is held yet;
                        // linkEnabled stays true.
                        if(linkInfo == null) {
                            linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                            linkEnabled = true;
                        }
                        if (linkInfo != null && linkInfo.isUsed)
                        {
                            // The scheme check ignores case: "TEL:123" lowercases to "tel:123" and
                            // adds 26, 27 and 28. Links starting with http, https, file or mailto
                            // add only 23.
                            String url = linkInfo.hyperLink.toLowerCase();
                            if (url.startsWith("tel:"))
                            {
                                addButton(26);
                                addButton(27);
                                addButton(28);
                            }
                            else if (url.length() > 0 && (url.startsWith( "http:" ) || url.startsWith( "https:" ) || url.startsWith( "file:" ) || url.startsWith( "mailto:" )) ){
                                addButton(23);
                            }
                        }
                    }
                    addButton(30);
                    addButton(81);
                    if( FeatureFlags.isProofEnabled() ){
                        // With proofing enabled, the top-left corner of the selection rectangle is
                        // passed to getWrongSpell. A non-null result is kept in pendingText and
                        // adds button 68.
                        rect = editObjectView.getSelectionRect();
                        if(rect != null) {
                            pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
                            if( pendingText != null ) {
                                addButton(68);
                            }
                        }
                    }
                }
                break;
            case 5:
                addButton(94);
                break;
        }
    }

    /**
     * Empty hook called in the type-3 non-FIND branch before the link and find buttons are added.
     */
    protected void prepareMenu() {
    }
}
