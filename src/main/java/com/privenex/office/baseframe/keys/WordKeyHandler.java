/*
 * Handles hardware keys for a text document view once the shared DocKeyHandler has declined them,
 * and lets keys pass through in TTS, FIND and PAGE_MOVE modes. Keys are sorted by modifier: Ctrl
 * alone jumps to the last page on End, Shift alone handles Enter, and every other combination
 * handles Enter, Home, End and Up. Home and End jump to the first or last page through EditAPI,
 * but only for doc type 1 once doc functions are ready. Otherwise they fall through to the Up
 * logic, which moves the caret or hands focus to the action bar at the document top.
 */
package com.privenex.office.baseframe.keys;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.DocViewSurfaceCallback;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.util.InputMethodUtil;

public class WordKeyHandler extends DocKeyHandler {

    private BaseViewerFragment viewer;

    public WordKeyHandler(GestureStateControl gestureController, BaseViewerFragment dispatcher, View view) {
        super(gestureController, dispatcher, view, dispatcher);
        this.viewer = dispatcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false here leaves the key to voice mode, the find toolbar or the page-move UI.
        switch (viewer.getActionMode()) {
            case TTS: //Voice Talk Mode
            case FIND: //FindToolbar 사용도중에는 Dpad Control 가능
            case PAGE_MOVE: //페이지 이동 중에도 pass
                return false;
            default:
                break;
        }

        // The base handler sees the key first, and a key it consumes is not handled again here.
        boolean dispatch = super.onKeyDown(keyCode, event);
        if (dispatch)
            return dispatch;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int modifier = event.getMetaState();

            // modifier gains 0x1000 for Ctrl and 1 for Shift on top of the meta state, and it
            // later reaches ICaretMove and Shift+Enter.
            if (event.isCtrlPressed())
                modifier |= 0x1000;

            if (event.isShiftPressed())
                modifier |= 1;

            // With Ctrl alone, End jumps to the last page. No case returns, so control still
            // reaches the final return false.
            if (event.isCtrlPressed() && !event.isShiftPressed()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MOVE_END: //Ctrl + End
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                        break;
                    default:
                        break;
                }
            } else if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                // Shift+Enter passes the modifier bits to ICharInsert, while plain Enter below
                // passes 0.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        evInterface.ICharInsert(0, 10, 0, modifier);
                        updateCaretPos(true, true);
                        return true;
                    default:
                        break;
                }

            } else {
                // Reached with no modifier, with Alt, or with Ctrl and Shift together. Keys not
                // listed leave the switch and return false.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        // In CROP mode Enter only refreshes the view and inserts nothing.
                        if (viewer.getActionMode() == PhBaseDefine.PhActionMode.CROP) {
                            ((DocViewSurfaceCallback) viewer).refreshView();
                            return true;
                        }
                        evInterface.ICharInsert(0, 10, 0, 0);
                        updateCaretPos(true, true);
                        return true;
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        // If this check fails, Home falls into End, whose identical check also
                        // fails, and then on into the Up logic.
                        if (viewer.getDocInfo().getDocType() == 1 && viewer.isDocFunctionReady()) {
                            EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                    case KeyEvent.KEYCODE_MOVE_END:
                        if (viewer.getDocInfo().getDocType() == 1 && viewer.isDocFunctionReady()) {
                            EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                            updateCaretPos(true, true);
                            return true;
                        }
                        // 페이지 이동이 안 되면 위쪽 키와 같이 처리
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // A long press from device id 0 gives the action bar focus at once.
                        if (event.getDeviceId() == 0 && event.isLongPress()) {
                            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }

                        // At the document top (scroll Y at or below 0, no caret, object type 0,
                        // page 1), the layout request, focus clear and engine cancel come before
                        // the action bar takes focus.
                        if (evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0
                                && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && evInterface.IGetConfig().nCurPage == 1) {
                            view.requestLayout();
                            view.clearFocus();
                            evInterface.ICancel();

                            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }

                        // When the caret is at column 0 of paragraph 0 on page 1 and the frame
                        // type is not 5, focus goes to the action bar and the caret does not move.
                        if (evInterface.IGetCaretPos().nColPos == 0 && evInterface.IGetCaretPos().nParaPos == 0 &&
                                (viewer.getDocInfo().getDocType() == 1 || viewer.getDocInfo().getDocType() == 3)
                                    && evInterface.IGetConfig().nCurPage == 1 && evInterface.IGetCaretInfo_Editor().bCaret == 1
                                    && evInterface.IGetCaretInfo_Editor().nFrameType != 5) {

                            view.clearFocus();
                            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                            return true;
                        }

                        // Moves the caret in direction 0 with the modifier bits, then
                        // updateCaretPos syncs the view.
                        evInterface.ICaretMove(0, modifier);
                        updateCaretPos(true, true);
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release, Alt included, resets the mode to NORMAL while scrolling is enabled and
        // neither Shift nor Ctrl is held.
        if(gestureController.isScrollEnabled() && !event.isShiftPressed() && !event.isCtrlPressed()) {
            viewer.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
        // Releasing Alt without Meta hides the soft keyboard, moves focus to the action bar and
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
