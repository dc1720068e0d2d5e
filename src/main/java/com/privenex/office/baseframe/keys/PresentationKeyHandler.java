/*
 * Handles hardware keys for the slide document view once the shared DocKeyHandler has declined
 * them. While the action mode is TTS, FIND or PAGE_MOVE, onKeyDown lets every key pass through.
 * Otherwise the base handler sees the key first, and the key is then sorted by modifier state into
 * three groups: Shift alone, no modifier, and a last switch that runs only while Alt or Ctrl is
 * held. Page moves go through the EditAPI singleton and caret and scroll state come from
 * evInterface. Several paths hand focus to the action bar when the caret is already at the top of
 * the document.
 */
package com.privenex.office.baseframe.keys;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.slide.SlideShowCallback;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.DocViewSurfaceCallback;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.util.InputMethodUtil;

public class PresentationKeyHandler extends DocKeyHandler {

    /**
     * The same object given to the base constructor, kept with its BaseViewerFragment type so that
     * action mode, doc info, the action bar and SlideShowCallback can be checked here.
     */
    private BaseViewerFragment viewer = null;

    public PresentationKeyHandler(GestureStateControl gestureController, BaseViewerFragment dispatcher, View view) {
        super(gestureController, dispatcher, view, dispatcher);
        this.viewer = dispatcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false in these modes leaves the key to voice mode, the find toolbar or the
        // page-move UI.
        switch (viewer.getActionMode()) {
            case TTS: //Voice Talk Mode
            case FIND: //FindToolbar 사용도중에는 Dpad Control 가능
            case PAGE_MOVE: //페이지 이동 중에도 pass
                return false;
            default:
                break;
        }

        // The base handler gets the key first, and a key it consumes is not looked at again below.
        boolean dispatch = super.onKeyDown(keyCode, event);
        if (dispatch)
            return dispatch;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // modifier starts from the raw meta state and gains 0x1000 for Ctrl and 1 for Shift,
            // so a Ctrl+Shift press carries both bits into ICaretMove.
            int modifier = event.getMetaState();

            if (event.isCtrlPressed())
                modifier |= 0x1000;

            if (event.isShiftPressed())
                modifier |= 1;

            // With Shift alone, only F5 is handled and every other key returns false, so
            // Shift-only presses never reach the lower switch.
            if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_F5:
                        viewDispatcher.dispatchViewerEvent(48, 0, 0, 0, 0, event);
                        return true;
                    default:
                        return false;
                }

            //Shift + Alt/Ctrl 누른 상태 OFF
            } else if (!event.isAltPressed() && !event.isShiftPressed() && !event.isCtrlPressed()) {
                // With no modifier every case returns, so these keys never reach the lower switch
                // either. F5 and the non-slide fallback of the arrow keys both send viewer event
                // 48.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_F5:
                        viewDispatcher.dispatchViewerEvent(48, 0, 0, 0, 0, event);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                        return true;
                    case KeyEvent.KEYCODE_PAGE_UP:
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // On a slide viewer, Down flicks the view by 30 while a drag is active and
                        // otherwise moves to the next page. On the last slide it calls
                        // requestDefaultFocus instead of paging.
                        if (viewer instanceof SlideShowCallback) {
                            if (!((SlideShowCallback) viewer).isDragActive()) {
                                if (((SlideShowCallback) viewer).isLastSlide()) {
                                    ((SlideShowCallback) viewer).requestDefaultFocus();
                                } else {
                                    EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                                }
                            } else {
                                evInterface.IFlick(0, 30);
                            }
                            return true;
                        }
                        // 슬라이드가 아니면 위쪽 키와 같이 처리
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // A long press from device id 0 skips the slide handling and dispatches
                        // event 48, as any viewer that is not a SlideShowCallback does. Otherwise
                        // Up mirrors Down with a flick of -30 or a move to the previous page.
                        if (!(event.getDeviceId() == 0 && event.isLongPress())
                                && viewer instanceof SlideShowCallback) {
                            if (!((SlideShowCallback) viewer).isDragActive()) {
                                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                            } else {
                                evInterface.IFlick(0, -30);
                            }
                            return true;
                        }
                        viewDispatcher.dispatchViewerEvent(48, 0, 0, 0, 0, event);
                        return true;
                    default:
                        return false;
                }
            }

            /* ---------------------------------
             * MOVE/CALL doKey Function
             * --------------------------------- */
            switch (keyCode) {
                // Reached only while Alt or Ctrl is held, because both branches above return for
                // every key.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (event.getDeviceId() == 0 && event.isLongPress()) {
                        viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // At the document top (scroll Y at or below 0, no caret, object type 0, page
                    // 1) the key leaves the document. Layout is requested, focus is cleared and
                    // the engine action is cancelled before the action bar takes focus.
                    if (evInterface.IGetScrollInfo_Editor().nCurPosY <= 0 && evInterface.IGetCaretInfo_Editor().bCaret == 0
                            && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 && evInterface.IGetConfig().nCurPage == 1) {
                        view.requestLayout();
                        view.clearFocus();
                        evInterface.ICancel();

                        viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // For doc type 3 with no caret and object type 0, returning false passes the
                    // key on without moving the caret.
                    if (viewer.getDocInfo().getDocType() == 3 && evInterface.IGetCaretInfo_Editor().bCaret == 0
                            && evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0)
                        return false;

                    // When the caret sits at column 0 of paragraph 0 on page 1 and the frame type
                    // is not 5, focus goes to the action bar instead of the caret moving.
                    if (evInterface.IGetCaretPos().nColPos == 0 && evInterface.IGetCaretPos().nParaPos == 0
                            && (viewer.getDocInfo().getDocType() == 1 || viewer.getDocInfo().getDocType() == 3)
                            && evInterface.IGetConfig().nCurPage == 1 && evInterface.IGetCaretInfo_Editor().bCaret == 1
                            && evInterface.IGetCaretInfo_Editor().nFrameType != 5) {
                        view.clearFocus();
                        viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                    }

                    // Moves the caret in direction 0 with the collected modifier bits, then
                    // updateCaretPos syncs the view to the new caret.
                    evInterface.ICaretMove(0, modifier);
                    updateCaretPos(true, true);
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    // In CROP mode Enter only refreshes the view. Otherwise it inserts character
                    // code 10 with no modifier bits.
                    if (viewer.getActionMode() == PhBaseDefine.PhActionMode.CROP) {
                        ((DocViewSurfaceCallback) viewer).refreshView();
                        return true;
                    }

                    evInterface.ICharInsert(0, 10, 0, 0);
                    updateCaretPos(true, true);
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key, Alt included, resets the mode to NORMAL while scrolling is enabled
        // and neither Shift nor Ctrl is held. This runs before the Alt check.
        if(gestureController.isScrollEnabled() && !event.isShiftPressed() && !event.isCtrlPressed()) {
            viewer.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
        // Releasing Alt without Meta moves focus from the document to the action bar, hides the
        // soft keyboard and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) && !event.isMetaPressed()) {
            view.clearFocus();
            InputMethodUtil.hideKeyboard(viewer.getHostActivity(), view.getWindowToken());
            viewer.getDocActionBar().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
