/*
 * Handles hardware keys for the sheet document view once the shared DocKeyHandler has declined
 * them. In FIND and PAGE_MOVE modes keys pass straight through. With Ctrl alone, only Ctrl+Tab is
 * handled, and it asks the sheet engine to focus the current sheet tab. Up either moves the caret
 * or, when the view is already at the top, hands focus to the action bar, and the top checks
 * differ depending on isDocFunctionReady. Enter is forwarded to the gesture processor of the
 * engine's document view.
 */
package com.privenex.office.baseframe.keys;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.engine.SheetEngine;

public class SheetKeyHandler extends DocKeyHandler {

    private BaseViewerFragment viewer;

    public SheetKeyHandler(GestureStateControl gestureController, BaseViewerFragment dispatcher, View view) {
        super(gestureController, dispatcher, view, dispatcher);
        viewer = dispatcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key to the find toolbar or the page-move UI. Any other mode
        // falls out of the switch, since there is no default.
        switch (viewer.getActionMode()) {
            case FIND: //FindToolbar 사용도중에는 Dpad Control 가능
            case PAGE_MOVE: //페이지 이동 중에도 pass
                return false;
        }

        boolean dispatch = super.onKeyDown(keyCode, event);
        if (dispatch)
            return dispatch;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int modifier = event.getMetaState();

            // modifier gains 0x1000 for Ctrl and 1 for Shift on top of the meta state before it
            // reaches ICaretMove.
            if (event.isCtrlPressed())
                modifier |= 0x1000;
            if (event.isShiftPressed())
                modifier |= 1;

            // Ctrl+Tab: 현재 시트 탭으로 포커스 이동
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                // Every key pressed with Ctrl and without Shift returns here. Tab on a doc type
                // other than 2 falls into default and returns false. Doc type 2 casts the viewer
                // to SheetEngine.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_TAB:
                        if (viewer.getDocInfo().getDocType() == 2) {
                            ((SheetEngine)viewer).onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REQUEST_FOCUS_CURRENT_SHEET_TAB);
                            return true;
                        }
                    default:
                        return false;
                }
            }

            /* ---------------------------------
             * MOVE/CALL doKey Function
             * --------------------------------- */
            switch (keyCode) {
                // Tab and DPAD_CENTER break out of the switch and end at the final return false.
                case KeyEvent.KEYCODE_TAB:
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getDeviceId() == 0 && event.isLongPress()) {
                        viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // The top-of-view test is scroll Y at or below 0, no caret, object type 0 and
                    // doc type 2.
                    if (evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0
                            && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && viewer.getDocInfo().getDocType() == 2) {

                        // Before doc functions are ready, an active range whose row bounds are not
                        // both 0 still gets a plain caret move, without updateCaretPos.
                        if(!viewer.isDocFunctionReady() && (evInterface.IGetCellInfo().tActiveRange.nRow1 != 0 || evInterface.IGetCellInfo().tActiveRange.nRow2 != 0)) {
                            evInterface.ICaretMove(0, modifier);
                            return true;
                        }

                        // Before doc functions are ready, with both row bounds at 0, the key
                        // leaves the sheet. The layout request, focus clear and engine cancel all
                        // come before the action bar gets focus.
                        if(!viewer.isDocFunctionReady()) {
                            view.requestLayout();
                            view.clearFocus();
                            evInterface.ICancel();

                            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }

                        // Once doc functions are ready, the sheet scroll struct taken from EV() is
                        // filled by IGetSheetScrollInfo_Editor, and its Y must be exactly 0 for
                        // focus to leave.
                        EV.SHEET_SCROLLINFO_EDITOR sheetScroollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
                        EvInterface.getInterface().IGetSheetScrollInfo_Editor(sheetScroollInfo);
                        // This branch returns, so the caret move below does not run after
                        // focus is sent to the action bar.
                        if(sheetScroollInfo.nCurPosY == 0){
                            view.requestLayout();
                            view.clearFocus();
                            evInterface.ICancel();

                            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }
                    }
                    // Any Up press that did not hand off focus moves the caret in direction 0 with
                    // the modifier bits and then syncs the view.
                    evInterface.ICaretMove(0, modifier);
                    updateCaretPos(true, true);
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter goes to the document view's gesture processor, and its result becomes
                    // this method's result. The viewer is cast to SheetEngine and its view to
                    // EvBaseView.
                    return ((EvBaseView)((SheetEngine)viewer).getDocView()).getGestureProc().handleKeyEvent(keyCode, event);

            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key while scrolling is enabled, with neither Shift nor Ctrl held, resets
        // the action mode to NORMAL before the Alt check runs.
        if(gestureController.isScrollEnabled() && !event.isShiftPressed() && !event.isCtrlPressed()) {
            viewer.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
        // Releasing Alt without Meta hides the soft keyboard, gives the action bar focus and
        // consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed()) {
            view.clearFocus();
            InputMethodUtil.hideKeyboard(viewer.getHostActivity(), view.getWindowToken());
            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
