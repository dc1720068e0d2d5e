/*
 * Sheet touch handler that refreshes the viewer fragment's current page on every touch-down before
 * the base handling. Viewport changes, gesture enabling and long presses are passed on to
 * SheetTouchHandler.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public class SheetViewGesture extends SheetTouchHandler {

    public SheetViewGesture(DocumentFragment docObj, DocSurfaceView view) {
        super(docObj, view);

        if (docObj instanceof SecSheetEditFragment) {
            SecSheetEditFragment sheetFragment = (SecSheetEditFragment) docObj;
        }
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        super.onViewportChanged(x, y, width, height);
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        // The fragment must be a BaseViewerFragment, or this cast fails.
        BaseViewerFragment viewFrag = (BaseViewerFragment) documentFragment;
        viewFrag.updateCurrentPage();

        return super.onTouchDown(e);
    }

    @Override
    protected void setGestureEnabled(boolean enable) {
        super.setGestureEnabled(enable);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (getMode() == 1
         || getMode() == 11
         || getMode() == 12
         || (getMode() == 0 && getLastIndex() == -1)) {
            // Long presses in every mode go to the base handler.
            super.onLongPress(e);
        } else {
            super.onLongPress(e);
        }
    }
}
