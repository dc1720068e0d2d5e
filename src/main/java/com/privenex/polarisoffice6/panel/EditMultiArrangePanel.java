/*
 * Panel for aligning or distributing several selected objects at once. A six-choice align button
 * and a two-choice distribute button each report a click as a Message whose arg1 is the chosen
 * index. The matching handler clears the button's highlight and maps that index to an
 * ObjectAPI.ObjectAlign value, which it passes to ObjectFormatProperty. createView must run before
 * attachContent, because the handlers are installed on the buttons that createView looks up.
 * onContentReady shows the distribute button only when enough objects are selected.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class EditMultiArrangePanel extends EditPanel {
    private PanelButtonImage horizontalAlignButton;
    private PanelButtonImage distributeAlignButton;

    public EditMultiArrangePanel(DocumentFragment fragment, EditPanelCommand command) {
        super(fragment, command, LayoutRes.panel_edit_multi_arrange);
    }

    @Override
    protected void createView() {
        super.createView();
        horizontalAlignButton = (PanelButtonImage) this.contentView.findViewById(IdRes.object_Align_01);
        horizontalAlignButton.setStyleType(styleType);
        // The count of 6 matches the six cases handled in setHorizontalAlign (1 to 6).
        horizontalAlignButton.initWithTitle(6,
                true, ArrayRes.object_Align_04_icons, StringRes.dm_align);
        // Selection is cleared so that no choice shows as active; the button acts as a one-shot
        // command, not a persistent state.
        horizontalAlignButton.clearSelection();

        distributeAlignButton = (PanelButtonImage) this.contentView.findViewById(IdRes.object_Align_03);
        distributeAlignButton.setStyleType(styleType);
        // The count of 2 matches the two cases handled in setDistributeAlign.
        distributeAlignButton.initButtons(2, true,
                ArrayRes.object_Align_03_icons, true);
        distributeAlignButton.clearSelection();
    }

    Handler horizontalAlignHandler;
    Handler distributeAlignHandler;
    @Override
    protected void attachContent() {
        super.attachContent();

        // A Handler created without a Looper binds to the calling thread's Looper, so
        // handleMessage runs on that thread. The highlight is cleared before the alignment is
        // applied, so the button never stays selected.
        horizontalAlignHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EditMultiArrangePanel.this.horizontalAlignButton.clearSelection();
                setHorizontalAlign(msg.arg1);
            }
        };
        distributeAlignHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                EditMultiArrangePanel.this.distributeAlignButton.clearSelection();
                setDistributeAlign(msg.arg1);
            }
        };
        this.horizontalAlignButton.setMessageHandler(horizontalAlignHandler, 0);
        this.distributeAlignButton.setMessageHandler(distributeAlignHandler, 0);
    }

    @Override
    public void onContentReady() {
        // The buttons are only looked up after inflation, so before that there is nothing to show
        // or hide.
        if (!inflated) return;

        // distribution is only offered from view mode 3 upwards
        if(((BaseViewerFragment)this.fragment).getSelectedObjectCount() >= 3) {
            // Visibility depends on the selected object count: with 3 or more objects the button
            // is shown, and with 2 it is GONE.
            this.distributeAlignButton.setVisibility(View.VISIBLE);
        } else {
            this.distributeAlignButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps arg1 1..6 to LEFT, CENTER, RIGHT, TOP, MIDDLE and BOTTOM. For example, arg1 = 5 applies
     * MIDDLE. Any other value changes nothing.
     */
    private void setHorizontalAlign(int nAlignType) {
        switch(nAlignType) {
            case 6:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.BOTTOM);
                break;
            case 5:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.MIDDLE);
                break;
            case 4:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.TOP);
                break;
            case 3:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.RIGHT);
                break;
            case 2:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.CENTER);
                break;
            case 1:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.LEFT);
                break;
        }
    }

    /**
     * Maps 1 to DISTRIBUTE_HORIZONTALLY and 2 to DISTRIBUTE_VERTICALLY, through the same
     * setAlignment call used for alignment. Other values are ignored.
     */
    private void setDistributeAlign(int nAlignType) {
        switch(nAlignType) {
            case 2:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
                break;
            case 1:
                ObjectFormatProperty.getInstance().setAlignment(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
                break;
        }
    }
}
