/*
 * Shape selection popup that uses a TextContextMenu for its content and can always be shown.
 * Before any action it leaves multi-select mode by unlocking the shape API and putting the frame
 * back in normal action mode.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;

public class ShapeContextMenu extends SelectionMenuBase {

    public ShapeContextMenu(BaseViewerFragment frame, View parent) { super(frame, parent); contentPopup = new TextContextMenu(frame, this); }

    @Override
    protected void beforeAction() {
        if(frame.getActionMode() == PhActionMode.MULTI_SELECT) {
            ShapeAPI.getShapeInstance().setLocked(false);
            frame.setActionMode(PhActionMode.NORMAL);
        }
    }

    @Override
    public boolean canShow() {
        return true;
    }
}
