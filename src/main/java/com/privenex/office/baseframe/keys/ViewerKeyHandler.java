/*
 * Key handling for a viewer without editing paths. While TTS, FIND or PAGE_MOVE mode is active,
 * every key except Back is consumed and ignored, and in all other modes the shared DocKeyHandler
 * decides.
 */
package com.privenex.office.baseframe.keys;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.keyinput.DocKeyHandler;

public class ViewerKeyHandler extends DocKeyHandler {

    private BaseViewerFragment viewer;

    public ViewerKeyHandler(GestureStateControl gestureController, BaseViewerFragment dispatcher, View view) {
        super(gestureController, dispatcher, view, dispatcher);
        this.viewer = dispatcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (viewer.getActionMode()) {
            case TTS: //Voice Talk Mode
            case FIND: //FindToolbar 사용도중에는 Dpad Control 가능
            case PAGE_MOVE: //페이지 이동 중에도 pass
                // Back returns false so that other handlers still receive it. Returning true for
                // every other key stops those keys here while these modes are active.
                if (keyCode == KeyEvent.KEYCODE_BACK) { //Back Key로 Page이동 종료 가능
                    return false;
                } else {
                    return true;
                }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
